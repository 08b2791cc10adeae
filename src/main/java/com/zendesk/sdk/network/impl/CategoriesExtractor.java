package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.CategoriesResponse;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import java.util.List;

/**
 * Extracts the category list from a categories response for the callback adapter.
 */
class CategoriesExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<CategoriesResponse, List<Category>> {

    final ZendeskHelpCenterService a;

    CategoriesExtractor(ZendeskHelpCenterService service) {
        this.a = service;
    }

    @Override
    public List<Category> extract(CategoriesResponse data) {
        return a(data);
    }

    public List<Category> a(CategoriesResponse response) {
        return response.getCategories();
    }
}
