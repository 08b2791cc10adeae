package com.tapjoy;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for Tapjoy's connect singleton (not served): counts the offerwall shows. */
public class TapjoyConnect {
	private static final TapjoyConnect INSTANCE = new TapjoyConnect();
	public final AtomicInteger offersShown = new AtomicInteger();

	public static TapjoyConnect getTapjoyConnectInstance() {
		return INSTANCE;
	}

	/**
	 * Only counts; no offerwall opens.
	 */
	public void showOffers() {
		offersShown.incrementAndGet();
	}
}
