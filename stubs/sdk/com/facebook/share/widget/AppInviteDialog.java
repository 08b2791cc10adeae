package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Facebook SDK's app-invite dialog (no Facebook service here): keeps the invites shown. */
public class AppInviteDialog {
	public static final List<AppInviteContent> shown = Collections.synchronizedList(new ArrayList<AppInviteContent>());

	/** Whether the dialog can show: once the SDK is initialized. */
	public static boolean canShow() {
		return FacebookSdk.context() != null;
	}

	/**
	 * Only records the content; the SDK opens the invite dialog.
	 */
	public static void show(Activity activity, AppInviteContent content) {
		shown.add(content);
	}
}
