package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Once the SDK configuration arrives, fetches the articles of section b and hands the result
 * straight to a.
 */
class GetArticlesForSectionAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider c;
    final ZendeskCallback a;
    final Long b;

    GetArticlesForSectionAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long sectionId) {
        super(wrapped);
        this.c = provider;
        this.a = callback;
        this.b = sectionId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        a(configuration);
    }

    public void a(SdkConfiguration configuration) {
        // sanityCheckHelpCenterSettings returning true means the request is skipped; a is passed
        // in so that check can notify it.
        if (!c.sanityCheckHelpCenterSettings(a, configuration.getMobileSettings())) {
            // Side-loads users so article authors can be attached.
            String include = "users";
            c.mHelpCenterService.getArticlesForSection(
                    configuration.getBearerAuthorizationHeader(),
                    b,
                    c.getBestLocale(),
                    include,
                    a);
        }
    }

}
