/*
 * Runnable that fetches the attachments of the article the activity currently holds.
 */
package com.zendesk.sdk.support;

/**
 * Fetches the attachments of the current article.
 */
class AttachmentsFetchRunnable implements Runnable {

    final ViewArticleActivity activity;

    AttachmentsFetchRunnable(ViewArticleActivity viewArticleActivity) {
        this.activity = viewArticleActivity;
    }

    @Override
    public void run() {
        // Requires mArticle to be non-null when run.
        activity.fetchAttachmentsForArticle(activity.mArticle.getId());
    }
}
