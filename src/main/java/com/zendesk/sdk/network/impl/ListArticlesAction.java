package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

/**
 * Lists articles for query b after configuration arrives, then reports them to a as search
 * articles through ListArticlesResponseCallback.
 */
class ListArticlesAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider c;
    final ZendeskCallback a;
    final ListArticleQuery b;

    ListArticlesAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, ListArticleQuery query) {
        super(wrapped);
        this.c = provider;
        this.a = callback;
        this.b = query;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        a(configuration);
    }

    public void a(SdkConfiguration configuration) {
        if (!c.sanityCheckHelpCenterSettings(a, configuration.getMobileSettings())){
            // Query values override defaults; a null include side-loads categories, sections and
            // users, and a null locale uses the provider's best locale.
            final String include = (b.getInclude() == null) ? StringUtils.toCsvString("categories", "sections", "users") : b.getInclude();
            final Locale locale = (b.getLocale() == null) ? c.getBestLocale() : b.getLocale();
            // Null sort fields stay null rather than defaulting.
            final String sBy = (b.getSortBy() == null) ? null : b.getSortBy().getApiValue();
            final String sOrder = (b.getSortOrder() == null) ? null : b.getSortOrder().getApiValue();

            // Routes the raw response through ListArticlesResponseCallback so a receives a converted list instead of the
            // response object.
            final ZendeskCallback<ArticlesListResponse> responseCallback = new ListArticlesResponseCallback(this, a);

            c.mHelpCenterService.listArticles(
                    configuration.getBearerAuthorizationHeader(),
                    StringUtils.toCsvString(b.getLabelNames()),
                    locale,
                    include,
                    sBy,
                    sOrder,
                    b.getPage(),
                    b.getResultsPerPage(),
                    responseCallback
            );
        }
    }
}
