package com.tapdaq.sdk;

import com.tapdaq.sdk.ads.TapdaqPlacement;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's settings: every creative type is supported, and the placement "default" is registered
 * with all of them.
 */
public class TapdaqConfig {

	private final List<CreativeType> mSupportedCreativeTypes = Arrays.asList(CreativeType.values());
	private final List<TapdaqPlacement> mRegisteredPlacements = Arrays.asList(
			new TapdaqPlacement("default", mSupportedCreativeTypes));

	public List<CreativeType> getSupportedCreativeTypes() {
		return mSupportedCreativeTypes;
	}

	public List<TapdaqPlacement> getRegisteredPlacements() {
		return mRegisteredPlacements;
	}
}
