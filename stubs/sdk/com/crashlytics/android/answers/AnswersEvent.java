package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in base of the Answers events (not served): the attributes put into the event. */
public abstract class AnswersEvent {
	public final Map<String, Object> attributes = new LinkedHashMap<>();
}
