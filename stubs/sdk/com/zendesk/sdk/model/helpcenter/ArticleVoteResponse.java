package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's article vote response model (not served). */
public class ArticleVoteResponse {
    private final ArticleVote vote;

    public ArticleVoteResponse(ArticleVote vote) {
        this.vote = vote;
    }

    public ArticleVote getVote() {
        return vote;
    }
}
