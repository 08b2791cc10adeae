/*
 * Fetches every request for an identifier once an SdkConfiguration is delivered, calling
 * provider.getAllRequestsInternal with the bearer authorization header. It extends ZendeskCallback
 * directly rather than ForwardingCallback, so it forwards configuration errors to callback itself.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.RequestsResponse;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

class RequestsFetchCallback extends ZendeskCallback<SdkConfiguration> {

    final ZendeskRequestProvider provider;
    final String identifier;
    final ZendeskCallback<RequestsResponse> callback;

    RequestsFetchCallback(
            ZendeskRequestProvider provider,
            String identifier,
            ZendeskCallback<RequestsResponse> callback
    ) {
        this.provider = provider;
        this.identifier = identifier;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        fetchAllRequests(sdkConfiguration);
    }

    public void fetchAllRequests(SdkConfiguration sdkConfiguration) {
        provider.getAllRequestsInternal(
                sdkConfiguration.getBearerAuthorizationHeader(),
                identifier,
                callback
        );
    }

    @Override
    public void onError(ErrorResponse error) {
        // The configuration error is passed on unchanged; with a null callback it is swallowed.
        if (callback != null) {
            callback.onError(error);
        }
    }
}
