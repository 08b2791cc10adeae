/*
 * Configuration callback for article search. handleConfiguration runs only when the provider's
 * sanity check returns false. It fills unset search fields with defaults and calls searchArticles
 * with a fresh SearchArticlesResponseCallback. That callback reads the query and callback back
 * from this action.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

/**
 * Runs the help-center search after configuration arrives; SearchArticlesResponseCallback records
 * the search and converts the results.
 */
class SearchArticlesAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final HelpCenterSearch search;

    SearchArticlesAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, HelpCenterSearch search) {
        super(wrapped);
        this.provider = provider;
        this.callback = callback;
        this.search = search;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        handleConfiguration(configuration);
    }

    public void handleConfiguration(SdkConfiguration configuration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, configuration.getMobileSettings())) {
            // An empty include falls back to categories, sections and users. Otherwise the
            // caller's include values are joined with StringUtils.toCsvString.
            final String include = (StringUtils.isEmpty(search.getInclude())) ? StringUtils.toCsvString("categories", "sections", "users") : StringUtils.toCsvString(search.getInclude());
            // Empty label names are sent as null rather than as an empty string.
            final String labels = (StringUtils.isEmpty(search.getLabelNames())) ? null : StringUtils.toCsvString(search.getLabelNames());
            // A null locale falls back to the provider's best locale.
            final Locale locale = (search.getLocale() == null) ? provider.getBestLocale() : search.getLocale();

            // Category id, section id, page and per-page pass through unchanged from the search.
            provider.mHelpCenterService.searchArticles(
                    configuration.getBearerAuthorizationHeader(),
                    search.getQuery(),
                    locale,
                    include,
                    labels,
                    search.getCategoryId(),
                    search.getSectionId(),
                    search.getPage(),
                    search.getPerPage(),
                    new SearchArticlesResponseCallback(this, callback)
            );
        }
    }
}
