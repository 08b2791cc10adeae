/*
 * Static factory that wires SDK providers and network services. Storage comes from the shared
 * SdkStorage instance. Each network service is built with the Zendesk URL read from ZendeskConfig
 * at the moment of the call.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.AccessProvider;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.sdk.storage.SdkSettingsStorage;
import com.zendesk.sdk.storage.SdkStorage;

class ZendeskProviderFactory {

    static BaseProvider provideBaseProvider() {
        // provideBaseProvider builds its parts through the other factory methods. Each call
        // therefore creates a new access provider and a new settings provider, while both storages
        // come from SdkStorage.INSTANCE.
        return new DefaultBaseProvider(provideAccessProvider(), provideSdkSettingsStorage(), provideIdentityStorage(), provideSdkSettingsProvider());
    }

    static AccessProvider provideAccessProvider() {
        return new ZendeskAccessProvider(provideIdentityStorage(), provideAccessService());
    }

    static SdkSettingsStorage provideSdkSettingsStorage() {
        return SdkStorage.INSTANCE.settings();
    }

    static IdentityStorage provideIdentityStorage() {
        return SdkStorage.INSTANCE.identity();
    }

    static SdkSettingsProvider provideSdkSettingsProvider() {
        return new ZendeskSdkSettingsProvider();
    }

    static ZendeskAccessService provideAccessService() {
        return new ZendeskAccessService(getZendeskUrl());
    }

    static ZendeskPushRegistrationService providePushRegistrationService()
    {
        // Each service method here constructs a new instance, and this class caches none of them.
        return new ZendeskPushRegistrationService(getZendeskUrl());
    }

    static ZendeskHelpCenterService provideHelpCenterService()
    {
        return new ZendeskHelpCenterService(getZendeskUrl());
    }

    static ZendeskSdkSettingsService provideSdkSettingsService()
    {
        return new ZendeskSdkSettingsService(getZendeskUrl());
    }

    static ZendeskUploadService provideUploadService()
    {
        return new ZendeskUploadService(getZendeskUrl());
    }

    static ZendeskUserService provideUserService()
    {
        return new ZendeskUserService(getZendeskUrl());
    }

    static ZendeskRequestService provideRequestService()
    {
        return new ZendeskRequestService(getZendeskUrl());
    }

    /**
     * The URL is read on every call, so a service built before the configuration sets a URL keeps
     * whatever value was read at that time.
     */
    static String getZendeskUrl() {
        return ZendeskConfig.INSTANCE.getZendeskUrl();
    }

}
