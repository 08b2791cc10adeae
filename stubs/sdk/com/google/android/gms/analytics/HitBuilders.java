/*
 * Builds each hit as a map keyed by plain names such as "type", "category" and "revenue". The real
 * Google Analytics builders instead key their maps by Measurement Protocol parameters with a
 * leading "&".
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Google Analytics' hit builders (not served): each builds the fields of one hit. */
public class HitBuilders {
	public static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> fields = new LinkedHashMap<>();

		@SuppressWarnings("unchecked")
		T set(String name, Object value) {
			fields.put(name, String.valueOf(value));
			return (T) this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<>(fields);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder(String category, String action) {
			set("type", "event").set("category", category).set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}

		public EventBuilder setValue(long value) {
			return set("value", value);
		}
	}

	public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
		public TransactionBuilder() {
			set("type", "transaction");
		}

		public TransactionBuilder setRevenue(double revenue) {
			return set("revenue", revenue);
		}

		public TransactionBuilder setSku(String sku) {
			return set("sku", sku);
		}

		public TransactionBuilder setName(String name) {
			return set("name", name);
		}

		public TransactionBuilder setCategory(String category) {
			return set("category", category);
		}

		public TransactionBuilder setCurrencyCode(String currencyCode) {
			return set("currency", currencyCode);
		}
	}
}
