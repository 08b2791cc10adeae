/*
 * Runs real requests from GZRequestManager and OnlineManager against a local GameServer started
 * before each test, with a launched game supplying the renderer. Java callers receive answers
 * through a Got queue; answers meant for the engine are read from RequestLog by call name and
 * request id, awaiting those that arrive on other threads. Transactions show a dialog whose cancel
 * must fail the request in flight, which the server's hold and release make possible. Uploads
 * start UploadService, which the tests build by hand from the intent the manager sent.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.ralvevia.happypirate.bootstrap.InstallId;
import com.ralvevia.happypirate.host.GameServer;
import com.ralvevia.happypirate.host.RequestLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Requests to the game server through GZRequestManager and OnlineManager, as the engine and dialogs make them. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRequestsTest {
	Main main;
	GameServer server;

	/** What a RequestHandler or PostCallback was given: the answer, or the error and its data. */
	static class Got extends LinkedBlockingQueue<Object[]> implements GZRequestManager.RequestHandler, OnlineManager.PostCallback {
		public void requestDidSucceed(JSONObject response) { add(new Object[] {response}); }
		public void requestDidFail(String error, byte[] data) { add(new Object[] {error, data}); }
		public void onRequestSucceeded(byte[] data) { add(new Object[] {new String(data)}); }
		public void onRequestFailed(String error) { add(new Object[] {error}); }

		Object[] next() throws InterruptedException {
			// Returns null after ten seconds, so a callback that never comes ends the test with an
			// exception instead of blocking it.
			return poll(10, TimeUnit.SECONDS);
		}
	}

	static ArrayList<GZRequestManager.GZPostBodyContent> rows(String... pairs) {
		// Arguments pair up as name then value; an odd count runs past the end and throws.
		ArrayList<GZRequestManager.GZPostBodyContent> rows = new ArrayList<GZRequestManager.GZPostBodyContent>();
		for (int i = 0; i < pairs.length; i += 2)
			rows.add(new GZRequestManager.GZPostBodyContent(pairs[i], pairs[i + 1], true));
		return rows;
	}

	static byte[] multipart(String... pairs) {
		OnlineManager.Multipart multipart = new OnlineManager.Multipart();
		for (int i = 0; i < pairs.length; i += 2)
			multipart.addValue(pairs[i], pairs[i + 1]);
		return multipart.toByteArray();
	}

	@Before
	public void startTheGame() throws Exception {
		main = Game.start().get();
		server = GameServer.start();
	}

	@Test
	public void aSignedPostWhoseSecretChecksReachesTheHandler() throws Exception {
		server.addPlayer("k1", "p1", "Anne", "Anne Bonny");
		Got got = new Got();
		GZRequestManager.postToGZServer(main.renderer, "setPlayerAlias", rows("key", "k1", "alias", "Bonny"), got);

		// A signed post whose secret checks gives response.code 1, and the server stores the new
		// alias.
		assertEquals(1, ((JSONObject) got.next()[0]).getJSONObject("response").getInt("code"));
		assertEquals("Bonny", server.player("k1").getString("alias"));
	}

	@Test
	public void anHttpErrorOrAWrongSecretFailsThePost() throws Exception {
		GZRequestManager.beginTransaction(main.renderer);
		// The transaction dialog is shown through the main looper, so it is idled before the
		// dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		server.failWith(503);
		Got failed = new Got();
		GZRequestManager.postToGZServer(main.renderer, "getInbox", rows("key", "k1"), failed);

		// An HTTP error gives the status reason with null data, and also ends the transaction.
		assertArrayEquals(new Object[] {"Service Unavailable", null}, failed.next());
		assertFalse(GZRequestManager.transactionActive);

		// failWith(0) clears the error; a wrong signature then yields "Wrong secret" with the raw
		// body still attached.
		server.failWith(0);
		server.signWrongly(true);
		Got wrong = new Got();
		GZRequestManager.postToGZServer(main.renderer, "getInbox", rows("key", "k1"), wrong);
		Object[] answer = wrong.next();
		assertEquals("Wrong secret", answer[0]);
		assertEquals("k1", new JSONObject(new String((byte[]) answer[1])).getJSONObject("response").getString("key"));
	}

	@Test
	public void aCancelledTransactionFailsItsPost() throws Exception {
		OnlineManager.beginTransaction(main.renderer);
		shadowOf(Looper.getMainLooper()).idle();
		// Holding the answer and awaiting the request's arrival makes sure the dialog is cancelled
		// while the request is in flight.
		server.hold();
		OnlineManager.post(main.renderer, "/buyItem", multipart("item", "sword"), 31);
		assertNotNull(server.await("/buyItem"));
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		server.release();

		// The failure reaches the engine under request id 31 with the message exactly as the code
		// sends it.
		assertEquals("Request was caneled by user", RequestLog.await("requestFailed", 31)[1]);
		assertFalse(OnlineManager.inTransaction);

		// the game server's own requests too
		GZRequestManager.beginTransaction(main.renderer);
		shadowOf(Looper.getMainLooper()).idle();
		server.hold();
		Got got = new Got();
		GZRequestManager.postToGZServer(main.renderer, "buyPack", rows("pack", "chest"), got);
		assertNotNull(server.await("/buyPack"));
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		server.release();
		assertTrue(((String) got.next()[0]).contains("canceled by user"));
		assertFalse(GZRequestManager.transactionActive);
	}

	@Test
	public void aPostToAUrlReportsProgressAndHandsTheBytesToTheEngine() throws Exception {
		// A 40000-byte body makes the answer long enough to be read in several chunks, giving more
		// than three download reports.
		String text = "x".repeat(40000);
		GZRequestManager.postToURL(main.renderer, server.base() + "/scores", "text/plain", text.getBytes(), 41, true);

		byte[] answer = (byte[]) RequestLog.await("requestDidSucceed", 41)[1];
		assertEquals(text, new JSONObject(new String(answer)).getJSONObject("response").getString("body"));
		// The single upload report is (41, 1, 1, 1).
		assertArrayEquals(new Object[] {41L, 1L, 1L, 1L}, RequestLog.calls("requestDidUpload").get(0));
		List<Object[]> down = RequestLog.calls("requestDidDownload");
		// first the size of what was sent, then each chunk read with the answer's size
		assertArrayEquals(new Object[] {41L, 0L, 0L, 40000L}, down.get(0));
		assertTrue(down.size() > 3);
		Object[] last = down.get(down.size() - 1);
		// The last download report has both its read count and its total equal to the answer's
		// length.
		assertEquals((long) answer.length, last[2]);
		assertEquals((long) answer.length, last[3]);
	}

	@Test
	public void anEmptyUrlFailsAtOnce() {
		// An empty URL fails at once, without a looper step, with empty data.
		GZRequestManager.postToURL(main.renderer, "", "text/plain", new byte[1], 51, false);

		Object[] failed = RequestLog.calls("requestDidFail").get(0);
		assertEquals("URL is empty", failed[1]);
		assertEquals(0, ((byte[]) failed[2]).length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageIsScaledIntoTheBoxKeepingItsAspect() throws Exception {
		GZRequestManager.getImage(main.renderer, server.base() + "/avatar/200x100.png", 50, 50, 61, true);

		// 200x100 into a 50x50 box scales by 0.25 to 50x25, centred with (50 - 25) / 2 = 12.5 rows
		// clear above and below.
		Bitmap box = (Bitmap) RequestLog.await("imageRequestDidSucceed", 61)[1];
		assertEquals(50, box.getWidth());
		assertEquals(50, box.getHeight());
		// drawn 50x25 from y 12.5 to 37.5, clear above and below
		assertEquals(0, Color.alpha(box.getPixel(25, 11)));
		assertEquals(255, Color.alpha(box.getPixel(0, 14)));
		assertEquals(255, Color.alpha(box.getPixel(49, 35)));
		assertEquals(0, Color.alpha(box.getPixel(25, 38)));

		// OnlineManager hands the image back at the size served, 30x60, without fitting it to a
		// box.
		OnlineManager.getImage(main.renderer, server.base() + "/avatar?w=30&h=60", 62);
		Bitmap asSent = (Bitmap) RequestLog.await("imageRequestSucceeded", 62)[1];
		assertEquals(30, asSent.getWidth());
		assertEquals(60, asSent.getHeight());

		// each image hands its connection back, so more images than the client's 20 connections all arrive
		for (long id = 63; id < 84; id++) {
			GZRequestManager.getImage(main.renderer, server.base() + "/avatar/2x2.png", id, false);
			// Each image is awaited before the next is asked for, so the 21st can only arrive if
			// earlier connections were released.
			assertNotNull(RequestLog.await("imageRequestDidSucceed", id));
		}
	}

	@Test
	public void anUploadReachesTheServerAndTheServiceStopsItself() throws Exception {
		OnlineManager.upload(multipart("save", "gold=10"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// upload only starts the service; the test builds it from the started intent and runs one
		// start command.
		UploadService service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();

		GameServer.Request upload = server.await("/uploadData");
		assertEquals("gold=10", upload.fields.get("save"));
		// The multipart body must end with the closing boundary line.
		assertTrue(new String(upload.body).endsWith("--" + OnlineManager.getBoundary() + "--\r\n"));
		Game.until(main, () -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void anEngineUploadIsSentAsItsTypeOrAsMultipart() throws Exception {
		// A plain type is sent as given, while the multipart one is parsed into fields; the loop
		// starts one service per intent until none remain.
		GZRequestManager.uploadToURL(server.base() + "/photo", "image/jpeg", new byte[] {1, 2}, false);
		GZRequestManager.uploadToURL(server.base() + "/save", "multipart/form-data", multipart("save", "gold=10"), true);
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);

		assertEquals("image/jpeg", server.await("/photo").contentType);
		assertEquals("gold=10", server.await("/save").fields.get("save"));
	}

	@Test
	public void cancelAllRequestsLeavesLaterRequestsWorking() throws Exception {
		server.hold();
		GZRequestManager.postToURL(main.renderer, server.base() + "/running", "text/plain", new byte[1], 71, false);
		assertNotNull(server.await("/running"));
		GZRequestManager.postToURL(main.renderer, server.base() + "/queued", "text/plain", new byte[1], 72, false);
		// Request 71 is already on the server and 72 is still queued when everything is cancelled.
		GZRequestManager.cancelAllRequests();
		server.release();
		GZRequestManager.postToURL(main.renderer, server.base() + "/later", "text/plain", new byte[1], 73, false);

		assertNotNull(RequestLog.await("requestDidSucceed", 73));
		// the dropped request was never sent and never answered
		assertEquals(2, server.received.size());
		for (String name : List.of("requestDidSucceed", "requestDidFail"))
			for (Object[] call : RequestLog.calls(name))
				assertNotEquals(72L, call[0]);
	}

	@Test
	public void anEnginePostReportsProgressAndHandsTheBytesToTheEngine() throws Exception {
		// The engine variant reports progress under id 81 from 0 to 1 and then hands over the
		// answer's bytes.
		OnlineManager.postSecure(main.renderer, "/getInbox", multipart("key", "k1"), 81);

		byte[] answer = (byte[]) RequestLog.await("requestSucceeded", 81)[1];
		assertEquals("k1", new JSONObject(new String(answer)).getJSONObject("response").getString("key"));
		List<Object[]> progress = RequestLog.calls("requestUdpate");
		assertEquals(0f, progress.get(0)[1]);
		assertEquals(1f, progress.get(progress.size() - 1)[1]);
	}

	@Test
	public void javaPostsSeeTheServersBytesOrItsReason() throws Exception {
		server.addPlayer("k2", "p2", "Mary Read", "Mary");
		Got found = new Got();
		// A Java secure post gets the server's body as a string; a plain post failing with 500
		// gets the reason phrase.
		OnlineManager.postSecure("/findnonfriend", multipart("key", "k1", "alias", "Mary Read"), found);
		assertEquals("p2", new JSONObject((String) found.next()[0]).getJSONObject("user").getString("pid"));

		server.failWith(500);
		Got failed = new Got();
		OnlineManager.post("/findnonfriend", multipart("key", "k1", "alias", "Mary Read"), failed);
		assertEquals("Internal Server Error", failed.next()[0]);
	}

	@Test
	public void isDifferentInstallComparesUuidsAndOtherStrings() throws Exception {
		// installId is a static field set through reflection and cleared in finally so other tests
		// do not inherit it.
		Field id = InstallId.class.getDeclaredField("installId");
		id.setAccessible(true);
		String uuid = UUID.randomUUID().toString();
		try {
			id.set(null, "serial-42");
			// A non-UUID id must match exactly, so a leading space counts as different; null
			// counts as the same install.
			assertFalse(OnlineManager.isDifferentInstall("serial-42"));
			assertTrue(OnlineManager.isDifferentInstall(" serial-42"));
			assertFalse(OnlineManager.isDifferentInstall(null));

			id.set(null, uuid);
			// A UUID matches one differing only in surrounding spaces and case, and differs from
			// any other UUID or a non-UUID.
			assertFalse(OnlineManager.isDifferentInstall(" " + uuid.toUpperCase() + " "));
			assertTrue(OnlineManager.isDifferentInstall(UUID.randomUUID().toString()));
			assertTrue(OnlineManager.isDifferentInstall("serial-42"));
		} finally {
			id.set(null, null);
		}
	}
}
