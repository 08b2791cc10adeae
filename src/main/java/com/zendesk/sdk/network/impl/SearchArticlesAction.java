package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

/**
 * Runs help-center search b after configuration arrives; SearchArticlesResponseCallback records the search and converts the
 * results.
 */
class SearchArticlesAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider c;
    final ZendeskCallback a;
    final HelpCenterSearch b;

    SearchArticlesAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, HelpCenterSearch search) {
        super(wrapped);
        this.c = provider;
        this.a = callback;
        this.b = search;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        a(configuration);
    }

    public void a(SdkConfiguration configuration) {
        if (!c.sanityCheckHelpCenterSettings(a, configuration.getMobileSettings())) {
            // An empty include side-loads categories, sections and users.
            final String include = (StringUtils.isEmpty(b.getInclude())) ? StringUtils.toCsvString("categories", "sections", "users") : StringUtils.toCsvString(b.getInclude());
            // Empty labels are sent as null so no label filter is applied.
            final String labels = (StringUtils.isEmpty(b.getLabelNames())) ? null : StringUtils.toCsvString(b.getLabelNames());
            final Locale locale = (b.getLocale() == null) ? c.getBestLocale() : b.getLocale();

            c.mHelpCenterService.searchArticles(
                    configuration.getBearerAuthorizationHeader(),
                    b.getQuery(),
                    locale,
                    include,
                    labels,
                    b.getCategoryId(),
                    b.getSectionId(),
                    b.getPage(),
                    b.getPerPage(),
                    new SearchArticlesResponseCallback(this, a)
            );
        }
    }
}
