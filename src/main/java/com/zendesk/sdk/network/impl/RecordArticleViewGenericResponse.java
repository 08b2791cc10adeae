/*
 * Adapts a Retrofit Response to the GenericResponse interface, reading the HTTP status code and
 * reason phrase from the wrapped response each time a getter is called.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.network.GenericResponse;

import retrofit.client.Response;

class RecordArticleViewGenericResponse implements GenericResponse {
    final RecordArticleViewResponseCallback parent;
    final Response response;

    RecordArticleViewGenericResponse(RecordArticleViewResponseCallback parent, Response response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public int getStatusCode() {
        return response.getStatus();
    }

    @Override
    public String getReason() {
        return response.getReason();
    }
}
