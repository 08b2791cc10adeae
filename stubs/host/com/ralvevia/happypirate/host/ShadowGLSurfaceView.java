package com.ralvevia.happypirate.host;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for the GL surface: there is no EGL under Robolectric, so setRenderer starts a
 * plain render thread that calls onSurfaceCreated, onSurfaceChanged, then draws frames, running
 * the queued events between frames. onPause runs what is queued and stops the frames; onResume
 * starts them again.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	static final List<RenderThread> threads = Collections.synchronizedList(new ArrayList<RenderThread>());

	RenderThread thread;

	static class RenderThread extends Thread {
		final GLSurfaceView.Renderer renderer;
		final ArrayList<Runnable> events = new ArrayList<Runnable>();
		boolean paused;
		boolean exit;
		long frames;

		RenderThread(GLSurfaceView.Renderer renderer) {
			super("GLThread");
			this.renderer = renderer;
		}

		@Override
		public void run() {
			renderer.onSurfaceCreated(null, null);
			// Fixed size and null GL objects here, unlike Android, which passes the surface's GL,
			// config and real size.
			renderer.onSurfaceChanged(null, 1920, 1080);
			while (true) {
				Runnable event = null;
				synchronized (this) {
					while (!exit && events.isEmpty() && paused)
						waitQuietly(0);
					if (exit)
						return;
					if (!events.isEmpty())
						event = events.remove(0);
				}
				if (event != null) {
					event.run();
					continue;
				}
				renderer.onDrawFrame(null);
				synchronized (this) {
					frames++;
					notifyAll();
					// about 60 frames a second
					waitQuietly(16);
				}
			}
		}

		void waitQuietly(long millis) {
			try {
				wait(millis);
			} catch (InterruptedException e) {
				exit = true;
			}
		}

		synchronized void queue(Runnable r) {
			events.add(r);
			notifyAll();
		}

		synchronized void setPaused(boolean paused) {
			this.paused = paused;
			notifyAll();
		}

		synchronized void quit() {
			exit = true;
			notifyAll();
		}
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		// A second call starts another thread here; Android's GLSurfaceView throws
		// IllegalStateException instead.
		thread = new RenderThread(renderer);
		threads.add(thread);
		thread.start();
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		thread.queue(r);
	}

	@Implementation
	protected void onPause() {
		thread.setPaused(true);
	}

	@Implementation
	protected void onResume() {
		thread.setPaused(false);
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Waits, a few seconds at most, until the render thread has run what is queued now and drawn a
	 * frame. Robolectric's clock stands still here, so the wait counts rounds.
	 */
	public void awaitFrame() throws InterruptedException {
		synchronized (thread) {
			long start = thread.frames;
			for (int i = 0; i < 250 && thread.frames <= start && !thread.paused && thread.isAlive(); ++i)
				thread.wait(20);
		}
	}

	@Resetter
	public static void reset() {
		synchronized (threads) {
			for (RenderThread t : threads)
				t.quit();
			threads.clear();
		}
	}
}
