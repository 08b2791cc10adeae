package com.zendesk.sdk.model.helpcenter;

import java.util.Locale;

/** Stand-in for the Zendesk SDK's article-list query model (not served); a null getter means no choice (server defaults). */
public class ListArticleQuery {
    public enum SortBy {
        TITLE("title"), CREATED_AT("created_at");

        private final String apiValue;

        SortBy(String apiValue) {
            this.apiValue = apiValue;
        }

        public String getApiValue() {
            return apiValue;
        }
    }

    public enum SortOrder {
        ASCENDING("asc"), DESCENDING("desc");

        private final String apiValue;

        SortOrder(String apiValue) {
            this.apiValue = apiValue;
        }

        public String getApiValue() {
            return apiValue;
        }
    }

    private final SortBy sortBy;
    private final SortOrder sortOrder;

    public ListArticleQuery(SortBy sortBy, SortOrder sortOrder) {
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public String getInclude() {
        return null;
    }

    public Locale getLocale() {
        return null;
    }

    public String getLabelNames() {
        return null;
    }

    public Integer getPage() {
        return null;
    }

    public Integer getResultsPerPage() {
        return null;
    }
}
