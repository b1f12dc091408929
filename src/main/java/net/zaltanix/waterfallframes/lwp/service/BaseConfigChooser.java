package net.zaltanix.waterfallframes.lwp.service;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * <p>This abstract base class is responsible for filtering EGL configs according to the
 * developer's requirements.</p>
 * <p>Subclasses need to implement the abstract selectConfig() method. This methods looks
 * at configurations and returns the best matching one (or null if there's no match).</p>
 */
abstract class BaseConfigChooser implements GLSurfaceView.EGLConfigChooser {

	/**
	 * The EGL specification for the configuration we are expecting
	 */
	protected int[] configSpec;

	/**
	 * Constructor
	 * @param configSpec the EGL specification for the configuration we are expecting
	 */
	public BaseConfigChooser(int[] configSpec) {
		this.configSpec = configSpec;
	}

	/**
	 * Finds the most suitable config among the list of possible configs
	 * @param egl the EGL
	 * @param display the display for the configs
	 * @param configs the list of configs to search
	 * @return the best matching config or null if we can't find one
	 */
	abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		/* retrieve number of possible configurations with this specification */
		int[] retrievedNum = new int[1];
		// First call passes a null array only to learn how many configs match.
		egl.eglChooseConfig(display, configSpec, null, 0, retrievedNum);
		int configsNum = retrievedNum[0];
		if (configsNum <= 0) {
			// Both failure paths throw, so callers never receive a null config.
			throw new IllegalArgumentException("No configs match configSpec");
		}

		/* allocate memory for the retrieved configurations */
		EGLConfig[] configs = new EGLConfig[configsNum];
		// Second call fills an array sized from the first count.
		egl.eglChooseConfig(display, configSpec, configs, configsNum, retrievedNum);
		/* pick-up best configuration of the retrieved ones */
		EGLConfig config = selectConfig(egl, display, configs);
		if (config == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return config;
	}
}
