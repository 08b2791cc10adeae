/*
 * Every callback here only appends to ShadowRenderer's shared log and calls nothing in the game.
 * Array arguments are cloned, so later changes by a caller don't alter what was logged.
 */
package com.ralvevia.happypirate;

import com.facebook.GraphStore;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import io.branch.indexing.BranchUniversalObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Host stand-in for the native game engine behind FacebookHelper's native callbacks: each call is
 * recorded with its arguments in the engine stand-in's log (ShadowRenderer.calls), as the engine
 * would receive it. reset() also forgets what the social stand-ins hold: the graph, the signed-in
 * user, the dialogs and share sheets shown.
 */
@DoNotInstrument
@Implements(className = "com.ralvevia.happypirate.FacebookHelper")
public class ShadowFacebookHelper {

	@Implementation
	protected static void updateFacebookProfile(String userId, String userName, String userEmail, String userGender, int minAge) {
		ShadowRenderer.record("updateFacebookProfile", userId, userName, userEmail, userGender, minAge);
	}

	@Implementation
	protected static void onLoggedIn() {
		ShadowRenderer.record("onLoggedIn");
	}

	@Implementation
	protected static void onLoggedOut() {
		ShadowRenderer.record("onLoggedOut");
	}

	@Implementation
	protected static void updateFacebookFriends(String[] friends) {
		ShadowRenderer.record("updateFacebookFriends", (Object) friends.clone());
	}

	@Implementation
	protected static void requestFriendsListUpdate(boolean alsoQueryMe) {
		ShadowRenderer.record("requestFriendsListUpdate", alsoQueryMe);
	}

	@Implementation
	protected static void updateFriendsListUI() {
		ShadowRenderer.record("updateFriendsListUI");
	}

	@Implementation
	protected static void addItemRequestToPendingSocialActions(String reqId, String itemId, int quantity, String fromId, String fromName) {
		ShadowRenderer.record("addItemRequestToPendingSocialActions", reqId, itemId, quantity, fromId, fromName);
	}

	@Implementation
	protected static void postAppRequestUpdate() {
		ShadowRenderer.record("postAppRequestUpdate");
	}

	@Implementation
	protected static void clearFacebookSocialActions() {
		ShadowRenderer.record("clearFacebookSocialActions");
	}

	@Implementation
	protected static void setLastAskedClueTime(String[] ids) {
		ShadowRenderer.record("setLastAskedClueTime", (Object) ids.clone());
	}

	@Resetter
	public static void reset() {
		LoginManager.getInstance().logOut();
		GraphStore.clear();
		GameRequestDialog.shown.clear();
		AppInviteDialog.shown.clear();
		ShareDialog.shown.clear();
		BranchUniversalObject.shareSheets.clear();
	}
}
