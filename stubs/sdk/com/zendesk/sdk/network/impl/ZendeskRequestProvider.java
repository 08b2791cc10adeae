package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.RequestsResponse;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.List;

/**
 * Stand-in for the Zendesk SDK's request provider (not served): each call configures the SDK with the first
 * commit's callback for it, which then asks the request service.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ZendeskRequestProvider {
    private final BaseProvider baseProvider;
    private final ZendeskRequestService requestService;

    ZendeskRequestProvider(BaseProvider baseProvider, ZendeskRequestService requestService) {
        this.baseProvider = baseProvider;
        this.requestService = requestService;
    }

    /** The user's requests: only those whose ids were stored when made, if any were stored, else all of them. */
    public void getRequests(ZendeskCallback<List<Request>> callback) {
        String ids = StringUtils.toCsvString(SdkStorage.INSTANCE.requests().getStoredRequestIds());
        baseProvider.configureSdk(new RequestsFetchCallback(this, ids, (ZendeskCallback) callback));
    }

    public void getRequest(String requestId, ZendeskCallback<Request> callback) {
        baseProvider.configureSdk(new GetRequestCallback(this, (ZendeskCallback) callback, requestId, callback));
    }

    public void getComments(String requestId, ZendeskCallback<List<Comment>> callback) {
        baseProvider.configureSdk(new GetCommentsCallback(this, (ZendeskCallback) callback, requestId, callback));
    }

    public void addComment(String requestId, EndUserComment comment, ZendeskCallback<Comment> callback) {
        baseProvider.configureSdk(new AddCommentCallback(this, (ZendeskCallback) callback, requestId, comment, callback));
    }

    public void createRequest(CreateRequest request, ZendeskCallback<CreateRequest> callback) {
        baseProvider.configureSdk(new CreateRequestCallback(this, (ZendeskCallback) callback, request,
                new CreateRequestResultCallback(this, (ZendeskCallback) callback, request, callback)));
    }

    void getAllRequestsInternal(String header, String identifier, ZendeskCallback<RequestsResponse> callback) {
        requestService.getAllRequests(header, identifier, (ZendeskCallback) callback);
    }

    void internalCreateRequest(String header, CreateRequest request, ZendeskCallback<Request> callback) {
        requestService.createRequest(header, request, callback);
    }

    void getComments(String header, String requestId, ZendeskCallback<List<Comment>> callback) {
        requestService.getComments(header, requestId, callback);
    }

    void addCommentInternal(String header, String requestId, EndUserComment comment, ZendeskCallback<Comment> callback) {
        requestService.addComment(header, requestId, comment, new RequestToCommentCallback(this, (ZendeskCallback) callback, callback));
    }
}
