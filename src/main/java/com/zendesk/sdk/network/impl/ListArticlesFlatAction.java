package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

/**
 * Like ListArticlesAction, but always side-loads categories and sections so ListArticlesFlatResponseCallback can join every article to its
 * parents.
 */
class ListArticlesFlatAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider c;
    final ZendeskCallback a;
    final ListArticleQuery b;

    ListArticlesFlatAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, ListArticleQuery query) {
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
            // Null locale falls back to the provider's best locale; null sort fields go as null.
            final Locale locale = (b.getLocale() == null) ? c.getBestLocale() : b.getLocale();
            final String sBy = (b.getSortBy() == null) ? null : b.getSortBy().getApiValue();
            final String sOrder = (b.getSortOrder() == null) ? null : b.getSortOrder().getApiValue();

            final ZendeskCallback<ArticlesListResponse> responseCallback = new ListArticlesFlatResponseCallback(this, a);

            c.mHelpCenterService.listArticles(
                    configuration.getBearerAuthorizationHeader(),
                    StringUtils.toCsvString(b.getLabelNames()),
                    locale,
                    "categories,sections",
                    sBy,
                    sOrder,
                    b.getPage(),
                    b.getResultsPerPage(),
                    responseCallback
            );
        }
    }
}
