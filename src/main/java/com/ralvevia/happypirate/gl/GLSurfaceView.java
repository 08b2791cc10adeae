package com.ralvevia.happypirate.gl;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The platform's GL view, with a renderer that also hears, on the GL thread, when a frame has
 * been swapped and when the view pauses or resumes.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public interface Renderer extends android.opengl.GLSurfaceView.Renderer {
		void onPostSwap(GL10 gl);
		void onPaused();
		void onResumed();
	}

	/**
	 * Kept because onPause and onResume need the renderer outside the wrapper.
	 */
	Renderer renderer;

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void setRenderer(final Renderer renderer) {
		this.renderer = renderer;
		super.setRenderer(new android.opengl.GLSurfaceView.Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				renderer.onSurfaceCreated(gl, config);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderer.onSurfaceChanged(gl, width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				renderer.onDrawFrame(gl);
				// Runs on the GL thread right after every onDrawFrame returns.
				renderer.onPostSwap(gl);
			}
		});
	}

	/** The renderer hears onPaused on the GL thread before the thread stops drawing. */
	@Override
	public void onPause() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.onPaused();
			}
		});
		super.onPause();
	}

	@Override
	public void onResume() {
		// Queued after super.onResume, so onResumed runs on the GL thread once it is running
		// again.
		super.onResume();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.onResumed();
			}
		});
	}
}
