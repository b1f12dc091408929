package net.zaltanix.waterfallframes.lwp.service;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * An EGL helper class.
 */
class EglHelper {
	private EGL10 egl;
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	private EGLContext eglContext;
	EGLConfig eglConfig;

    /**
     * All factories come from the caller; glWrapper may be null, in which case the plain GL is
     * returned.
     */
    private GLSurfaceView.EGLConfigChooser configChooser;
    private GLSurfaceView.EGLContextFactory contextFactory;
    private GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private GLSurfaceView.GLWrapper glWrapper;

	/**
	 * Stores the factories used to choose the config and to create the context and surfaces.
	 */
	public EglHelper(GLSurfaceView.EGLConfigChooser configChooser, GLSurfaceView.EGLContextFactory contextFactory,
                     GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory, GLSurfaceView.GLWrapper glWrapper) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
        this.glWrapper = glWrapper;
	}

	/**
	 * Create an egl surface for the current SurfaceHolder surface. If a surface
	 * already exists, destroy it before creating the new surface.
	 * @param holder the holder whose surface is rendered into
	 * @return the GL interface of the context, wrapped if a wrapper is set
	 */
	public GL createGL(SurfaceHolder holder) {
        // The old surface is unbound first so the context is not left current on a surface being
        // destroyed.
        if (eglSurface != null &&
                eglSurface != EGL10.EGL_NO_SURFACE) {
            /*
                * Unbind and destroy the old EGL surface, if
                * there is one.
                */
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
                               EGL10.EGL_NO_SURFACE,
                               EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
        }

        /*
            * Create an EGL surface we can render into.
            */
        eglSurface = surfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);

        if (eglSurface == null ||
            eglSurface == EGL10.EGL_NO_SURFACE) {
        }

        /*
            * Before we can issue GL commands, we need to make sure
            * the context is current and bound to a surface.
            */
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            /*
                * Could not make the context current, probably because the underlying
                * SurfaceView surface has been destroyed.
                */
        }

        // Needs start() to have run, since the GL object comes from eglContext.
        GL gl = eglContext.getGL();
        if (glWrapper != null) {
            gl = glWrapper.wrap(gl);
        }

        return gl;
	}


	/**
	 * Initializes EGL: gets the display, chooses a config and creates the
	 * context where not done yet.
	 */
	public void start() {
        // Each step is skipped when its field is already set, so repeated calls reuse the existing
        // display, config and context.
        if(egl == null)
            egl = (EGL10) EGLContext.getEGL();

		/* get display */
 		if (eglDisplay == null) {
           eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        }

        /*
         * We can now initialize EGL for that display
         */
        if (eglConfig == null) {
            int[] version = new int[2];
            // Initialization and config choice happen together, only while eglConfig is unset.
            egl.eglInitialize(eglDisplay, version);
            eglConfig = configChooser.chooseConfig(egl, eglDisplay);
        }

        if (eglContext == null) {
            eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
            // A failed context creation throws instead of returning to the caller.
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                throw new RuntimeException("createContext failed");
            }
        }

        // Cleared so the next createGL does not try to unbind and destroy a surface from before
        // this start.
        eglSurface = null;
	}

	/**
	 * Display the current render surface.
	 * @return true if the surface was swapped successfully
	 */
	public boolean swap() {
		 egl.eglSwapBuffers(eglDisplay, eglSurface);
		 // Only context loss reports false; any other EGL error after the swap still returns true.
		 return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
	}

	/**
	 * Destroys the render surface.
	 */
	public void destroySurface() {
        // Does nothing without a surface; eglSurface is nulled so a second call is a no-op.
        if (eglSurface != null &&
               eglSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

	/**
	 * Destroys the context and terminates the display connection.
	 */
	public void finish() {
        // The context is destroyed before the display is terminated, because destroyContext still
        // uses eglDisplay.
        if (eglContext != null) {
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
    }
}
