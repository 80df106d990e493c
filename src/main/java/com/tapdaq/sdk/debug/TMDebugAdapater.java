/*
 * Shows each log string as one row of the platform's one-line list item, and returns the list it
 * was given.
 */
package com.tapdaq.sdk.debug;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of the debug screen's log.
 */
public class TMDebugAdapater extends ArrayAdapter<String> {

	private final List<String> mItems;

	public TMDebugAdapater(Context context, List<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
		mItems = items;
	}

	public List<String> getItems() {
		return mItems;
	}
}
