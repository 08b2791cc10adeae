package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.network.AccessProvider;
import com.zendesk.sdk.storage.IdentityStorage;
import com.zendesk.service.ZendeskCallback;

/** Stand-in for the Zendesk SDK's access provider (not served): gets a token and stores it. */
class ZendeskAccessProvider implements AccessProvider {
    final IdentityStorage storage;
    private final ZendeskAccessService accessService;

    ZendeskAccessProvider(IdentityStorage storage, ZendeskAccessService accessService) {
        this.storage = storage;
        this.accessService = accessService;
    }

    @Override
    public void getAndStoreAuthTokenViaAnonymous(AnonymousIdentity identity, ZendeskCallback<AccessToken> callback) {
        accessService.getAuthTokenForAnonymous(identity, new StoreAccessTokenCallback(this, callback, callback));
    }

    @Override
    public void getAndStoreAuthTokenViaJwt(JwtIdentity identity, ZendeskCallback<AccessToken> callback) {
        accessService.getAuthTokenForJwt(identity, new StoreAccessTokenRetryCallback(this, callback, callback));
    }
}
