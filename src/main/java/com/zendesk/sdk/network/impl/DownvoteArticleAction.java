/*
 * Sends a downvote for one article after the SDK configuration arrives, with the configuration's
 * bearer header and a literal empty JSON object "{}" as the request body.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

class DownvoteArticleAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final Long articleId;

    DownvoteArticleAction(ZendeskHelpCenterProvider provider, ZendeskCallback callback, ZendeskCallback action, Long articleId) {
        super(callback);
        this.provider = provider;
        this.callback = action;
        this.articleId = articleId;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        // Nothing is sent when sanityCheckHelpCenterSettings returns true; that check receives the
        // result callback, not the error delegate.
        if (!provider.sanityCheckHelpCenterSettings(callback, sdkConfiguration.getMobileSettings())) {
            provider.mHelpCenterService.downvoteArticle(sdkConfiguration.getBearerAuthorizationHeader(), articleId, "{}", new DownvoteResponseCallback(this, callback));
        }
    }
}
