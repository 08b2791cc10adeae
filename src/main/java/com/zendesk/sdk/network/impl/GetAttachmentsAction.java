/*
 * Fetches the attachments of one article, filtered by attachment type, once the SDK configuration
 * is available.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.AttachmentType;
import com.zendesk.service.ZendeskCallback;

class GetAttachmentsAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final Long articleId;
    final AttachmentType attachmentType;

    /**
     * The constructor's callback is the error delegate for configuration failures; action is
     * stored as callback and receives the attachments.
     */
    GetAttachmentsAction(ZendeskHelpCenterProvider provider, ZendeskCallback callback, ZendeskCallback action, Long articleId, AttachmentType attachmentType) {
        super(callback);
        this.provider = provider;
        this.callback = action;
        this.articleId = articleId;
        this.attachmentType = attachmentType;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, sdkConfiguration.getMobileSettings())) {
            // The result callback is handed to the service directly, with no response wrapper, so
            // it gets both the service's success and its errors.
            provider.mHelpCenterService.getAttachments(sdkConfiguration.getBearerAuthorizationHeader(), articleId, attachmentType, callback);
        }
    }
}
