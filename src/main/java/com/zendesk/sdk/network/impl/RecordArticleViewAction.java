/*
 * Records an article view once the SDK configuration is ready, attaching the last search from the
 * shared LastSearchStore; the response callback clears that search after a successful call.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.RecordArticleViewRequest;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

class RecordArticleViewAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final Long articleId;
    final Locale locale;

    /**
     * The locale comes from the caller and is used as given, unlike the actions that ask the
     * provider for its best locale.
     */
    RecordArticleViewAction(ZendeskHelpCenterProvider provider, ZendeskCallback callback, ZendeskCallback action, Long articleId, Locale locale) {
        super(callback);
        this.provider = provider;
        this.callback = action;
        this.articleId = articleId;
        this.locale = locale;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, sdkConfiguration.getMobileSettings())) {
            // The search and its isLastSearchSet flag are read at send time, so a search stored
            // after construction but before the configuration arrives is included.
            RecordArticleViewRequest recordArticleViewRequest = new RecordArticleViewRequest(LastSearchStore.INSTANCE.getLastSearch(), LastSearchStore.INSTANCE.isLastSearchSet());
            provider.mHelpCenterService.submitRecordArticleView(sdkConfiguration.getBearerAuthorizationHeader(), articleId, locale, recordArticleViewRequest, new RecordArticleViewResponseCallback(this, callback));
        }
    }
}
