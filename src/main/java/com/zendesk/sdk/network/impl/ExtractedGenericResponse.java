package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.network.GenericResponse;

import retrofit.client.Response;

/**
 * Exposes a Retrofit response's HTTP status code and reason phrase through the GenericResponse
 * interface.
 */
class ExtractedGenericResponse implements GenericResponse {

    final GenericResponseExtractor extractor;
    final Response response;

    ExtractedGenericResponse(GenericResponseExtractor extractor, Response response) {
        this.extractor = extractor;
        this.response = response;
    }

    @Override
    public int getStatusCode() {
        // Reads through to the wrapped response on each call; for example, a 404 reply reports 404
        // here.
        return response.getStatus();
    }

    @Override
    public String getReason() {
        return response.getReason();
    }

}
