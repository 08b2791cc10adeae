package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's flat article model (not served): an article with its category and section, ordered by that path. */
public class FlatArticle implements Comparable<FlatArticle> {
    private final Category category;
    private final Section section;
    private final Article article;

    public FlatArticle(Category category, Section section, Article article) {
        this.category = category;
        this.section = section;
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public int compareTo(FlatArticle other) {
        return toString().compareToIgnoreCase(other.toString());
    }

    @Override
    public String toString() {
        return (category == null ? "" : category.getName()) + " › " + section.getName() + " › " + article.getName();
    }
}
