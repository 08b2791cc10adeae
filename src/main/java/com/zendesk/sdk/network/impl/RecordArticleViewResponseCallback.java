/*
 * Handles a successful article-view call: it clears the last search, then hands the caller a
 * GenericResponse wrapping the raw Retrofit response.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.service.ZendeskCallback;

import retrofit.client.Response;

class RecordArticleViewResponseCallback extends ForwardingCallback<Response> {

    final RecordArticleViewAction parent;

    RecordArticleViewResponseCallback(RecordArticleViewAction parent, ZendeskCallback callback) {
        super(callback);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Response response) {
        handleResponse(response);
    }

    public void handleResponse(Response response) {
        // Clearing happens only on success, so after a failed call the last search stays for a
        // later view record.
        LastSearchStore.INSTANCE.clearLastSearch();

        if (parent.callback != null) {
            parent.callback.onSuccess(new RecordArticleViewGenericResponse(this, response));
        }
    }
}
