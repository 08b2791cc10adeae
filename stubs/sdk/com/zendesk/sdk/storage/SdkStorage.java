package com.zendesk.sdk.storage;

import android.content.Context;

/** Stand-in for the Zendesk SDK's storage singleton (not served): the identity, settings and request stores of the app. */
public enum SdkStorage {
    INSTANCE;

    private IdentityStorage identity;
    private SdkSettingsStorage settings;
    private RequestStorage requests;

    /** Opens the stores in the app's preferences; ZendeskConfig.init calls it. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        identity = new IdentityStorage(app);
        settings = new SdkSettingsStorage(app);
        requests = new RequestStorage(app);
    }

    public IdentityStorage identity() {
        return identity;
    }

    public SdkSettingsStorage settings() {
        return settings;
    }

    public RequestStorage requests() {
        return requests;
    }
}
