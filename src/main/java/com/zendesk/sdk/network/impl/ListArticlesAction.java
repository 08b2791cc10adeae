/*
 * Configuration callback that lists help-center articles for a ListArticleQuery. onSuccess passes
 * the configuration to handleConfiguration. When the provider's sanity check returns false, that
 * method fills each unset query field with a default and calls listArticles. The response then
 * reaches ListArticlesResponseCallback, which holds this action as its parent and reads provider
 * and callback from it.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

/**
 * Lists articles for the query after configuration arrives, then reports them to the callback as
 * search articles through ListArticlesResponseCallback.
 */
class ListArticlesAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final ListArticleQuery query;

    ListArticlesAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, ListArticleQuery query) {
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
            // A null include falls back to side-loading categories, sections and users, joined by
            // StringUtils.toCsvString into one comma-separated value. An include given by the
            // caller is passed as is.
            final String include = (query.getInclude() == null) ? StringUtils.toCsvString("categories", "sections", "users") : query.getInclude();
            // The query's locale wins; only a null locale falls back to the provider's best
            // locale.
            final Locale locale = (query.getLocale() == null) ? provider.getBestLocale() : query.getLocale();
            // Sort field and sort order are sent as their API values, or as null when unset.
            final String sBy = (query.getSortBy() == null) ? null : query.getSortBy().getApiValue();
            final String sOrder = (query.getSortOrder() == null) ? null : query.getSortOrder().getApiValue();

            // Routes the raw response through ListArticlesResponseCallback so callback receives a
            // converted list instead of the response object.
            final ZendeskCallback<ArticlesListResponse> responseCallback = new ListArticlesResponseCallback(this, callback);

            // Label names are joined into one comma-separated string; page and results-per-page
            // pass through unchanged.
            provider.mHelpCenterService.listArticles(
                    configuration.getBearerAuthorizationHeader(),
                    StringUtils.toCsvString(query.getLabelNames()),
                    locale,
                    include,
                    sBy,
                    sOrder,
                    query.getPage(),
                    query.getResultsPerPage(),
                    responseCallback
            );
        }
    }
}
