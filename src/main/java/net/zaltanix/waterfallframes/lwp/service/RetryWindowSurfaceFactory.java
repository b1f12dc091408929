package net.zaltanix.waterfallframes.lwp.service;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class RetryWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
    // Keeps retrying every 10 ms until a window surface could be created, or until the thread is
    // interrupted, which gives up with EGL_NO_SURFACE and keeps the interrupt for the caller.
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        EGLSurface surface = null;
        while (surface == null) {
            // Exceptions from EGL are swallowed and count as a failed attempt.
            try {
                surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            } catch (Throwable localException) {
            }
            try {
                if (surface == null) {
                    // Sleeps only between failed attempts; an interrupt ends the retries.
                    Thread.sleep(10L);
                }
            } catch (InterruptedException localInterruptedException) {
                Thread.currentThread().interrupt();
                return EGL10.EGL_NO_SURFACE;
            }
        }
        return surface;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
