package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's last-search model (not served): a query and how many articles it found. */
public class LastSearch {
    private final String query;
    private final int resultsCount;

    public LastSearch(String query, int resultsCount) {
        this.query = query;
        this.resultsCount = resultsCount;
    }

    public String getQuery() {
        return query;
    }

    public int getResultsCount() {
        return resultsCount;
    }
}
