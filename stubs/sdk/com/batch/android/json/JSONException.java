package com.batch.android.json;

/** Stand-in for the Batch SDK's JSON error (not served): a checked exception. */
public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
