package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.network.AccessProvider;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.sdk.storage.SdkSettingsStorage;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.concurrent.TimeUnit;

/**
 * Builds an SDK configuration by first getting settings, then an access token for them.
 */
class DefaultBaseProvider implements BaseProvider {

    /** The place where we store settings */
    private final SdkSettingsStorage settingsStorage;

    /** Retrieves the settings */
    private SdkSettingsProvider settingsProvider;

    /** Identity storage */
    private final IdentityStorage identityStorage;

    /** The access provider used for getting an access token */
    private final AccessProvider accessProvider;

    /**
     * Instantiate a new {@link DefaultBaseProvider} passing appropriate storage and providers.
     *
     * @param accessProvider The access provider
     * @param settingsStorage The place to store SDK settings
     * @param identityStorage The storage where an access token will be retrieved from
     * @param settingsProvider Provider to download the SDK settings
     */
    public DefaultBaseProvider(AccessProvider accessProvider, SdkSettingsStorage settingsStorage, IdentityStorage identityStorage, SdkSettingsProvider settingsProvider) {
        this.accessProvider = accessProvider;
        this.identityStorage = identityStorage;
        this.settingsStorage = settingsStorage;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void configureSdk(ZendeskCallback<SdkConfiguration> callback) {
        // Settings are fetched first because choosing how to get a token depends on the
        // authentication type in them.
        getSdkSettings(new GetAccessTokenCallback(this, callback));
    }

    @Override
    public void getSdkSettings(final ZendeskCallback<MobileSettings> callback) {
        final boolean storeSettingsExists = settingsStorage.hasStoredSdkSettings();
        // Stored settings are reused only if they exist and are less than one hour old; otherwise
        // they are downloaded again.
        final boolean storedSettingsAreUpToDate = settingsStorage.areSettingsUpToDate(1, TimeUnit.HOURS);

        if (storeSettingsExists && storedSettingsAreUpToDate) {
            Logger.d("BaseProvider", "Settings available - skipping download");

            // With a null callback, fresh stored settings are neither read nor reported.
            if (callback != null) {
                callback.onSuccess(settingsStorage.getStoredSettings());
            }
        } else {
            Logger.d("BaseProvider", "Downloading settings: 'hasStoredSetting': %b | 'areSettingsUpToDate:' %b", storeSettingsExists, storedSettingsAreUpToDate);

            // The callback is passed on unchanged, so a null callback reaches the settings
            // provider.
            settingsProvider.getSettings(callback);
        }
    }

    @Override
    public void getAccessToken(MobileSettings mobileSettings, final ZendeskCallback<AccessToken> callback) {
        // We want to get the access token to use
        // check if we have it in cache:
        final AccessToken storedToken = identityStorage.getStoredAccessToken();
        // A stored token short-circuits the lookup only when a callback is set; with a null
        // callback it falls through and fetches a new token anyway.
        if (storedToken != null) {
            Logger.d("BaseProvider", "We have a stored access token so we will use that.");

            if (callback != null) {
                callback.onSuccess(storedToken);
                return;
            }
        }

        // If we don't have it stored, try to get it
        Logger.d("BaseProvider", "We do not have a stored access token.");

        // Fetch identity
        final Identity identity = identityStorage.getIdentity();
        // mobileSettings must be non-null and carry SDK settings, or this throws.
        final AuthenticationType authenticationType = mobileSettings.getSdkSettings().getAuthentication();

        // The token request is made only when the identity type matches the configured
        // authentication type, anonymous with anonymous and JWT with JWT.
        if (AuthenticationType.ANONYMOUS == authenticationType && identity instanceof AnonymousIdentity) {
            // The same callback serves both for errors and for the token.
            accessProvider.getAndStoreAuthTokenViaAnonymous((AnonymousIdentity) identity, new AnonymousTokenCallback(this, callback, callback));
        } else if (AuthenticationType.JWT == authenticationType && identity instanceof JwtIdentity) {
            accessProvider.getAndStoreAuthTokenViaJwt((JwtIdentity) identity, new JwtTokenCallback(this, callback, callback));
        } else {
            // The identity does not match the configured authentication, so the cached settings are cleared
            settingsStorage.deleteStoredSettings();

            // Covers a null identity too, since instanceof fails on null.
            final AuthenticationLoggerHelper logger = new AuthenticationLoggerHelper(authenticationType, identity);
            final String logMessage = logger.getLogMessage();
            Logger.e("BaseProvider", logMessage);
            if (callback != null) {
                callback.onError(new ErrorResponseAdapter(logMessage));
            }
        }

    }
}
