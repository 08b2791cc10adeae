/*
 * Hands only the vote from an ArticleVoteResponse to the upvote action's callback; that callback
 * is also the error delegate here, so service errors and the vote reach the same caller.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.ArticleVoteResponse;
import com.zendesk.service.ZendeskCallback;

class UpvoteResponseCallback extends ForwardingCallback<ArticleVoteResponse> {
    final UpvoteArticleAction parent;

    UpvoteResponseCallback(UpvoteArticleAction parent, ZendeskCallback callback) {
        super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(ArticleVoteResponse response) {
        handleVoteResponse(response);
    }

    public void handleVoteResponse(ArticleVoteResponse response) {
        if (parent.callback != null) {
            parent.callback.onSuccess(response.getVote());
        }
    }
}
