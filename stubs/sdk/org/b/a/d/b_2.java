package org.b.a.d;

import org.joda.time.format.DateTimeFormatter;

/**
 * Stand-in for the date library's formatter (obfuscated, not served): wraps a joda-time formatter.
 * d() switches this formatter to UTC in place (its caller discards the result).
 */
public final class b_2 {
	private DateTimeFormatter formatter;

	b_2(DateTimeFormatter formatter) {
		this.formatter = formatter;
	}

	public b_2 d() {
		formatter = formatter.withZoneUTC();
		return this;
	}

	public DateTimeFormatter joda() {
		return formatter;
	}
}
