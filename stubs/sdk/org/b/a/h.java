package org.b.a;

import org.joda.time.Days;

/** Stand-in for the date library's day count (obfuscated, not served): wraps joda-time Days. */
public final class h {
	private final Days days;

	private h(Days days) {
		this.days = days;
	}

	/** Whole days from start to end. */
	public static h a(b_2 start, b_2 end) {
		return new h(Days.daysBetween(start.time, end.time));
	}

	public int c() {
		return days.getDays();
	}
}
