package com.zendesk.sdk.model.request;

import java.util.List;

/** Stand-in for the Zendesk SDK's add-tags request model (not served). */
public class UserTagRequest {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
