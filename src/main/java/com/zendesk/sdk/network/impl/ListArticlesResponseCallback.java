/*
 * Second stage of the plain article listing. onSuccess passes the response to handleResponse. That
 * method converts it with the provider's asSearchArticleList, reached through the parent
 * ListArticlesAction, and delivers the list to the parent's callback.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/**
 * Converts a listed-article response into search articles for the callback held by
 * ListArticlesAction.
 */
class ListArticlesResponseCallback extends ForwardingCallback<ArticlesListResponse> {

    final ListArticlesAction parent;

    ListArticlesResponseCallback(ListArticlesAction parent, ZendeskCallback<ArticlesListResponse> wrapped) {
        super(wrapped);
        this.parent = parent;
    }

    @Override
    public void onSuccess(ArticlesListResponse response) {
        handleResponse(response);
    }

    public void handleResponse(ArticlesListResponse helpCenterResponse) {
        final List<SearchArticle> list = parent.provider.asSearchArticleList(helpCenterResponse);
        // A null callback means the converted list is discarded.
        if (parent.callback != null) {
            parent.callback.onSuccess(list);
        }
    }

}
