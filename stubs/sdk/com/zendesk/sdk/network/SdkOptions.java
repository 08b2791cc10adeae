package com.zendesk.sdk.network;

import com.squareup.okhttp.ConnectionSpec;

import java.util.List;

/** Stand-in for the Zendesk SDK's options interface (not served): only its service options are named. */
public interface SdkOptions {
    interface ServiceOptions {
        List<ConnectionSpec> getConnectionSpecs();

        boolean isConfigurationServiceEnabled();
    }
}
