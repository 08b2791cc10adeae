/*
 * Posts statuses through the renderer to a local TwitterServer and checks what arrived. The first
 * post, with no valid session, authorizes and stores a session; a later launch then posts with
 * that stored session and an image from the cache directory. Each post ends with a toast, so the
 * waits count toasts: at least one after the first post and at least two after the second.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvevia.happypirate.host.ShadowGLSurfaceView;
import com.ralvevia.happypirate.host.TwitterServer;
import com.twitter.android.g;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	@Test
	public void statusesPostWithAndWithoutAnImageOnceAuthorized() throws Exception {
		TwitterServer server = TwitterServer.start();
		server.received.clear();
		Main main = Game.start().get();
		assertFalse(main.twitterHelper.isSessionValid());

		main.renderer.twitterUpdateStatus("Ahoy, mateys!", null);
		Game.until(main, () -> ShadowToast.shownToastCount() >= 1);
		g.Store session = new g.Store();
		session.load(main);
		assertTrue(session.isValid());
		assertEquals("Ahoy, mateys!", server.received.get(0).status);
		// The token the server received is the one saved in the stored session.
		assertEquals(session.getAccessToken(), server.received.get(0).token);
		assertNull(server.received.get(0).media);
		assertEquals(main.getString(R.string.twitter_status_updated), ShadowToast.getTextOfLatestToast());

		// a second launch (a new process for the engine) posts with the stored session: no new authorization
		ShadowGLSurfaceView.reset();
		// These resets clear the engine call log and Renderer's static flags. The session stored
		// in the app's storage is kept.
		ShadowRenderer.reset();
		Main again = Game.start().get();
		byte[] image = { (byte) 0xFF, (byte) 0xD8, 0, '\r', '\n', '-', '-', (byte) 0x80, (byte) 0xFF, (byte) 0xD9 };
		Files.write(new File(again.renderer.getCachePath(), "shot.jpg").toPath(), image);
		again.renderer.twitterUpdateStatus("Look at my ship", "shot.jpg");
		Game.until(again, () -> ShadowToast.shownToastCount() >= 2);
		assertEquals("Look at my ship", server.received.get(1).status);
		// The file is compared byte for byte with what the server received, so it must pass
		// through the upload unchanged.
		assertArrayEquals(image, server.received.get(1).media);
		assertEquals(session.getAccessToken(), server.received.get(1).token);
	}
}
