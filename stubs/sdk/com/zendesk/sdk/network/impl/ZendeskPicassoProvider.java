package com.zendesk.sdk.network.impl;

/** Stand-in for the Zendesk SDK's Picasso provider (not served): only its log tag is used. */
class ZendeskPicassoProvider {
    static final String LOG_TAG = "ZendeskPicassoProvider";
}
