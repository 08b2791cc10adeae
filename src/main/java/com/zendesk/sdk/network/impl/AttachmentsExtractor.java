/*
 * Lets the Retrofit callback bridge unwrap an attachment response. extract delegates to
 * extractAttachments, which returns the response's article attachments with no filtering or
 * joining.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Attachment;
import com.zendesk.sdk.model.helpcenter.AttachmentResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import java.util.List;

class AttachmentsExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<AttachmentResponse, List<Attachment>> {

    final ZendeskHelpCenterService service;

    AttachmentsExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public List<Attachment> extract(AttachmentResponse data) {
        return extractAttachments(data);
    }

    /**
     * The response is dereferenced without a check, so a null response raises
     * NullPointerException.
     */
    public List<Attachment> extractAttachments(AttachmentResponse response) {
        return response.getArticleAttachments();
    }
}
