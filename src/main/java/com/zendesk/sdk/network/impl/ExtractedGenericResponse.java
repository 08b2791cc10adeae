package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.network.GenericResponse;

import retrofit.client.Response;

/**
 * Exposes the wrapped response's status code and reason through GenericResponse.
 */
class ExtractedGenericResponse implements GenericResponse {

    final GenericResponseExtractor b;
    final Response a;

    ExtractedGenericResponse(GenericResponseExtractor extractor, Response response) {
        this.b = extractor;
        this.a = response;
    }

    @Override
    public int getStatusCode() {
        return a.getStatus();
    }

    @Override
    public String getReason() {
        return a.getReason();
    }

}
