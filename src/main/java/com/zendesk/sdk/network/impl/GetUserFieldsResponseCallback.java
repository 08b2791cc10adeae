/*
 * Extracts the user field list from a UserFieldResponse and passes it to the callback field of its
 * GetUserFieldsCallback parent; errors go to the delegate given at construction, and a null parent
 * callback drops the result.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.UserFieldResponse;
import com.zendesk.service.ZendeskCallback;

class GetUserFieldsResponseCallback extends ForwardingCallback<UserFieldResponse> {
    final GetUserFieldsCallback parent;

    GetUserFieldsResponseCallback(GetUserFieldsCallback parent, ZendeskCallback callback) {
        super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserFieldResponse response) {
        handleUserFields(response);
    }

    public void handleUserFields(UserFieldResponse response) {
        if (parent.callback != null) {
            parent.callback.onSuccess(response.getUserFields());
        }
    }
}
