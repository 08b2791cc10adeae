package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's single category response model (not served). */
public class CategoryResponse {
    private final Category category;

    public CategoryResponse(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }
}
