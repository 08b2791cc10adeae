package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AccessToken;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Zendesk SDK's access service (not served) and the server behind it: it issues a token for an
 * identity, one user per identity, and tells the other services whose a token is.
 */
class ZendeskAccessService {
    /** Issued tokens and the user id each stands for. */
    static final Map<String, Long> TOKENS = new HashMap<String, Long>();
    /** User ids by identity. */
    static final Map<String, Long> USERS = new HashMap<String, Long>();

    /** One in-memory server serves every URL. */
    ZendeskAccessService(String zendeskUrl) {
    }

    void getAuthTokenForAnonymous(AnonymousIdentity identity, ZendeskCallback<AccessToken> callback) {
        issue("anonymous:" + identity.getExternalId() + ":" + identity.getName(), callback);
    }

    void getAuthTokenForJwt(JwtIdentity identity, ZendeskCallback<AccessToken> callback) {
        if (identity.getJwtUserIdentifier() == null) {
            callback.onError(new ErrorResponseAdapter("No JWT user identifier", 400));
        } else {
            issue("jwt:" + identity.getJwtUserIdentifier(), callback);
        }
    }

    private void issue(String identity, ZendeskCallback<AccessToken> callback) {
        Long user = USERS.get(identity);
        if (user == null) {
            user = USERS.size() + 1L;
            USERS.put(identity, user);
        }
        // Each call mints a new random token without a network call; earlier tokens for the same
        // user stay valid.
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, user);
        callback.onSuccess(new AccessToken(token));
    }

    /** The user of a "Bearer <token>" header; reports 401 to the callback and gives null for an unknown token. */
    static Long userOf(String header, ZendeskCallback<?> callback) {
        Long user = header == null ? null : TOKENS.get(header.replace("Bearer ", ""));
        if (user == null && callback != null) {
            callback.onError(new ErrorResponseAdapter("Unauthorized", 401));
        }
        return user;
    }
}
