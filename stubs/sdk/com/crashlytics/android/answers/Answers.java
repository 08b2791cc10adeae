package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Answers (not served): keeps the events logged, oldest first. */
public class Answers {
	private static final Answers INSTANCE = new Answers();
	public final List<AnswersEvent> events = Collections.synchronizedList(new ArrayList<AnswersEvent>());

	public static Answers getInstance() {
		return INSTANCE;
	}

	public void logPurchase(PurchaseEvent event) {
		events.add(event);
	}

	public void logCustom(CustomEvent event) {
		events.add(event);
	}
}
