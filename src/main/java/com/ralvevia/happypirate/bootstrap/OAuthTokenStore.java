/*
 * Holds an OAuth access token, its secret and an expiry, and persists them in a SharedPreferences
 * file whose name each subclass supplies through getPreferencesName. save writes all three values
 * when the store is valid and clears the file otherwise. load reads them back, giving null tokens
 * and a -1 expiry for missing keys.
 */
package com.ralvevia.happypirate.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class OAuthTokenStore {
  private String accessToken;
  private String accessTokenSecret;
  /**
   * isValid compares this to System.currentTimeMillis, so it acts as an absolute expiry time; a
   * value of zero or below means the tokens never expire.
   */
  private long expiresIn = -1;// in milisec

  public boolean isValid() {
    return (getAccessToken() != null && getAccessTokenSecret() != null && (getExpiresIn() <= 0 || System.currentTimeMillis() < getExpiresIn()));
  }

  public String getAccessToken() {
    return accessToken;
  }

  public long getExpiresIn() {
    return expiresIn;
  }

  public String getAccessTokenSecret() {
    return accessTokenSecret;
  }

  /**
   * Leaves expiresIn unchanged; in this class only load assigns it.
   */
  public void setTokens(String accessToken, String accessTokenSecret) {
    this.accessToken = accessToken;
    this.accessTokenSecret = accessTokenSecret;
  }

  public void save(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);

    if (!isValid()) {
      prefs.edit().clear().commit();
    } else {
      prefs.edit()
          .putString("access_token", accessToken)
          .putString("access_token_secret", accessTokenSecret)
          .putLong("expires_in", expiresIn)
          .commit();
    }
  }

  public void load(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
    accessToken = prefs.getString("access_token", null);
    accessTokenSecret = prefs.getString("access_token_secret", null);
    expiresIn = prefs.getLong("expires_in", -1);
  }

  protected abstract String getPreferencesName();

}
