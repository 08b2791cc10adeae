package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.model.request.UserFieldRequest;
import com.zendesk.sdk.model.request.UserFieldResponse;
import com.zendesk.sdk.model.request.UserResponse;
import com.zendesk.sdk.model.request.UserTagRequest;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Zendesk SDK's user service (not served) and the server behind it: each user's tags and fields in memory. */
@SuppressWarnings("unchecked")
class ZendeskUserService {
    static final Map<Long, User> USERS = new HashMap<Long, User>();

    /**
     * The URL is ignored, and the calls below never reach the network; the Zendesk SDK's user
     * service sends them to the Zendesk instance's API.
     */
    ZendeskUserService(String zendeskUrl) {
    }

    void addTags(String header, UserTagRequest request, ZendeskCallback<UserResponse> callback) {
        User user = user(header, callback);
        if (user != null) {
            user.getTags().addAll(request.getTags());
            callback.onSuccess(new UserResponse(user));
        }
    }

    void deleteTags(String header, String tagsCsv, ZendeskCallback<UserResponse> callback) {
        User user = user(header, callback);
        if (user != null) {
            user.getTags().removeAll(Arrays.asList(tagsCsv == null ? new String[0] : tagsCsv.split(",")));
            callback.onSuccess(new UserResponse(user));
        }
    }

    void getUser(String header, ZendeskCallback<UserResponse> callback) {
        User user = user(header, callback);
        if (user != null) {
            callback.onSuccess(new UserResponse(user));
        }
    }

    void getUserFields(String header, ZendeskCallback<UserFieldResponse> callback) {
        User user = user(header, callback);
        if (user != null) {
            callback.onSuccess(new UserFieldResponse(new StringifiedUserFields(user.getUserFields())));
        }
    }

    void setUserFields(String header, UserFieldRequest request, ZendeskCallback<UserResponse> callback) {
        User user = user(header, callback);
        if (user != null) {
            user.getUserFields().putAll(request.getUserFields());
            callback.onSuccess(new UserResponse(user));
        }
    }

    private static User user(String header, ZendeskCallback<?> callback) {
        Long id = ZendeskAccessService.userOf(header, callback);
        if (id != null && !USERS.containsKey(id)) {
            USERS.put(id, new User(new ArrayList<String>(), new HashMap<String, String>()));
        }
        return id == null ? null : USERS.get(id);
    }
}
