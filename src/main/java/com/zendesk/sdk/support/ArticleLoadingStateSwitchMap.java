/*
 * Lookup table that turns each LoadingState constant into a fixed case number from 1 to 3, indexed
 * by the constant's ordinal.
 */
package com.zendesk.sdk.support;

import com.zendesk.sdk.ui.LoadingState;

class ArticleLoadingStateSwitchMap {
    static final int[] LOADING_STATE = new int[LoadingState.values().length];

    static {
        // If a constant does not exist at runtime, the NoSuchFieldError is swallowed and its slot
        // stays 0, so class initialisation still succeeds.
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
