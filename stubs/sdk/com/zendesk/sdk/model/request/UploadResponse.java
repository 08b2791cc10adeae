package com.zendesk.sdk.model.request;

/** Stand-in for the Zendesk SDK's upload response model (not served): the token of an uploaded attachment. */
public class UploadResponse {
    private final String token;

    public UploadResponse(String token) {
        this.token = token;
    }
}
