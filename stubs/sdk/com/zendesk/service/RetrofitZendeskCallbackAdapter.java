package com.zendesk.service;

/**
 * Stand-in for the Zendesk java-common adapter from a service answer to a ZendeskCallback (not served):
 * the answer goes through the extractor.
 */
public class RetrofitZendeskCallbackAdapter<E, F> {
    public interface RequestExtractor<E, F> {
        F extract(E data);
    }

    private final ZendeskCallback<F> callback;
    private final RequestExtractor<E, F> extractor;

    public RetrofitZendeskCallbackAdapter(ZendeskCallback<F> callback, RequestExtractor<E, F> extractor) {
        this.callback = callback;
        this.extractor = extractor;
    }

    public void success(E data) {
        if (callback != null) {
            callback.onSuccess(extractor.extract(data));
        }
    }
}
