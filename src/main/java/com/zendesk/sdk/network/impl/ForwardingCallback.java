package com.zendesk.sdk.network.impl;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/** Passes errors on to the wrapped callback, if there is one. */
abstract class ForwardingCallback<E> extends ZendeskCallback<E> {
    private final ZendeskCallback delegate;

    ForwardingCallback(ZendeskCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(ErrorResponse error) {
        if (delegate != null) {
            delegate.onError(error);
        }
    }
}
