package com.ralvevia.happypirate.iab;

/** The outcome of a billing step: 0 is success, else a billing response or one of IabHelper's codes. */
public class IABResult {
	final int response;
	final String message;

	public IABResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		// Only 0 succeeds; every billing code and every helper code counts as a failure.
		return response == 0;
	}

	@Override
	public String toString() {
		return response + ": " + message;
	}
}
