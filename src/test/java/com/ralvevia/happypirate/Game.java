package com.ralvevia.happypirate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ralvevia.happypirate.host.ShadowGLSurfaceView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/** Launches the game as the launcher does and lets loading run to its end. */
public class Game {

	public static ActivityController<Main> start() throws InterruptedException {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// Robolectric's clock stands still, so the waits count rounds, not time.
		for (int i = 0; i < 500 && (!main.gameIsRunning || main.overlay.getVisibility() == View.VISIBLE); ++i) {
			settle(main);
		}
		return controller;
	}

	/** Runs what the UI thread was handed, then lets the GL thread run its queue and draw a frame. */
	public static void settle(Main main) throws InterruptedException {
		// Idling first hands the GL thread what the UI thread queued. Idling after the frame runs
		// what the frame posted back.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowGLSurfaceView surface = Shadow.extract(main.gameSurface);
		surface.awaitFrame();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Settles, a few seconds at most, until done holds, and fails if it never does. */
	public static void until(Main main, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 600 && !done.call(); ++i) {
			settle(main);
		}
		// Checked once more so that running out of rounds fails the test.
		assertTrue(done.call());
	}

	/** Waits, a few seconds at most, until the engine stand-in has seen a call of that name. */
	public static void awaitCall(Main main, String name) throws Exception {
		until(main, () -> ShadowRenderer.count(name) > 0);
	}
}
