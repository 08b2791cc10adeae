package com.zendesk.sdk.model.request;

/** Stand-in for the Zendesk SDK's updated-request envelope (not served). */
public class UpdateRequestWrapper {
    private final Request request;

    public UpdateRequestWrapper(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
