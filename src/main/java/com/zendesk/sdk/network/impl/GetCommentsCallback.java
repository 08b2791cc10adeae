/*
 * Defers fetching a request's comments until an SdkConfiguration is delivered, then calls
 * ZendeskRequestProvider.getComments with the configuration's bearer authorization header, the
 * stored request id and the final callback. Only onSuccess is overridden; the configuration-typed
 * delegate goes to ForwardingCallback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

class GetCommentsCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskRequestProvider provider;
    final String requestId;
    final ZendeskCallback<List<Comment>> callback;

    GetCommentsCallback(
            ZendeskRequestProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            String requestId,
            ZendeskCallback<List<Comment>> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        fetchComments(sdkConfiguration);
    }

    /**
     * The comment list reaches callback through the provider, not through this object.
     */
    public void fetchComments(SdkConfiguration sdkConfiguration) {
        provider.getComments(
               sdkConfiguration.getBearerAuthorizationHeader(),
                requestId,
                callback
        );
    }
}
