package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.model.request.UploadResponseWrapper;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit.client.Header;
import retrofit.client.Response;

/** Stand-in for the Zendesk SDK's upload service (not served) and the server behind it: uploaded files by token, in memory. */
class ZendeskUploadService {
    static final Map<String, File> UPLOADS = new HashMap<String, File>();

    private final String zendeskUrl;

    ZendeskUploadService(String zendeskUrl) {
        this.zendeskUrl = zendeskUrl;
    }

    void uploadAttachment(String header, String fileName, File file, String contentType, ZendeskCallback<UploadResponseWrapper> callback) {
        if (ZendeskAccessService.userOf(header, callback) == null) {
            return;
        }
        if (!file.isFile()) {
            callback.onError(new ErrorResponseAdapter("No such file " + fileName, 400));
        } else {
            // This stub keeps only the File reference under a random UUID token; the real service
            // sends the file's bytes to Zendesk, which issues the token.
            String token = UUID.randomUUID().toString();
            UPLOADS.put(token, file);
            callback.onSuccess(new UploadResponseWrapper(new UploadResponse(token)));
        }
    }

    void deleteAttachment(String header, String token, ZendeskCallback<Response> callback) {
        if (ZendeskAccessService.userOf(header, callback) == null) {
            return;
        }
        if (UPLOADS.remove(token) == null) {
            callback.onError(new ErrorResponseAdapter("Not Found", 404));
        } else {
            callback.onSuccess(new Response(zendeskUrl, 204, "No Content", Collections.<Header>emptyList(), null));
        }
    }
}
