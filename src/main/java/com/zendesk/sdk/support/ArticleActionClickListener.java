/*
 * Click handler for an article action: it either fetches the article or fetches its attachments,
 * depending on how much of the article the activity already holds.
 */
package com.zendesk.sdk.support;

import android.view.View;

/**
 * Used to determine what we should do when an action is clicked.
 */
class ArticleActionClickListener implements View.OnClickListener {

    final ViewArticleActivity activity;

    ArticleActionClickListener(ViewArticleActivity viewArticleActivity) {
        this.activity = viewArticleActivity;
    }

    @Override
    public void onClick(View v) {
        // An id without a loaded article means the article fetch has to run first; once the
        // article exists, only its attachments are fetched, and with neither nothing happens.
        if(activity.mArticleId != null && activity.mArticle == null) {
            activity.fetchArticle(activity.mArticleId);
        } else if(activity.mArticle != null) {
            activity.fetchAttachmentsForArticle(activity.mArticle.getId());
        }
    }
}
