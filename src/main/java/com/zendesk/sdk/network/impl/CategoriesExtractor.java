/*
 * Lets the Retrofit callback bridge unwrap a categories response. extract delegates to
 * extractCategories, which returns the category list as the response holds it.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.CategoriesResponse;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import java.util.List;

class CategoriesExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<CategoriesResponse, List<Category>> {

    final ZendeskHelpCenterService service;

    CategoriesExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public List<Category> extract(CategoriesResponse data) {
        return extractCategories(data);
    }

    /**
     * The response is dereferenced without a check, so a null response raises
     * NullPointerException.
     */
    public List<Category> extractCategories(CategoriesResponse response) {
        return response.getCategories();
    }
}
