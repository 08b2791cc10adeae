/*
 * Once an SdkConfiguration arrives, wraps the stored tags in a UserTagRequest and sends them
 * through the provider's user service with the bearer authorization header. The service's answer
 * goes to an AddTagsResponseCallback, which holds this object as its parent and reports the user's
 * resulting tags to callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.request.UserTagRequest;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.CollectionUtils;

import java.util.List;

class AddTagsCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskUserProvider provider;
    final List<String> tags;
    final ZendeskCallback<List<String>> callback;

    AddTagsCallback(
            ZendeskUserProvider provider,
            ZendeskCallback<SdkConfiguration> delegate,
            List<String> tags,
            ZendeskCallback<List<String>> callback
    ) {
        super(delegate);
        this.provider = provider;
        this.tags = tags;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SdkConfiguration sdkConfiguration) {
        addTags(sdkConfiguration);
    }

    public void addTags(SdkConfiguration sdkConfiguration) {
        final UserTagRequest userTagRequest = new UserTagRequest();
        userTagRequest.setTags(CollectionUtils.ensureEmpty(tags));

        // A fresh response callback is built on each call, with callback as its delegate, so it
        // can reach callback both directly and through parent.
        provider.mUserService.addTags(
                sdkConfiguration.getBearerAuthorizationHeader(),
                userTagRequest,
                new AddTagsResponseCallback(this, callback)
        );
    }
}
