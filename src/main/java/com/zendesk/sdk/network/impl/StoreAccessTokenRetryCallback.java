/*
 * Writes the received access token to the owner's storage before notifying the success callback,
 * so storage holds the token by the time the caller sees it; a null callback still stores it, and
 * errors leave storage untouched.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.service.ZendeskCallback;

class StoreAccessTokenRetryCallback extends ForwardingCallback<AccessToken> {
    final ZendeskAccessProvider owner;
    final ZendeskCallback callback;

    StoreAccessTokenRetryCallback(ZendeskAccessProvider owner, ZendeskCallback delegate, ZendeskCallback callback) {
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
