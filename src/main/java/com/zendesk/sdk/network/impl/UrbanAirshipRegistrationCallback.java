/*
 * Registers the stored identifier for push under the UrbanAirshipChannelId identifier type once an
 * SdkConfiguration is delivered. The authentication type is read from the configuration's mobile
 * settings, and the provider builds a PushRegistrationRequest for the identifier and locale.
 * provider.internalRegister then sends it with the bearer authorization header and reports to
 * callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.push.PushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

class UrbanAirshipRegistrationCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskPushRegistrationProvider provider;
    final String identifier;
    final Locale locale;
    final ZendeskCallback<PushRegistrationResponse> callback;

    UrbanAirshipRegistrationCallback(
            ZendeskPushRegistrationProvider provider,
            ZendeskCallback<SdkConfiguration> delegate, String identifier,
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
        registerForUrbanAirship(sdkConfiguration);
    }

    public void registerForUrbanAirship(SdkConfiguration sdkConfiguration) {
        // The authentication type comes from the delivered configuration and is given to
        // provider.generatePushRegistrationRequest along with the identifier and locale.
        final AuthenticationType authenticationType = sdkConfiguration.getMobileSettings().getSdkSettings().getAuthentication();
        // Apart from this identifier type, the flow is the same as in
        // PushIdentifierRegistrationCallback.
        final PushRegistrationRequest pushRegistrationRequest = provider.generatePushRegistrationRequest(identifier, locale, authenticationType, ZendeskPushRegistrationProvider.PushIdentifierType.UrbanAirshipChannelId);

        provider.internalRegister(sdkConfiguration.getBearerAuthorizationHeader(), pushRegistrationRequest, callback);
    }
}
