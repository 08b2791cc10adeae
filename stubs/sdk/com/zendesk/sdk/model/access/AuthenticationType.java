package com.zendesk.sdk.model.access;

/** Stand-in for the Zendesk SDK's authentication types (not served). */
public enum AuthenticationType {
    ANONYMOUS, JWT
}
