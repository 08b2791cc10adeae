package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's Help Center user (article author) model (not served). */
public class User {
    private final Long id;
    private final String name;

    public User(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
