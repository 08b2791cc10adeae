package com.batch.android.json;

/** Stand-in for the Batch SDK's JSON object (not served): hands on to org.json. */
public class JSONObject {
	private final org.json.JSONObject json = new org.json.JSONObject();

	public JSONObject put(String name, Object value) throws JSONException {
		try {
			json.put(name, value);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
