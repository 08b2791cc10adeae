package com.zendesk.sdk.model.access;

/** Stand-in for the Zendesk SDK's JWT identity (not served): the user token the customer's JWT endpoint vouches for. */
public class JwtIdentity implements Identity {
    private final String jwtUserIdentifier;

    public JwtIdentity(String jwtUserIdentifier) {
        this.jwtUserIdentifier = jwtUserIdentifier;
    }

    public String getJwtUserIdentifier() {
        return jwtUserIdentifier;
    }
}
