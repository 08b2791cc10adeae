/*
 * Loads the sections of one category, named by categoryId, in the provider's best locale once the
 * SDK configuration arrives.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

class GetSectionsForCategoryAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;
    final Long categoryId;

    /**
     * Two callbacks are kept apart: the first argument receives configuration errors through
     * ForwardingCallback, while action gets the sections and any error from the service call
     * itself.
     */
    GetSectionsForCategoryAction(ZendeskHelpCenterProvider provider, ZendeskCallback callback, ZendeskCallback action, Long categoryId) {
        super(callback);
        this.provider = provider;
        this.callback = action;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        if (!provider.sanityCheckHelpCenterSettings(callback, sdkConfiguration.getMobileSettings())) {
            provider.mHelpCenterService.getSectionsForCategory(sdkConfiguration.getBearerAuthorizationHeader(), categoryId, provider.getBestLocale(), callback);
        }
    }
}
