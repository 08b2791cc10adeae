/*
 * Forwards the Retrofit Response of an attachment deletion unchanged to the callback held by its
 * DeleteAttachmentCallback parent.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.service.ZendeskCallback;

import retrofit.client.Response;

class DeleteAttachmentResponseCallback extends ForwardingCallback<Response> {

    final DeleteAttachmentCallback parent;

    DeleteAttachmentResponseCallback(DeleteAttachmentCallback parent, ZendeskCallback<Response> callback) {
        super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Response response) {
        handleDeleteResponse(response);
    }

    public void handleDeleteResponse(Response response) {
        // Reads the parent's callback rather than the constructor argument; when it is null the
        // response is discarded.
        if (parent.callback != null) {
            parent.callback.onSuccess(response);
        }
    }
}
