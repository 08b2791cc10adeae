package com.zendesk.sdk.model.request;

import java.util.List;

/** Stand-in for the Zendesk SDK's request-list response (not served). */
public class RequestsResponse {
    private final List<Request> requests;

    public RequestsResponse(List<Request> requests) {
        this.requests = requests;
    }

    public List<Request> getRequests() {
        return requests;
    }
}
