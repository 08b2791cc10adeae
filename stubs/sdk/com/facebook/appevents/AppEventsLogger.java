package com.facebook.appevents;

import android.content.Context;

/** Stand-in for the Facebook SDK's app-events logger (no Facebook service here): app activations do nothing. */
public final class AppEventsLogger {
	private AppEventsLogger() {
	}

	/**
	 * Does nothing, unlike the SDK, which logs an app activation.
	 */
	public static void activateApp(Context c) {
	}

	public static void deactivateApp(Context c) {
	}
}
