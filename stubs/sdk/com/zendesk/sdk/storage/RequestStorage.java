package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the Zendesk SDK's request storage (not served): the ids of an anonymous user's requests and their comment counts. */
public class RequestStorage {
    private final SharedPreferences preferences;

    RequestStorage(Context context) {
        preferences = context.getSharedPreferences("ZendeskRequestStorage", Context.MODE_PRIVATE);
    }

    public void storeRequestId(String requestId) {
        List<String> ids = getStoredRequestIds();
        if (!ids.contains(requestId)) {
            ids.add(requestId);
            preferences.edit().putString("ids", StringUtils.toCsvString(ids)).apply();
        }
    }

    public List<String> getStoredRequestIds() {
        String csv = preferences.getString("ids", null);
        return csv == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(csv.split(",")));
    }

    public void setCommentCount(String requestId, int count) {
        preferences.edit().putInt("comments_" + requestId, count).apply();
    }

    /** The last comment count seen for the request, or null. */
    public Integer getCommentCount(String requestId) {
        return preferences.contains("comments_" + requestId) ? preferences.getInt("comments_" + requestId, 0) : null;
    }
}
