package net.zaltanix.waterfallframes.stickers;

/**
 * Runs on the main thread for a failed download: dismisses the loader's dialog first, then tells
 * the listener that there is no network or that the download failed.
 */
class DownloadFailureNotifier implements Runnable {

	final StickerLoader owner;
	final boolean noNetwork;

	DownloadFailureNotifier(StickerLoader owner, boolean noNetwork) {
		this.owner = owner;
		this.noNetwork = noNetwork;
	}

	@Override
	public void run() {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		if (noNetwork) {
			owner.listener.onNoNetwork();
		} else {
			owner.listener.onLoadFailed();
		}
	}
}
