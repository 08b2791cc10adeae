/*
 * Handles the result of loading mobile settings for the support activity. Either outcome clears
 * the pre-loading flag and hides the progress view. On success the first screen is shown unless a
 * restored fragment already exists. On failure the user gets a retry when the network is
 * available, and a network-unavailable state otherwise.
 */
package com.zendesk.sdk.support;

import android.view.View;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * Handles the result of loading the mobile settings for the support screen.
 */
class SupportSettingsCallback extends ZendeskCallback<MobileSettings> {

    final SupportActivity activity;

    SupportSettingsCallback(SupportActivity supportActivity) {
        this.activity = supportActivity;
    }

    @Override
    public void onSuccess(MobileSettings commandResponse) {
        onSettingsLoaded(commandResponse);
    }

    /**
     * The received settings are not read here; loading them only unblocks the first screen.
     */
    public void onSettingsLoaded(MobileSettings sdkSettings) {

        activity.mProgressView.setVisibility(View.GONE);
        activity.mIsPreLoadingSettings = false;

        // A fragment tagged "initialfragment" means saved state was restored, and building the
        // first screen again would add a second copy. A null fragment manager also leads to the
        // first screen being shown.
        boolean shouldCreateInitialFragment = activity.getSupportFragmentManager() == null ||
                activity.getSupportFragmentManager().findFragmentByTag("initialfragment") == null;
        if(shouldCreateInitialFragment) {
            activity.showFirstScreen();
        } else {
            Logger.d(SupportActivity.LOG_TAG, "Skipping showFirstScreen() as we have saved fragment state");
        }
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        activity.mIsPreLoadingSettings = false;
        activity.mProgressView.setVisibility(View.GONE);
        // The retry gets a new callback bound to the same activity, so a repeated failure goes
        // through this same handling.
        if(activity.mNetworkAvailable) {
            Logger.d(SupportActivity.LOG_TAG, "Help Center settings are null. Network is available, allowing retry.");

            // error is API level error, tell user and offer retry
            activity.onRetryAvailable(activity.getString(R.string.support_activity_unable_to_contact_support),
                    new SupportSettingsCallback(activity));
        } else {
            // With no network the failure is not treated as retryable, so no retry callback is
            // passed on.
            Logger.d(SupportActivity.LOG_TAG, "Help Center settings are null. Network is unavailable, retry not available.");

            // failed to contact zendesk entirely, network not available
            activity.onNetworkUnavailable();
        }
    }
}
