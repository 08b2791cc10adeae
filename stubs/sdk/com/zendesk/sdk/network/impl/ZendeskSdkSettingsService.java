package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Zendesk SDK's settings service (not served) and the server behind it: the settings held for each app id. */
public class ZendeskSdkSettingsService {
    /** The settings the server holds by app id; a run or a test fills it. */
    public static final Map<String, MobileSettings> SETTINGS = new HashMap<String, MobileSettings>();

    ZendeskSdkSettingsService(String zendeskUrl) {
    }

    void getSettings(String locale, String applicationId, ZendeskCallback<MobileSettings> callback) {
        MobileSettings settings = SETTINGS.get(applicationId);
        if (settings == null) {
            callback.onError(new ErrorResponseAdapter("No settings for app " + applicationId, 404));
        } else {
            callback.onSuccess(settings);
        }
    }
}
