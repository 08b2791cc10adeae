package io.branch.indexing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Branch SDK's content object (no Branch server here). Its link is computed from its fields and
 * the link properties, on the app's own link host (package name + ".app.link"). The share sheet is
 * kept in shareSheets and shown as the system chooser for the message and link.
 */
public class BranchUniversalObject {
	public String title;
	public String description;
	public String identifier;

	/** The share sheets shown, oldest first. */
	public static final List<Shared> shareSheets = Collections.synchronizedList(new ArrayList<Shared>());

	public BranchUniversalObject setTitle(String t) {
		title = t;
		return this;
	}

	public BranchUniversalObject setContentDescription(String d) {
		description = d;
		return this;
	}

	public BranchUniversalObject setCanonicalIdentifier(String id) {
		identifier = id;
		return this;
	}

	/** Creates the link and hands it to the listener; without an identifier or title it reports an error. */
	public void generateShortUrl(Activity activity, LinkProperties link, Branch.BranchLinkCreateListener listener) {
		if (identifier == null && title == null) {
			listener.onLinkCreate(null, new BranchError("the object needs an identifier or a title"));
		} else {
			listener.onLinkCreate(url(activity, link), null);
		}
	}

	/** Shows the share sheet for this object's link. */
	public void a(Activity activity, LinkProperties link, ShareSheetStyle sheet) {
		String url = url(activity, link);
		shareSheets.add(new Shared(sheet, url));
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, sheet.title).putExtra(Intent.EXTRA_TEXT, sheet.message + " " + url);
		activity.startActivity(Intent.createChooser(send, sheet.title));
	}

	private String url(Activity activity, LinkProperties link) {
		Uri.Builder b = new Uri.Builder().scheme("https").authority(activity.getPackageName() + ".app.link");
		String[][] fields = {{"id", identifier}, {"title", title}, {"description", description}, {"channel", link.channel},
				{"feature", link.feature}, {"campaign", link.campaign}};
		for (String[] f : fields) {
			if (f[1] != null) {
				b.appendQueryParameter(f[0], f[1]);
			}
		}
		for (String tag : link.tags) {
			if (tag != null) {
				b.appendQueryParameter("tag", tag);
			}
		}
		return b.build().toString();
	}

	public static final class Shared {
		public final ShareSheetStyle sheet;
		public final String url;

		Shared(ShareSheetStyle sheet, String url) {
			this.sheet = sheet;
			this.url = url;
		}
	}
}
