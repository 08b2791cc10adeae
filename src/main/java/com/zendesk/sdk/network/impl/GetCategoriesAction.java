/*
 * Loads the help center categories in the provider's best locale after the SDK configuration is
 * ready.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

class GetCategoriesAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskHelpCenterProvider provider;
    final ZendeskCallback callback;

    GetCategoriesAction(ZendeskHelpCenterProvider provider, ZendeskCallback callback, ZendeskCallback action) {
        super(callback);
        this.provider = provider;
        this.callback = action;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        // On a true result from sanityCheckHelpCenterSettings no request is made; otherwise the
        // service reports both success and failure to the result callback, not to the
        // configuration error delegate.
        if (!provider.sanityCheckHelpCenterSettings(callback, sdkConfiguration.getMobileSettings())) {
            provider.mHelpCenterService.getCategories(sdkConfiguration.getBearerAuthorizationHeader(), provider.getBestLocale(), callback);
        }
    }
}
