package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

/**
 * Stand-in for the Zendesk SDK's entry point (not served): the Zendesk URL and app id, the end user's identity, push
 * registration, the providers the screens use and the contact form configuration they carry.
 */
public enum ZendeskConfig {
    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private BaseZendeskFeedbackConfiguration contactConfiguration;

    /** The OAuth client id would go with token requests; the in-memory server does not check clients. */
    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        SdkStorage.INSTANCE.init(context);
    }

    public boolean isInitialized() {
        return zendeskUrl != null;
    }

    public String getZendeskUrl() {
        return zendeskUrl;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /** The stored settings, or null. */
    public MobileSettings getSettings() {
        return SdkStorage.INSTANCE.settings().getStoredSettings();
    }

    public void setIdentity(Identity identity) {
        if (isInitialized()) {
            SdkStorage.INSTANCE.identity().storeIdentity(identity);
        } else {
            Logger.e("ZendeskConfig", "Not initialized: the identity is not set");
        }
    }

    /** Registers the device for push under the identifier; the callback gets the identifier registered. */
    public void enablePushWithIdentifier(String identifier, final ZendeskCallback<String> callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.onError(new ErrorResponseAdapter("Zendesk is not initialized"));
            }
            return;
        }
        new ZendeskPushRegistrationProvider(ZendeskProviderFactory.provideBaseProvider(),
                ZendeskProviderFactory.providePushRegistrationService()).registerDeviceWithIdentifier(identifier, Locale.getDefault(),
                new ForwardingCallback<PushRegistrationResponse>(callback) {
                    @Override
                    public void onSuccess(PushRegistrationResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response.getIdentifier());
                        }
                    }
                });
    }

    public BaseProvider baseProvider() {
        return ZendeskProviderFactory.provideBaseProvider();
    }

    public ZendeskHelpCenterProvider helpCenterProvider() {
        return new ZendeskHelpCenterProvider(ZendeskProviderFactory.provideBaseProvider(), ZendeskProviderFactory.provideHelpCenterService());
    }

    public ZendeskRequestProvider requestProvider() {
        return new ZendeskRequestProvider(ZendeskProviderFactory.provideBaseProvider(), ZendeskProviderFactory.provideRequestService());
    }

    public void setContactConfiguration(BaseZendeskFeedbackConfiguration configuration) {
        this.contactConfiguration = configuration;
    }

    public BaseZendeskFeedbackConfiguration getContactConfiguration() {
        return contactConfiguration;
    }
}
