package com.zendesk.sdk.model.push;

/** Stand-in for the Zendesk SDK's push registration response model (not served). */
public class PushRegistrationResponse {
    private final String identifier;

    public PushRegistrationResponse(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
