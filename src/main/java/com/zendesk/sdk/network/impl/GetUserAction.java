/*
 * Fetches the user for the configuration's bearer header; unlike the help center actions it makes
 * no settings check, and GetUserResponseCallback unwraps the user for the result callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

class GetUserAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskUserProvider provider;
    final ZendeskCallback callback;

    /**
     * callback receives configuration errors; action receives the user.
     */
    GetUserAction(ZendeskUserProvider provider, ZendeskCallback callback, ZendeskCallback action) {
        super(callback);
        this.provider = provider;
        this.callback = action;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        provider.mUserService.getUser(sdkConfiguration.getBearerAuthorizationHeader(), new GetUserResponseCallback(this, callback));
    }
}
