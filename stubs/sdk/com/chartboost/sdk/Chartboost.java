package com.chartboost.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Chartboost SDK (not served): keeps the interstitials asked for, as {check, value}, oldest first. */
public class Chartboost {
	public static final List<int[]> interstitials = Collections.synchronizedList(new ArrayList<int[]>());

	public static void showInterstitial(int check, int value) {
		interstitials.add(new int[] {check, value});
	}
}
