package com.zendesk.sdk.model.helpcenter;

import java.util.Locale;

/** Stand-in for the Zendesk SDK's article search model (not served): the query, optionally within a category or section. */
public class HelpCenterSearch {
    private final String query;
    private final Long categoryId;
    private final Long sectionId;

    public HelpCenterSearch(String query, Long categoryId, Long sectionId) {
        this.query = query;
        this.categoryId = categoryId;
        this.sectionId = sectionId;
    }

    public String getQuery() {
        return query;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getSectionId() {
        return sectionId;
    }

    /** No side-load choice: the default ones are used. */
    public String getInclude() {
        return null;
    }

    /** No label filter. */
    public String getLabelNames() {
        return null;
    }

    /** No locale choice: the best Help Center locale is used. */
    public Locale getLocale() {
        return null;
    }

    /** No paging: all results. */
    public Integer getPage() {
        return null;
    }

    public Integer getPerPage() {
        return null;
    }
}
