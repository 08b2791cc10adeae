package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Fetches article b after configuration arrives, side-loading users for the author.
 */
class GetArticleAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider c;
    final ZendeskCallback a;
    final Long b;

    GetArticleAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long articleId) {
        super(wrapped);
        this.c = provider;
        this.a = callback;
        this.b = articleId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        a(configuration);
    }

    public void a(final SdkConfiguration configuration) {
        // A true sanity check skips the request; a is handed to that check.
        if (!c.sanityCheckHelpCenterSettings(a, configuration.getMobileSettings())) {

            final String include = "users";
            c.mHelpCenterService.getArticle(
                    configuration.getBearerAuthorizationHeader(),
                    b,
                    c.getBestLocale(),
                    include,
                    a);
        }
    }

}
