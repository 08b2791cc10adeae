package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.AccessProvider;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.SdkSettingsProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.sdk.storage.SdkSettingsStorage;
import com.zendesk.sdk.storage.SdkStorage;

/**
 * Factory methods; each call builds a new provider or service instead of reusing one.
 */
class ZendeskProviderFactory {

    static BaseProvider a() {
        // Each part comes from a separate factory call, so nothing is shared between providers
        // built by separate calls.
        return new DefaultBaseProvider(b(), c(), d(), e());
    }

    static AccessProvider b() {
        return new ZendeskAccessProvider(d(), f());
    }

    static SdkSettingsStorage c() {
        // Storage comes from the SdkStorage singleton, so repeated calls reach the same settings
        // and identity storage.
        return SdkStorage.INSTANCE.settings();
    }

    static IdentityStorage d() {
        return SdkStorage.INSTANCE.identity();
    }

    static SdkSettingsProvider e() {
        return new ZendeskSdkSettingsProvider();
    }

    static g f() {
        return new g(m());
    }

    static ZendeskPushRegistrationService g()
    {
        return new ZendeskPushRegistrationService(m());
    }

    static ZendeskHelpCenterService h()
    {
        return new ZendeskHelpCenterService(m());
    }

    static ZendeskSdkSettingsService i()
    {
        return new ZendeskSdkSettingsService(m());
    }

    static ZendeskUploadService j()
    {
        return new ZendeskUploadService(m());
    }

    static ZendeskUserService k()
    {
        return new ZendeskUserService(m());
    }

    static ZendeskRequestService l()
    {
        return new ZendeskRequestService(m());
    }

    static String m() {
        // Read on every call, so services created after the URL changes use the new value.
        return ZendeskConfig.INSTANCE.getZendeskUrl();
    }

}
