package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

/**
 * Once the SDK configuration arrives, fetches the articles of the section and hands the result
 * straight to the callback.
 */
class GetArticlesForSectionAction extends ForwardingCallback<SdkConfiguration> {

    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final Long sectionId;

    /**
     * wrapped and callback have different roles: wrapped goes to the superclass, while callback is
     * given to the sanity check and receives the request result.
     */
    GetArticlesForSectionAction(ZendeskHelpCenterProvider provider, ZendeskCallback<SdkConfiguration> wrapped, ZendeskCallback callback, Long sectionId) {
        super(wrapped);
        this.provider = provider;
        this.callback = callback;
        this.sectionId = sectionId;
    }

    @Override
    public void onSuccess(SdkConfiguration configuration) {
        handleConfiguration(configuration);
    }

    public void handleConfiguration(SdkConfiguration configuration) {
        // sanityCheckHelpCenterSettings returning true means the request is skipped; callback is
        // passed in so that check can notify it.
        if (!provider.sanityCheckHelpCenterSettings(callback, configuration.getMobileSettings())) {
            // Side-loads users so article authors can be attached.
            String include = "users";
            // The result goes straight to callback; nothing here converts it, unlike
            // ListArticlesAction.
            provider.mHelpCenterService.getArticlesForSection(
                    configuration.getBearerAuthorizationHeader(),
                    sectionId,
                    provider.getBestLocale(),
                    include,
                    callback);
        }
    }

}
