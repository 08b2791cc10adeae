package com.zendesk.service;

/**
 * Stand-in for the Zendesk java-common adapter from a service answer to a ZendeskCallback (not served):
 * the answer goes through the extractor, or as it is when there is none.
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

    @SuppressWarnings("unchecked")
    public void success(E data) {
        if (callback != null) {
            callback.onSuccess(extractor == null ? (F) data : extractor.extract(data));
        }
    }

    public void failure(ErrorResponse error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
