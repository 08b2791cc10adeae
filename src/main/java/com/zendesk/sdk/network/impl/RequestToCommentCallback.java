/*
 * Converts a Request returned by the server into a minimal Comment. It first records the request's
 * comment count in SdkStorage, then builds a Comment authored by the requester and stamped with
 * the current device time, and hands it to callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.service.ZendeskCallback;

import java.util.Date;

class RequestToCommentCallback extends ForwardingCallback<Request> {

    final ZendeskRequestProvider provider;
    final ZendeskCallback<Comment> callback;

    RequestToCommentCallback(
            ZendeskRequestProvider provider,
            ZendeskCallback<Request> delegate,
            ZendeskCallback<Comment> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Request request) {
        buildCommentFromRequest(request);
    }

    public void buildCommentFromRequest(Request request) {

        // Storage is updated before the callback, so code run from callback sees the new count.
        SdkStorage.INSTANCE.requests().setCommentCount(request.getId(), request.getCommentCount());

        // Only author id and creation time are set; other Comment fields are left unset.
        Comment comment = new Comment();
        comment.setAuthorId(request.getRequesterId());
        comment.setCreatedAt(new Date());

        if (callback != null) {
            callback.onSuccess(comment);
        }

    }
}
