/*
 * Receives the access token from an anonymous-identity token request and hands it to the success
 * callback, while ForwardingCallback sends any error to the delegate; DefaultBaseProvider passes
 * the same callback as both, so token and error reach one caller.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.service.ZendeskCallback;

class AnonymousTokenCallback extends ForwardingCallback<AccessToken> {
    final DefaultBaseProvider provider;
    final ZendeskCallback callback;

    AnonymousTokenCallback(DefaultBaseProvider provider, ZendeskCallback delegate, ZendeskCallback callback) {
        super(delegate);
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccessToken accessToken) {
        handleAccessToken(accessToken);
    }

    public void handleAccessToken(AccessToken accessToken) {
        if (callback != null) {
            callback.onSuccess(accessToken);
        }
    }
}
