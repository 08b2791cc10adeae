package com.zendesk.sdk.model.access;

/** Stand-in for the Zendesk SDK's access token model (not served). */
public class AccessToken {
    private String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
