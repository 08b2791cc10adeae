/*
 * Throwable that carries a message, the error code and the URL a dialog failed on.
 */
package com.twitter.android;

public class DialogError extends Throwable {

	private int errorCode;
	private String failingUrl;
	
	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}
}
