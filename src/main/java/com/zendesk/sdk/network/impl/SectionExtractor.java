/*
 * Lets the Retrofit callback bridge unwrap a single-section response. extract delegates to
 * extractSection, which returns the section the response holds, with no further work.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.helpcenter.SectionResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

class SectionExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<SectionResponse,Section> {

    final ZendeskHelpCenterService service;

    SectionExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public Section extract(SectionResponse data) {
        return extractSection(data);
    }

    public Section extractSection(SectionResponse response) {
        return response.getSection();
    }
}
