package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.helpcenter.SectionResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

/**
 * Extracts the single section from a section response.
 */
class SectionExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<SectionResponse,Section> {

    final ZendeskHelpCenterService a;

    SectionExtractor(ZendeskHelpCenterService service) {
        this.a = service;
    }

    @Override
    public Section extract(SectionResponse data) {
        return a(data);
    }

    public Section a(SectionResponse response) {
        return response.getSection();
    }
}
