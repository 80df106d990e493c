package com.tapdaq.sdk.common;

import com.tapdaq.sdk.model.TMAdSize;

/**
 * The common banner sizes.
 */
public class TMBannerAdSizes {

	/** The width of a banner that spans the screen's width. */
	public static final int SCREEN_WIDTH = -1;

	public static final TMAdSize STANDARD = new TMAdSize("Standard", 320, 50);
	public static final TMAdSize LARGE = new TMAdSize("Large", 320, 100);
	public static final TMAdSize MEDIUM_RECT = new TMAdSize("Medium Rect", 300, 250);
	public static final TMAdSize LEADERBOARD = new TMAdSize("Leaderboard", 728, 90);
	public static final TMAdSize FULL = new TMAdSize("Full", 468, 60);
	public static final TMAdSize SMART = new TMAdSize("Smart", SCREEN_WIDTH, 50);
}
