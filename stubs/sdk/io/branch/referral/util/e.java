package io.branch.referral.util;

import android.content.Context;

import io.branch.referral.as;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Branch SDK's share-sheet style (not served): title, message, options and preferred targets. */
public class e {
	public final Context context;
	public final String title;
	public final String message;
	/** {drawable, label} of the more-options entry, or null. */
	public int[] moreOption;
	/** {drawable, label, message} of the copy-link entry, or null. */
	public int[] copyUrl;
	public final List<as.a_2> preferred = new ArrayList<>();

	public e(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	public e a(int drawable, int label) {
		moreOption = new int[] {drawable, label};
		return this;
	}

	public e a(int drawable, int label, int copiedMessage) {
		copyUrl = new int[] {drawable, label, copiedMessage};
		return this;
	}

	public e a(as.a_2 target) {
		preferred.add(target);
		return this;
	}
}
