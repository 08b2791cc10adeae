/*
 * Second stage of the flat listing. onSuccess passes the article response to handleResponse. That
 * method indexes categories and sections by id and wraps each article, its section and that
 * section's category in a FlatArticle. It then sorts the list and passes it to the callback of the
 * parent ListArticlesFlatAction, unless that callback is null.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.FlatArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the flat, sorted article list for ListArticlesFlatAction's callback.
 */
class ListArticlesFlatResponseCallback extends ForwardingCallback<ArticlesListResponse> {

    final ListArticlesFlatAction parent;

    ListArticlesFlatResponseCallback(ListArticlesFlatAction parent, ZendeskCallback<ArticlesListResponse> wrapped) {
        super(wrapped);
        this.parent = parent;
    }

    @Override
    public void onSuccess(ArticlesListResponse response) {
        handleResponse(response);
    }

    // Joins every article with its section and category into a sorted flat list
    public void handleResponse(ArticlesListResponse helpCenterResponse) {
        List<FlatArticle> flatArticles;

        final List<Category> categories = helpCenterResponse.getCategories();
        final List<Section> sections = helpCenterResponse.getSections();
        final List<Article> articles = helpCenterResponse.getArticles();

        final Map<Long, Category> catIdToCat = new HashMap<Long, Category>();
        final Map<Long, Section> sectIdToSect = new HashMap<Long, Section>();
        flatArticles = new ArrayList<FlatArticle>();

        // The id maps are built only when there are articles. With no articles, an empty list is
        // delivered and the category and section lists are never read.
        if (CollectionUtils.isNotEmpty(articles)) {

            for (Category cat : categories) {
                catIdToCat.put(cat.getId(), cat);
            }

            for (Section sect : sections) {
                sectIdToSect.put(sect.getId(), sect);
            }

            for (Article article: articles) {
                final Section section = sectIdToSect.get(article.getSectionId());
                // Every article's section must be among the side-loaded sections. A missing
                // section leaves section null, and this lookup then throws NullPointerException. A
                // missing category only leaves the FlatArticle's category null.
                final Category category = catIdToCat.get(section.getCategoryId());

                flatArticles.add(new FlatArticle(category, section, article));
            }

        } else {
            Logger.d("ZendeskHelpCenterProvider", "There are no articles contained in this account");
            // Sorting this empty list below has nothing to move, so the empty case goes through
            // the same delivery path.
            flatArticles =  Collections.emptyList();
        }

        // The order comes from FlatArticle's natural ordering.
        Collections.sort(flatArticles);
        if (parent.callback != null) {
            parent.callback.onSuccess(flatArticles);
        }
    }

}
