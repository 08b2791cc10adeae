package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for Helpshift's support entry (no Helpshift service here): opens the conversation screen. */
public final class Support {
	private Support() {
	}

	/**
	 * Opens an empty screen, unlike Helpshift's conversation view.
	 */
	public static void showConversation(Activity activity) {
		activity.startActivity(new Intent(activity, ConversationActivity.class));
	}
}
