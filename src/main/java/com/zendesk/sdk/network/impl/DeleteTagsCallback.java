/*
 * Once an SdkConfiguration is delivered, turns the stored tags into one string with
 * StringUtils.toCsvString and asks the provider's user service to delete them, sending the bearer
 * authorization header. The reply goes to DeleteTagsResponseCallback, which reports the user's
 * remaining tags to callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.CollectionUtils;
import com.zendesk.util.StringUtils;

import java.util.List;

class DeleteTagsCallback extends ForwardingCallback<SdkConfiguration> {

    final ZendeskUserProvider provider;
    final List<String> tags;
    final ZendeskCallback<List<String>> callback;

    DeleteTagsCallback(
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
        deleteTags(sdkConfiguration);
    }

    public void deleteTags(SdkConfiguration sdkConfiguration) {
        // Tags travel here as a single string, unlike AddTagsCallback, which sends them as a list
        // inside a UserTagRequest.
        final String csvTags = StringUtils.toCsvString(CollectionUtils.ensureEmpty(tags));

        provider.mUserService.deleteTags(
                sdkConfiguration.getBearerAuthorizationHeader(),
                csvTags,
                new DeleteTagsResponseCallback(this, callback)
        );
    }
}
