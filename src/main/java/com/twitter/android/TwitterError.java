/*
 * Throwable wrapping a Twitter error message; errorCode is fixed at zero.
 */
package com.twitter.android;

public class TwitterError extends Throwable {

	private int errorCode = 0;
	
	public TwitterError(String message) {
		super(message);
	}
}
