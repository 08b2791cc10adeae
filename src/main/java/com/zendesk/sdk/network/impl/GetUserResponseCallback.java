/*
 * Unwraps the user from the service response for GetUserAction's result callback; since the action
 * also passes that callback as delegate, both the user and service errors reach it, and a null one
 * drops both.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.UserResponse;
import com.zendesk.service.ZendeskCallback;

class GetUserResponseCallback extends ForwardingCallback<UserResponse> {
    final GetUserAction parent;

    GetUserResponseCallback(GetUserAction parent, ZendeskCallback callback) {
        super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserResponse userResponse) {
        handleUserResponse(userResponse);
    }

    public void handleUserResponse(UserResponse userResponse) {
        if (parent.callback != null) {
            parent.callback.onSuccess(userResponse.getUser());
        }
    }
}
