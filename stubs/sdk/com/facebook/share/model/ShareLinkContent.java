package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's link-share content (no Facebook service here): title, link and image. */
public final class ShareLinkContent {
	public final String title;
	public final Uri contentUrl;
	public final Uri imageUrl;

	ShareLinkContent(Builder b) {
		title = b.title;
		contentUrl = b.contentUrl;
		imageUrl = b.imageUrl;
	}

	public static class Builder {
		String title;
		Uri contentUrl;
		Uri imageUrl;

		public Builder setContentTitle(String contentTitle) {
			title = contentTitle;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			contentUrl = url;
			return this;
		}

		public Builder setImageUrl(Uri url) {
			imageUrl = url;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
