package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.RequestResponse;
import com.zendesk.sdk.model.request.RequestsResponse;
import com.zendesk.sdk.model.request.UpdateRequestWrapper;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Zendesk SDK's request service (not served) and the server behind it: an in-memory ticket store.
 * A user sees only the requests they made; answers pass through the bundled request extractors.
 */
public class ZendeskRequestService {
    /** The requests by id, in the order made. */
    public static final Map<String, Request> REQUESTS = new LinkedHashMap<String, Request>();
    /** Each request's comments, oldest first; the first is the description. */
    public static final Map<String, List<Comment>> COMMENTS = new HashMap<String, List<Comment>>();

    /**
     * The URL is ignored here; requests and comments live only in the static maps above.
     */
    ZendeskRequestService(String zendeskUrl) {
    }

    void createRequest(String header, CreateRequest create, ZendeskCallback<Request> callback) {
        Long user = ZendeskAccessService.userOf(header, callback);
        if (user != null) {
            // Ids count up from 1 by the map's size in this stub, whereas Zendesk assigns ticket
            // ids on its own server.
            Request request = new Request(String.valueOf(REQUESTS.size() + 1), create.getSubject(), create.getDescription(), create.getTags(), user, 0);
            REQUESTS.put(request.getId(), request);
            add(request, new Comment(create.getDescription(), user, new Date()));
            new RetrofitZendeskCallbackAdapter<>(callback, new SingleRequestExtractor(this)).success(new RequestResponse(request));
        }
    }

    /** The user's requests, only those of the ids (comma-separated) when ids are given. */
    void getAllRequests(String header, String ids, ZendeskCallback<List<Request>> callback) {
        Long user = ZendeskAccessService.userOf(header, callback);
        if (user != null) {
            List<Request> found = new ArrayList<Request>();
            for (Request request : REQUESTS.values()) {
                if (user.equals(request.getRequesterId()) && (ids == null || Arrays.asList(ids.split(",")).contains(request.getId()))) {
                    found.add(request);
                }
            }
            new RetrofitZendeskCallbackAdapter<>(callback, new RequestsListExtractor(this)).success(new RequestsResponse(found));
        }
    }

    void getRequest(String header, String requestId, ZendeskCallback<RequestResponse> callback) {
        Request request = own(header, requestId, callback);
        if (request != null) {
            callback.onSuccess(new RequestResponse(request));
        }
    }

    void getComments(String header, String requestId, ZendeskCallback<List<Comment>> callback) {
        Request request = own(header, requestId, callback);
        if (request != null) {
            callback.onSuccess(new ArrayList<Comment>(COMMENTS.get(requestId)));
        }
    }

    void addComment(String header, String requestId, EndUserComment comment, ZendeskCallback<Request> callback) {
        Request request = own(header, requestId, callback);
        if (request != null) {
            add(request, new Comment(comment.getValue(), request.getRequesterId(), new Date()));
            new RetrofitZendeskCallbackAdapter<>(callback, new UpdateRequestExtractor(this)).success(new UpdateRequestWrapper(request));
        }
    }

    private static void add(Request request, Comment comment) {
        List<Comment> comments = COMMENTS.get(request.getId());
        if (comments == null) {
            COMMENTS.put(request.getId(), comments = new ArrayList<Comment>());
        }
        comments.add(comment);
        request.setCommentCount(comments.size());
    }

    /** The request if it is the caller's, else null after reporting 401 or 404. */
    private static Request own(String header, String requestId, ZendeskCallback<?> callback) {
        Long user = ZendeskAccessService.userOf(header, callback);
        Request request = REQUESTS.get(requestId);
        if (user != null && (request == null || !user.equals(request.getRequesterId()))) {
            callback.onError(new ErrorResponseAdapter("Not Found", 404));
            return null;
        }
        return user == null ? null : request;
    }
}
