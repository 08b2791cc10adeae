package com.facebook.a;

import android.content.Context;

/** Stand-in for the Facebook SDK's app-events logger (not served): app activations do nothing. */
public final class a_2 {
	private a_2() {
	}

	public static void a(Context c) {
	}

	public static void b(Context c) {
	}
}
