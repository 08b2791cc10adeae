package com.ralvevia.happypirate.host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;

/**
 * Host stand-in for the native game engine's side of OnlineManager: it records each callback in
 * RequestLog and keeps asking for progress. Loading the class starts the GameServer stand-in
 * first, so the base URIs point at it.
 */
@DoNotInstrument
@Implements(className = "com.ralvevia.happypirate.OnlineManager")
public class ShadowOnlineManager {

	@Implementation
	protected static void __staticInitializer__() throws ClassNotFoundException {
		GameServer.start();
		Shadow.directInitialize(Class.forName("com.ralvevia.happypirate.OnlineManager", false, ShadowOnlineManager.class.getClassLoader()));
	}

	@Implementation
	protected static void requestSucceeded(long requestId, byte[] response) {
		RequestLog.record("requestSucceeded", requestId, response);
	}

	@Implementation
	protected static void imageRequestSucceeded(long requestId, Bitmap image) {
		RequestLog.record("imageRequestSucceeded", requestId, image);
	}

	@Implementation
	protected static void requestFailed(long requestId, String error) {
		RequestLog.record("requestFailed", requestId, error);
	}

	@Implementation
	protected static boolean requestUdpate(long requestId, float progress) {
		RequestLog.record("requestUdpate", requestId, progress);
		return true;
	}
}
