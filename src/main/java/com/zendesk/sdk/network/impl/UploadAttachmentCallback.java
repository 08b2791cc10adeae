/*
 * Once an SdkConfiguration is delivered, uploads the stored file with its content type through the
 * provider's upload service, sending the bearer authorization header and the stored request id.
 * The service's UploadResponseWrapper goes to UploadResponseCallback, which reads callback from
 * this object and delivers the unwrapped UploadResponse.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;

class UploadAttachmentCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskUploadProvider provider;
    final String requestId;
    final File file;
    final String contentType;
    final ZendeskCallback<UploadResponse> callback;

    UploadAttachmentCallback(
            ZendeskUploadProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            String requestId,
            File file, String contentType,
            ZendeskCallback<UploadResponse> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.requestId = requestId;
        this.file = file;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        uploadFile(sdkConfiguration);
    }

    public void uploadFile(SdkConfiguration sdkConfiguration) {
        // All upload inputs are fixed at construction, so the same file and content type are sent
        // on every call.
        provider.mUploadService.uploadAttachment(
                sdkConfiguration.getBearerAuthorizationHeader(),
                requestId,
                file,
                contentType,
                new UploadResponseCallback(this, callback)
        );
    }
}
