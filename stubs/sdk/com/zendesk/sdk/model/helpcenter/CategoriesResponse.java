package com.zendesk.sdk.model.helpcenter;

import java.util.List;

/** Stand-in for the Zendesk SDK's categories response model (not served). */
public class CategoriesResponse {
    private final List<Category> categories;

    public CategoriesResponse(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
