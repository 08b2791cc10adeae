/*
 * Defers creating a support request until an SdkConfiguration is delivered, then calls
 * ZendeskRequestProvider.internalCreateRequest with the configuration's bearer authorization
 * header, the stored CreateRequest and the final callback. Only success is handled here; the
 * configuration-typed delegate is given to ForwardingCallback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.service.ZendeskCallback;

class CreateRequestCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskRequestProvider provider;
    final CreateRequest request;
    final ZendeskCallback<Request> callback;

    CreateRequestCallback(
            ZendeskRequestProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            CreateRequest request,
            ZendeskCallback<Request> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        createRequest(sdkConfiguration);
    }

    /**
     * Callable directly when a configuration is already at hand; it does the same work as
     * onSuccess.
     */
    public void createRequest(SdkConfiguration sdkConfiguration) {
        provider.internalCreateRequest(
                sdkConfiguration.getBearerAuthorizationHeader(),
                request,
                callback
        );
    }
}
