/*
 * Builds one row per creative type: a button labeled with the type, all buttons sharing one click
 * listener, and a line with the type's placement and whether Tapdaq holds a native ad for that
 * pair. The placement comes from scanning the registered placements, and the ready state is read
 * again each time a row is built.
 */
package com.tapdaq.sdk.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.ads.TapdaqPlacement;

import java.util.List;

/**
 * The debug screen's native rows: one per creative type, with a button that loads or opens its ad.
 */
public class TMNativeAdsAdapter extends ArrayAdapter<CreativeType> {

	private final List<TapdaqPlacement> mPlacements;
	private final View.OnClickListener mOnClickListener;

	public TMNativeAdsAdapter(Context context, List<CreativeType> creativeTypes,
			List<TapdaqPlacement> placements, View.OnClickListener onClickListener) {
		super(context, 0, creativeTypes);
		mPlacements = placements;
		mOnClickListener = onClickListener;
	}

	/** The tag of the first registered placement that lists the creative type, or null. */
	public String getPlacement(String creativeType) {
		// Placements are scanned in list order, so where two list the same type, the earlier tag
		// is used.
		for (TapdaqPlacement placement : mPlacements) {
			for (CreativeType type : placement.getCreativeTypes()) {
				if (type.toString().equals(creativeType)) {
					return placement.getTag();
				}
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CreativeType creativeType = getItem(position);
		// Where no placement lists the type, placement is null and the status reads "Placement:
		// null".
		String placement = getPlacement(creativeType.toString());

		// A new row on each call, so the ready state shown is the state at the time of drawing.
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.VERTICAL);

		Button button = new Button(getContext());
		button.setText(creativeType.toString());
		button.setOnClickListener(mOnClickListener);
		row.addView(button);

		TextView status = new TextView(getContext());
		status.setPadding(16, 0, 16, 16);
		boolean ready = Tapdaq.getInstance().isNativeAdvertReady(getContext(), creativeType, placement);
		status.setText("Placement: " + placement + (ready ? " - ad ready" : " - no ad loaded"));
		row.addView(status);
		return row;
	}
}
