package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

/**
 * A view that holds one banner.
 */
public class TMBannerAdView extends FrameLayout {

	public TMBannerAdView(Context context) {
		super(context);
	}

	/** Loads the banner through the first network that serves the size. */
	public void load(Activity activity, TMAdSize size, TMAdListener listener) {
		if (size != null) {
			for (TMAdapter adapter : Tapdaq.getInstance().getMediationService().getAllAdapters()) {
				if (adapter.isBannerAvailable(size)) {
					load(activity, size, adapter, listener);
					return;
				}
			}
		}
		listener.didFailToLoad(new TMAdError(TMAdError.NO_NETWORK, size == null ? "No banner size"
				: "No network serves " + size.name + " banners"));
	}

	/** Loads the banner through the given network, in place of any earlier one. */
	public void load(Activity activity, TMAdSize size, TMAdapter adapter, TMAdListener listener) {
		View banner = size != null && adapter.isBannerAvailable(size) ? adapter.getBanner(activity, size) : null;
		if (banner == null) {
			listener.didFailToLoad(new TMAdError(TMAdError.NO_AD, size == null ? "No banner size"
					: adapter.getName() + " serves no " + size.name + " banners"));
			return;
		}
		removeAllViews();
		addView(banner);
		listener.didLoad();
	}

	public void destroy(Context context) {
		removeAllViews();
	}
}
