package com.zendesk.sdk.deeplinking;

import android.content.Context;
import android.content.Intent;

import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.ViewArticleActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the Zendesk SDK's deep-link parser (not served): a link to an article of the app's Help Center opens it in the app. */
public class ZendeskDeepLinkingParser {
    private static final Pattern ARTICLE = Pattern.compile("/hc/(?:[^/]+/)?articles/(\\d+)");

    /** The intent for the link, or null when the app does not handle it. */
    public Intent parse(String url, Context context) {
        String zendeskUrl = ZendeskConfig.INSTANCE.getZendeskUrl();
        Matcher article = url == null || zendeskUrl == null || !url.startsWith(zendeskUrl) ? null : ARTICLE.matcher(url);
        return article != null && article.find() ? ViewArticleActivity.intent(context, Long.valueOf(article.group(1))) : null;
    }
}
