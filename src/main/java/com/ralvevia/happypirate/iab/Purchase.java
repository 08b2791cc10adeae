package com.ralvevia.happypirate.iab;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as billing reports it: the signed JSON, its signature and what is read from it. */
public class Purchase {
	final String originalJson;
	final String signature;
	final String sku;
	final String token;

	Purchase(String json, String signature) throws JSONException {
		// Parsing comes first, so malformed JSON throws before any field is set; keys that are
		// absent are read as empty strings.
		JSONObject o = new JSONObject(json);
		originalJson = json;
		this.signature = signature;
		sku = o.optString("productId");
		token = o.optString("purchaseToken");
	}
}
