package org.b.a.d;

import org.joda.time.format.DateTimeFormat;

/** Stand-in for the date library's formatter factory (obfuscated, not served): hands on to joda-time. */
public final class a_2 {
	private a_2() {
	}

	public static b_2 a(String pattern) {
		return new b_2(DateTimeFormat.forPattern(pattern));
	}
}
