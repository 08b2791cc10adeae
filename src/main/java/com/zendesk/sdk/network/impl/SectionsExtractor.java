/*
 * Lets the Retrofit callback bridge unwrap a sections response. extract delegates to
 * extractSections, which returns the section list as the response holds it.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.helpcenter.SectionsResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import java.util.List;

class SectionsExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<SectionsResponse, List<Section>> {

    final ZendeskHelpCenterService service;

    SectionsExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public List<Section> extract(SectionsResponse data) {
        return extractSections(data);
    }

    /**
     * The response is dereferenced without a check, so a null response raises
     * NullPointerException.
     */
    public List<Section> extractSections(SectionsResponse response) {
        return response.getSections();
    }
}
