/*
 * Follows Main's launch through the engine call log: engine creation, the localization table,
 * resource loading on its own thread and the end of initialization. It also covers the English
 * fallback for a language without strings and reattaching after the activity is recreated. The
 * tests change the default locale before starting, so @After puts back the one captured when the
 * test object was made.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void launchLoadsTheGameAndHidesTheOverlay() throws Exception {
		Locale.setDefault(new Locale("es", "ES"));
		Main main = Game.start().get();

		assertEquals(1, ShadowRenderer.count("create0"));
		Object[] size = ShadowRenderer.calls("create0").get(0).args;
		// The engine is created with width at least height, that is, landscape or square.
		assertTrue((Integer) size[0] >= (Integer) size[1]);
		assertEquals("Jugar", ShadowRenderer.localization.get("PLAY"));
		assertEquals("¡Ahoy, \"Capitán\"!", ShadowRenderer.localization.get("WELCOME"));
		assertEquals("LoadingThread", ShadowRenderer.calls("loadResources0").get(0).args[1]);
		assertEquals(1, ShadowRenderer.count("finishInitialization0"));
		assertTrue(main.gameIsRunning);
		assertFalse(main.finishInitPending);
		assertEquals(View.GONE, main.overlay.getVisibility());
		// A count of zero frames left means the overlay countdown has run out.
		assertEquals(0, main.renderer.framesUntilHideOverlay);
	}

	@Test
	public void aLanguageWithoutStringsFallsBackToEnglish() throws Exception {
		Locale.setDefault(new Locale("fr", "FR"));
		Game.start();
		assertEquals("Play", ShadowRenderer.localization.get("PLAY"));
	}

	@Test
	public void aRecreatedActivityReattachesToTheEngine() throws Exception {
		ActivityController<Main> controller = Game.start();
		long first = controller.get().renderer.nativePtr;
		controller.recreate();
		Main again = controller.get();

		// After recreate, create0 and loadResources0 still show one call each, while assign0 shows
		// one. The new activity attaches to the existing engine instead of creating it again, and
		// the new handle differs because each create0 or assign0 returns the next counter value.
		assertEquals(1, ShadowRenderer.count("create0"));
		assertEquals(1, ShadowRenderer.count("assign0"));
		assertEquals(1, ShadowRenderer.count("loadResources0"));
		assertNotEquals(first, again.renderer.nativePtr);
		assertTrue(again.renderer.activity == again);
	}
}
