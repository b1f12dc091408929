package net.zaltanix.waterfallframes.lwp.service;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * <p>Configuration chooser attempting to match the color and depth component sizes that the
 * developer requires.</p>
 * <p>This configuration chooser steps through all the available configurations and retrieves
 * information about them. It discards the ones whose depth or stencil size is smaller than
 * requested. Among the rest, it picks the one whose color component sizes are closest to the
 * requested ones.</p>
 */
public class ComponentSizeConfigChooser extends BaseConfigChooser {
	/**
	 * One-element output buffer shared by every attribute query and overwritten each time.
	 */
	private int[] attribValue = new int[1];

	/**
	 * Red component size required by the developer
	 */
	protected int redSize;

	/**
	 * Green component size required by the developer
	 */
	protected int greenSize;

	/**
	 * Blue component size required by the developer
	 */
	protected int blueSize;

	/**
	 * Alpha component size required by the developer
	 */
	protected int alphaSize;

	/**
	 * Depth size required by the developer
	 */
	protected int depthSize;

	/**
	 * Stencil size required by the developer
	 */
	protected int stencilSize;

	/**
	 * Constructor
	 * @param redSize Red component size required by the developer
	 * @param greenSize Green component size required by the developer
	 * @param blueSize Blue component size required by the developer
	 * @param alphaSize Alpha component size required by the developer
	 * @param depthSize Depth size required by the developer
	 * @param stencilSize Stencil size required by the developer
	 */
	public ComponentSizeConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		// EGL treats these sizes as minimums; selectConfig then ranks the matches by closeness.
		super(new int[] {
				EGL10.EGL_RED_SIZE, redSize,
				EGL10.EGL_GREEN_SIZE, greenSize,
				EGL10.EGL_BLUE_SIZE, blueSize,
				EGL10.EGL_ALPHA_SIZE, alphaSize,
				EGL10.EGL_DEPTH_SIZE, depthSize,
				EGL10.EGL_STENCIL_SIZE, stencilSize,
				EGL10.EGL_NONE });
		// Later changes to these fields affect only selectConfig, not the configSpec already
		// built.
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
		this.alphaSize = alphaSize;
		this.depthSize = depthSize;
		this.stencilSize = stencilSize;
	}

	/**
	 * Returns defaultValue when the attribute query fails.
	 */
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		return egl.eglGetConfigAttrib(display, config, attribute, attribValue) ? attribValue[0] : defaultValue;
	}

	@Override
	public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig closestConfig = null;
		// A config whose total difference is 1000 or more is never chosen.
		int closestDistance = 1000;
		for(EGLConfig config : configs) {			
			int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			// Depth and stencil are hard minimums; configs below them are skipped whatever their
			// colour sizes.
			if(d >= depthSize && s >= stencilSize) {
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				// Sum of absolute differences: an 8-8-8-8 config against a 5-6-5-0 request scores
				// 3+2+3+8=16.
				int distance = Math.abs(r - redSize) + Math.abs(g - greenSize) + Math.abs(b - blueSize) + Math.abs(a - alphaSize);
				// Strict less-than keeps the first of equally close configs; null is returned if
				// none qualifies.
				if(distance < closestDistance) {
					closestDistance = distance;
					closestConfig = config;
				}
			}
		}

		return closestConfig;
	}
}
