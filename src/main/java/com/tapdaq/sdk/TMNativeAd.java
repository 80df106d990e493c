package com.tapdaq.sdk;

/**
 * A native ad as plain data, for the app to lay out itself.
 */
public class TMNativeAd {

	private CreativeType mCreativeType;
	private String mPlacement;
	private String mText;

	public TMNativeAd(CreativeType creativeType, String placement, String text) {
		mCreativeType = creativeType;
		mPlacement = placement;
		mText = text;
	}

	public CreativeType getCreativeType() {
		return mCreativeType;
	}

	public String getPlacement() {
		return mPlacement;
	}

	public String getText() {
		return mText;
	}
}
