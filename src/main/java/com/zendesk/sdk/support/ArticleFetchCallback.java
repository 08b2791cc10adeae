/*
 * Receives an article fetch result and passes it to the activity: a success stores the article and
 * renders its body, and a failure switches the screen to the error state.
 */
package com.zendesk.sdk.support;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * Handles the result of fetching an article.
 */
class ArticleFetchCallback extends ZendeskCallback<Article> {

    final ViewArticleActivity activity;

    ArticleFetchCallback(ViewArticleActivity viewArticleActivity) {
        this.activity = viewArticleActivity;
    }

    @Override
    public void onSuccess(Article commandResponse) {
        onArticleLoaded(commandResponse);
    }

    /**
     * The field is assigned before loadArticleBody runs, so the activity already holds the new
     * article when the body is loaded.
     */
    public void onArticleLoaded(Article article) {
        activity.mArticle = article;
        activity.loadArticleBody();
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        activity.setLoadingState(LoadingState.ERRORED);
    }
}
