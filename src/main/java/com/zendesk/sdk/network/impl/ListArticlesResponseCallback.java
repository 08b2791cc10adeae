package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/**
 * Converts a listed-article response into search articles for the callback held by ListArticlesAction.
 */
class ListArticlesResponseCallback extends ForwardingCallback<ArticlesListResponse> {

    final ListArticlesAction a;

    ListArticlesResponseCallback(ListArticlesAction owner, ZendeskCallback<ArticlesListResponse> wrapped) {
        super(wrapped);
        this.a = owner;
    }

    @Override
    public void onSuccess(ArticlesListResponse response) {
        a(response);
    }

    public void a(ArticlesListResponse helpCenterResponse) {
        final List<SearchArticle> list = a.c.asSearchArticleList(helpCenterResponse);
        // A null callback means the converted list is discarded.
        if (a.a != null) {
            a.a.onSuccess(list);
        }
    }

}
