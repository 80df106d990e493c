/*
 * Maps each per-type TMAdapter method onto one TMEmptyService, calling its canDisplay, load or
 * show with the TMAdapter type constant. Loads go through a private load that wraps the caller's
 * listener: each failure is reported first, and then, while auto retry is on, the same load is
 * posted to the main looper after a delay, up to a fixed number of retries. Shows and every other
 * call go straight to the service.
 */
package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.TMNativeAd;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

/**
 * The adapter over one network's service. A failed load is tried again, while the listener's auto
 * retry is on.
 */
public class TMServiceAdapter implements TMAdapter {

	/**
	 * With retries starting at 0, a load that keeps failing runs three times, as attempts 0, 1 and
	 * 2, and reports three failures.
	 */
	private static final int MAX_RETRIES = 2;
	private static final long RETRY_DELAY_MS = 1000;

	private final TMEmptyService mService;

	public TMServiceAdapter(TMEmptyService service) {
		mService = service;
	}

	@Override
	public int getID() {
		return mService.getID();
	}

	@Override
	public String getName() {
		return mService.getName();
	}

	@Override
	public String[] getPlacements() {
		return mService.getPlacements();
	}

	@Override
	public boolean canDisplayInterstitial(Context context) {
		return mService.canDisplay(context, INTERSTITIAL);
	}

	@Override
	public boolean canDisplayVideo(Context context) {
		return mService.canDisplay(context, VIDEO);
	}

	@Override
	public boolean canDisplayRewardedVideo(Context context) {
		return mService.canDisplay(context, REWARDED_VIDEO);
	}

	@Override
	public boolean isBannerAvailable(TMAdSize size) {
		return mService.isBannerAvailable(size);
	}

	@Override
	public void loadInterstitial(Activity activity, String placement, TMAdListener listener) {
		load(activity, INTERSTITIAL, placement, listener, 0);
	}

	@Override
	public void loadVideo(Activity activity, String placement, TMAdListener listener) {
		load(activity, VIDEO, placement, listener, 0);
	}

	@Override
	public void loadRewardedVideo(Activity activity, String placement, TMAdListener listener) {
		load(activity, REWARDED_VIDEO, placement, listener, 0);
	}

	@Override
	public void showInterstitial(Activity activity, String placement, TMAdListener listener) {
		mService.show(activity, INTERSTITIAL, placement, listener);
	}

	@Override
	public void showVideo(Activity activity, String placement, TMAdListener listener) {
		mService.show(activity, VIDEO, placement, listener);
	}

	@Override
	public void showRewardedVideo(Activity activity, String placement, TMAdListener listener) {
		mService.show(activity, REWARDED_VIDEO, placement, listener);
	}

	@Override
	public View getBanner(Activity activity, TMAdSize size) {
		return mService.getBanner(activity, size);
	}

	@Override
	public TMNativeAd getNativeAd(Context context, CreativeType creativeType, String placement) {
		return mService.getNativeAd(context, creativeType, placement);
	}

	private void load(final Activity activity, final int adType, final String placement,
			final TMAdListener listener, final int retries) {
		// Each attempt gets a fresh wrapper that carries its own retry count.
		mService.load(activity, adType, placement, new TMAdListener() {

			@Override
			public void didLoad() {
				listener.didLoad();
			}

			@Override
			public void didFailToLoad(TMAdError error) {
				// Every failure reaches the caller, including those a retry follows, so one load
				// can produce several didFailToLoad calls.
				listener.didFailToLoad(error);
				// isAutoRetry is read at each failure, so turning it off between attempts stops
				// the next retry.
				if (listener.isAutoRetry() && retries < MAX_RETRIES) {
					// The retry runs on the main looper, whatever thread the failure came on.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							load(activity, adType, placement, listener, retries + 1);
						}
					}, RETRY_DELAY_MS);
				}
			}
		});
	}
}
