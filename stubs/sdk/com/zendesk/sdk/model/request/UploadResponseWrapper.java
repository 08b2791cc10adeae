package com.zendesk.sdk.model.request;

/** Stand-in for the Zendesk SDK's upload response envelope (not served). */
public class UploadResponseWrapper {
    private final UploadResponse upload;

    public UploadResponseWrapper(UploadResponse upload) {
        this.upload = upload;
    }

    public UploadResponse getUpload() {
        return upload;
    }
}
