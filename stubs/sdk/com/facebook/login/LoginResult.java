package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/** Stand-in for the Facebook SDK's login result (no Facebook service here): the new token and the permissions asked. */
public class LoginResult {
	public final AccessToken token;
	public final Set<String> asked;

	LoginResult(AccessToken token, Set<String> asked) {
		this.token = token;
		this.asked = asked;
	}

	@Override
	public String toString() {
		return "{LoginResult token:" + token + " asked:" + asked + "}";
	}
}
