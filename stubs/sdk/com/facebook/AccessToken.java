package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Stand-in for the Facebook SDK's access token (no Facebook service here): the current token of the signed-in user. */
public final class AccessToken {
	/** How long an issued or refreshed token lasts. */
	public static final long LIFETIME_MS = TimeUnit.DAYS.toMillis(60);
	private static AccessToken current;

	private final String token;
	private final String userId;
	private final Set<String> permissions;
	private final long expiresAt;

	public AccessToken(String token, String userId, Collection<String> permissions, long expiresAtMillis) {
		this.token = token;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
		this.expiresAt = expiresAtMillis;
	}

	/** A new token with a random string for the user, lasting LIFETIME_MS from now. */
	public static AccessToken issue(String userId, Collection<String> permissions) {
		return new AccessToken(UUID.randomUUID().toString(), userId, permissions, System.currentTimeMillis() + LIFETIME_MS);
	}

	/** The current token, or null when signed out. */
	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	/** Makes the token current and tells the started AccessTokenTrackers when it changed. */
	public static void setCurrent(AccessToken token) {
		AccessToken old;
		synchronized (AccessToken.class) {
			old = current;
			current = token;
		}
		if (old != token) {
			// Called at once on this thread; the SDK announces the change by local broadcast, so
			// its trackers hear it later.
			AccessTokenTracker.dispatch(old, token);
		}
	}

	/**
	 * Refreshes the current token: while the graph's "me" is still its user, a new token with the
	 * same permissions replaces it; otherwise the token is revoked (current becomes null).
	 */
	public static void refreshCurrentAccessTokenAsync() {
		AccessToken old = getCurrentAccessToken();
		if (old == null) {
			return;
		}
		JSONObject me = GraphStore.get("me");
		boolean known = me != null && old.userId.equals(me.optString("id"));
		setCurrent(known ? issue(old.userId, old.permissions) : null);
	}

	public String getToken() {
		return token;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expiresAt;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "{AccessToken user:" + userId + " permissions:" + permissions + "}";
	}
}
