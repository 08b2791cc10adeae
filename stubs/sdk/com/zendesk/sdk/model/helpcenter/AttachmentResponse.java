package com.zendesk.sdk.model.helpcenter;

import java.util.List;

/** Stand-in for the Zendesk SDK's article attachments response model (not served). */
public class AttachmentResponse {
    private final List<Attachment> articleAttachments;

    public AttachmentResponse(List<Attachment> articleAttachments) {
        this.articleAttachments = articleAttachments;
    }

    public List<Attachment> getArticleAttachments() {
        return articleAttachments;
    }
}
