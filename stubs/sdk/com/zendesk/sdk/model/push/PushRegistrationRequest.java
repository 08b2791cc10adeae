package com.zendesk.sdk.model.push;

import com.zendesk.sdk.model.access.AuthenticationType;

/** Stand-in for the Zendesk SDK's push registration request model (not served). */
public class PushRegistrationRequest {
    private final String identifier;
    private final String locale;
    private final String tokenType;
    private final AuthenticationType authentication;

    public PushRegistrationRequest(String identifier, String locale, String tokenType, AuthenticationType authentication) {
        this.identifier = identifier;
        this.locale = locale;
        this.tokenType = tokenType;
        this.authentication = authentication;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLocale() {
        return locale;
    }

    public AuthenticationType getAuthentication() {
        return authentication;
    }
}
