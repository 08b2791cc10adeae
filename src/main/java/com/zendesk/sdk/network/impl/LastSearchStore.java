package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.LastSearch;

/**
 * This class will store the last search information.
 */
enum LastSearchStore {

    INSTANCE;

    /**
     * Empty query with a count of 0, returned until a search has been recorded.
     */
    public static final LastSearch EMPTY_LAST_SEARCH = new LastSearch("", 0);
    private LastSearch lastSearch;
    /**
     * Only setLastSearch(String, int) sets this and only clearLastSearch() clears it; the stored
     * search is kept after clearing.
     */
    private boolean lastSearchSet = false;

    /**
     * Get the last LastSearch object.
     *
     * @return The last LastSearch that was set via {@link #setLastSearch(String, int)}
     * If no search has been set it will return {@link #EMPTY_LAST_SEARCH}
     */
    LastSearch getLastSearch() {
        // Until the first setLastSearch call, the field is null and the shared empty search is
        // returned. After clearLastSearch, the old search is still returned, so use
        // isLastSearchSet to tell the two apart.
        return (lastSearch != null) ? lastSearch : EMPTY_LAST_SEARCH;
    }

    /**
     * Set the last search information
     *
     * @param query         The query string used in search
     * @param articleCount  The number of articles returned
     */
    void setLastSearch(String query, int articleCount) {
        // Each call replaces the stored search with a new object; an articleCount of 0 is stored
        // like any other value.
        this.lastSearch = new LastSearch(query, articleCount);
        this.lastSearchSet = true;
    }

    /**
     * Clears the flag.  {@link #isLastSearchSet()} will return false after this is called until
     * {@link #setLastSearch(String, int)} is called again.
     */
    void clearLastSearch() {
        this.lastSearchSet = false;
    }

    /**
     * Returns the state flag.
     * @return  True if {@link #setLastSearch(String, int)} was called last, false if
     * {@link #clearLastSearch()} was last called or no search has been set
     */
    public boolean isLastSearchSet()
    {
        return lastSearchSet;
    }

}
