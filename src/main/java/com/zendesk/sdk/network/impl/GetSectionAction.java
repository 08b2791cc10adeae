/*
 * Configuration callback for a single section. onSuccess hands the configuration to
 * handleConfiguration. That method calls getSectionById with the bearer header, the section id and
 * the best locale, and only does so when the provider's sanity check returns false. The same
 * callback is given to both the sanity check and the service call.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Fetches the section in the best locale once configuration arrives, unless the sanity check rejects
 * it.
 */
class GetSectionAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider provider;
    /**
     * Raw-typed, so the section result is not type-checked at compile time.
     */
    final ZendeskCallback callback;
    final Long sectionId;

    GetSectionAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long sectionId) {
        super(wrapped);
        this.provider = provider;
        this.callback = callback;
        this.sectionId = sectionId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        handleConfiguration(configuration);
    }

    public void handleConfiguration(final SdkConfiguration configuration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, configuration.getMobileSettings())) {
            provider.mHelpCenterService.getSectionById(configuration.getBearerAuthorizationHeader(), sectionId, provider.getBestLocale(), callback);
        }
    }

}
