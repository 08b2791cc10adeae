package com.zendesk.sdk.model.request;

import java.util.List;

/** Stand-in for the Zendesk SDK's new-request model (not served): subject, description and tags; the id once created. */
public class CreateRequest {
    private String id;
    private final String subject;
    private final String description;
    private final List<String> tags;

    public CreateRequest(String subject, String description, List<String> tags) {
        this.subject = subject;
        this.description = description;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
