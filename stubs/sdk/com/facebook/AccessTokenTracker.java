package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook SDK's token tracker (no Facebook service here): started trackers hear each token change. */
public abstract class AccessTokenTracker {
	private static final List<AccessTokenTracker> STARTED = new ArrayList<>();

	protected abstract void onCurrentAccessTokenChanged(AccessToken before, AccessToken after);

	/**
	 * Not started by construction, unlike the SDK's tracker.
	 */
	public void startTracking() {
		synchronized (STARTED) {
			if (!STARTED.contains(this)) {
				STARTED.add(this);
			}
		}
	}

	public void stopTracking() {
		synchronized (STARTED) {
			STARTED.remove(this);
		}
	}

	static void dispatch(AccessToken before, AccessToken after) {
		List<AccessTokenTracker> copy;
		synchronized (STARTED) {
			copy = new ArrayList<>(STARTED);
		}
		for (AccessTokenTracker tracker : copy) {
			tracker.onCurrentAccessTokenChanged(before, after);
		}
	}
}
