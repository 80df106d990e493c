package com.tapdaq.sdk.helpers;

import android.view.View;

public class Utils {

	/** An ID that no other view of the app uses, for views built in code. */
	public static int generateViewId() {
		return View.generateViewId();
	}
}
