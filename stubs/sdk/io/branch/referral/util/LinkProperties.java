package io.branch.referral.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Branch SDK's link properties (no Branch server here): channel, feature, campaign and tags. */
public class LinkProperties {
	public String channel;
	public String feature;
	public String campaign;
	public final List<String> tags = new ArrayList<>();

	public LinkProperties setFeature(String f) {
		feature = f;
		return this;
	}

	public LinkProperties addTag(String tag) {
		tags.add(tag);
		return this;
	}

	public LinkProperties setCampaign(String c) {
		campaign = c;
		return this;
	}

	public LinkProperties setChannel(String c) {
		channel = c;
		return this;
	}
}
