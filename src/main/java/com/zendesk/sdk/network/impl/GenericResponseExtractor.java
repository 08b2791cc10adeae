package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.network.GenericResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import retrofit.client.Response;

/**
 * Wraps the raw HTTP response so callers see only status and reason.
 */
class GenericResponseExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<Response, GenericResponse> {

    final ZendeskHelpCenterService a;

    GenericResponseExtractor(ZendeskHelpCenterService service) {
        this.a = service;
    }

    @Override
    public GenericResponse extract(Response response) {
        return a(response);
    }

    public GenericResponse a(Response response) {
        return new ExtractedGenericResponse(this, response);
    }
}
