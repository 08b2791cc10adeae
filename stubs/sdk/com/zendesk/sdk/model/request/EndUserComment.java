package com.zendesk.sdk.model.request;

/** Stand-in for the Zendesk SDK's end-user reply model (not served). */
public class EndUserComment {
    private final String value;

    public EndUserComment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
