/*
 * Searches for suggested articles with the query, labels, category and section taken from a
 * SuggestedArticleSearch, once the SDK configuration is ready.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.SuggestedArticleSearch;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.Locale;

class GetSuggestedArticlesAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final SuggestedArticleSearch searchParams;

    GetSuggestedArticlesAction(ZendeskHelpCenterProvider provider, ZendeskCallback callback, ZendeskCallback action, SuggestedArticleSearch searchParams) {
        super(callback);
        this.provider = provider;
        this.callback = action;
        this.searchParams = searchParams;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, sdkConfiguration.getMobileSettings())) {
            // A locale set on the search wins; only a null one falls back to
            // provider.getBestLocale(), so a search that names a locale ignores the provider's
            // choice.
            Locale locale = (searchParams.getLocale() == null) ? provider.getBestLocale() : searchParams.getLocale();
            // Labels that StringUtils.isEmpty reports as empty are sent as null, so the service
            // receives null instead of an empty string; otherwise the list becomes one string via
            // StringUtils.toCsvString.
            String labels = (StringUtils.isEmpty(searchParams.getLabelNames())) ? null : StringUtils.toCsvString(searchParams.getLabelNames());
            provider.mHelpCenterService.getSuggestedArticles(
                    sdkConfiguration.getBearerAuthorizationHeader(),
                    searchParams.getQuery(),
                    locale,
                    labels,
                    searchParams.getCategoryId(),
                    searchParams.getSectionId(),
                    callback);
        }
    }
}
