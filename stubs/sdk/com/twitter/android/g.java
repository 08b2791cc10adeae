package com.twitter.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralvevia.happypirate.bootstrap.OAuthTokenStore;

import java.util.UUID;

/**
 * Stand-in for the Twitter dialog library's session (obfuscated, not served). It keeps its token pair
 * across launches in its own preferences. Authorizing is a plain stand-in sign-in: it issues a random
 * token pair, stores it and reports it to the listener's onComplete.
 */
public class g {
	/** The session's token store: preferences "twitter_session". */
	public static class Store extends OAuthTokenStore {
		@Override
		protected String getPreferencesName() {
			return "twitter_session";
		}
	}

	public interface a_2 {
		void onComplete(Bundle values);

		void onTwitterError(TwitterError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final Store store = new Store();

	public g(Context context, String consumerKey, String consumerSecret) {
		store.load(context);
	}

	/** Whether the session holds a valid token pair. */
	public boolean a() {
		return store.isValid();
	}

	public String b() {
		return store.getAccessToken();
	}

	public String d() {
		return store.getAccessTokenSecret();
	}

	/** Signs in: issues, stores and reports a new token pair. */
	public void a(Activity activity, a_2 listener) {
		store.setTokens(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		store.save(activity);
		Bundle values = new Bundle();
		values.putString("access_token", store.getAccessToken());
		values.putString("secret_token", store.getAccessTokenSecret());
		listener.onComplete(values);
	}
}
