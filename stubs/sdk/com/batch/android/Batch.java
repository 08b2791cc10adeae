package com.batch.android;

import com.batch.android.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Batch SDK (not served): keeps the saved user data, transactions and events. */
public class Batch {
	public static class User {
		/** The saved identifier, or null. */
		public static volatile String identifier;
		/** The saved attributes. */
		public static final Map<String, Object> attributes = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
		/** The transactions tracked, oldest first: amount and data. */
		public static final List<Object[]> transactions = Collections.synchronizedList(new ArrayList<Object[]>());
		/** The events tracked, oldest first: {event, label}. */
		public static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

		public static BatchUserDataEditor getEditor() {
			return new BatchUserDataEditor();
		}

		public static void trackTransaction(double amount, JSONObject data) {
			transactions.add(new Object[] {amount, data});
		}

		public static void trackEvent(String event, String label) {
			events.add(new String[] {event, label});
		}
	}
}
