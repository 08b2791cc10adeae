package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Facebook SDK's share dialog (no Facebook service here): shares links and keeps what it shared. */
public class ShareDialog {
	public static final List<ShareLinkContent> shown = Collections.synchronizedList(new ArrayList<ShareLinkContent>());

	/** Whether content of this kind can be shared: links, once the SDK is initialized. */
	public static boolean canShow(Class<?> contentType) {
		return FacebookSdk.context() != null && ShareLinkContent.class.isAssignableFrom(contentType);
	}

	/**
	 * Only records the content; the SDK opens the share dialog.
	 */
	public static void show(Activity activity, ShareLinkContent content) {
		shown.add(content);
	}
}
