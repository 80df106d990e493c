package com.tapdaq.sdk.common;

public class TMAdError {

	/** No network in the app serves what was asked for. */
	public static final int NO_NETWORK = 1;
	/** The network has no such ad to load or show. */
	public static final int NO_AD = 2;
	/** The network's own SDK is not in the app. */
	public static final int NETWORK_NOT_IN_APP = 3;

	private final int mErrorCode;
	private final String mErrorMessage;

	public TMAdError(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
