package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Fetches section b in the best locale once configuration arrives, unless the sanity check rejects
 * it.
 */
class GetSectionAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider c;
    final ZendeskCallback a;
    final Long b;

    GetSectionAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long sectionId) {
        super(wrapped);
        this.c = provider;
        this.a = callback;
        this.b = sectionId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        a(configuration);
    }

    public void a(final SdkConfiguration configuration) {
        if (!c.sanityCheckHelpCenterSettings(a, configuration.getMobileSettings())) {
            c.mHelpCenterService.getSectionById(configuration.getBearerAuthorizationHeader(), b, c.getBestLocale(), a);
        }
    }

}
