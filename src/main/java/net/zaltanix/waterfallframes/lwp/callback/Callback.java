package net.zaltanix.waterfallframes.lwp.callback;

/**
 * Listener for a wallpaper set download: no connection, percent done, the finished
 * download's folder, failure.
 */
public interface Callback {

	void onNoConnection();

	void onProgress(int percent);

	void onComplete(String path);

	void onFailed();

}
