package org.b.a.d;

import org.joda.time.format.DateTimeFormatter;

/**
 * Stand-in for the date library's formatter (obfuscated, not served): wraps a joda-time formatter.
 * d() gives a UTC copy, leaving this formatter as it is.
 */
public final class b_2 {
	private final DateTimeFormatter formatter;

	b_2(DateTimeFormatter formatter) {
		this.formatter = formatter;
	}

	public b_2 d() {
		return new b_2(formatter.withZoneUTC());
	}

	public DateTimeFormatter joda() {
		return formatter;
	}
}
