package com.zendesk.sdk.model.network;

/** Stand-in for the Zendesk SDK's generic response (not served): status and reason of a call without a body. */
public interface GenericResponse {
    int getStatusCode();

    String getReason();
}
