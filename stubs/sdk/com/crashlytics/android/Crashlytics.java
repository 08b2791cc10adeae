package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Crashlytics (not served): keeps the user, the keys and the log lines a crash report would carry. */
public class Crashlytics {
	public static volatile String userName;
	public static volatile String userIdentifier;
	public static volatile String userEmail;
	public static final Map<String, Object> keys = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	/** The log lines, oldest first, as "priority/tag: message". */
	public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

	public static void setUserName(String name) {
		userName = name;
	}

	public static void setUserIdentifier(String id) {
		userIdentifier = id;
	}

	public static void setUserEmail(String email) {
		userEmail = email;
	}

	public static void setString(String key, String value) {
		keys.put(key, value);
	}

	public static void setInt(String key, int value) {
		keys.put(key, value);
	}

	/** Keeps the line and writes it to the device log too. */
	public static void log(int priority, String tag, String msg) {
		logs.add(priority + "/" + tag + ": " + msg);
		Log.println(priority, tag, msg);
	}
}
