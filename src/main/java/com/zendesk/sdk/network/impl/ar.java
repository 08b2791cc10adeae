package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.network.GenericResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import retrofit.client.Response;

/**
 * Wraps the raw HTTP response so callers see only status and reason.
 */
class ar implements RetrofitZendeskCallbackAdapter.RequestExtractor<Response, GenericResponse> {

    final ZendeskHelpCenterService a;

    ar(ZendeskHelpCenterService service) {
        this.a = service;
    }

    @Override
    public GenericResponse extract(Response response) {
        return a(response);
    }

    public GenericResponse a(Response response) {
        return new as(this, response);
    }
}
