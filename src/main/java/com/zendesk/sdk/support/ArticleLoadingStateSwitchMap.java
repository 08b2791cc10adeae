package com.zendesk.sdk.support;

import com.zendesk.sdk.ui.LoadingState;

class ArticleLoadingStateSwitchMap {
    static final int[] $SwitchMap$com$zendesk$sdk$ui$LoadingState = new int[LoadingState.values().length];

    static {
        // Same mapping as LoadingStateSwitchMap. A missing constant leaves its slot at 0.
        try {
            $SwitchMap$com$zendesk$sdk$ui$LoadingState[LoadingState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zendesk$sdk$ui$LoadingState[LoadingState.DISPLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zendesk$sdk$ui$LoadingState[LoadingState.ERRORED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
