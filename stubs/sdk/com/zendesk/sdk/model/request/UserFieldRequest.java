package com.zendesk.sdk.model.request;

import java.util.Map;

/** Stand-in for the Zendesk SDK's set-user-fields request model (not served). */
public class UserFieldRequest {
    private final Map userFields;

    public UserFieldRequest(Map userFields) {
        this.userFields = userFields;
    }

    public Map getUserFields() {
        return userFields;
    }
}
