package com.zendesk.sdk.network;

import java.util.List;

/** Stand-in for the Zendesk SDK's options interface (not served): only its service options are named. */
public interface SdkOptions {
    interface ServiceOptions {
        List<com.b.a.q> getConnectionSpecs();

        boolean isConfigurationServiceEnabled();
    }
}
