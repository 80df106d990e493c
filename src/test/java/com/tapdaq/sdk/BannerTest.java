/*
 * Drives the banner controls of the debug screen: it picks a size in the first spinner, taps
 * Banner, and checks the text in the first TMBannerAdView or the first log line. The activity and
 * the tap, pick, views and log helpers come from DebugScreenUser.
 */
package com.tapdaq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerTest extends DebugScreenUser {

	/**
	 * Null while the banner view is empty, or else the text of its first child, read as a
	 * TextView.
	 */
	private String banner() {
		TMBannerAdView view = views(TMBannerAdView.class).get(0);
		return view.getChildCount() == 0 ? null : ((TextView) view.getChildAt(0)).getText().toString();
	}

	@Test
	public void allViewLoadsEachSizeThroughTheNetworkThatServesIt() {
		tap("Mediate");
		pick(0, TMBannerAdSizes.STANDARD.name);
		tap("Banner");
		// In the mediated view, Alder comes first and serves Standard, so it takes the load.
		assertEquals("Alder Standard banner", banner());
		assertEquals("didLoad", log().get(0));

		pick(0, TMBannerAdSizes.LEADERBOARD.name);
		tap("Banner");
		// Leaderboard passes over Alder to Cedar, and the earlier banner is replaced rather than
		// stacked, so the view holds one child.
		assertEquals("Cedar Leaderboard banner", banner());
		assertEquals(1, views(TMBannerAdView.class).get(0).getChildCount());

		pick(0, TMBannerAdSizes.SMART.name);
		tap("Banner");
		// No network serves Smart, so the code is NO_NETWORK rather than NO_AD.
		assertTrue(log().get(0).startsWith("didFailToLoad. Errorcode: " + TMAdError.NO_NETWORK));

		tap("Clear");
		assertEquals(null, banner());
	}

	@Test
	public void aTouchOnTheSizeSpinnerOpensItsList() {
		tap("Mediate");
		Spinner sizes = views(Spinner.class).get(0);
		int[] at = new int[2];
		sizes.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// A down and an up at the spinner's centre in window coordinates, sent through the
			// decor view so that the touch takes the same path as a tap.
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
					at[0] + sizes.getWidth() / 2f, at[1] + sizes.getHeight() / 2f, 0));
		}
		idle();
		assertTrue(sizes.isPopupShowing());
	}

	@Test
	public void networkViewLoadsOnlyTheSizesOfThatNetwork() {
		tapNetwork("Alder");
		pick(0, TMBannerAdSizes.MEDIUM_RECT.name);
		tap("Banner");
		assertEquals("Alder Medium Rect banner", banner());

		pick(0, TMBannerAdSizes.LARGE.name);
		tap("Banner");
		assertEquals("didFailToLoad. Errorcode: " + TMAdError.NO_AD + " Message: Alder serves no Large banners",
				log().get(0));

		activity.onBackPressed();
		tapNetwork("Cedar");
		// Cedar's view has no Banner or Clear button.
		assertEquals(Arrays.asList("Mediate", "Native", "Load", "Load", "Show Interstitial", "Show Rewarded"),
				buttons());
	}

	@Test
	public void aMissingSizeFailsToLoad() {
		final List<TMAdError> errors = new ArrayList<TMAdError>();
		TMAdListener listener = new TMAdListener() {
			@Override
			public void didFailToLoad(TMAdError error) {
				errors.add(error);
			}
		};
		TMBannerAdView view = new TMBannerAdView(activity);
		// Both overloads fail with "No banner size" before asking any network about a size, and
		// nothing is added to the view.
		view.load(activity, null, listener);
		view.load(activity, null, Tapdaq.getInstance().getMediationService().getAllAdapters().get(0), listener);
		assertEquals(2, errors.size());
		assertEquals("No banner size", errors.get(1).getErrorMessage());
		assertEquals(0, view.getChildCount());
	}
}
