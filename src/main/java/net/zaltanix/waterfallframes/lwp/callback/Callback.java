package net.zaltanix.waterfallframes.lwp.callback;

/**
 * Listener for update, index, image and finish events.
 */
public interface Callback {

	void onUpdate();

	void onIndexChanged(int index);
	
	void onImageChanged(String imageUri);


	void onFinished();

}
