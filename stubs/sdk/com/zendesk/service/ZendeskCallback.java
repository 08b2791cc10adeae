package com.zendesk.service;

/** Stand-in for the Zendesk java-common callback (not served): the result or the error of a call. */
public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
