package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's article attachment model (not served). */
public class Attachment {
    private final Long articleId;
    private final String fileName;
    private final String contentUrl;
    private final AttachmentType type;

    public Attachment(Long articleId, String fileName, String contentUrl, AttachmentType type) {
        this.articleId = articleId;
        this.fileName = fileName;
        this.contentUrl = contentUrl;
        this.type = type;
    }

    public Long getArticleId() {
        return articleId;
    }

    public AttachmentType getType() {
        return type;
    }

    @Override
    public String toString() {
        return fileName;
    }
}
