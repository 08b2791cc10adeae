package com.ralvevia.happypirate;

import android.app.Activity;

import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

/**
 * Opens the Zendesk support screens for the activity that owns it: the help center, whose contact
 * form makes new requests with the given configuration, and the user's tickets.
 */
public class ZendeskHelper {
	final Activity activity;

	public ZendeskHelper(Activity activity) {
		this.activity = activity;
	}

	public void showFAQHelperActivity(BaseZendeskFeedbackConfiguration configuration) {
		// Set before the screen starts, because the contact form reads it from the shared config.
		ZendeskConfig.INSTANCE.setContactConfiguration(configuration);
		activity.startActivity(SupportActivity.intent(activity, SupportActivity.Screen.HELP_CENTER_SCREEN,
				SupportActivity.StartConfiguration.CATEGORIES, null));
	}

	public void showTicketHelperActivity() {
		// Opens the user's requests directly, with no start configuration.
		activity.startActivity(SupportActivity.intent(activity, SupportActivity.Screen.REQUESTS_SCREEN, null, null));
	}
}
