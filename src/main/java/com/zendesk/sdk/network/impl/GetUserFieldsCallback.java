/*
 * Once an SdkConfiguration is delivered, asks the provider's user service for the user's fields
 * with the bearer authorization header. The answer is routed through
 * GetUserFieldsResponseCallback, with this object as parent and callback as delegate.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;

class GetUserFieldsCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskUserProvider provider;
    final ZendeskCallback<StringifiedUserFields> callback;

    GetUserFieldsCallback(
            ZendeskUserProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            ZendeskCallback<StringifiedUserFields> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        fetchUserFields(sdkConfiguration);
    }

    /**
     * Can be called directly with a configuration obtained elsewhere; each call creates its own
     * response callback.
     */
    public void fetchUserFields(SdkConfiguration sdkConfiguration) {
        provider.mUserService.getUserFields(
                sdkConfiguration.getBearerAuthorizationHeader(),
                new GetUserFieldsResponseCallback(this, callback)
        );
    }
}
