/*
 * Saves a newly fetched access token into the owner's storage and then passes it on; the token is
 * stored even when no success callback is given, and errors skip storage and go to the delegate.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.service.ZendeskCallback;

class StoreAccessTokenCallback extends ForwardingCallback<AccessToken> {
    final ZendeskAccessProvider owner;
    final ZendeskCallback callback;

    StoreAccessTokenCallback(ZendeskAccessProvider owner, ZendeskCallback delegate, ZendeskCallback callback) {
        super(delegate);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccessToken accessToken) {
        handleAccessToken(accessToken);
    }

    public void handleAccessToken(AccessToken accessToken) {
        owner.storage.storeAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(accessToken);
        }
    }
}
