package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook SDK's profile tracker (no Facebook service here): started trackers hear each profile change. */
public abstract class ProfileTracker {
	private static final List<ProfileTracker> STARTED = new ArrayList<>();

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	/**
	 * Unlike the SDK, construction does not start tracking.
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

	static void dispatch(Profile oldProfile, Profile currentProfile) {
		List<ProfileTracker> copy;
		synchronized (STARTED) {
			copy = new ArrayList<>(STARTED);
		}
		for (ProfileTracker tracker : copy) {
			tracker.onCurrentProfileChanged(oldProfile, currentProfile);
		}
	}
}
