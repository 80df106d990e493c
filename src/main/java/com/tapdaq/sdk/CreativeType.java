package com.tapdaq.sdk;

/**
 * The layouts that a native ad can be made for.
 */
public enum CreativeType {
	CARD, TILE, STRIP
}
