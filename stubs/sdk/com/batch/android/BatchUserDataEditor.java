package com.batch.android;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Batch SDK's user-data editor (not served): changes apply to Batch.User on save(). */
public class BatchUserDataEditor {
	private String identifier;
	private boolean identifierSet;
	private final Map<String, Object> attributes = new LinkedHashMap<>();

	BatchUserDataEditor() {
	}

	public BatchUserDataEditor setIdentifier(String id) {
		identifier = id;
		identifierSet = true;
		return this;
	}

	public BatchUserDataEditor setAttribute(String key, long value) {
		attributes.put(key, value);
		return this;
	}

	public BatchUserDataEditor setAttribute(String key, String value) {
		attributes.put(key, value);
		return this;
	}

	/**
	 * Applies the changes at once, under Batch.User's lock; Batch itself saves them
	 * asynchronously.
	 */
	public void save() {
		synchronized (Batch.User.class) {
			if (identifierSet) {
				Batch.User.identifier = identifier;
			}
			Batch.User.attributes.putAll(attributes);
		}
	}
}
