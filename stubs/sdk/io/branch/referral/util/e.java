package io.branch.referral.util;

import android.content.Context;

import io.branch.referral.as;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Branch SDK's share-sheet style (not served): title, message and preferred targets. */
public class e {
	public final String title;
	public final String message;
	public final List<as.a_2> preferred = new ArrayList<>();

	public e(Context context, String title, String message) {
		this.title = title;
		this.message = message;
	}

	public e a(int drawable, int label) {
		return this;
	}

	public e a(int drawable, int label, int copiedMessage) {
		return this;
	}

	public e a(as.a_2 target) {
		preferred.add(target);
		return this;
	}
}
