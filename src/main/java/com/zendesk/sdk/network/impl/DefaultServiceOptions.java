/*
 * Supplies fixed service options: connections are limited to OkHttp's MODERN_TLS connection spec,
 * and the configuration service is reported as disabled.
 */
package com.zendesk.sdk.network.impl;

import com.squareup.okhttp.ConnectionSpec;
import com.zendesk.sdk.network.SdkOptions;

import java.util.Arrays;
import java.util.List;

class DefaultServiceOptions implements SdkOptions.ServiceOptions {

    final DefaultSdkOptions options;

    DefaultServiceOptions(DefaultSdkOptions options) {
        this.options = options;
    }

    @Override
    public List<ConnectionSpec> getConnectionSpecs() {
        // Arrays.asList returns a fixed-size list, so callers cannot add specs to it.
        return Arrays.asList(ConnectionSpec.MODERN_TLS);
    }

    @Override
    public boolean isConfigurationServiceEnabled() {
        return false;
    }
}
