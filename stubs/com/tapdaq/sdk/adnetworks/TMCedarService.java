// STAND-IN for a network's ad SDK, which can't be had here (see README.md).
package com.tapdaq.sdk.adnetworks;

import android.graphics.Color;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.model.TMAdSize;

/**
 * STAND-IN for the Cedar network's ad SDK (see TMStandInService): interstitials, rewarded videos
 * and two banner sizes, no native ads.
 */
public class TMCedarService extends TMStandInService {

	public TMCedarService() {
		super(TMMediationNetworks.CEDAR,
				new String[] { "default", "level_end", "shop" },
				new Integer[] { TMAdapter.INTERSTITIAL, TMAdapter.REWARDED_VIDEO },
				new TMAdSize[] { TMBannerAdSizes.LARGE, TMBannerAdSizes.LEADERBOARD },
				new CreativeType[0],
				Color.rgb(46, 125, 50));
	}
}
