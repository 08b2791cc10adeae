/*
 * Unwraps the Request from a RequestResponse and hands it to the callback held by its
 * GetRequestCallback parent.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.RequestResponse;
import com.zendesk.service.ZendeskCallback;

class GetRequestResponseCallback extends ForwardingCallback<RequestResponse> {

    final GetRequestCallback parent;

    GetRequestResponseCallback(GetRequestCallback parent, ZendeskCallback<Request> delegate) {
        super(delegate);
        this.parent = parent;
    }

    @Override
    public void onSuccess(RequestResponse requestResponse) {
        handleRequestResponse(requestResponse);
    }

    public void handleRequestResponse(RequestResponse requestResponse) {
        // GetRequestCallback passes this same callback as the delegate, but the method reads it
        // from parent; when it is null nothing is delivered.
        if (parent.callback != null) {
            parent.callback.onSuccess(requestResponse.getRequest());
        }
    }
}
