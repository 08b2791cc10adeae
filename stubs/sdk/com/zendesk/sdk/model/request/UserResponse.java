package com.zendesk.sdk.model.request;

/** Stand-in for the Zendesk SDK's user response model (not served). */
public class UserResponse {
    private final User user;

    public UserResponse(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
