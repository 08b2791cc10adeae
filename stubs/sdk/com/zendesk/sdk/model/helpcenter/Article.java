package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's Help Center article model (not served). */
public class Article {
    private final Long id;
    private final Long sectionId;
    private final String name;
    private final String body;
    private final Long authorId;
    private User author;

    public Article(Long id, Long sectionId, String name, String body, Long authorId) {
        this.id = id;
        this.sectionId = sectionId;
        this.name = name;
        this.body = body;
        this.authorId = authorId;
    }

    public Long getId() {
        return id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    @Override
    public String toString() {
        return name;
    }
}
