package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

/** Stand-in for the Zendesk SDK's settings provider (not served): downloads the app's settings for the device locale. */
class ZendeskSdkSettingsProvider implements SdkSettingsProvider {
    @Override
    public void getSettings(ZendeskCallback<MobileSettings> callback) {
        String locale = Locale.getDefault().toLanguageTag().toLowerCase(Locale.US);
        ZendeskProviderFactory.provideSdkSettingsService().getSettings(locale, ZendeskConfig.INSTANCE.getApplicationId(),
                new SdkSettingsCallback(this, callback, locale, callback));
    }
}
