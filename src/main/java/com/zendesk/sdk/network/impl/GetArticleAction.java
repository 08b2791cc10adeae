/*
 * onSuccess is the only override here, and it defers to handleConfiguration. That method consults
 * the provider's sanity check on the mobile settings before calling the help-center service. The
 * article request carries the configuration's bearer header, the given id and the provider's best
 * locale, and its result goes straight to callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Fetches the article after configuration arrives, side-loading users for the author.
 */
class GetArticleAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider provider;
    /**
     * Raw-typed, so the article result delivered to it is not type-checked at compile time.
     */
    final ZendeskCallback callback;
    final Long articleId;

    GetArticleAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long articleId) {
        super(wrapped);
        this.provider = provider;
        this.callback = callback;
        this.articleId = articleId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        handleConfiguration(configuration);
    }

    public void handleConfiguration(final SdkConfiguration configuration) {
        // A true sanity check skips the request; callback is handed to that check.
        if (!provider.sanityCheckHelpCenterSettings(callback, configuration.getMobileSettings())) {

            // "users" is passed as the include parameter so the response carries user records
            // alongside the article.
            final String include = "users";
            provider.mHelpCenterService.getArticle(
                    configuration.getBearerAuthorizationHeader(),
                    articleId,
                    provider.getBestLocale(),
                    include,
                    callback);
        }
    }

}
