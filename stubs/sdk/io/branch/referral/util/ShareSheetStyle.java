package io.branch.referral.util;

import android.content.Context;

import io.branch.referral.SharingHelper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Branch SDK's share-sheet style (no Branch server here): title, message and preferred targets. */
public class ShareSheetStyle {
	public final String title;
	public final String message;
	public final List<SharingHelper.SHARE_WITH> preferred = new ArrayList<>();

	public ShareSheetStyle(Context context, String title, String message) {
		this.title = title;
		this.message = message;
	}

	/**
	 * This stub ignores the drawable and label, unlike the Branch SDK, which styles the sheet's
	 * more-options entry with them.
	 */
	public ShareSheetStyle setMoreOptionStyle(int drawable, int label) {
		return this;
	}

	public ShareSheetStyle setCopyUrlStyle(int drawable, int label, int copiedMessage) {
		return this;
	}

	public ShareSheetStyle addPreferredSharingOption(SharingHelper.SHARE_WITH target) {
		preferred.add(target);
		return this;
	}
}
