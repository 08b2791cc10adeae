/*
 * Registers a device push identifier once an SdkConfiguration is delivered. It reads the
 * authentication type from the configuration's mobile settings, then has the provider build a
 * PushRegistrationRequest of type Identifier for the stored identifier and locale.
 * provider.internalRegister sends that request with the bearer authorization header and reports to
 * callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.push.PushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

class PushIdentifierRegistrationCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskPushRegistrationProvider provider;
    final String identifier;
    final Locale locale;
    final ZendeskCallback<PushRegistrationResponse> callback;

    PushIdentifierRegistrationCallback(
            ZendeskPushRegistrationProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            String identifier,
            Locale locale,
            ZendeskCallback<PushRegistrationResponse> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.identifier = identifier;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        registerForPush(sdkConfiguration);
    }

    public void registerForPush(SdkConfiguration sdkConfiguration) {
        // The authentication type comes from the delivered configuration, not from ZendeskConfig,
        // so it matches the settings just handed to this callback.
        final AuthenticationType authenticationType = sdkConfiguration.getMobileSettings().getSdkSettings().getAuthentication();
        // PushIdentifierType.Identifier is what sets this apart from
        // UrbanAirshipRegistrationCallback, which passes UrbanAirshipChannelId.
        final PushRegistrationRequest pushRegistrationRequest = provider.generatePushRegistrationRequest(identifier, locale, authenticationType, ZendeskPushRegistrationProvider.PushIdentifierType.Identifier);

        provider.internalRegister(sdkConfiguration.getBearerAuthorizationHeader(), pushRegistrationRequest, callback);
    }
}
