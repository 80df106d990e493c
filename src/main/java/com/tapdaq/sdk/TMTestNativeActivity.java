/*
 * Rebuilds a native ad from the JSON string in the launching intent's "Ad" extra and shows its
 * text, creative type and placement as three lines of 18sp text in a padded vertical layout.
 */
package com.tapdaq.sdk;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

/**
 * Shows the native ad that TMTestActivity hands over as JSON under the "Ad" extra.
 */
public class TMTestNativeActivity extends TMLifecycleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the window is built with it.
		setTheme(android.R.style.Theme_Material_Light);
		super.onCreate(savedInstanceState);

		// Gson sets mCreativeType, mPlacement and mText from the JSON keys of the same names.
		TMNativeAd nativeAd = new Gson().fromJson(getIntent().getStringExtra("Ad"), TMNativeAd.class);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		String[] lines = { nativeAd.getText(), "Creative type: " + nativeAd.getCreativeType(),
				"Placement: " + nativeAd.getPlacement() };
		for (String line : lines) {
			TextView textView = new TextView(this);
			textView.setText(line);
			textView.setTextSize(18);
			layout.addView(textView);
		}
		setContentView(layout);
		setTitle("Native Ad");
	}
}
