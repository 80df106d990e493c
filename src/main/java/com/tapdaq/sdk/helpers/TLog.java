/*
 * Writes debug messages to the platform log under the tag "Tapdaq".
 */
package com.tapdaq.sdk.helpers;

import android.util.Log;

public class TLog {

	private static final String TAG = "Tapdaq";

	public static void debug(String message) {
		Log.d(TAG, message);
	}
}
