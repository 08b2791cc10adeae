/*
 * Holds one product's details parsed from a JSON string, and keeps the raw text so toString can
 * show it.
 */
package com.ralvevia.happypirate.iab;

import org.json.JSONException;
import org.json.JSONObject;

/** Sku details of product */
public class SkuDetails {
	String itemType;
	String productId;
	String type;
	String price;
	String title;
	String description;
	String json;

	public SkuDetails(String itemType, String jsonSkuDetails)
			throws JSONException {
		this.itemType = itemType;
		json = jsonSkuDetails;
		// The constructor throws JSONException when the text does not parse as a JSON object;
		// optString turns each absent field into an empty string instead of failing.
		JSONObject o = new JSONObject(json);
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
