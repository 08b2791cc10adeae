package com.zendesk.sdk.network.impl;

/** Stand-in for the Zendesk SDK's user provider (not served): the bundled user callbacks reach its service. */
class ZendeskUserProvider {
    final ZendeskUserService mUserService;

    ZendeskUserProvider(ZendeskUserService userService) {
        this.mUserService = userService;
    }
}
