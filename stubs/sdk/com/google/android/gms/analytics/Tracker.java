package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for a Google Analytics tracker (not served): keeps the hits sent, oldest first. */
public class Tracker {
	public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	Tracker(String trackingId) {
	}

	/**
	 * Only records the hit; nothing is sent.
	 */
	public void send(Map<String, String> hit) {
		hits.add(hit);
	}
}
