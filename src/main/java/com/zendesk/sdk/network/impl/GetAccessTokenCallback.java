/*
 * Second step of configureSdk: when settings arrive, it asks the provider for an access token, and
 * SdkConfigurationCallback later joins token and settings into an SdkConfiguration for the stored
 * callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

class GetAccessTokenCallback extends ZendeskCallback<MobileSettings> {
    final DefaultBaseProvider provider;
    final ZendeskCallback callback;

    GetAccessTokenCallback(DefaultBaseProvider provider, ZendeskCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(MobileSettings settings) {
        handleSettings(settings);
    }

    public void handleSettings(MobileSettings settings) {
        provider.getAccessToken(settings, new SdkConfigurationCallback(this, settings));
    }

    /**
     * Settings errors go straight to the caller; a null callback drops them silently.
     */
    @Override
    public void onError(ErrorResponse error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
