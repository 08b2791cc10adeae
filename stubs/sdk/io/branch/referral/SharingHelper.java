package io.branch.referral;

import org.json.JSONObject;

/** Stand-in for the Branch SDK's sharing helper names (no Branch server here): share targets and the referring-params listener. */
public class SharingHelper {
	public enum SHARE_WITH {
		EMAIL, FACEBOOK, MESSAGE, TWITTER, WHATS_APP
	}

	public interface f_2 {
		void onReferringParamsLoaded(JSONObject referringParams, BranchError error);
	}
}
