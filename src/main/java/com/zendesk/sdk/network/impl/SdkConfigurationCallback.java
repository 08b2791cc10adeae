/*
 * Final step of configureSdk: pairs the access token with the MobileSettings captured at
 * construction into an SdkConfiguration for the original caller, reached through
 * GetAccessTokenCallback's callback field.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

class SdkConfigurationCallback extends ZendeskCallback<AccessToken> {
    final GetAccessTokenCallback parent;
    final MobileSettings settings;

    SdkConfigurationCallback(GetAccessTokenCallback parent, MobileSettings settings) {
        this.parent = parent;
        this.settings = settings;
    }

    @Override
    public void onSuccess(AccessToken accessToken) {
        handleAccessToken(accessToken);
    }

    public void handleAccessToken(AccessToken accessToken) {
        if (parent.callback != null) {
            parent.callback.onSuccess(new SdkConfiguration(accessToken, settings));
        }
    }

    /**
     * Token errors bypass ForwardingCallback and go to that same original caller; when it is null
     * they are dropped.
     */
    @Override
    public void onError(ErrorResponse error) {
        if (parent.callback != null) {
            parent.callback.onError(error);
        }
    }
}
