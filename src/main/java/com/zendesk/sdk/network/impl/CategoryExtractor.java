package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.CategoryResponse;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

/**
 * Extracts the single category from a category response.
 */
class CategoryExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<CategoryResponse, Category>
{
    final ZendeskHelpCenterService a;

    CategoryExtractor(ZendeskHelpCenterService service) {
        this.a = service;
    }

    @Override
    public Category extract(CategoryResponse data) {
        return a(data);
    }

    public Category a(CategoryResponse response) {
        return response.getCategory();
    }
}
