/*
 * Configuration callback for a single category. onSuccess hands the configuration to
 * handleConfiguration. That method calls getCategoryById with the bearer header, the category id
 * and the best locale, and only does so when the provider's sanity check returns false. The same
 * callback is given to both the sanity check and the service call.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Fetches the category in the best locale once configuration arrives, unless the sanity check
 * rejects it.
 */
class GetCategoryAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider provider;
    /**
     * Raw-typed, so the category result is not type-checked at compile time.
     */
    final ZendeskCallback callback;
    final Long categoryId;

    GetCategoryAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long categoryId) {
        super(wrapped);
        this.provider = provider;
        this.callback = callback;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        handleConfiguration(configuration);
    }

    public void handleConfiguration(SdkConfiguration configuration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, configuration.getMobileSettings())) {
            provider.mHelpCenterService.getCategoryById(configuration.getBearerAuthorizationHeader(), categoryId, provider.getBestLocale(), callback);
        }
    }
}
