package com.zendesk.service;

/** Stand-in for the Zendesk java-common error response (not served). */
public interface ErrorResponse {
    String getReason();

    boolean isNetworkError();

    int getStatus();
}
