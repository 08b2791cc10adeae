package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph request (no Facebook service here): answered from GraphStore. A read gives
 * the node at the path (filtered by the "fields" and "limit" parameters); a path request with other
 * parameters writes them into the node; a delete removes the object. Needs an unexpired token.
 * executeAsync() answers on the main looper.
 */
public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray array, GraphResponse response);
	}

	public final AccessToken token;
	public final String path;
	/** "DELETE" for deletes, otherwise "GET"; executeAsync() turns a path request with data parameters into "POST". */
	public String method;
	public Bundle parameters = new Bundle();
	private final Callback callback;

	GraphRequest(AccessToken token, String path, String method, Callback callback) {
		this.token = token;
		this.path = path;
		this.method = method;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback cb) {
		return new GraphRequest(token, "me", "GET", r -> cb.onCompleted(r.getJSONObject(), r));
	}

	public static GraphRequest newMyFriendsRequest(AccessToken token, final GraphJSONArrayCallback cb) {
		return new GraphRequest(token, "me/friends", "GET", r -> cb.onCompleted(r.getJSONObject() == null ? null : r.getJSONObject().optJSONArray("data"), r));
	}

	/** A request on the path: a read, or a write when executeAsync() finds data parameters. */
	public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback cb) {
		return new GraphRequest(token, path, "GET", cb);
	}

	/** Deletes the object with this id. */
	public static GraphRequest newDeleteObjectRequest(AccessToken token, String id, Callback cb) {
		return new GraphRequest(token, id, "DELETE", cb);
	}

	public void setParameters(Bundle params) {
		parameters = params;
	}

	/** Executes the request: answers on the main looper. */
	public void executeAsync() {
		// The SDK keeps GET whatever the parameters and writes only after setHttpMethod(POST);
		// here extra parameters turn a read into a write.
		if ("GET".equals(method)) {
			for (String key : parameters.keySet()) {
				if (!key.equals("fields") && !key.equals("limit")) {
					method = "POST";
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			GraphResponse response = answer();
			if (callback != null) {
				callback.onCompleted(response);
			}
		});
	}

	private GraphResponse answer() {
		if (token == null || token.isExpired()) {
			return new GraphResponse(null, "no valid access token");
		}
		try {
			if (method.equals("DELETE")) {
				return GraphStore.delete(path) ? done() : new GraphResponse(null, "unknown object " + path);
			}
			JSONObject node = GraphStore.get(path);
			if (method.equals("POST")) {
				node = node == null ? new JSONObject() : node;
				for (String key : parameters.keySet()) {
					node.put(key, parameters.getString(key));
				}
				GraphStore.put(path, node);
				return done();
			}
			if (node == null) {
				return new GraphResponse(null, "unknown path " + path);
			}
			String limit = parameters.getString("limit");
			return new GraphResponse(GraphStore.select(node, parameters.getString("fields"),
					limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit)), null);
		} catch (JSONException | NumberFormatException e) {
			return new GraphResponse(null, e.toString());
		}
	}

	private static GraphResponse done() throws JSONException {
		return new GraphResponse(new JSONObject().put("success", true), null);
	}

	@Override
	public String toString() {
		return "{GraphRequest " + method + " " + path + " " + parameters + "}";
	}
}
