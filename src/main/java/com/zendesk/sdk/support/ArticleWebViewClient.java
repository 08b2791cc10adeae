/*
 * WebView client for the article page with two jobs. It can load the page's resources itself over
 * OkHttp with the stored bearer token, but only when the API level allows it, interception is
 * enabled, the URL sits on the configured Zendesk host and a token exists. It also sends
 * navigations that the deep-link parser recognises to a started activity. Whenever a step fails it
 * returns null or false, so the WebView falls back to its normal handling.
 */
package com.zendesk.sdk.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.deeplinking.ZendeskDeepLinkingParser;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.util.StringUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Custom WebViewClient which adds authentication to requests for Zendesk-hosted resources of an article
 * and opens deep links.
 */
class ArticleWebViewClient extends WebViewClient {

    /**
     * Activity that supplies the context for starting deep-link intents.
     */
    final ViewArticleActivity activity;
    /**
     * Flag from the SDK options that decides whether any request may be loaded with the token.
     */
    final boolean interceptEnabled;
    final OkHttpClient client;
    final ZendeskDeepLinkingParser deepLinkingParser;

    ArticleWebViewClient(
            ViewArticleActivity viewArticleActivity,
            boolean interceptEnabled,
            OkHttpClient client,
            ZendeskDeepLinkingParser deepLinkingParser) {

        this.activity = viewArticleActivity;
        this.interceptEnabled = interceptEnabled;
        this.client = client;
        this.deepLinkingParser = deepLinkingParser;
    }

    /**
     * Every early exit delegates to super, and a failed fetch returns null, so the WebView itself
     * loads whatever this client does not serve.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        WebResourceResponse response;
        String mimeType = null;
        String encoding = null;
        InputStream inputStream = null;

        // Pre-Honeycomb API levels always fall through to the default behaviour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Logger.w(
                    ViewArticleActivity.LOG_TAG,
                    "Cannot add request interceptor because we are on API " + Build.VERSION.SDK_INT);
            response = super.shouldInterceptRequest(view, url);
        } else if (!interceptEnabled) {
            Logger.w(
                    ViewArticleActivity.LOG_TAG,
                    "Cannot add request interceptor because sdk options prohibit it. " +
                            "See ZendeskConfig.INSTANCE.getSdkOptions()");
            response = super.shouldInterceptRequest(view, url);
        } else {
            String zendeskUrl = ZendeskConfig.INSTANCE.getZendeskUrl();
            // Only a URL beginning with the configured one and on its very host and port is treated
            // as Zendesk-hosted and gets the token.
            if (StringUtils.isEmpty(zendeskUrl) || !url.startsWith(zendeskUrl)
                    || !TextUtils.equals(Uri.parse(zendeskUrl).getEncodedAuthority(), Uri.parse(url).getEncodedAuthority())) {
                Logger.w(
                        ViewArticleActivity.LOG_TAG,
                        "Will not intercept request because the url is not hosted by Zendesk" + url);
                response = super.shouldInterceptRequest(view, url);
            } else {
                // With no stored token there is nothing to add, so the request is left to the
                // WebView.
                String authentication = SdkStorage.INSTANCE.identity().getStoredAccessTokenAsBearerToken();
                if (StringUtils.isEmpty(authentication)) {
                    Logger.w(
                            ViewArticleActivity.LOG_TAG,
                            "We will not intercept the request there is no authentication present");
                    response = super.shouldInterceptRequest(view, url);
                } else {

                    try {
                        Request request = new Request.Builder()
                                .url(url)
                                .get()
                                .addHeader("Authorization", authentication)
                                .build();

                        // The call runs synchronously on the thread that invoked this callback.
                        Response okResponse = client.newCall(request).execute();

                        // A failed or bodiless response leaves inputStream null. Any body is
                        // closed here because it will not be handed on.
                        if (okResponse == null || !okResponse.isSuccessful() || okResponse.body() == null) {
                            //we failed
                            //Is not recoverable so we will return null and system will handle the image itself normally.
                            if (okResponse != null && okResponse.body() != null) {
                                okResponse.body().close();
                            }
                        } else {
                            //Get the body of the response.
                            inputStream = okResponse.body().byteStream();
                            // The response stream goes to the WebResourceResponse below, so the
                            // body is not closed in this branch.
                            MediaType okhttpMediaType = okResponse.body().contentType();

                            if (okhttpMediaType != null) {

                                // For the content type "text/html; charset=utf-8" the mime type
                                // becomes "text/html". If the type or subtype is empty, mimeType
                                // stays null.
                                if (StringUtils.hasLength(okhttpMediaType.type()) &&
                                        StringUtils.hasLength(okhttpMediaType.subtype())) {

                                    //Create the mimeTYPE
                                    mimeType = String.format(
                                            Locale.US,
                                            "%s/%s",
                                            okhttpMediaType.type(),
                                            okhttpMediaType.subtype());
                                } else {
                                    //format is not correct, we default to null.
                                }

                                // Continuing the same example, the encoding becomes "UTF-8". A
                                // content type without a charset leaves encoding null.
                                Charset charset = okhttpMediaType.charset();
                                if (charset != null) {
                                    encoding = charset.name();
                                }
                            } else {
                                //no media type, is not recoverable so we will return null and system will handle the image itself normally.
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including an I/O failure in execute, is logged and leaves
                        // inputStream unset, so null is returned.
                        Logger.e(ViewArticleActivity.LOG_TAG, "Exception encountered when trying to intercept request", e);
                        //We register the exception but do not exit from the code so the response below is null.
                    }

                    //If we completely failed this returns null, so the WebView loads the resource itself
                    response = inputStream == null ? null : new WebResourceResponse(mimeType, encoding, inputStream);
                }
            }
        }
        return response;
    }

    /**
     * Returns true only when the parser produced an intent and that intent started. Otherwise it
     * returns false and the WebView navigates to the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isDeepLink = false;

        Intent intent = deepLinkingParser.parse(url, activity);
        Context context = activity;
        if (intent != null) {
            try {
                context.startActivity(intent);
                isDeepLink = true;
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the intent, isDeepLink stays false so the link still
                // opens in the WebView.
                Logger.w(ViewArticleActivity.LOG_TAG, "Could not open Intent: %s", intent);
            }
        }

        return isDeepLink;
    }
}
