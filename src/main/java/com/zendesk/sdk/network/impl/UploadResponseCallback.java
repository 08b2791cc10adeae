/*
 * Unwraps the UploadResponse from an UploadResponseWrapper and hands it to the callback held by
 * its UploadAttachmentCallback parent.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.model.request.UploadResponseWrapper;
import com.zendesk.service.ZendeskCallback;

class UploadResponseCallback extends ForwardingCallback<UploadResponseWrapper> {

    final UploadAttachmentCallback parent;

    UploadResponseCallback(UploadAttachmentCallback parent, ZendeskCallback<UploadResponse> delegate) {
        super(delegate);
        this.parent = parent;
    }

    @Override
    public void onSuccess(UploadResponseWrapper uploadResponseWrapper) {
        handleUploadResponse(uploadResponseWrapper);
    }

    public void handleUploadResponse(UploadResponseWrapper uploadResponseWrapper) {
        // The result of getUpload is delivered as is; when the parent's callback is null nothing
        // is reported.
        if (parent.callback != null) {
            parent.callback.onSuccess(uploadResponseWrapper.getUpload());
        }
    }
}
