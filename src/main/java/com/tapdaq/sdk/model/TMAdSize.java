/*
 * Name, width and height are set once; TMBannerAdView puts the name into its error messages.
 */
package com.tapdaq.sdk.model;

/**
 * A banner size, in dp.
 */
public class TMAdSize {

	public final String name;
	public final int width;
	public final int height;

	public TMAdSize(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}
