/*
 * Adapts a RequestsResponse to the list of requests it carries, for use where
 * RetrofitZendeskCallbackAdapter needs a RequestExtractor.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.RequestsResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import java.util.List;

class RequestsListExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<RequestsResponse, List<Request>> {

    final ZendeskRequestService service;

    RequestsListExtractor(ZendeskRequestService service) {
        this.service = service;
    }

    @Override
    public List<Request> extract(RequestsResponse response) {
        return extractRequests(response);
    }

    /**
     * This method itself neither copies nor filters the list.
     */
    public List<Request> extractRequests(RequestsResponse response) {
        return response.getRequests();
    }
}
