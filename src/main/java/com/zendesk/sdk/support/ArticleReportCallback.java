/*
 * Receives the result of submitting an article report; a success needs no handling, and a failure
 * is only logged with the error details.
 */
package com.zendesk.sdk.support;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.network.GenericResponse;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

class ArticleReportCallback extends ZendeskCallback<GenericResponse> {

    final ViewArticleActivity activity;

    ArticleReportCallback(ViewArticleActivity viewArticleActivity) {
        this.activity = viewArticleActivity;
    }

    @Override
    public void onSuccess(GenericResponse commandResponse) {
        onReportSubmitted(commandResponse);
    }

    /**
     * Left empty on purpose: after a successful report the screen has nothing to update.
     */
    public void onReportSubmitted(GenericResponse genericResponse) {
        //Nothing to do
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // Locale.US keeps the log text independent of the device locale; the message holds the
        // reason, whether the failure was a network error, and the status code.
        String errorMessage = String.format(Locale.US, "Error submitting Help Center reporting: [reason] %s [isNetworkError] %s [status] %d",
                errorResponse.getReason(), errorResponse.isNetworkError(), errorResponse.getStatus());
        Logger.e(ViewArticleActivity.LOG_TAG, errorMessage);
    }
}
