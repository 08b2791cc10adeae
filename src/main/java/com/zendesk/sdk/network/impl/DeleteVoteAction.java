/*
 * Runs once the SDK configuration is ready, then asks the help center service to delete the vote
 * on one article, using the configuration's bearer header.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

class DeleteVoteAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final Long articleId;

    /**
     * The callback argument goes to ForwardingCallback and receives configuration errors; action
     * becomes the callback field and receives the result.
     */
    DeleteVoteAction(ZendeskHelpCenterProvider provider, ZendeskCallback callback, ZendeskCallback action, Long articleId) {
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
        // The request is sent only when sanityCheckHelpCenterSettings returns false; on true
        // nothing more happens here.
        if (!provider.sanityCheckHelpCenterSettings(callback, sdkConfiguration.getMobileSettings())) {
            provider.mHelpCenterService.deleteVote(sdkConfiguration.getBearerAuthorizationHeader(), articleId, new DeleteVoteResponseCallback(this, callback));
        }
    }
}
