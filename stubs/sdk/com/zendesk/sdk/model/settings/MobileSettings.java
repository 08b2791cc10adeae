package com.zendesk.sdk.model.settings;

/** Stand-in for the Zendesk SDK's mobile settings model (not served); stored as JSON by SdkSettingsStorage. */
public class MobileSettings {
    private SdkSettings sdk;

    public MobileSettings(SdkSettings sdk) {
        this.sdk = sdk;
    }

    public SdkSettings getSdkSettings() {
        return sdk;
    }
}
