package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.TMNativeAd;
import com.tapdaq.sdk.adnetworks.TMMediationNetworks;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

/**
 * The service of a network whose ad SDK is not in the app: it serves nothing and fails every load
 * and show. Each network's service extends it and overrides what that network can do.
 */
public class TMEmptyService {

	private final int mID;

	public TMEmptyService(int id) {
		mID = id;
	}

	public int getID() {
		return mID;
	}

	public String getName() {
		return TMMediationNetworks.getName(mID);
	}

	public String[] getPlacements() {
		return new String[0];
	}

	/** adType: TMAdapter.INTERSTITIAL, VIDEO or REWARDED_VIDEO */
	public boolean canDisplay(Context context, int adType) {
		return false;
	}

	public boolean isBannerAvailable(TMAdSize size) {
		return false;
	}

	public void load(Activity activity, int adType, String placement, TMAdListener listener) {
		listener.didFailToLoad(notInApp());
	}

	public void show(Activity activity, int adType, String placement, TMAdListener listener) {
		listener.didFail(notInApp());
	}

	public View getBanner(Activity activity, TMAdSize size) {
		return null;
	}

	public TMNativeAd getNativeAd(Context context, CreativeType creativeType, String placement) {
		return null;
	}

	private TMAdError notInApp() {
		return new TMAdError(TMAdError.NETWORK_NOT_IN_APP, getName() + " is not in this app");
	}
}
