/*
 * Unwraps the single Request inside a RequestResponse, serving as the RequestExtractor that
 * RetrofitZendeskCallbackAdapter uses to deliver the Request instead of the wrapper.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.RequestResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

class SingleRequestExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<RequestResponse, Request> {

    final ZendeskRequestService service;

    SingleRequestExtractor(ZendeskRequestService service) {
        this.service = service;
    }

    @Override
    public Request extract(RequestResponse response) {
        return extractRequest(response);
    }

    /**
     * A null response throws a NullPointerException here.
     */
    public Request extractRequest(RequestResponse response) {
        return response.getRequest();
    }
}
