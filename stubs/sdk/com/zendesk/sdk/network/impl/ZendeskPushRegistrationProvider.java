package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.push.PushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

/** Stand-in for the Zendesk SDK's push registration provider (not served): registers a device once the SDK is configured. */
public class ZendeskPushRegistrationProvider {
    enum PushIdentifierType {
        Identifier, UrbanAirshipChannelId
    }

    private final BaseProvider baseProvider;
    final ZendeskPushRegistrationService mPushService;

    ZendeskPushRegistrationProvider(BaseProvider baseProvider, ZendeskPushRegistrationService pushService) {
        this.baseProvider = baseProvider;
        this.mPushService = pushService;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void registerDeviceWithIdentifier(String identifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback) {
        baseProvider.configureSdk(new PushIdentifierRegistrationCallback(this, (ZendeskCallback) callback, identifier, locale, callback));
    }

    PushRegistrationRequest generatePushRegistrationRequest(String identifier, Locale locale, AuthenticationType authentication, PushIdentifierType type) {
        String tokenType = type == PushIdentifierType.UrbanAirshipChannelId ? "urban_airship_channel_id" : null;
        return new PushRegistrationRequest(identifier, locale.toLanguageTag(), tokenType, authentication);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void internalRegister(String header, PushRegistrationRequest request, ZendeskCallback<PushRegistrationResponse> callback) {
        mPushService.registerDevice(header, request, new PushRegistrationResponseCallback(this, (ZendeskCallback) callback, callback));
    }
}
