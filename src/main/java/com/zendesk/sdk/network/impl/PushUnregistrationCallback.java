/*
 * Once an SdkConfiguration is delivered, asks the provider's push service to unregister the stored
 * registration id with the bearer authorization header. callback goes straight to the service, so
 * the Void result needs no response wrapper.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

class PushUnregistrationCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskPushRegistrationProvider provider;
    final String registrationId;
    final ZendeskCallback<Void> callback;

    PushUnregistrationCallback(
            ZendeskPushRegistrationProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            String registrationId,
            ZendeskCallback<Void> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.registrationId = registrationId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        unregisterPush(sdkConfiguration);
    }

    /**
     * No response callback is created; the service reports to callback directly.
     */
    public void unregisterPush(SdkConfiguration sdkConfiguration) {
        provider.mPushService.unregisterDevice(
                sdkConfiguration.getBearerAuthorizationHeader(),
                registrationId,
                callback
        );
    }
}
