package com.ralvevia.happypirate.host;

import android.graphics.Bitmap;

import com.ralvevia.happypirate.OnlineManager;
import com.ralvevia.happypirate.OnlineManagerConsts;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;

/**
 * Host stand-in for the native game engine's side of GZRequestManager. It builds what the engine
 * builds for a signed post (the URL on the game server's base, the multipart content type and
 * body of the rows, the secret the game server computes) and records each callback in
 * RequestLog. Loading the class starts the GameServer stand-in first, so the base URIs point at it.
 */
@DoNotInstrument
@Implements(className = "com.ralvevia.happypirate.GZRequestManager")
public class ShadowGZRequestManager {

	@Implementation
	protected static void __staticInitializer__() throws ClassNotFoundException {
		GameServer.start();
		Shadow.directInitialize(Class.forName("com.ralvevia.happypirate.GZRequestManager", false, ShadowGZRequestManager.class.getClassLoader()));
	}

	/** After each test: the callbacks and the game server's requests, players and failures are forgotten. */
	@Resetter
	public static void reset() {
		RequestLog.clear();
		if (GameServer.running != null)
			GameServer.running.reset();
	}

	@Implementation
	protected static String getPOSTContentType() {
		return "multipart/form-data; boundary=" + OnlineManager.getBoundary();
	}

	@Implementation
	protected static String serverURLForPath(String path) {
		String base = OnlineManagerConsts.baseUri.toString();
		return base + (base.endsWith("/") || path.startsWith("/") ? "" : "/") + path;
	}

	/** A part per row (key, value, flag); the flags are only recorded. */
	@Implementation
	protected static byte[] postBodyContent(Object[][] rows) {
		StringBuilder body = new StringBuilder();
		for (Object[] row : rows) {
			body.append("--").append(OnlineManager.getBoundary()).append("\r\n");
			body.append("Content-Disposition: form-data; name=\"").append(row[0]).append("\"\r\n\r\n");
			body.append(row[1]).append("\r\n");
			RequestLog.record("postBodyContent", row[0], row[1], row[2]);
		}
		body.append("--").append(OnlineManager.getBoundary()).append("--\r\n");
		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Implementation
	protected static String secretForString(String request) {
		return GameServer.secretFor(request);
	}

	@Implementation
	protected static void requestDidFail(long requestId, String error, byte[] data) {
		RequestLog.record("requestDidFail", requestId, error, data);
	}

	@Implementation
	protected static void requestDidSucceed(long requestId, byte[] data) {
		RequestLog.record("requestDidSucceed", requestId, data);
	}

	@Implementation
	protected static void imageRequestDidFail(long requestId, String error) {
		RequestLog.record("imageRequestDidFail", requestId, error);
	}

	@Implementation
	protected static void imageRequestDidSucceed(long requestId, Bitmap image) {
		RequestLog.record("imageRequestDidSucceed", requestId, image);
	}

	@Implementation
	protected static void requestDidUpload(long requestId, long bytesWritten, long totalReceived, long totalExpectedSend) {
		RequestLog.record("requestDidUpload", requestId, bytesWritten, totalReceived, totalExpectedSend);
	}

	@Implementation
	protected static void requestDidDownload(long requestId, long bytesRead, long totalRead, long totalExpectedRead) {
		RequestLog.record("requestDidDownload", requestId, bytesRead, totalRead, totalExpectedRead);
	}
}
