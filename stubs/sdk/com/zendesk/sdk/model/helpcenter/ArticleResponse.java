package com.zendesk.sdk.model.helpcenter;

import java.util.List;

/** Stand-in for the Zendesk SDK's single-article response model (not served): the article and the side-loaded users. */
public class ArticleResponse {
    private final Article article;
    private final List<User> users;

    public ArticleResponse(Article article, List<User> users) {
        this.article = article;
        this.users = users;
    }

    public Article getArticle() {
        return article;
    }

    public List<User> getUsers() {
        return users;
    }
}
