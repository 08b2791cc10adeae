/*
 * Calls the renderer's ad methods and checks that the recorders in the Tapjoy, Chartboost and
 * MoPub classes saw each call. It then follows one rewarded video from load to ready to played,
 * ending with the reward counted as pending Fz.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.mopub.common.MoPub;
import com.tapjoy.TapjoyConnect;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void adsReachTheirServicesAndAWatchedVideoRewardsFz() throws Exception {
		Main main = Game.start().get();
		Renderer renderer = main.renderer;
		// offersShown is a running count, so the check is relative to its value before the call.
		int offers = TapjoyConnect.getTapjoyConnectInstance().offersShown.get();
		renderer.tapjoyOfferwall();
		assertEquals(offers + 1, TapjoyConnect.getTapjoyConnectInstance().offersShown.get());
		// The recorded lists are static and outlive a test, so they are cleared before asserting
		// on their first entry.
		Chartboost.interstitials.clear();
		renderer.showChartboostInterstitial(1, 5);
		assertArrayEquals(new int[] {1, 5}, Chartboost.interstitials.get(0));

		MoPub.rewardedVideoLoads.clear();
		renderer.loadMoPubAdUnit("unit1");
		assertEquals(List.of("unit1"), MoPub.rewardedVideoLoads);
		assertFalse(renderer.isMoPubAdUnitReady("unit1"));
		// Delivering the load is what makes the unit ready; loading alone does not.
		main.movieReward.deliver();
		assertTrue(renderer.isMoPubAdUnitReady("unit1"));
		renderer.playRewardedVideo("unit1", 25);
		// Playing a video uses up its readiness until the next load.
		assertFalse(renderer.isMoPubAdUnitReady("unit1"));
		main.movieReward.finish(true);
		// Finishing with true credits the 25 passed to playRewardedVideo.
		assertEquals(25, renderer.getPendingFz());
	}
}
