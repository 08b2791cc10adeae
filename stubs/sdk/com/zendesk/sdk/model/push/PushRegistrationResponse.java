package com.zendesk.sdk.model.push;

/** Stand-in for the Zendesk SDK's push registration response model (not served). */
public class PushRegistrationResponse {
    private final String identifier;
    private final String locale;

    public PushRegistrationResponse(String identifier, String locale) {
        this.identifier = identifier;
        this.locale = locale;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLocale() {
        return locale;
    }
}
