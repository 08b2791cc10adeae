/*
 * Handles freshly fetched MobileSettings. It compares the requested locale with the Help Center
 * locale and logs a warning on a mismatch, then stores the settings in SdkStorage and passes them
 * to callback. A mismatch only produces a log entry; the settings are stored and delivered either
 * way.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.settings.HelpCenterSettings;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.service.ZendeskCallback;

class SdkSettingsCallback extends ForwardingCallback<MobileSettings> {

    final ZendeskSdkSettingsProvider provider;
    final String locale;
    final ZendeskCallback<MobileSettings> callback;

    SdkSettingsCallback(ZendeskSdkSettingsProvider provider,
                        ZendeskCallback<MobileSettings> delegate,
                        String locale,
                        ZendeskCallback<MobileSettings> callback) {
        super(delegate);
        this.provider = provider;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void onSuccess(MobileSettings mobileSettings) {
        handleSettings(mobileSettings);
    }

    public void handleSettings(MobileSettings mobileSettings) {
        Logger.d("ZendeskSdkSettingsProvider", "Successfully retrieved SDK Settings");

        //Check locale
        final HelpCenterSettings helpCenterSettings = mobileSettings.getSdkSettings().getHelpCenterSettings();
        // locale must be non-null, since equals is called on it; a null Help Center locale simply
        // counts as a mismatch.
        boolean localesMatch = locale.equals(helpCenterSettings.getLocale());
        if (!localesMatch) {
            Logger.w("ZendeskSdkSettingsProvider", "No support for %s, Help Center is %s in your application settings",
                    locale, helpCenterSettings.isEnabled());
        }

        // Storing before the callback means code run from callback already reads the new settings
        // from storage.
        SdkStorage.INSTANCE.settings().setStoredSettings(mobileSettings);

        if (callback != null) {
            Logger.d("ZendeskSdkSettingsProvider", "Calling back with successful result");
            callback.onSuccess(mobileSettings);
        }
    }
}
