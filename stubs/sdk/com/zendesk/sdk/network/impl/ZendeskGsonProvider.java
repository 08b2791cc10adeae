package com.zendesk.sdk.network.impl;

import com.google.gson.Gson;

/** Stand-in for the Zendesk SDK's Gson holder (not served). */
public enum ZendeskGsonProvider {
    INSTANCE;

    private final Gson gson = new Gson();

    public Gson getZendeskGson() {
        return gson;
    }
}
