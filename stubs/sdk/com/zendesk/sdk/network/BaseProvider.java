package com.zendesk.sdk.network;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.service.ZendeskCallback;

/** Stand-in for the Zendesk SDK's base provider interface (not served): settings, then a token, make a configuration. */
public interface BaseProvider {
    void configureSdk(ZendeskCallback<SdkConfiguration> callback);

    void getSdkSettings(ZendeskCallback<MobileSettings> callback);

    void getAccessToken(MobileSettings mobileSettings, ZendeskCallback<AccessToken> callback);
}
