package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

/**
 * Receives the callbacks of one ad call. Every callback does nothing unless overridden.
 */
public class TMAdListener {

	private boolean mAutoRetry = true;

	/** With auto retry on, a network loads again after a failed load. */
	public void setAutoRetry(boolean autoRetry) {
		mAutoRetry = autoRetry;
	}

	public boolean isAutoRetry() {
		return mAutoRetry;
	}

	public void didLoad() {
	}

	public void didFailToLoad(TMAdError error) {
	}

	public void willDisplay() {
	}

	public void didDisplay() {
	}

	public void didFail(TMAdError error) {
	}

	public void didClick() {
	}

	public void didVerify(String name, String reward, Double value) {
	}

	public void didComplete() {
	}

	public void didClose() {
	}

	public void didReachLimit() {
	}

	public void didEngagement() {
	}

	public void onRejected() {
	}

	public void onUserDeclined() {
	}
}
