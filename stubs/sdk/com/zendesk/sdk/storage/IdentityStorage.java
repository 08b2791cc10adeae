package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskGsonProvider;

/**
 * Stand-in for the Zendesk SDK's identity storage (not served): the end user's identity and access token, kept in
 * the app's preferences. A token belongs to the identity it was got for, so setting another identity drops it.
 */
public class IdentityStorage {
    private static final String IDENTITY_KEY = "identity";
    private static final String TOKEN_KEY = "token";

    private final SharedPreferences preferences;
    private final Gson gson = ZendeskGsonProvider.INSTANCE.getZendeskGson();

    IdentityStorage(Context context) {
        preferences = context.getSharedPreferences("ZendeskIdentityStorage", Context.MODE_PRIVATE);
    }

    public void storeIdentity(Identity identity) {
        // stored as "<class name>:<json>"
        String stored = identity == null ? null : identity.getClass().getName() + ":" + gson.toJson(identity);
        SharedPreferences.Editor editor = preferences.edit().putString(IDENTITY_KEY, stored);
        if (stored == null || !stored.equals(preferences.getString(IDENTITY_KEY, null))) {
            editor.remove(TOKEN_KEY);
        }
        editor.apply();
    }

    public Identity getIdentity() {
        String stored = preferences.getString(IDENTITY_KEY, null);
        if (stored == null) {
            return null;
        }
        int colon = stored.indexOf(':');
        try {
            return (Identity) gson.fromJson(stored.substring(colon + 1), Class.forName(stored.substring(0, colon)));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public void storeAccessToken(AccessToken token) {
        preferences.edit().putString(TOKEN_KEY, gson.toJson(token)).apply();
    }

    public AccessToken getStoredAccessToken() {
        String stored = preferences.getString(TOKEN_KEY, null);
        return stored == null ? null : gson.fromJson(stored, AccessToken.class);
    }

    /** "Bearer <token>", or null without a token. */
    public String getStoredAccessTokenAsBearerToken() {
        AccessToken token = getStoredAccessToken();
        return token == null ? null : "Bearer " + token.getAccessToken();
    }
}
