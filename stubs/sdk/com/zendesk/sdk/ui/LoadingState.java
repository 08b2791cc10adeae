package com.zendesk.sdk.ui;

/** Stand-in for the Zendesk SDK's screen loading states (not served). */
public enum LoadingState {
    LOADING, DISPLAYING, ERRORED
}
