/*
 * Connects the Facebook Android SDK to the game's native layer. The constructor initializes the
 * SDK, registers login and game-request callbacks on a single CallbackManager and starts a profile
 * tracker; the other methods send Graph API requests or open SDK dialogs. Results go back through
 * the static native methods at the bottom, usually inside a Runnable handed to
 * Main.queueUntilGameIsRunning. Profile data is fetched as a chain: queryMe feeds
 * updateFacebookProfile and then calls getAppUsersFriendsUsing, which feeds updateFacebookFriends
 * and then calls getFriendsRequests, which rebuilds the pending social actions. The hosting
 * activity must forward its onActivityResult, onResume, onPause and onDestroy calls here.
 */
package com.ralvevia.happypirate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper {
	String logTag = "FacebookHelper";
	/**
	 * Kept as a field so onDestroy can stop the same tracker the constructor started.
	 */
	ProfileTracker profileTracker;
	/**
	 * Instance dialog whose registered callback records recipients via setLastAskedClueTime; the
	 * static GameRequestDialog.show used in sendRequestTo bypasses that callback.
	 */
	GameRequestDialog gameRequestDialog;
	/**
	 * Shared by the login callback and the game request dialog callback; both only fire once
	 * onActivityResult forwards results into it.
	 */
	CallbackManager callbackManager;
	Main mainActivity;
	
	FacebookHelper(Main mainActivity)
	{
		this.mainActivity = mainActivity;

		// The SDK must be initialized before any other SDK object here is created, so this call
		// has to stay first.
		FacebookSdk.sdkInitialize(mainActivity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

        // The SDK passes (old profile, new profile), so profile is the previous one and profile1
        // the current one.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile profile1) {
                Log.i(logTag, "Facebook current profile changed " + profile + " vs. " + profile1);
                // Null to non-null means a fresh login; non-null to null means a logout.
                if (profile1 != null && profile == null) {
                    mainActivity.queueUntilGameIsRunning(new Runnable() {
                        @Override
                        public void run() {
                            onLoggedIn();
                        }
                    });
                } else if (profile1 == null && profile != null) {
                    mainActivity.queueUntilGameIsRunning(new Runnable() {
                        @Override
                        public void run() {
                            onLoggedOut();
                        }
                    });
                } else if (profile1 != profile) {
                    mainActivity.queueUntilGameIsRunning(new Runnable() {
                        @Override
                        public void run() {
                            onLoggedOut();
                            onLoggedIn();
                        }
                    });
                }
            }
        };
        
        profileTracker.startTracking();

        // Registered once per helper; every login started through LoginManager, including the
        // publish-permission request in requestWritePermissions, reports back here.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                mainActivity.queueUntilGameIsRunning(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(logTag, "Facebook did login: " + loginResult.toString());
                        mainActivity.notifyFacebookAuthorizationFinished();
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.i(logTag, "Facebook login did cancel");
                mainActivity.notifyFacebookAuthorizationFinished();
                if (AccessToken.getCurrentAccessToken() != null) {
                    mainActivity.queueUntilGameIsRunning(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // One-shot tracker: it stops itself on the first token change,
                                    // so onLoggedIn or onLoggedOut runs at most once per refresh.
                                    final AccessTokenTracker tokenTracker = new AccessTokenTracker() {
                                        @Override
                                        protected void onCurrentAccessTokenChanged(AccessToken accessTokenBefore, AccessToken accessTokenAfter) {
                                            stopTracking();
                                            if (accessTokenAfter == null) {
                                                Log.e(logTag, "Login Failed: cannot refresh token");
                                                // A refresh that yields no token is treated as a
                                                // logout.
                                                onLoggedOut();
                                            } else if (!accessTokenAfter.getPermissions().contains("user_friends")) {
                                                Log.e(logTag, "Login Failed: You must login and grant access to your friends list to use this feature");
                                                // Without user_friends the failure is only logged;
                                                // native code is still told the user is logged in,
                                                // so friend-based calls will fail
                                                // isSessionValid(true) later.
                                                onLoggedIn();
                                            } else {
                                                onLoggedIn();
                                            }
                                        }
                                    };
                                    // Tracking starts before the refresh is issued so the change
                                    // notification cannot arrive before the tracker is listening.
                                    tokenTracker.startTracking();
                                    AccessToken.refreshCurrentAccessTokenAsync();
                                }
                            });
                        }
                    });
                } else {
                    Log.e(logTag, "Login Failed: cancel by user");
                }
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(logTag, "Facebook login did fail: "+ error.toString());
                mainActivity.notifyFacebookAuthorizationFinished();
                if (AccessToken.getCurrentAccessToken() != null) {
                    mainActivity.queueUntilGameIsRunning(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Mirrors the tracker in onCancel; the refreshed token alone
                                    // decides between onLoggedOut and onLoggedIn.
                                    final AccessTokenTracker tokenTracker = new AccessTokenTracker() {
                                        @Override
                                        protected void onCurrentAccessTokenChanged(AccessToken accessTokenBefore, AccessToken accessTokenAfter) {
                                            stopTracking();
                                            if (accessTokenAfter == null) {
                                                Log.e(logTag, "Login Failed: cannot refresh token");
                                                onLoggedOut();
                                            } else if (!accessTokenAfter.getPermissions().contains("user_friends")) {
                                                Log.e(logTag, "Login Failed: You must login and grant access to your friends list to use this feature");
                                                onLoggedIn();
                                            } else {
                                                onLoggedIn();
                                            }
                                        }
                                    };
                                    tokenTracker.startTracking();
                                    AccessToken.refreshCurrentAccessTokenAsync();
                                }
                            });
                        }
                    });
                } else {
                    Log.e(logTag, "Login Failed: cannot connect to Facebook");
                }
            }
        });


        gameRequestDialog = new GameRequestDialog(mainActivity);
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Recipients are the Facebook IDs the user actually sent the request to; null or
                // empty lists skip the native update.
                List<String> recipients = result.getRequestRecipients();

                if (recipients != null && recipients.size() > 0) {
                    String[] facebookIDs = new String[recipients.size()];
                    recipients.toArray(facebookIDs);
                    setLastAskedClueTime(facebookIDs);
                }
            }

            @Override
            public void onCancel() {
                Log.i(logTag, "GameRequestDialog did cancel");
            }
            @Override
            public void onError(FacebookException error) {
                Log.i(logTag, "GameRequestDialog did fail: "+ error.getMessage());
            }
        });

    }

    /**
     * Must be called from the activity's onActivityResult; otherwise neither the login callback
     * nor the game request callback registered in the constructor ever runs.
     */
    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data)
    {
    	callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the profile tracker started in the constructor so it no longer delivers profile
     * changes.
     */
    void onDestroy()
    {
        profileTracker.stopTracking();
    }
    
    void onResume()
    {
        AppEventsLogger.activateApp(mainActivity);
    }
    
    void onPause()
    {
    	AppEventsLogger.deactivateApp(mainActivity);
    }


    /**
     * Valid means a non-expired token exists; with containsFriendsPermission true it must also
     * hold user_friends. Example: a live token with only public_profile passes
     * isSessionValid(false) but fails isSessionValid(true).
     */
    boolean isSessionValid(boolean containsFriendsPermission)
    {
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	return (accessToken != null && !accessToken.isExpired()
                && (!containsFriendsPermission || accessToken.getPermissions().contains("user_friends")));
    }

    /**
     * Checks the same token for the publish_actions permission; a null or expired token yields
     * false.
     */
    boolean hasWritePermission()
    {
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	return (accessToken != null && !accessToken.isExpired()
    			&& accessToken.getPermissions().contains("publish_actions"));
    }

    /**
     * Returns the permission state from before any prompt, so it is still false when the login
     * dialog is launched; the result of that prompt arrives later through the LoginManager
     * callback.
     */
    boolean requestWritePermissions(boolean promptIfMissing)
    {
        boolean ret = hasWritePermission();
        if (!ret && promptIfMissing) {
            LoginManager.getInstance().logInWithPublishPermissions(mainActivity, Arrays.asList("publish_actions"));
        }
        return ret;
    }

	String getAccessTokenString()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Null when no one is logged in.
		return (accessToken != null ? accessToken.getToken() : null);
	}

    /**
     * Entry point of the profile chain; does nothing unless a non-expired token exists, but does
     * not require the friends permission.
     */
    void queryMe() {
        if (isSessionValid(false)) {
            GraphRequest rq = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject json, GraphResponse response) {
                            Log.d(logTag, "queryMe " + response.toString());
                            if (json != null) {
                                // Missing fields arrive as null rather than throwing, since
                                // optString is given a null fallback.
                                final String userId = json.optString("id", null);
                                final String userName = json.optString("name", null);
                                final String userEmail = json.optString("email", null);
                                final String userGender = json.optString("gender", null);
                                JSONObject ar = json.optJSONObject("age_range");
                                // Only the lower bound of age_range is used; a missing age_range
                                // or missing min gives 0.
                                final int minAge = (ar != null ? ar.optInt("min", 0) : 0);

                                mainActivity.queueUntilGameIsRunning(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFacebookProfile(userId, userName, userEmail, userGender, minAge);

                                        // query upstream immediately after initial facebook profile query
                                        getAppUsersFriendsUsing();
                                    }
                                });
                            }
                        }
                    }
            );

            Bundle params = new Bundle();
            params.putString("fields", "id,name,email,age_range, gender, first_name,last_name, installed");
            rq.setParameters(params);

            rq.executeAsync();
        }
    }

	/**
	 * Second step of the chain; requires user_friends, and without it neither the friends update
	 * nor getFriendsRequests runs.
	 */
	void getAppUsersFriendsUsing()
	{
        Log.d(logTag, "getAppUsersFriendsUsing ");
        if (isSessionValid(true)) {
            GraphRequest rq = GraphRequest.newMyFriendsRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray array, GraphResponse response) {
                            Log.d(logTag, "getAppUsersFriendsUsing " + response.toString());
                            if (array != null) {
                                final ArrayList<String> friendIds = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject friend = array.optJSONObject(i);
                                    if (friend != null) {
                                        String friendName = friend.optString("name", null);
                                        boolean installed = friend.optBoolean("installed", false);
                                        // Only friends with a name who have the app installed are
                                        // kept. Example: entries {name A, installed true} and
                                        // {name B, installed false} yield just A's id.
                                        if (friendName != null && installed) {
                                            friendIds.add(friend.optString("id"));
                                        }
                                    }
                                }

                                mainActivity.queueUntilGameIsRunning(new Runnable() {
                                    @Override
                                    public void run() {
                                            // Runs even when no friend qualifies, in which case
                                            // native code receives an empty array.
                                            updateFacebookFriends(friendIds.toArray(new String[friendIds.size()]));
                                            getFriendsRequests();
                                    }
                                });
                            }
                        }
                    }
            );
            Bundle params = new Bundle();
            params.putString("fields", "id,name,first_name,last_name,installed");
            // Requests up to 200 friends in this response.
            params.putString("limit", "200");
            rq.setParameters(params);
            rq.executeAsync();
        }
    }

    /**
     * Third step of the chain; reads the app requests addressed to the user and turns those
     * carrying an item payload into pending social actions.
     */
    public void getFriendsRequests()
    {
        if (isSessionValid(true)) {
            GraphRequest rq = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "me/apprequests",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response != null) {
                                boolean responseProcessed = false;
                                // Cleared before parsing, so an unparseable or empty response
                                // leaves native code with no pending actions.
                                clearFacebookSocialActions();
                                try {
                                    // Any JSON error or a response without a JSON body throws into
                                    // the catch below, abandoning the remaining entries.
                                    JSONArray data = response.getJSONObject().getJSONArray("data");
                                    if( data != null ) {
                                        int dataCount = data.length();
                                        if( dataCount > 0 ) {
                                            for (int i = 0; i < dataCount; i++) {
                                                JSONObject object = data.getJSONObject(i);
                                                if (object.has("id") && object.has("data") && object.has("from")) {
                                                    String requestId = object.getString("id");
                                                    String requestData = object.getString("data");
                                                    // The request's data field holds a JSON string, as
                                                    // written by sendItemRequestToMany, and is parsed a
                                                    // second time here.
                                                    JSONObject dataObj = new JSONObject(requestData);
                                                    if (dataObj.has("item") && dataObj.has("num")) {
                                                        String itemId = dataObj.getString("item");
                                                        // getInt also accepts numeric strings, so the "3"
                                                        // written by sendItemRequestToMany reads back as 3.
                                                        int quantity = dataObj.getInt("num");
                                                        // Requests with an empty item id are skipped and do
                                                        // not count as processed.
                                                        if (itemId.length() > 0) {
                                                            JSONObject fromObj = object.getJSONObject("from");
                                                            addItemRequestToPendingSocialActions(requestId, itemId, quantity, fromObj.getString("id"), fromObj.getString("name"));
                                                            responseProcessed = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Native code is notified only if at least one request was
                                        // added.
                                        if( responseProcessed ) {
                                            postAppRequestUpdate();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
            rq.executeAsync();
        }
    }

    /**
     * With an invalid session and logoutFirst false nothing happens; with logoutFirst true the
     * pending state is signalled before the login UI opens. A session that is already valid skips
     * the UI and reports onLoggedIn.
     */
    public void login(boolean logoutFirst)
    {
        Log.i(logTag, "login: " + String.valueOf(logoutFirst) + " (" + isSessionValid(true)+ ")");
    	if (!isSessionValid(true)){
            if (logoutFirst) {
                mainActivity.notifyFacebookAuthorizationPending();
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("user_friends"));
            }
    	} else {
            mainActivity.queueUntilGameIsRunning(new Runnable() {
                @Override
                public void run() {
                    onLoggedIn();
                }
            });
        }
    }

    public void logout()
    {
        // Logging out clears the current profile, so the profile tracker then queues onLoggedOut.
        LoginManager.getInstance().logOut();
    }


    /**
     * Deletes a request object by id, for instance one read by getFriendsRequests; the response is
     * only logged.
     */
    public void deleteRequest(String reqId)
    {
        GraphRequest rq = GraphRequest.newDeleteObjectRequest(
                AccessToken.getCurrentAccessToken(),
                reqId,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.i(logTag, response.toString());
                    }
                }
        );
        rq.executeAsync();
    }

	/**
	 * Skipped silently without publish_actions; unlike postFeed it does not prompt for the
	 * permission.
	 */
	public void sendScore(int score)
	{
        if( hasWritePermission() ) {
            GraphRequest rq = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "me/scores",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            Log.i(logTag, response.toString());
                        }
                    }
            );

            Bundle params = new Bundle();
            // The score is sent as its decimal string form, e.g. 1500 becomes "1500".
            params.putString("score", String.valueOf(score));
            rq.setParameters(params);

            rq.executeAsync();
        }
	}

    /**
     * Null arguments are replaced with fixed default URLs; the dialog is only shown if the SDK
     * reports it can be shown.
     */
    public void showAppInvite(String appLinkUrl, String previewImageUrl) {
        if( appLinkUrl == null ) {
            appLinkUrl = "https://applink.example/invite";
        }

        if( previewImageUrl == null ) {
            previewImageUrl = "http://images.example/icon_512.png";
        }

        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog.show(mainActivity, content);
        }
    }

    /**
     * Requires both user_friends and publish_actions; missing either skips the request with no
     * prompt.
     */
    public void sendAchievement(String achievementUrl)
    {
        if (isSessionValid(true) && hasWritePermission() ) {
            GraphRequest rq = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "me/achievements",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            Log.i(logTag, response.toString());
                        }
                    }
            );

            Bundle params = new Bundle();
            params.putString("achievement", achievementUrl);
            rq.setParameters(params);

            rq.executeAsync();
        }
    }

    /**
     * Without a session with user_friends this starts a login instead, and the request is not sent
     * afterwards; the caller must call again.
     */
    public void sendItemRequestToMany(String title, String szItemId, int quantity, String[] recipientFbIds)
    {
        if (isSessionValid(true)) {

            String extradata = "{}";
            try {
                // Construct a JSON object to the "data" param of the request context
                JSONObject obj = new JSONObject();
                obj.putOpt("item", szItemId);
                // The quantity is stored as a string; getFriendsRequests reads it back with
                // getInt.
                obj.putOpt("num", String.valueOf(quantity));
                extradata = obj.toString();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            GameRequestContent.Builder builder = new GameRequestContent.Builder()
                    .setMessage(title)
                    .setTitle("Can you help me?")
                    .setData(extradata);

            // Explicit recipients preselect friends; with none given the dialog is filtered to
            // friends who don't use the app yet.
            if( recipientFbIds != null && recipientFbIds.length > 0 ) {
                builder.setRecipients(Arrays.asList(recipientFbIds));
            } else {
                builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
            }

            GameRequestContent content = builder.build();

            // Uses the instance dialog so its callback in the constructor records the actual
            // recipients.
            if (gameRequestDialog.canShow(content)) {
                gameRequestDialog.show(content);
            }

        } else {
            login(true);
        }
    }

    /**
     * Targets one recipient through the static dialog, so no recipient callback fires and
     * setLastAskedClueTime is not updated.
     */
    public void sendRequestTo(String title, String recipientFbId)
    {
        if (isSessionValid(true)) {
            if (GameRequestDialog.canShow()){
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage(title)
                        .setTitle("Can you help me?")
                        .setTo(recipientFbId)
                        .build();

                GameRequestDialog.show(mainActivity, content);
            }
        } else {
            login(true);
        }
    }

    /**
     * Without publish_actions this only prompts for it; the caller must post again after the
     * permission is granted.
     */
    public void postFeed(String title, String url, String imageUrl)
    {
        if (hasWritePermission()) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle(title)
                        .setContentUrl(Uri.parse(url))
                        .setImageUrl(Uri.parse(imageUrl))
                        .build();
                ShareDialog.show(mainActivity, content);
            }
        } else {
            requestWritePermissions(true);
        }
    }


    /**
     * Native entry points; every call above that reaches them from a callback goes through
     * queueUntilGameIsRunning except setLastAskedClueTime and the social-action calls in
     * getFriendsRequests.
     */
    static native void updateFacebookProfile(String userId, String userName, String userEmail, String userGender, int minAge);

    static native void onLoggedIn();
    static native void onLoggedOut();

    static native void updateFacebookFriends(String[] friends);
    static native void requestFriendsListUpdate(boolean alsoQueryMe);
    static native void updateFriendsListUI();

    /**
     * Called once for each valid request parsed in getFriendsRequests, after
     * clearFacebookSocialActions and before postAppRequestUpdate.
     */
    static native void addItemRequestToPendingSocialActions(String reqId, String itemId, int quantity, String fromId, String fromName);
    static native void postAppRequestUpdate();
    static native void clearFacebookSocialActions();

    /**
     * Receives the recipient IDs from a completed game request sent through the instance dialog.
     */
    static native void setLastAskedClueTime(String[] ids);

}
