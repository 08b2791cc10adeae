/*
 * Lets the Retrofit callback bridge unwrap a single-category response. extract delegates to
 * extractCategory, which returns the category the response holds, with no further work.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.CategoryResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

class CategoryExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<CategoryResponse, Category>
{
    final ZendeskHelpCenterService service;

    CategoryExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public Category extract(CategoryResponse data) {
        return extractCategory(data);
    }

    public Category extractCategory(CategoryResponse response) {
        return response.getCategory();
    }
}
