package com.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Facebook stand-in's own in-memory graph (no SDK counterpart): the nodes that Graph requests read
 * and write, by path. A run or test fills it, e.g. "me" = {"id","name",...}; lists such as
 * "me/friends" and "me/apprequests" are nodes holding a "data" array (see add).
 */
public final class GraphStore {
	private static final Map<String, JSONObject> NODES = new HashMap<>();

	private GraphStore() {
	}

	public static synchronized void put(String path, JSONObject node) {
		NODES.put(path, node);
	}

	/** The node at the path, or null. */
	public static synchronized JSONObject get(String path) {
		return NODES.get(path);
	}

	/** Appends the item to the "data" array of the node at the path, making both when missing. */
	public static synchronized void add(String path, JSONObject item) {
		JSONObject node = NODES.get(path);
		if (node == null) {
			node = new JSONObject();
			NODES.put(path, node);
		}
		try {
			if (node.optJSONArray("data") == null) {
				node.put("data", new JSONArray());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		node.optJSONArray("data").put(item);
	}

	/** Deletes the node with this id and every "data" entry whose "id" it is; false if none was found. */
	public static synchronized boolean delete(String id) {
		boolean found = NODES.remove(id) != null;
		for (JSONObject node : NODES.values()) {
			JSONArray data = node.optJSONArray("data");
			for (int i = data == null ? -1 : data.length() - 1; i >= 0; i--) {
				JSONObject entry = data.optJSONObject(i);
				if (entry != null && id.equals(entry.optString("id", null))) {
					data.remove(i);
					found = true;
				}
			}
		}
		return found;
	}

	public static synchronized void clear() {
		NODES.clear();
	}

	/** Copies the node keeping only the fields named (all when fields is null), and at most limit data entries. */
	static synchronized JSONObject select(JSONObject node, String fields, int limit) throws JSONException {
		JSONObject out = new JSONObject();
		for (Iterator<String> keys = node.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = node.get(key);
			if ("data".equals(key) && value instanceof JSONArray) {
				JSONArray in = (JSONArray) value, data = new JSONArray();
				for (int i = 0; i < in.length() && i < limit; i++) {
					Object entry = in.get(i);
					data.put(entry instanceof JSONObject ? select((JSONObject) entry, fields, limit) : entry);
				}
				out.put(key, data);
			} else if (fields == null || key.equals("id") || (',' + fields.replace(" ", "") + ',').contains(',' + key + ',')) {
				out.put(key, value);
			}
		}
		return out;
	}
}
