// STAND-IN for a network's ad SDK, which can't be had here (see README.md).
package com.tapdaq.sdk.adnetworks;

import android.graphics.Color;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.model.TMAdSize;

/**
 * STAND-IN for the Alder network's ad SDK (see TMStandInService): interstitials, videos, two
 * banner sizes and native ads.
 */
public class TMAlderService extends TMStandInService {

	public TMAlderService() {
		super(TMMediationNetworks.ALDER,
				new String[] { "default", "main_menu" },
				new Integer[] { TMAdapter.INTERSTITIAL, TMAdapter.VIDEO },
				new TMAdSize[] { TMBannerAdSizes.STANDARD, TMBannerAdSizes.MEDIUM_RECT },
				new CreativeType[] { CreativeType.CARD, CreativeType.TILE },
				Color.rgb(21, 101, 192));
	}
}
