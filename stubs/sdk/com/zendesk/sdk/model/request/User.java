package com.zendesk.sdk.model.request;

import java.util.List;
import java.util.Map;

/** Stand-in for the Zendesk SDK's end-user model (not served): tags and user fields. */
public class User {
    private final List<String> tags;
    private final Map<String, String> userFields;

    public User(List<String> tags, Map<String, String> userFields) {
        this.tags = tags;
        this.userFields = userFields;
    }

    public List<String> getTags() {
        return tags;
    }

    public Map<String, String> getUserFields() {
        return userFields;
    }
}
