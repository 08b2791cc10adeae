package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's article vote model (not served): +1 or -1 on an article. */
public class ArticleVote {
    private final Long articleId;
    private final int value;

    public ArticleVote(Long articleId, int value) {
        this.articleId = articleId;
        this.value = value;
    }
}
