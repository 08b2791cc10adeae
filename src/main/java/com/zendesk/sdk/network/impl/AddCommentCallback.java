/*
 * Defers adding a comment until an SdkConfiguration is delivered, then passes the configuration's
 * bearer authorization header, the request id and the comment to
 * ZendeskRequestProvider.addCommentInternal. Only onSuccess is overridden here; the
 * configuration-typed delegate goes to ForwardingCallback, while the comment result goes to the
 * separate callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.service.ZendeskCallback;

class AddCommentCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskRequestProvider provider;
    final String requestId;
    final EndUserComment comment;
    final ZendeskCallback<Comment> callback;

    AddCommentCallback(
            ZendeskRequestProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            String requestId,
            EndUserComment comment,
            ZendeskCallback<Comment> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.requestId = requestId;
        this.comment = comment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        addComment(sdkConfiguration);
    }

    /**
     * Public, so it can also be called directly with a configuration already in hand. The provider
     * is handed callback here, not the delegate given to the superclass.
     */
    public void addComment(SdkConfiguration sdkConfiguration) {
        provider.addCommentInternal(
                sdkConfiguration.getBearerAuthorizationHeader(),
                requestId,
                comment,
                callback
        );
    }
}
