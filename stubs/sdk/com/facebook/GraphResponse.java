package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph response (no Facebook service here): the answer's JSON, or an error. */
public class GraphResponse {
	private final JSONObject json;
	private final String error;

	GraphResponse(JSONObject json, String error) {
		this.json = json;
		this.error = error;
	}

	/** The answer's JSON, null on error. */
	public JSONObject getJSONObject() {
		return json;
	}

	@Override
	public String toString() {
		return "{GraphResponse " + (error != null ? "error: " + error : json) + "}";
	}
}
