package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's search result model (not served): an article with its section and category. */
public class SearchArticle {
    private final Article article;
    private final Section section;
    private final Category category;

    public SearchArticle(Article article, Section section, Category category) {
        this.article = article;
        this.section = section;
        this.category = category;
    }

    public Article getArticle() {
        return article;
    }

    public Section getSection() {
        return section;
    }

    public Category getCategory() {
        return category;
    }
}
