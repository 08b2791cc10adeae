package com.ralvevia.happypirate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches Main with the host stand-ins, lets loading end and prints what the engine
 * stand-in received. Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Returns once loading has ended, so the calls below are already recorded.
		Main main = Game.start().get();
		System.out.println("== The game started");
		System.out.println("engine created: " + ShadowRenderer.calls("create0"));
		System.out.println("localization handed over: " + ShadowRenderer.localization);
		System.out.println("resources loaded: " + ShadowRenderer.calls("loadResources0"));
		System.out.println("Main.initialize ran, engine finished initialization: " + ShadowRenderer.calls("finishInitialization0"));
		System.out.println("game running: " + main.gameIsRunning);
		// Hidden means anything but VISIBLE, so GONE or INVISIBLE both count.
		System.out.println("overlay hidden: " + (main.overlay.getVisibility() != android.view.View.VISIBLE));
		System.out.println("frames drawn: " + ShadowRenderer.count("drawFrame0"));
	}
}
