/*
 * Second stage of the article search. handleResponse stores the query and the result count in
 * LastSearchStore, then converts the response with the provider's asSearchArticleList. It delivers
 * the list to the parent action's callback when that callback is set.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.ArticlesSearchResponse;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.CollectionUtils;

import java.util.List;

/**
 * Records the search as the last search before converting results for SearchArticlesAction's
 * callback.
 */
class SearchArticlesResponseCallback extends ForwardingCallback<ArticlesSearchResponse> {

    final SearchArticlesAction parent;

    SearchArticlesResponseCallback(SearchArticlesAction parent, ZendeskCallback<ArticlesSearchResponse> wrapped) {
        super(wrapped);
        this.parent = parent;
    }

    @Override
    public void onSuccess(ArticlesSearchResponse response) {
        handleResponse(response);
    }

    public void handleResponse(ArticlesSearchResponse helpCenterResponse) {
        // A null response or an empty article list counts as 0 results; for example, 5 returned
        // articles store a count of 5.
        final int resultCount = ((helpCenterResponse != null) && (CollectionUtils.isNotEmpty(helpCenterResponse.getArticles()))) ? helpCenterResponse.getArticles().size() : 0;
        // The search is recorded before conversion and delivery, so it is stored even when the
        // callback is null.
        LastSearchStore.INSTANCE.setLastSearch(parent.search.getQuery(), resultCount);

        final List<SearchArticle> list = parent.provider.asSearchArticleList(helpCenterResponse);

        if (parent.callback != null) {
            parent.callback.onSuccess(list);
        }
    }

}
