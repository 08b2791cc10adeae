package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's initializer (no Facebook service here): keeps the application context. */
public final class FacebookSdk {
	private static Context context;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	/** The context given at initialization, or null before it; dialogs show only after it. */
	public static synchronized Context context() {
		return context;
	}
}
