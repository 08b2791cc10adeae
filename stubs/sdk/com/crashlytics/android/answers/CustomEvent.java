package com.crashlytics.android.answers;

/** Stand-in for an Answers custom event (not served): a name and attributes. */
public class CustomEvent extends AnswersEvent {
	public final String name;

	public CustomEvent(String name) {
		this.name = name;
	}

	public CustomEvent putCustomAttribute(String key, String value) {
		attributes.put(key, value);
		return this;
	}

	public CustomEvent putCustomAttribute(String key, Number value) {
		attributes.put(key, value);
		return this;
	}
}
