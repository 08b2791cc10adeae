package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's Help Center category model (not served). */
public class Category {
    private final Long id;
    private final String name;

    public Category(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
