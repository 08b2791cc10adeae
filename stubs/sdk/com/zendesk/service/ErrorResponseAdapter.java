package com.zendesk.service;

/** Stand-in for the Zendesk java-common error holder (not served): a reason and an HTTP status (0 when none). */
public class ErrorResponseAdapter implements ErrorResponse {
    private final String reason;
    private final int status;

    public ErrorResponseAdapter(String reason) {
        this(reason, 0);
    }

    public ErrorResponseAdapter(String reason, int status) {
        this.reason = reason;
        this.status = status;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isNetworkError() {
        return false;
    }

    @Override
    public int getStatus() {
        return status;
    }
}
