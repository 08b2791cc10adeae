package org.b.a;

import org.joda.time.DateTimeZone;

/** Stand-in for the date library's time zone (obfuscated, not served): wraps a joda-time zone. */
public final class f {
	public final DateTimeZone zone;

	private f(DateTimeZone zone) {
		this.zone = zone;
	}

	public static f a(String id) {
		return new f(DateTimeZone.forID(id));
	}
}
