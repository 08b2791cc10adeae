package com.zendesk.sdk.network.impl;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.UrlConnectionDownloader;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Image downloader that adds the stored bearer token to each connection it opens, and forces https
 * before doing so.
 */
final class AuthenticatedImageDownloader extends UrlConnectionDownloader {

    AuthenticatedImageDownloader(Context context) {
        super(context);
    }

    /**
     * Opens a connection to the given resource, switching an http scheme to https and adding
     * the stored bearer token as authorization header when one is available.
     *
     * @param uri To resource that requires an authentication header
     * @return A connection to that resource
     * @throws IOException if the connection cannot be opened
     */
    @Override
    protected HttpURLConnection openConnection(Uri uri) throws IOException {
        String urlScheme = uri.getScheme();

        if (StringUtils.hasLength(urlScheme) && urlScheme.equals("http")) {
            Logger.d(ZendeskPicassoProvider.LOG_TAG, String.format("Loading image: %s - http scheme detected, enforcing https", uri.toString()));
            // Switching the scheme before the connection is opened keeps the bearer token from
            // ever going over plain http; only an exact lower-case "http" scheme is rewritten.
            uri = uri.buildUpon().scheme("https").build();
        }

        final HttpURLConnection connection = super.openConnection(uri);

        final String bearerToken = SdkStorage.INSTANCE.identity().getStoredAccessTokenAsBearerToken();
        // With no stored token the request goes out without an Authorization header instead of
        // failing.
        if (bearerToken != null) {
            connection.addRequestProperty("Authorization", bearerToken);
        }
        return connection;
    }
}
