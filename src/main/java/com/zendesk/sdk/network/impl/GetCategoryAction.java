package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Fetches category b in the best locale once configuration arrives, unless the sanity check
 * rejects it.
 */
class GetCategoryAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider c;
    final ZendeskCallback a;
    final Long b;

    GetCategoryAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long categoryId) {
        super(wrapped);
        this.c = provider;
        this.a = callback;
        this.b = categoryId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        a(configuration);
    }

    public void a(SdkConfiguration configuration) {
        if (!c.sanityCheckHelpCenterSettings(a, configuration.getMobileSettings())) {
            c.mHelpCenterService.getCategoryById(configuration.getBearerAuthorizationHeader(), b, c.getBestLocale(), a);
        }
    }
}
