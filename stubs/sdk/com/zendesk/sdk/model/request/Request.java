package com.zendesk.sdk.model.request;

import java.util.List;

/** Stand-in for the Zendesk SDK's request (ticket) model (not served). */
public class Request {
    private final String id;
    private final String subject;
    private final String description;
    private final List<String> tags;
    private final Long requesterId;
    private Integer commentCount;

    public Request(String id, String subject, String description, List<String> tags, Long requesterId, Integer commentCount) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.tags = tags;
        this.requesterId = requesterId;
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public Long getRequesterId() {
        return requesterId;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public String toString() {
        return subject;
    }
}
