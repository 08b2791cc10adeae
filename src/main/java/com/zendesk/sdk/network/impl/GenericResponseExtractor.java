/*
 * Lets the callback bridge turn a raw Retrofit response into a GenericResponse without parsing a
 * body. extract delegates to extractGenericResponse, which wraps the response in an
 * ExtractedGenericResponse that keeps a reference back to this extractor.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.network.GenericResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import retrofit.client.Response;

class GenericResponseExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<Response, GenericResponse> {

    final ZendeskHelpCenterService service;

    GenericResponseExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public GenericResponse extract(Response response) {
        return extractGenericResponse(response);
    }

    public GenericResponse extractGenericResponse(Response response) {
        return new ExtractedGenericResponse(this, response);
    }
}
