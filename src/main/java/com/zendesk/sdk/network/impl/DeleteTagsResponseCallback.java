/*
 * Extracts the tags left on the user from the UserResponse after a deletion and hands them to the
 * callback held by its DeleteTagsCallback parent.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.UserResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

class DeleteTagsResponseCallback extends ForwardingCallback<UserResponse> {

    final DeleteTagsCallback parent;

    DeleteTagsResponseCallback(DeleteTagsCallback parent, ZendeskCallback<List<String>> delegate) {
        super(delegate);
        this.parent = parent;
    }

    @Override
    public void onSuccess(UserResponse userResponse) {
        handleDeleteTagsResponse(userResponse);
    }

    public void handleDeleteTagsResponse(UserResponse userResponse) {
        // A null parent callback means the result is dropped without error.
        if (parent.callback != null) {
            parent.callback.onSuccess(userResponse.getUser().getTags());
        }
    }
}
