/*
 * Passes the delete-vote response unchanged to the action's callback; because the action builds
 * this object with that same callback as delegate, service errors also reach the action callback
 * rather than the configuration error delegate.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.network.GenericResponse;
import com.zendesk.service.ZendeskCallback;

class DeleteVoteResponseCallback extends ForwardingCallback<GenericResponse> {
    final DeleteVoteAction parent;

    DeleteVoteResponseCallback(DeleteVoteAction parent, ZendeskCallback callback) {
        super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(GenericResponse genericResponse) {
        handleResponse(genericResponse);
    }

    public void handleResponse(GenericResponse response) {
        if (parent.callback != null) {
            parent.callback.onSuccess(response);
        }
    }
}
