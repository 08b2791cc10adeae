package com.zendesk.sdk.model.helpcenter;

import java.util.List;

/** Stand-in for the Zendesk SDK's article search response model (not served): found articles with their side-loads. */
public class ArticlesSearchResponse extends ArticlesListResponse {
    public ArticlesSearchResponse(List<Category> categories, List<Section> sections, List<Article> articles, List<User> users) {
        super(categories, sections, articles, users);
    }
}
