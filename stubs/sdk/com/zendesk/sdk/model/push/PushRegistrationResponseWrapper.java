package com.zendesk.sdk.model.push;

/** Stand-in for the Zendesk SDK's push registration response envelope (not served). */
public class PushRegistrationResponseWrapper {
    private final PushRegistrationResponse registrationResponse;

    public PushRegistrationResponseWrapper(PushRegistrationResponse registrationResponse) {
        this.registrationResponse = registrationResponse;
    }

    public PushRegistrationResponse getRegistrationResponse() {
        return registrationResponse;
    }
}
