package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.SdkOptions;

import java.util.Arrays;
import java.util.List;

/**
 * Default service options: no configuration service and a single connection spec.
 */
class DefaultServiceOptions implements SdkOptions.ServiceOptions {

    final DefaultSdkOptions options;

    DefaultServiceOptions(DefaultSdkOptions options) {
        this.options = options;
    }

    @Override
    public List<com.b.a.q> getConnectionSpecs() {
        // The list always holds exactly one spec.
        return Arrays.asList(com.b.a.q.a);
    }

    @Override
    public boolean isConfigurationServiceEnabled() {
        return false;
    }
}
