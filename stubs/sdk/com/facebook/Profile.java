package com.facebook;

import java.util.Objects;

/** Stand-in for the Facebook SDK's user profile (no Facebook service here): the signed-in user's id and name. */
public final class Profile {
	private static Profile current;

	public final String id;
	public final String name;

	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Makes the profile current and tells the started ProfileTrackers; a profile with the same id and
	 * name as the current one changes nothing.
	 */
	public static void setCurrent(Profile profile) {
		Profile old;
		synchronized (Profile.class) {
			old = current;
			if (old == profile || old != null && profile != null && Objects.equals(old.id, profile.id) && Objects.equals(old.name, profile.name)) {
				return;
			}
			current = profile;
		}
		ProfileTracker.dispatch(old, profile);
	}

	@Override
	public String toString() {
		return "{Profile id:" + id + " name:" + name + "}";
	}
}
