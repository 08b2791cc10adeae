package com.facebook.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Facebook SDK's app-events logger (not served): keeps the app activations. */
public final class a_2 {
	/** "activate" and "deactivate", in call order, each with the package name of the context. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private a_2() {
	}

	public static void a(Context c) {
		events.add("activate " + c.getPackageName());
	}

	public static void b(Context c) {
		events.add("deactivate " + c.getPackageName());
	}
}
