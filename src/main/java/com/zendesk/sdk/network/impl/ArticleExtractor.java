/*
 * Unwraps an article response into its single article, with the author filled in from the users
 * side-loaded in the same response. extract delegates to extractArticle.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.ArticleResponse;
import com.zendesk.sdk.model.helpcenter.User;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;

class ArticleExtractor implements RetrofitZendeskCallbackAdapter.RequestExtractor<ArticleResponse, Article>{

    final ZendeskHelpCenterService service;

    ArticleExtractor(ZendeskHelpCenterService service) {
        this.service = service;
    }

    @Override
    public Article extract(ArticleResponse data) {
        return extractArticle(data);
    }

    public Article extractArticle(ArticleResponse response) {
        final Article article = response.getArticle();
        // The scan stops at the first user whose id equals the author id; if none matches, the
        // article is returned with its author unset.
        for (User user : response.getUsers()) {
            if (user.getId().equals(article.getAuthorId())) {
                article.setAuthor(user);
                break;
            }
        }
        return article;
    }
}
