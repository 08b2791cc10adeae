package org.b.a;

import org.joda.time.DateTime;

/** Stand-in for the date library's date-time (obfuscated, not served): wraps a joda-time DateTime. */
public final class b_2 {
	public final DateTime time;

	b_2(DateTime time) {
		this.time = time;
	}

	public static b_2 a(String text, org.b.a.d.b_2 format) {
		return new b_2(DateTime.parse(text, format.joda()));
	}

	/** Now, in the zone. */
	public static b_2 a(f zone) {
		return new b_2(DateTime.now(zone.zone));
	}
}
