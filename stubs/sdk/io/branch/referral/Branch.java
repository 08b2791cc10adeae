package io.branch.referral;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Branch SDK's session (no Branch server here): one per process. Keeps the identity and the
 * user actions it is told, and hands the referring params (set by a run or test; empty when there
 * are none) or the referring error to the listener of a(SharingHelper.f_2).
 */
public class Branch {
	private static Branch instance;

	public volatile String identity;
	/** The user actions told, oldest first. */
	public final List<UserAction> actions = Collections.synchronizedList(new ArrayList<UserAction>());
	/** The params of the link that brought the user; an empty object when none did. */
	public volatile JSONObject referringParams = new JSONObject();
	/** When set, the params cannot be read and listeners get this error instead. */
	public volatile String referringError;

	private Branch() {
	}

	/**
	 * Ignores the application, unlike the Branch SDK, which reads its key from it.
	 */
	public static synchronized Branch getAutoInstance(Application application) {
		if (instance == null) {
			instance = new Branch();
		}
		return instance;
	}

	public void userCompletedAction(String action, JSONObject data) {
		actions.add(new UserAction(action, data));
	}

	public void setIdentity(String userId) {
		identity = userId;
	}

	public void a(SharingHelper.f_2 listener) {
		String error = referringError;
		listener.onReferringParamsLoaded(error == null ? referringParams : null, error == null ? null : new BranchError(error));
	}

	public interface BranchLinkCreateListener {
		void onLinkCreate(String url, BranchError error);
	}

	public static final class UserAction {
		public final String name;
		public final JSONObject data;

		UserAction(String name, JSONObject data) {
			this.name = name;
			this.data = data;
		}
	}
}
