/*
 * Handles the Request the server returns after creation. For anonymous authentication it records
 * the new id in SdkStorage, then copies that id onto the original CreateRequest. It reports the
 * CreateRequest, not the server's Request, to callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.service.ZendeskCallback;

class CreateRequestResultCallback extends ForwardingCallback<Request> {

    final ZendeskRequestProvider provider;
    final CreateRequest request;
    final ZendeskCallback<CreateRequest> callback;

    CreateRequestResultCallback(
            ZendeskRequestProvider provider,
            ZendeskCallback<Request> delegate,
            CreateRequest request,
            ZendeskCallback<CreateRequest> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Request createdRequest) {

        onRequestCreated(createdRequest);
    }

    public void onRequestCreated(Request request) {

        //If anon user, store requestId
        AuthenticationType type = ZendeskConfig.INSTANCE.getSettings().getSdkSettings().getAuthentication();
        // Only anonymous sessions store the id locally; every other authentication type skips
        // storage.
        if (type == AuthenticationType.ANONYMOUS) {
            SdkStorage.INSTANCE.requests().storeRequestId(request.getId());
        }

        //Return success
        this.request.setId(request.getId());
        if (callback != null) {
            callback.onSuccess(this.request);
        }

    }
}
