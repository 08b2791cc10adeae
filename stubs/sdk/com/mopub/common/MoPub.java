package com.mopub.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the MoPub SDK (not served): keeps the rewarded-video ad units asked to load. */
public class MoPub {
	public static final List<String> rewardedVideoLoads = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Only records the ad unit; nothing loads.
	 */
	public static void loadRewardedVideo(String adUnitId) {
		rewardedVideoLoads.add(adUnitId);
	}
}
