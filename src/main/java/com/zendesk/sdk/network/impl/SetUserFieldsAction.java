/*
 * Updates the user's custom fields once the SDK configuration is ready, wrapping the map in a
 * UserFieldRequest; SetUserFieldsResponseCallback returns the updated fields.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.UserFieldRequest;
import com.zendesk.service.ZendeskCallback;

import java.util.Map;

class SetUserFieldsAction extends ForwardingCallback<SdkConfiguration> {
    final ZendeskUserProvider provider;
    final Map userFields;
    final ZendeskCallback callback;

    /**
     * Parameter order differs from the other actions: the map sits between the error callback and
     * the result callback named action.
     */
    SetUserFieldsAction(ZendeskUserProvider provider, ZendeskCallback callback, Map userFields, ZendeskCallback action) {
        super(callback);
        this.provider = provider;
        this.userFields = userFields;
        this.callback = action;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        handleConfiguration(sdkConfiguration);
    }

    public void handleConfiguration(SdkConfiguration sdkConfiguration) {
        // No settings check is made before sending.
        UserFieldRequest userFieldRequest = new UserFieldRequest(userFields);
        provider.mUserService.setUserFields(sdkConfiguration.getBearerAuthorizationHeader(), userFieldRequest, new SetUserFieldsResponseCallback(this, callback));
    }
}
