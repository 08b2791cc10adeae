package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's article-view report model (not served): the last search, and whether the view came from it. */
public class RecordArticleViewRequest {
    private final LastSearch lastSearch;
    private final boolean uniqueSearchResultClick;

    public RecordArticleViewRequest(LastSearch lastSearch, boolean uniqueSearchResultClick) {
        this.lastSearch = lastSearch;
        this.uniqueSearchResultClick = uniqueSearchResultClick;
    }

    public LastSearch getLastSearch() {
        return lastSearch;
    }

    public boolean isUniqueSearchResultClick() {
        return uniqueSearchResultClick;
    }
}
