package com.zendesk.sdk.model.helpcenter;

import java.util.List;

/** Stand-in for the Zendesk SDK's article-list response model (not served): articles with side-loaded categories, sections and users. */
public class ArticlesListResponse {
    private final List<Category> categories;
    private final List<Section> sections;
    private final List<Article> articles;
    private final List<User> users;

    public ArticlesListResponse(List<Category> categories, List<Section> sections, List<Article> articles, List<User> users) {
        this.categories = categories;
        this.sections = sections;
        this.articles = articles;
        this.users = users;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public List<User> getUsers() {
        return users;
    }
}
