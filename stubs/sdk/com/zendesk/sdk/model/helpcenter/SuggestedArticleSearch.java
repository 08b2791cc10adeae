package com.zendesk.sdk.model.helpcenter;

import java.util.Locale;

/** Stand-in for the Zendesk SDK's suggested-articles query model (not served); a null getter means no choice. */
public class SuggestedArticleSearch {
    private final String query;

    public SuggestedArticleSearch(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public Locale getLocale() {
        return null;
    }

    public String getLabelNames() {
        return null;
    }

    public Long getCategoryId() {
        return null;
    }

    public Long getSectionId() {
        return null;
    }
}
