package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.TMNativeAd;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

/**
 * One mediation network as the SDK and its screens see it.
 */
public interface TMAdapter {

	int INTERSTITIAL = 1;
	int VIDEO = 2;
	int REWARDED_VIDEO = 3;

	int getID();

	String getName();

	String[] getPlacements();

	boolean canDisplayInterstitial(Context context);

	boolean canDisplayVideo(Context context);

	boolean canDisplayRewardedVideo(Context context);

	boolean isBannerAvailable(TMAdSize size);

	void loadInterstitial(Activity activity, String placement, TMAdListener listener);

	void loadVideo(Activity activity, String placement, TMAdListener listener);

	void loadRewardedVideo(Activity activity, String placement, TMAdListener listener);

	void showInterstitial(Activity activity, String placement, TMAdListener listener);

	void showVideo(Activity activity, String placement, TMAdListener listener);

	void showRewardedVideo(Activity activity, String placement, TMAdListener listener);

	/** A banner view of the size, or null where the network makes none. */
	View getBanner(Activity activity, TMAdSize size);

	/** A native ad of the creative type for the placement, or null where the network has none. */
	TMNativeAd getNativeAd(Context context, CreativeType creativeType, String placement);
}
