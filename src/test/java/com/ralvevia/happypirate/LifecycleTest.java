/*
 * Checks that the activity's lifecycle, back and menu keys, accelerometer, audio focus, the
 * wait-on-resume thread and exit reach the engine as the matching native calls, read from
 * ShadowRenderer's log by name. Each test launches Main through Game, or Robolectric directly when
 * loading must not finish, and drives it through the activity controller.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void pauseResumeAndDestroyReachTheEngine() throws Exception {
		ActivityController<Main> controller = Game.start();
		Main main = controller.get();

		controller.pause();
		assertEquals(1, ShadowRenderer.count("pause0"));
		// Renderer.paused is read through the class, so it tracks the latest pause or resume.
		assertTrue(Renderer.paused);
		controller.resume();
		// The resume call reaches the engine over later settles, so the test waits for it, while
		// pause is already logged when controller.pause returns.
		Game.awaitCall(main, "resume0");
		assertEquals(1, ShadowRenderer.count("resume0"));
		assertFalse(Renderer.paused);

		// Kept before destroy because destroy hands this handle to dispose0 and then sets the
		// field to zero.
		long handle = main.renderer.nativePtr;
		controller.pause().stop().destroy();
		assertEquals(handle, ShadowRenderer.calls("dispose0").get(0).args[0]);
		assertEquals(0, main.renderer.nativePtr);
	}

	@Test
	public void backWhileLoadingClosesTheGame() throws Exception {
		// the engine stand-in cannot record the end of loading while the test holds its log
		synchronized (ShadowRenderer.calls) {
			// Only setup runs, not Game.start, so loading has not ended and back finishes the
			// activity instead of reaching handleBack0.
			Main loading = Robolectric.buildActivity(Main.class).setup().get();
			loading.onBackPressed();
			assertTrue(loading.isFinishing());
		}
		assertEquals(0, ShadowRenderer.count("handleBack0"));
	}

	@Test
	public void backOnceLoadedGoesToTheEngine() throws Exception {
		Main main = Game.start().get();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(1, ShadowRenderer.count("handleBack0"));
	}

	@Test
	public void menuAccelerationAudioFocusWaitOnResumeAndExit() throws Exception {
		ActivityController<Main> controller = Game.start();
		Main main = controller.get();

		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(1, ShadowRenderer.count("handleMenu0"));

		SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Pausing and resuming after adding the accelerometer lets it get a listener before the
		// event is sent.
		controller.pause().resume();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 1.5f, -2f, 9.8f }).build());
		Object[] acceleration = ShadowRenderer.calls("setAcceleration0").get(0).args;
		// The first argument is not checked here; x and y arrive as the second and third.
		assertEquals(1.5f, acceleration[1]);
		assertEquals(-2f, acceleration[2]);

		main.renderer.audioFocus(true);
		assertEquals(1, ShadowRenderer.count("resumeAudioSession0"));

		main.renderer.startWaitOnResumeThread();
		Game.awaitCall(main, "waitOnResumeDone0");
		// The second argument names the calling thread: the wait runs on a thread named
		// WaitOnResume, and its done call on the GL thread.
		assertEquals("WaitOnResume", ShadowRenderer.calls("waitOnResume0").get(0).args[1]);
		assertEquals("GLThread", ShadowRenderer.calls("waitOnResumeDone0").get(0).args[1]);

		main.renderer.requestExit();
		assertTrue(main.isFinishing());
	}
}
