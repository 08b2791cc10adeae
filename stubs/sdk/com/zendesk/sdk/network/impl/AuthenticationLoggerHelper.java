package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.access.Identity;

/** Stand-in for the Zendesk SDK's mismatch message (not served): says which authentication and which identity disagree. */
class AuthenticationLoggerHelper {
    private final AuthenticationType authenticationType;
    private final Identity identity;

    AuthenticationLoggerHelper(AuthenticationType authenticationType, Identity identity) {
        this.authenticationType = authenticationType;
        this.identity = identity;
    }

    String getLogMessage() {
        return "The app authenticates " + authenticationType + " but the identity set is "
                + (identity == null ? "none" : identity.getClass().getSimpleName())
                + "; set a matching one with ZendeskConfig.INSTANCE.setIdentity()";
    }
}
