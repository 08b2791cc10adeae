/*
 * Configuration callback for the flat article listing. handleConfiguration runs only past a false
 * sanity check. It requests articles with categories and sections side-loaded and hands the
 * response to ListArticlesFlatResponseCallback, which reads this action's callback. Unlike
 * ListArticlesAction, this action ignores the query's include setting.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

/**
 * Like ListArticlesAction, but always side-loads categories and sections so
 * ListArticlesFlatResponseCallback can join every article to its parents.
 */
class ListArticlesFlatAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final ListArticleQuery query;

    ListArticlesFlatAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, ListArticleQuery query) {
        super(wrapped);
        this.provider = provider;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        handleConfiguration(configuration);
    }

    public void handleConfiguration(SdkConfiguration configuration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, configuration.getMobileSettings())){
            // Locale, sort field and sort order follow the same defaults as ListArticlesAction.
            // The locale is the query's own or else the best locale, and each sort setting is sent
            // as its API value or as null.
            final Locale locale = (query.getLocale() == null) ? provider.getBestLocale() : query.getLocale();
            final String sBy = (query.getSortBy() == null) ? null : query.getSortBy().getApiValue();
            final String sOrder = (query.getSortOrder() == null) ? null : query.getSortOrder().getApiValue();

            final ZendeskCallback<ArticlesListResponse> responseCallback = new ListArticlesFlatResponseCallback(this, callback);

            // The include value is fixed because the flat response callback looks up every
            // article's section and that section's category in these side-loaded lists. Users are
            // not requested.
            provider.mHelpCenterService.listArticles(
                    configuration.getBearerAuthorizationHeader(),
                    StringUtils.toCsvString(query.getLabelNames()),
                    locale,
                    "categories,sections",
                    sBy,
                    sOrder,
                    query.getPage(),
                    query.getResultsPerPage(),
                    responseCallback
            );
        }
    }
}
