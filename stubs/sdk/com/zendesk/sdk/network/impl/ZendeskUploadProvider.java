package com.zendesk.sdk.network.impl;

/** Stand-in for the Zendesk SDK's upload provider (not served): the bundled upload callbacks reach its service. */
class ZendeskUploadProvider {
    final ZendeskUploadService mUploadService;

    ZendeskUploadProvider(ZendeskUploadService uploadService) {
        this.mUploadService = uploadService;
    }
}
