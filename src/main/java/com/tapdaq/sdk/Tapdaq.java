/*
 * Keeps one shared SDK object that sends each interstitial, video and rewarded video load or show
 * to the first adapter that can display that type and lists the placement, and reports NO_NETWORK
 * to the listener where none does. Native ads take their own path: each adapter is asked in turn,
 * and the first ad found is kept in a map under its creative type and placement until
 * getNativeAdvert takes it.
 */
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;

import com.tapdaq.sdk.adnetworks.TMMediationService;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK. Each ad call goes to the first network that can show that ad type for the placement.
 */
public class Tapdaq {

	/**
	 * Made on the first getInstance call and kept after that; the getter is synchronized so two
	 * threads cannot make two instances.
	 */
	private static Tapdaq sInstance;

	/**
	 * One service for the whole SDK, so every call sees the same adapters and the ads they have
	 * loaded.
	 */
	private final TMMediationService mMediationService = new TMMediationService();
	private final TapdaqConfig mConfig = new TapdaqConfig();
	// Native ads loaded and not yet taken, by creative type and placement.
	private final Map<String, TMNativeAd> mNativeAds = new HashMap<String, TMNativeAd>();

	public static synchronized Tapdaq getInstance() {
		if (sInstance == null) {
			sInstance = new Tapdaq();
		}
		return sInstance;
	}

	public TMMediationService getMediationService() {
		return mMediationService;
	}

	public TapdaqConfig config(Context context) {
		return mConfig;
	}

	public void loadInterstitial(Activity activity, String placement, TMAdListener listener) {
		// false here means a failure to find a network is reported through didFailToLoad.
		TMAdapter adapter = getAdapter(activity, TMAdapter.INTERSTITIAL, placement, listener, false);
		if (adapter != null) {
			adapter.loadInterstitial(activity, placement, listener);
		}
	}

	public void loadVideo(Activity activity, String placement, TMAdListener listener) {
		TMAdapter adapter = getAdapter(activity, TMAdapter.VIDEO, placement, listener, false);
		if (adapter != null) {
			adapter.loadVideo(activity, placement, listener);
		}
	}

	public void loadRewardedVideo(Activity activity, String placement, TMAdListener listener) {
		TMAdapter adapter = getAdapter(activity, TMAdapter.REWARDED_VIDEO, placement, listener, false);
		if (adapter != null) {
			adapter.loadRewardedVideo(activity, placement, listener);
		}
	}

	public void showInterstitial(Activity activity, String placement, TMAdListener listener) {
		// true here means a failure to find a network is reported through didFail, as a failed
		// show would be.
		TMAdapter adapter = getAdapter(activity, TMAdapter.INTERSTITIAL, placement, listener, true);
		if (adapter != null) {
			adapter.showInterstitial(activity, placement, listener);
		}
	}

	public void showVideo(Activity activity, String placement, TMAdListener listener) {
		TMAdapter adapter = getAdapter(activity, TMAdapter.VIDEO, placement, listener, true);
		if (adapter != null) {
			adapter.showVideo(activity, placement, listener);
		}
	}

	public void showRewardedVideo(Activity activity, String placement, TMAdListener listener) {
		TMAdapter adapter = getAdapter(activity, TMAdapter.REWARDED_VIDEO, placement, listener, true);
		if (adapter != null) {
			adapter.showRewardedVideo(activity, placement, listener);
		}
	}

	/** Asks each network in turn and keeps the first native ad that comes back. */
	public void loadNativeAdvert(Context context, CreativeType creativeType, String placement, TMAdListener listener) {
		// Adapters come in ascending network ID, so the lowest ID in the app that returns an ad
		// wins.
		for (TMAdapter adapter : mMediationService.getAllAdapters()) {
			TMNativeAd nativeAd = adapter.getNativeAd(context, creativeType, placement);
			if (nativeAd != null) {
				// A second load for the same type and placement replaces the ad kept before.
				mNativeAds.put(nativeKey(creativeType, placement), nativeAd);
				listener.didLoad();
				return;
			}
		}
		// Reached when every adapter returned null, which includes the case where no network is in
		// the app.
		listener.didFailToLoad(new TMAdError(TMAdError.NO_NETWORK, "No network serves " + creativeType
				+ " native ads for placement " + placement));
	}

	public boolean isNativeAdvertReady(Context context, CreativeType creativeType, String placement) {
		// True from a successful load until getNativeAdvert takes the ad.
		return mNativeAds.containsKey(nativeKey(creativeType, placement));
	}

	/** Hands the kept ad over once; null where none is kept. */
	public TMNativeAd getNativeAdvert(Context context, CreativeType creativeType, String placement, TMAdListener listener) {
		// remove rather than get, so a second call for the same key returns null until the next
		// load.
		return mNativeAds.remove(nativeKey(creativeType, placement));
	}

	private static String nativeKey(CreativeType creativeType, String placement) {
		// For example, TILE with "default" gives "TILE/default", and a null placement gives
		// "TILE/null".
		return creativeType + "/" + placement;
	}

	/**
	 * The first network that can show the ad type for the placement. Where none can, the listener
	 * is told why and null comes back.
	 */
	private TMAdapter getAdapter(Context context, int adType, String placement, TMAdListener listener, boolean show) {
		for (TMAdapter adapter : mMediationService.getAllAdapters()) {
			// Any adType other than INTERSTITIAL or VIDEO is checked as rewarded video.
			boolean canDisplay = adType == TMAdapter.INTERSTITIAL ? adapter.canDisplayInterstitial(context)
					: adType == TMAdapter.VIDEO ? adapter.canDisplayVideo(context)
					: adapter.canDisplayRewardedVideo(context);
			// The placement must be one of the adapter's own tags, so a network that lists no
			// placements never matches.
			if (canDisplay && Arrays.asList(adapter.getPlacements()).contains(placement)) {
				return adapter;
			}
		}
		TMAdError error = new TMAdError(TMAdError.NO_NETWORK, "No network serves placement " + placement);
		// The show flag picks the callback, so a load failure and a show failure each reach the
		// listener's matching method.
		if (show) {
			listener.didFail(error);
		} else {
			listener.didFailToLoad(error);
		}
		return null;
	}
}
