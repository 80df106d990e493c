// STAND-IN for a network's ad SDK, which can't be had here (see README.md).
package com.tapdaq.sdk.adnetworks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.TMNativeAd;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.common.TMEmptyService;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN: a network's ad SDK can't be had here, so this plays one. It serves its placements for
 * its ad types from memory, shows a loaded ad as a plain dialog, and makes banners and native ads
 * from the request. Each stand-in network extends it with its own abilities.
 */
public class TMStandInService extends TMEmptyService {

	private static final String[] AD_TYPE_NAMES = { null, "Interstitial", "Video", "Rewarded video" };

	private final List<String> mPlacements;
	private final List<Integer> mAdTypes;
	private final List<TMAdSize> mBannerSizes;
	private final List<CreativeType> mCreativeTypes;
	private final int mColor;
	// Loaded ads by ad type and placement, each used up by one show.
	private final Set<String> mLoaded = new HashSet<String>();

	protected TMStandInService(int id, String[] placements, Integer[] adTypes, TMAdSize[] bannerSizes,
			CreativeType[] creativeTypes, int color) {
		super(id);
		mPlacements = Arrays.asList(placements);
		mAdTypes = Arrays.asList(adTypes);
		mBannerSizes = Arrays.asList(bannerSizes);
		mCreativeTypes = Arrays.asList(creativeTypes);
		mColor = color;
	}

	@Override
	public String[] getPlacements() {
		return mPlacements.toArray(new String[0]);
	}

	@Override
	public boolean canDisplay(Context context, int adType) {
		return mAdTypes.contains(adType);
	}

	@Override
	public boolean isBannerAvailable(TMAdSize size) {
		return mBannerSizes.contains(size);
	}

	@Override
	public void load(Activity activity, int adType, String placement, TMAdListener listener) {
		if (canDisplay(activity, adType) && mPlacements.contains(placement)) {
			mLoaded.add(adType + "/" + placement);
			listener.didLoad();
		} else {
			listener.didFailToLoad(new TMAdError(TMAdError.NO_AD, getName() + " serves no "
					+ AD_TYPE_NAMES[adType] + " ad for placement " + placement));
		}
	}

	@Override
	public void show(Activity activity, final int adType, final String placement, final TMAdListener listener) {
		if (!mLoaded.remove(adType + "/" + placement)) {
			listener.didFail(new TMAdError(TMAdError.NO_AD, "No " + AD_TYPE_NAMES[adType]
					+ " ad loaded for placement " + placement));
			return;
		}
		TextView ad = new TextView(activity);
		ad.setText(AD_TYPE_NAMES[adType] + " ad\nPlacement: " + placement);
		ad.setTextSize(20);
		ad.setPadding(48, 48, 48, 48);
		ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				listener.didClick();
			}
		});
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(getName())
				.setView(ad)
				.setCancelable(false)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (adType == TMAdapter.REWARDED_VIDEO) {
							listener.didVerify(placement, "Coins", 10.0);
						}
						if (adType != TMAdapter.INTERSTITIAL) {
							listener.didComplete();
						}
						listener.didClose();
					}
				}).create();
		listener.willDisplay();
		dialog.show();
		listener.didDisplay();
	}

	@Override
	public View getBanner(Activity activity, TMAdSize size) {
		float density = activity.getResources().getDisplayMetrics().density;
		TextView banner = new TextView(activity);
		banner.setText(getName() + " " + size.name + " banner");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(mColor);
		banner.setGravity(Gravity.CENTER);
		banner.setLayoutParams(new ViewGroup.LayoutParams(
				size.width == TMBannerAdSizes.SCREEN_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (size.width * density),
				(int) (size.height * density)));
		return banner;
	}

	@Override
	public TMNativeAd getNativeAd(Context context, CreativeType creativeType, String placement) {
		if (!mCreativeTypes.contains(creativeType)) {
			return null;
		}
		return new TMNativeAd(creativeType, placement, getName() + " " + creativeType + " ad");
	}
}
