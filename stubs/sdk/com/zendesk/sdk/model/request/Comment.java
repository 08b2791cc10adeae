package com.zendesk.sdk.model.request;

import java.util.Date;

/** Stand-in for the Zendesk SDK's request comment model (not served). */
public class Comment {
    private String body;
    private Long authorId;
    private Date createdAt;

    public Comment() {
    }

    public Comment(String body, Long authorId, Date createdAt) {
        this.body = body;
        this.authorId = authorId;
        this.createdAt = createdAt;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        return body;
    }
}
