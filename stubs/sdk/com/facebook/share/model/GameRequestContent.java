package com.facebook.share.model;

import java.util.List;

/** Stand-in for the Facebook SDK's game-request content (no Facebook service here): message, title, data and who it goes to. */
public final class GameRequestContent {
	public enum Filters {
		APP_NON_USERS
	}

	public final String message;
	public final String title;
	public final String data;
	/** A single recipient (setTo), or null. */
	public final String to;
	/** Several recipients (setRecipients), or null. */
	public final List<String> recipients;
	public final Filters filters;

	GameRequestContent(Builder b) {
		message = b.message;
		title = b.title;
		data = b.data;
		to = b.to;
		recipients = b.recipients;
		filters = b.filters;
	}

	public static class Builder {
		String message;
		String title;
		String data;
		String to;
		List<String> recipients;
		Filters filters;

		public Builder setMessage(String text) {
			message = text;
			return this;
		}

		public Builder setTitle(String text) {
			title = text;
			return this;
		}

		public Builder setData(String text) {
			data = text;
			return this;
		}

		public Builder setTo(String recipient) {
			to = recipient;
			return this;
		}

		public Builder setRecipients(List<String> ids) {
			recipients = ids;
			return this;
		}

		public Builder setFilters(Filters f) {
			filters = f;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
