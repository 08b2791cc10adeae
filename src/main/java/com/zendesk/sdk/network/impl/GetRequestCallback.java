/*
 * Once an SdkConfiguration is delivered, fetches one request by id and passes the RequestResponse
 * to GetRequestResponseCallback, which unwraps the Request for callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.service.ZendeskCallback;

class GetRequestCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskRequestProvider provider;
    final String requestId;
    final ZendeskCallback<Request> callback;

    GetRequestCallback(
            ZendeskRequestProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            String requestId,
            ZendeskCallback<Request> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        fetchRequest(sdkConfiguration);
    }

    public void fetchRequest(SdkConfiguration sdkConfiguration) {
        // Builds a new ZendeskRequestService from the URL in ZendeskConfig on every call instead
        // of going through a provider, so the URL is read at fetch time.
        new ZendeskRequestService(ZendeskConfig.INSTANCE.getZendeskUrl()).getRequest(
                sdkConfiguration.getBearerAuthorizationHeader(),
                requestId,
                new GetRequestResponseCallback(this, callback)
        );
    }
}
