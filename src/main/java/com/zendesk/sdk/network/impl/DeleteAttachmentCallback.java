/*
 * Once an SdkConfiguration is delivered, asks the provider's upload service to delete the
 * attachment named by the stored token, sending the bearer authorization header. The Retrofit
 * Response of that call goes through DeleteAttachmentResponseCallback, which reads callback back
 * from this object as its parent.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

import retrofit.client.Response;

class DeleteAttachmentCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskUploadProvider provider;
    final String attachmentToken;
    final ZendeskCallback<Response> callback;

    DeleteAttachmentCallback(
            ZendeskUploadProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            String attachmentToken,
            ZendeskCallback<Response> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.attachmentToken = attachmentToken;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        deleteFile(sdkConfiguration);
    }

    public void deleteFile(SdkConfiguration sdkConfiguration) {
        // A new response callback is built per call, bound to this object as parent.
        provider.mUploadService.deleteAttachment(
                sdkConfiguration.getBearerAuthorizationHeader(),
                attachmentToken,
                new DeleteAttachmentResponseCallback(this, callback)
        );
    }
}
