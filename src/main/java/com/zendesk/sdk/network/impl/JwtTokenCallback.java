/*
 * Receives the token from a JWT-identity token request and passes it to the success callback;
 * errors go to the delegate, and DefaultBaseProvider supplies one callback for both roles, so
 * either outcome reaches it.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.service.ZendeskCallback;

class JwtTokenCallback extends ForwardingCallback<AccessToken> {
    final DefaultBaseProvider provider;
    final ZendeskCallback callback;

    JwtTokenCallback(DefaultBaseProvider provider, ZendeskCallback delegate, ZendeskCallback callback) {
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
