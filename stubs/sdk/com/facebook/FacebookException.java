package com.facebook;

/** Stand-in for the Facebook SDK's error type (no Facebook service here). */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
