package com.zendesk.sdk.model.access;

/** Stand-in for the Zendesk SDK's access token model (not served). */
public class AccessToken {
    private String accessToken;
    private String userId;

    public AccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
