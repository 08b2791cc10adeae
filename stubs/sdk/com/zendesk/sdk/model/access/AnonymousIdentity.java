package com.zendesk.sdk.model.access;

/** Stand-in for the Zendesk SDK's anonymous identity and its builder (not served): an optional name and external id. */
public class AnonymousIdentity implements Identity {
    private String name;
    private String externalId;

    public String getName() {
        return name;
    }

    public String getExternalId() {
        return externalId;
    }

    public static class Builder {
        private final AnonymousIdentity identity = new AnonymousIdentity();

        public Builder withNameIdentifier(String name) {
            identity.name = name;
            return this;
        }

        public Builder withExternalIdentifier(String externalId) {
            identity.externalId = externalId;
            return this;
        }

        public Identity build() {
            return identity;
        }
    }
}
