package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.zendesk.sdk.deeplinking.ZendeskDeepLinkingParser;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Attachment;
import com.zendesk.sdk.model.helpcenter.AttachmentType;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Zendesk SDK's article screen (not served): fetches the article through the bundled
 * ArticleFetchCallback, shows its body in a WebView whose client is the bundled ArticleWebViewClient, reports
 * the view through ArticleReportCallback and lists the article's attachments; a failure offers a retry through
 * ArticleActionClickListener.
 */
public class ViewArticleActivity extends Activity {
    static final String LOG_TAG = "ViewArticleActivity";

    Long mArticleId;
    Article mArticle;
    public TextView title;
    public WebView body;
    public TextView attachments;
    private ProgressBar progress;
    private TextView retry;

    public static Intent intent(Context context, Long articleId) {
        return new Intent(context, ViewArticleActivity.class).putExtra("article_id", articleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new TextView(this);
        progress = new ProgressBar(this);
        body = new WebView(this);
        attachments = new TextView(this);
        retry = new TextView(this);
        // This retry text is fixed English in this stub, while the Zendesk SDK takes its screen
        // texts from localized string resources.
        retry.setText("Could not load the article (tap to retry)");
        retry.setOnClickListener(new ArticleActionClickListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (View view : new View[] {title, progress, retry, body, attachments}) {
            layout.addView(view);
        }
        setContentView(layout);
        mArticleId = (Long) getIntent().getSerializableExtra("article_id");
        fetchArticle(mArticleId);
    }

    void fetchArticle(Long articleId) {
        setLoadingState(LoadingState.LOADING);
        ZendeskConfig.INSTANCE.helpCenterProvider().getArticle(articleId, new ArticleFetchCallback(this));
    }

    void loadArticleBody() {
        title.setText(mArticle.getName());
        body.setWebViewClient(new ArticleWebViewClient(this, true, new OkHttpClient(), new ZendeskDeepLinkingParser()));
        body.loadDataWithBaseURL(ZendeskConfig.INSTANCE.getZendeskUrl(), mArticle.getBody(), "text/html", "UTF-8", null);
        setLoadingState(LoadingState.DISPLAYING);
        ZendeskConfig.INSTANCE.helpCenterProvider().submitRecordArticleView(mArticle.getId(), Locale.getDefault(), new ArticleReportCallback(this));
        new AttachmentsFetchRunnable(this).run();
    }

    void fetchAttachmentsForArticle(Long articleId) {
        ZendeskConfig.INSTANCE.helpCenterProvider().getAttachments(articleId, AttachmentType.BLOCK, new ZendeskCallback<List<Attachment>>() {
            @Override
            public void onSuccess(List<Attachment> found) {
                attachments.setText(TextUtils.join("\n", found));
                setLoadingState(LoadingState.DISPLAYING);
            }

            @Override
            public void onError(ErrorResponse error) {
                setLoadingState(LoadingState.ERRORED);
            }
        });
    }

    void setLoadingState(LoadingState state) {
        int shown = ArticleLoadingStateSwitchMap.LOADING_STATE[state.ordinal()];
        progress.setVisibility(shown == 1 ? View.VISIBLE : View.GONE);
        body.setVisibility(shown == 2 ? View.VISIBLE : View.GONE);
        retry.setVisibility(shown == 3 ? View.VISIBLE : View.GONE);
    }
}
