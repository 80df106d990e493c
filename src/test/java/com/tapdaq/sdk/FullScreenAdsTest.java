/*
 * Drives the debug screen the way a user would, through the inherited tap, pick and log helpers,
 * and also calls the SDK directly, checking which listener callbacks reach the screen's log. The
 * log is newest first, so each expected list reads backwards from the last callback to the tap
 * that started it. A placement has to be picked before its Load button is tapped, Load has to come
 * before Show, and tapAdAndClose is only called once a Show has opened an ad dialog.
 */
package com.tapdaq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapdaq.sdk.adnetworks.TMMediationNetworks;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMEmptyService;
import com.tapdaq.sdk.common.TMServiceAdapter;
import com.tapdaq.sdk.listeners.TMAdListener;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class FullScreenAdsTest extends DebugScreenUser {

	/**
	 * Show labels in layout order: interstitial, video, rewarded. In the Mediate view, Show i
	 * pairs with Load i and with spinner i + 1.
	 */
	private static final String[] SHOW = { "Show Interstitial", "Show Video Interstitial", "Show Rewarded" };

	/** Records the failures that reach it. */
	private static class Failures extends TMAdListener {
		/**
		 * Load failures and show failures go into the same list, so a single count covers both
		 * kinds of call.
		 */
		final List<TMAdError> errors = new ArrayList<TMAdError>();

		@Override
		public void didFailToLoad(TMAdError error) {
			errors.add(error);
		}

		@Override
		public void didFail(TMAdError error) {
			errors.add(error);
		}
	}

	private List<String> newest(int count) {
		return new ArrayList<String>(log().subList(0, count));
	}

	@Test
	public void allViewLoadsAndShowsEachTypeThroughTheSdk() {
		// Mediate opens the view that covers all networks. The spinners are compared as sets, so
		// only which placements appear is checked, not their order.
		tap("Mediate");
		assertEquals(new HashSet<String>(Arrays.asList("default", "main_menu", "level_end", "shop")),
				new HashSet<String>(spinnerItems(1)));
		assertEquals(new HashSet<String>(Arrays.asList("default", "main_menu")), new HashSet<String>(spinnerItems(2)));
		assertEquals(new HashSet<String>(Arrays.asList("default", "level_end", "shop")),
				new HashSet<String>(spinnerItems(3)));

		// Spinner 1 holds the interstitial placements, so after this pick, Load 0 loads level_end.
		pick(1, "level_end");
		tap("Load", 0);
		tap(SHOW[0]);
		assertEquals("Cedar", tapAdAndClose());
		// Read oldest to newest: the load, the Show tap, willDisplay and didDisplay around the
		// dialog, didClick from tapping the ad, and didClose from Close.
		assertEquals(Arrays.asList("didClose", "didClick", "didDisplay", "willDisplay", "Show Interstitial",
				"didLoad"), newest(6));

		pick(2, "main_menu");
		tap("Load", 1);
		tap(SHOW[1]);
		assertEquals("Alder", tapAdAndClose());
		assertEquals(Arrays.asList("didClose", "didComplete", "didClick", "didDisplay", "willDisplay",
				"Show Video Interstitial", "didLoad"), newest(7));

		pick(3, "shop");
		// Tapping Show before Load logs didFail with NO_AD at the top of the log.
		tap(SHOW[2]);
		assertTrue(log().get(0).startsWith("didFail. Errorcode: " + TMAdError.NO_AD));
		tap("Load", 2);
		tap(SHOW[2]);
		assertEquals("Cedar", tapAdAndClose());
		// For a rewarded ad, didVerify (placement, amount and currency) and didComplete both come
		// before didClose.
		assertEquals(Arrays.asList("didClose", "didComplete", "didVerify. Location: shop - Value: 10.0 Coins",
				"didClick", "didDisplay", "willDisplay", "Show Reward Interstitial", "didLoad"), newest(8));
	}

	@Test
	public void networkViewLoadsAndShowsEachTypeItCanShowWithDefault() {
		// The single-network view shows only the Show buttons that network can serve. Load i
		// matches shows[i] in layout order, and no placement is picked, so default is used.
		for (String network : new String[] { "Alder", "Cedar" }) {
			tapNetwork(network);
			List<String> shows = new ArrayList<String>(buttons());
			shows.retainAll(Arrays.asList(SHOW));
			assertEquals(2, shows.size());
			for (int i = 0; i < shows.size(); i++) {
				tap("Load", i);
				assertEquals("didLoad", log().get(0));
				tap(shows.get(i));
				assertEquals(network, tapAdAndClose());
				assertEquals("didClose", log().get(0));
			}
			// Going back restores the network list, so the next tapNetwork finds it as ListView 0.
			activity.onBackPressed();
		}
	}

	@Test
	public void callsForAPlacementThatNoNetworkServesFail() {
		Failures failures = new Failures();
		// Both calls are expected to fail with NO_NETWORK: video for shop, and an interstitial
		// with a null placement.
		Tapdaq.getInstance().loadVideo(activity, "shop", failures);
		Tapdaq.getInstance().showInterstitial(activity, null, failures);
		assertEquals(2, failures.errors.size());
		for (TMAdError error : failures.errors) {
			assertEquals(TMAdError.NO_NETWORK, error.getErrorCode());
		}
	}

	@Test
	public void failedLoadsAreRetriedOnlyWithAutoRetryOn() {
		TMServiceAdapter birch = new TMServiceAdapter(new TMEmptyService(TMMediationNetworks.BIRCH));
		Failures retried = new Failures();
		Failures once = new Failures();
		once.setAutoRetry(false);
		birch.loadRewardedVideo(activity, "default", retried);
		birch.loadRewardedVideo(activity, "default", once);
		// Runs the tasks posted to the main looper within ten simulated seconds, so failures that
		// arrive late are counted too. The auto-retry listener ends with 3 errors, the other with
		// 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(3, retried.errors.size());
		assertEquals(1, once.errors.size());
		assertEquals("Birch is not in this app", once.errors.get(0).getErrorMessage());
	}
}
