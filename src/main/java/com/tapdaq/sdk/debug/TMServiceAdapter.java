package com.tapdaq.sdk.debug;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tapdaq.sdk.common.TMAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug screen's network rows: each shows the network's name and the ad types it can show.
 */
public class TMServiceAdapter extends ArrayAdapter<TMAdapter> {

	private final View.OnClickListener mOnClickListener;

	public TMServiceAdapter(Context context, List<TMAdapter> adapters, View.OnClickListener onClickListener) {
		super(context, 0, adapters);
		mOnClickListener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TMAdapter adapter = getItem(position);
		List<String> adTypes = new ArrayList<String>();
		if (adapter.canDisplayInterstitial(getContext())) {
			adTypes.add("Interstitial");
		}
		if (adapter.canDisplayVideo(getContext())) {
			adTypes.add("Video");
		}
		if (adapter.canDisplayRewardedVideo(getContext())) {
			adTypes.add("Rewarded video");
		}

		TextView row = new TextView(getContext());
		row.setPadding(32, 24, 32, 24);
		row.setTextSize(16);
		row.setText(adapter.getName() + "\nCan show: "
				+ (adTypes.isEmpty() ? "nothing" : TextUtils.join(", ", adTypes)));
		// The row itself takes the click, and the listener finds its position among the rows.
		row.setOnClickListener(mOnClickListener);
		return row;
	}
}
