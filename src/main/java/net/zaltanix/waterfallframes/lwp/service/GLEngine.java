/*
 * Runs the live wallpaper as a flip-book: a dedicated GL thread draws one picture of
 * WallpaperLoader.wallpapers per frame, full screen, then sleeps FRAME_MILLIS. The engine
 * callbacks drive that thread. Surface creation starts it, paused if hidden; a size change makes
 * it recreate its GL surface and viewport; visibility pauses or resumes it; and surface or engine
 * destruction stops it and waits for it to end. The thread and the callbacks share width, height,
 * paused and done under the thread's lock, and the thread waits on that lock while there is
 * nothing to draw.
 */
package net.zaltanix.waterfallframes.lwp.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import net.zaltanix.waterfallframes.sprite.WallpaperLoader;

/**
 * The wallpaper's engine: a GL thread renders the pictures of WallpaperLoader.wallpapers full
 * screen, one after the other, through EglHelper. The pictures are uploaded again whenever the
 * loader's list is replaced (the service reloads it on a rotation, the engine when the saved set
 * changes).
 */
public class GLEngine extends WallpaperService.Engine {

	/** Time each picture of the set stays on screen. */
	private static final long FRAME_MILLIS = 100;

	private final Context context;
	private GLThread glThread;
	/**
	 * The saved choice at the last load, compared on each show to catch a set picked in the
	 * settings meanwhile.
	 */
	private int loadedChoice;

	public GLEngine(GLWallpaperService service) {
		// An Engine is an inner class of WallpaperService, so it must be built on the service
		// instance.
		service.super();
		context = service;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		loadWallpapers();
	}

	private void loadWallpapers() {
		loadedChoice = savedChoice();
		WallpaperLoader.loadWallpapers(context);
	}

