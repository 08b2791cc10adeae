/*
 * Turns the user service's UserResponse into the list of tags now on the user and hands it to the
 * callback held by the AddTagsCallback parent.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.UserResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

class AddTagsResponseCallback extends ForwardingCallback<UserResponse> {

    final AddTagsCallback parent;

    AddTagsResponseCallback(AddTagsCallback parent, ZendeskCallback<List<String>> delegate) {
        super(delegate);
        this.parent = parent;

    }

    @Override
    public void onSuccess(UserResponse userResponse) {
        handleAddTagsResponse(userResponse);
    }

    public void handleAddTagsResponse(UserResponse userResponse) {
        // A null callback means no caller is waiting, so the response is dropped.
        if (parent.callback != null) {
            parent.callback.onSuccess(userResponse.getUser().getTags());
        }
    }
}
