/*
 * Unwraps an article-list response into its article list, joining each article to a user from the
 * same response. extract delegates to extractArticles.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.User;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ArticlesListExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<ArticlesListResponse, List<Article>>{

    final ZendeskHelpCenterService service;

    ArticlesListExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public List<Article> extract(ArticlesListResponse data) {
        return extractArticles(data);
    }

    // Attaches each article's author from the users included in the response
    public List<Article> extractArticles(ArticlesListResponse response) {
        // Indexing users by id makes each lookup constant time; a later user with a duplicate id
        // replaces the earlier one.
        final Map<Long, User> users = new HashMap<Long, User>();

        for (User user : response.getUsers()) {
            users.put(user.getId(), user);
        }

        for (Article article : response.getArticles()) {
            // An article whose author id has no user in the map keeps its author unset. Articles
            // are changed in place, and the list the response holds is returned.
            if (users.get(article.getAuthorId()) != null) {
                article.setAuthor(users.get(article.getAuthorId()));
            }
        }
        return response.getArticles();
    }
}
