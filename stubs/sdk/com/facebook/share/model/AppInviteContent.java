package com.facebook.share.model;

/** Stand-in for the Facebook SDK's app-invite content (no Facebook service here): the app link and preview image. */
public final class AppInviteContent {
	public final String applinkUrl;
	public final String previewImageUrl;

	AppInviteContent(Builder b) {
		applinkUrl = b.applinkUrl;
		previewImageUrl = b.previewImageUrl;
	}

	public static class Builder {
		String applinkUrl;
		String previewImageUrl;

		public Builder setApplinkUrl(String url) {
			applinkUrl = url;
			return this;
		}

		public Builder setPreviewImageUrl(String url) {
			previewImageUrl = url;
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(this);
		}
	}
}
