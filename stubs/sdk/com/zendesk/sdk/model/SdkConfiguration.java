package com.zendesk.sdk.model;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.settings.MobileSettings;

/** Stand-in for the Zendesk SDK's configuration model (not served): the access token and the settings it was got for. */
public class SdkConfiguration {
    private final AccessToken accessToken;
    private final MobileSettings mobileSettings;

    public SdkConfiguration(AccessToken accessToken, MobileSettings mobileSettings) {
        this.accessToken = accessToken;
        this.mobileSettings = mobileSettings;
    }

    public String getBearerAuthorizationHeader() {
        return "Bearer " + accessToken.getAccessToken();
    }

    public MobileSettings getMobileSettings() {
        return mobileSettings;
    }
}
