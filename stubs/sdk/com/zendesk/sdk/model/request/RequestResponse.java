package com.zendesk.sdk.model.request;

/** Stand-in for the Zendesk SDK's single-request response (not served). */
public class RequestResponse {
    private final Request request;

    public RequestResponse(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
