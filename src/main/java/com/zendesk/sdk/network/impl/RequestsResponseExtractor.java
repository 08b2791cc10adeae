/*
 * Pulls the list of requests out of a RequestsResponse so RetrofitZendeskCallbackAdapter can
 * deliver the list instead of the wrapper.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.RequestsResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import java.util.List;

class RequestsResponseExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<RequestsResponse, List<Request>> {

    final ZendeskRequestService service;

    RequestsResponseExtractor(ZendeskRequestService service) {
        this.service = service;
    }

    @Override
    public List<Request> extract(RequestsResponse response) {
        return extractRequestList(response);
    }

    /**
     * Extraction matches RequestsListExtractor: the list from getRequests is returned as is.
     */
    public List<Request> extractRequestList(RequestsResponse response) {
        return response.getRequests();
    }
}
