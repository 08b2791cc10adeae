package com.zendesk.sdk.network;

import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.service.ZendeskCallback;

/** Stand-in for the Zendesk SDK's settings provider interface (not served): downloads the app's settings. */
public interface SdkSettingsProvider {
    void getSettings(ZendeskCallback<MobileSettings> callback);
}
