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
    public static final LastSearch b = new LastSearch("", 0);
    private LastSearch c;
    /**
     * Only a(String, int) sets this and only b() clears it; the stored search is kept after
     * clearing.
     */
    private boolean d = false;

    /**
     * Get the last LastSearch object.
     *
     * @return The last LastSearch that was set via {@link #a(String, int)}
     * If no search has been set it will return {@link #b}
     */
    LastSearch a() {
        return (c != null) ? c : b;
    }

    /**
     * Set the last search information
     *
     * @param query         The query string used in search
     * @param articleCount  The number of articles returned
     */
    void a(String query, int articleCount) {
        this.c = new LastSearch(query, articleCount);
        this.d = true;
    }

    /**
     * Clears the flag.  {@link #c()} will return false after this is called until
     * {@link #a(String, int)} is called again.
     */
    void b() {
        this.d = false;
    }

    /**
     * Returns the state flag.
     * @return  True if {@link #a(String, int)} was called last, false if {@link #b()}
     * was last called or no search has been set
     */
    public boolean c()
    {
        return d;
    }

}
