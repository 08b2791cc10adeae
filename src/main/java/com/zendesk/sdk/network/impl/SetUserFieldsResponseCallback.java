/*
 * Returns the fields of the user in the service response to the action's callback, which also
 * serves as this object's error delegate, so a null callback drops both outcomes.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.UserResponse;
import com.zendesk.service.ZendeskCallback;

class SetUserFieldsResponseCallback extends ForwardingCallback<UserResponse> {
    final SetUserFieldsAction parent;

    SetUserFieldsResponseCallback(SetUserFieldsAction parent, ZendeskCallback callback) {
        super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserResponse userResponse) {
        handleUserResponse(userResponse);
    }

    public void handleUserResponse(UserResponse userResponse) {
        if (parent.callback != null) {
            parent.callback.onSuccess(userResponse.getUser().getUserFields());
        }
    }
}
