package com.zendesk.sdk.support;

import com.zendesk.sdk.ui.LoadingState;

class LoadingStateSwitchMap {
    /**
     * Each LoadingState ordinal is mapped to case numbers 1 to 3 for switch use.
     */
    static final int[] LOADING_STATE = new int[LoadingState.values().length];

    static {
        // A missing constant is skipped silently and its slot stays 0.
        try {
            LOADING_STATE[LoadingState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LOADING_STATE[LoadingState.DISPLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LOADING_STATE[LoadingState.ERRORED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