	private int savedChoice() {
		return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("background_wallpaper", 1);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// A set chosen in the settings while the wallpaper was hidden is loaded when it shows again.
		if (visible && savedChoice() != loadedChoice) {
			loadWallpapers();
		}
		if (glThread != null) {
			glThread.setPaused(!visible);
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		glThread = new GLThread(holder);
		// Paused from the start when hidden, so nothing is rendered before the first visibility
		// change.
		glThread.setPaused(!isVisible());
		glThread.start();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		if (glThread != null) {
			glThread.setSize(width, height);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		// Stopping first joins the thread, so rendering and EGL teardown finish before the surface
		// goes away.
		stopThread();
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onDestroy() {
		stopThread();
		super.onDestroy();
	}

	private void stopThread() {
		// Both destruction callbacks call this; the null check makes the second call do nothing.
		if (glThread != null) {
			glThread.finish();
			glThread = null;
		}
	}

	/** OpenGL ES 1 context without sharing. */
	private static class ContextFactory implements GLSurfaceView.EGLContextFactory {
		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
			return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	private static class GLThread extends Thread {
		private final SurfaceHolder holder;
		private EglHelper eglHelper = newEglHelper();
		private boolean done;
		private boolean paused;
		/**
		 * True at start so the first pass creates the GL surface and viewport. Width and height
		 * stay 0 until setSize, and the loop waits until then.
		 */
		private boolean sizeChanged = true;
		private int width;
		private int height;
		private List uploaded;
		private int uploadedCount;
		private int[] textures = new int[0];
		private int frame;
		/**
		 * A full-screen quad in device coordinates, in triangle-strip order: bottom-left,
		 * bottom-right, top-left, top-right.
		 */
		private final FloatBuffer vertices = floats(-1, -1, 1, -1, -1, 1, 1, 1);
		// Bitmap rows run top down, so the bottom of the screen takes the texture's last row.
		private final FloatBuffer texCoords = floats(0, 1, 1, 1, 0, 0, 1, 0);

		GLThread(SurfaceHolder holder) {
			super("GLWallpaper");
			this.holder = holder;
		}

		private static EglHelper newEglHelper() {
			return new EglHelper(new DepthConfigChooser(false), new ContextFactory(),
					new RetryWindowSurfaceFactory(), null);
		}

		private static FloatBuffer floats(float... values) {
			// GL pointer calls read direct native-order buffers at 4 bytes per float. position(0)
			// rewinds after put so drawing starts at the first value.
			FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
			buffer.put(values).position(0);
			return buffer;
		}

		synchronized void setSize(int w, int h) {
			width = w;
			height = h;
			sizeChanged = true;
			notifyAll();
		}

		synchronized void setPaused(boolean pause) {
			paused = pause;
			notifyAll();
		}

		void finish() {
			// Ends a surface creation that keeps retrying while it holds this lock.
			interrupt();
			// Setting done under the lock and notifying wakes a thread parked in wait(). join then
			// returns only after run's finally has released EGL.
			synchronized (this) {
				done = true;
				notifyAll();
			}
			try {
				join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt flag, which catching the exception cleared.
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public void run() {
			GL10 gl = null;
			try {
				eglHelper.start();
				while (true) {
					synchronized (this) {
						// done is checked again after waking, so finish ends the loop even while
						// paused or sized 0.
						while (!done && (paused || width == 0 || height == 0)) {
							wait();
						}
						if (done) {
							break;
						}
						if (sizeChanged) {
							// The GL object is kept in gl and reused by every frame until the next
							// size change or context rebuild.
							gl = (GL10) eglHelper.createGL(holder);
							gl.glViewport(0, 0, width, height);
							sizeChanged = false;
						}
					}
					drawFrame(gl);
					if (!eglHelper.swap()) {
						// The context was lost: EGL, surface and textures are made again.
						eglHelper.destroySurface();
						eglHelper.finish();
						eglHelper = newEglHelper();
						eglHelper.start();
						// Emptying textures and clearing uploaded makes the next drawFrame upload
						// the set again into the new context.
						textures = new int[0];
						uploaded = null;
						synchronized (this) {
							sizeChanged = true;
						}
					}
					// InterruptedException from this sleep or from wait() is how finish ends the
					// loop.
					Thread.sleep(FRAME_MILLIS);
				}
			} catch (InterruptedException e) {
				// Ends the thread.
			} finally {
				eglHelper.destroySurface();
				eglHelper.finish();
			}
		}

		private void drawFrame(GL10 gl) {
			List wallpapers = WallpaperLoader.wallpapers;
			// The loader fills a new list after it is published, so a longer list is uploaded again.
			if (wallpapers != uploaded || (wallpapers != null && wallpapers.size() != uploadedCount)) {
				upload(gl, wallpapers);
			}
			gl.glClearColor(0, 0, 0, 1);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			// With no textures the screen stays black from the clear above.
			if (textures.length == 0) {
				return;
			}
			// Advances before drawing, so after an upload of 3 pictures the order shown is 1, 2,
			// 0, 1 and so on.
			frame = (frame + 1) % textures.length;
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[frame]);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}

		private void upload(GL10 gl, List wallpapers) {
			if (textures.length > 0) {
				gl.glDeleteTextures(textures.length, textures, 0);
			}
			// Iterates a snapshot so the loader can keep filling the shared list. Null entries get
			// no texture.
			List copy = wallpapers == null ? new ArrayList() : new ArrayList(wallpapers);
			List bitmaps = new ArrayList();
			for (Object item : copy) {
				if (item != null) {
					bitmaps.add(item);
				}
			}
			textures = new int[bitmaps.size()];
			gl.glGenTextures(textures.length, textures, 0);
			for (int i = 0; i < textures.length; i++) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, (Bitmap) bitmaps.get(i), 0);
			}
			frame = 0;
			uploaded = wallpapers;
			// Counts the snapshot including nulls, matching the wallpapers.size() check in
			// drawFrame.
			uploadedCount = copy.size();
		}
	}
}
