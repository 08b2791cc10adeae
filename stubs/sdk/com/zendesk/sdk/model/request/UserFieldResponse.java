package com.zendesk.sdk.model.request;

import com.zendesk.sdk.network.impl.StringifiedUserFields;

/** Stand-in for the Zendesk SDK's user-fields response model (not served). */
public class UserFieldResponse {
    private final StringifiedUserFields userFields;

    public UserFieldResponse(StringifiedUserFields userFields) {
        this.userFields = userFields;
    }

    public StringifiedUserFields getUserFields() {
        return userFields;
    }
}
