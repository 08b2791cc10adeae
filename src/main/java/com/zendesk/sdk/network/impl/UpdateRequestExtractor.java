/*
 * Unwraps the Request from an UpdateRequestWrapper, acting as the RequestExtractor that
 * RetrofitZendeskCallbackAdapter uses so callers receive the updated Request rather than the
 * wrapper.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.UpdateRequestWrapper;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

class UpdateRequestExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<UpdateRequestWrapper, Request> {

    final ZendeskRequestService service;

    UpdateRequestExtractor(ZendeskRequestService service) {
        this.service = service;
    }

    @Override
    public Request extract(UpdateRequestWrapper updateRequestWrapper) {
        return extractUpdatedRequest(updateRequestWrapper);
    }

    /**
     * The request is returned exactly as getRequest gives it.
     */
    public Request extractUpdatedRequest(UpdateRequestWrapper updateRequestWrapper) {
        return updateRequestWrapper.getRequest();
    }
}
