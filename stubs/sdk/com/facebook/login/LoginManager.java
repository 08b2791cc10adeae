package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphStore;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's login manager (no Facebook service here). A login (logInWithReadPermissions or
 * logInWithPublishPermissions) asks for permissions and waits; the result handed to the CallbackManager
 * under REQUEST_CODE decides it: Activity.RESULT_OK signs in as the GraphStore's "me" with the
 * permissions asked (added to those the same user already holds), making a new current token and
 * profile; RESULT_CANCELED cancels; any other code, or no "me" in the graph, fails.
 */
public class LoginManager {
	public static final int REQUEST_CODE = 0xFB00;
	private static final LoginManager INSTANCE = new LoginManager();
	private Set<String> pending;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
		((CallbackManager.Registry) manager).register(REQUEST_CODE, (resultCode, data) -> finish(resultCode, data, callback));
	}

	/** Logs in asking for read permissions. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// The activity is ignored and nothing opens, unlike the SDK, which starts its login
		// screen; the result must reach the CallbackManager under REQUEST_CODE.
		ask(permissions);
	}

	/** Logs in asking for publish permissions. */
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		ask(permissions);
	}

	/** Logs out: no current token or profile. */
	public void logOut() {
		AccessToken.setCurrent(null);
		Profile.setCurrent(null);
	}

	/** The permissions of the login waiting for its result, or null. */
	public synchronized Set<String> pendingPermissions() {
		return pending;
	}

	private synchronized void ask(Collection<String> permissions) {
		pending = new LinkedHashSet<>(permissions);
	}

	private boolean finish(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		Set<String> asked;
		synchronized (this) {
			asked = pending;
			pending = null;
		}
		if (asked == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
			return true;
		}
		JSONObject me = GraphStore.get("me");
		if (resultCode != Activity.RESULT_OK || me == null) {
			callback.onError(new FacebookException(me == null ? "no user to sign in" : "login failed: " + resultCode));
			return true;
		}
		String id = me.optString("id");
		Set<String> granted = new LinkedHashSet<>(asked);
		AccessToken old = AccessToken.getCurrentAccessToken();
		if (old != null && id.equals(old.getUserId())) {
			granted.addAll(old.getPermissions());
		}
		AccessToken token = AccessToken.issue(id, granted);
		AccessToken.setCurrent(token);
		Profile.setCurrent(new Profile(id, me.optString("name", null)));
		callback.onSuccess(new LoginResult(token, asked));
		return true;
	}
}
