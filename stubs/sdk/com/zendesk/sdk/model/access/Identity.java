package com.zendesk.sdk.model.access;

/** Stand-in for the Zendesk SDK's identity type (not served): who the end user is. */
public interface Identity {
}
