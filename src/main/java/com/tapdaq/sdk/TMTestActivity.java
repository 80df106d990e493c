/*
 * Builds a debug screen, entirely in code, for exercising ad loading and display across mediation
 * adapters. onCreate builds the view tree, fills the adapter list (padding missing network IDs
 * with empty services), wires each button to a listener and then restores saved state. A tapped
 * adapter row or the Mediate button opens a panel whose load and show buttons call either that
 * adapter directly or the SDK singleton with a spinner-chosen placement. Every ad callback ends up
 * in log(), which puts the newest message at the top of the on-screen log list. The open panel,
 * the chosen adapter and the log lines survive recreation through onSaveInstanceState and
 * restoreActivity.
 */
package com.tapdaq.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tapdaq.sdk.adnetworks.TMMediationNetworks;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.common.TMEmptyService;
import com.tapdaq.sdk.debug.TMDebugAdapater;
import com.tapdaq.sdk.debug.TMNativeAdsAdapter;
import com.tapdaq.sdk.debug.TMServiceAdapter;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.helpers.Utils;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TMTestActivity extends TMLifecycleActivity {

	/**
	 * Backs mServiceListView and is built over mAdapters, so a row position is also an index into
	 * mAdapters.
	 */
	private TMServiceAdapter mServiceAdapter;
	/**
	 * Every known mediation adapter plus one empty-service placeholder for each network ID with no
	 * adapter; filled once in onCreate and searched by name in restoreActivity.
	 */
	private List<TMAdapter> mAdapters;

	/**
	 * Holds the log lines shown in mDebugListView; log() inserts at index 0 and
	 * onSaveInstanceState serialises its items.
	 */
	private TMDebugAdapater mDebugAdapter;

	/**
	 * Null means the panel is in "All" mode, where buttons go through the SDK singleton with a
	 * chosen placement; non-null means calls go straight to this adapter with the placement
	 * "default".
	 */
	private TMAdapter mSelectedAdapter;
	/**
	 * Stays null until the native panel is first opened; AdListener.didLoad checks it before
	 * refreshing.
	 */
	private TMNativeAdsAdapter mNativeAdapter;

	private ListView mServiceListView;
	private ListView mDebugListView;
	private ListView mNativeListView;

	private RelativeLayout mAdapterLayout;
	private RelativeLayout mNativeLayout;

	private Button mMediateBtn;
	private Button mNativeBtn;
	private Button mLoadInterstitialBtn;
	private Button mLoadVideoBtn;
	private Button mLoadRewardedVideoBtn;
	private Button mShowInterstitialBtn;
	private Button mShowVideoBtn;
	private Button mShowRewardedVideoBtn;
	private Button mShowBannerBtn;
	private Button mClearBannerBtn;

	private Spinner mSpinner;
	private Spinner mStaticInterstitialSpinner;
	private Spinner mVideoInterstitialSpinner;
	private Spinner mRewardedIntersitialSpinner;
	private Spinner mBannerSpinner;

	private TMBannerAdView mBanner;

	/**
	 * Order matters: the theme is set before super.onCreate and setContentView so the views built
	 * in createLayout pick it up, and createLayout must run before anything here touches the view
	 * fields it assigns.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
			setTheme(android.R.style.Theme_Material_Light);
		} else if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light);
		} else {
			setTheme(android.R.style.Theme_Light);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(createLayout());
		
		// The span below colours the entire title string white so it reads against the black
		// action bar set further down.
		String debugTitle = String.format(Locale.ENGLISH, "Debug (%s)", "unity-android-sdk_4.2.1");
		SpannableString debugSpannableTitle = new SpannableString(debugTitle);
		debugSpannableTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, debugTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// On Lollipop and later the bar is hidden; the styling block below still runs there too
		// because its version check is also true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (getActionBar() != null) {
				getActionBar().hide();
			}
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			if (getActionBar() != null) {
				getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
				getActionBar().setTitle(debugSpannableTitle);
			}
		}

		// Each button gets its own listener class; all of them read mSelectedAdapter at click
		// time, so they follow whichever adapter showAdapterView chose last.
		mMediateBtn.setOnClickListener(new OnClickMediate());
		mNativeBtn.setOnClickListener(new OnClickNativeAds());
		mLoadInterstitialBtn.setOnClickListener(new OnClickLoadInterstitial());
		mLoadVideoBtn.setOnClickListener(new OnClickLoadVideoInterstitial());
		mLoadRewardedVideoBtn.setOnClickListener(new OnClickLoadRewardedInterstitial());
		mShowInterstitialBtn.setOnClickListener(new OnClickShowInterstitial());
		mShowVideoBtn.setOnClickListener(new OnClickShowVideoInterstitial());
		mShowRewardedVideoBtn.setOnClickListener(new OnClickShowRewardInterstitial());
		mShowBannerBtn.setOnClickListener(new OnClickShowBanner());
		mClearBannerBtn.setOnClickListener(new OnClickClearBanner());

		// The order of these size names must match the position switch in OnClickShowBanner, which
		// maps positions 0 to 5 back to the same sizes.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				new String[] { TMBannerAdSizes.STANDARD.name,
						TMBannerAdSizes.LARGE.name,
						TMBannerAdSizes.MEDIUM_RECT.name,
						TMBannerAdSizes.LEADERBOARD.name,
						TMBannerAdSizes.FULL.name,
						TMBannerAdSizes.SMART.name });

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(spinnerAdapter);

		// Setup Service Adapter
		mAdapters = new ArrayList<TMAdapter>();
		
		// getAllAdapters is the same source getPlacements reads; the placeholders are appended to
		// this list before it is copied into mAdapters.
		List<TMAdapter> mediationAdapters = Tapdaq.getInstance().getMediationService().getAllAdapters();

		// Adds a TMEmptyService placeholder for each network ID from 0 up to getTotalNetworks()-1
		// that no adapter reports. For example, with three networks and adapters reporting IDs 0
		// and 2, one placeholder for ID 1 is appended, giving the order 0, 2, 1.
		for (int i = 0; i < TMMediationNetworks.getTotalNetworks(); i++) {
			boolean exists = false;
			for (TMAdapter adapter : mediationAdapters) {
				if (adapter.getID() == i) {
					exists = true;
					break;
				}
			}

			if (exists == false) {
				mediationAdapters.add(new com.tapdaq.sdk.common.TMServiceAdapter(new TMEmptyService(i)));
			}
		}

		mAdapters.addAll(mediationAdapters);

		// OnClickAdapter is handed to the list adapter and maps a clicked row back to mAdapters by
		// position.
		mServiceAdapter = new TMServiceAdapter(this, mAdapters, new OnClickAdapter());
		mServiceListView.setAdapter(mServiceAdapter);

		// Starts empty; restoreActivity may refill it from saved JSON, so this must be created
		// before that call.
		mDebugAdapter = new TMDebugAdapater(this, new ArrayList<String>());
		mDebugListView.setAdapter(mDebugAdapter);

		// Each placement spinner lists the union of placements from adapters able to show that ad
		// type; if none can, the spinner is empty and its getSelectedItem returns null.
		ArrayAdapter<String> interstitialAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getPlacements(this, TMAdapter.INTERSTITIAL));
		interstitialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStaticInterstitialSpinner.setAdapter(interstitialAdapter);

		ArrayAdapter<String> videoAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getPlacements(this, TMAdapter.VIDEO));
		videoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mVideoInterstitialSpinner.setAdapter(videoAdapter);

		ArrayAdapter<String> rewardedAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getPlacements(this, TMAdapter.REWARDED_VIDEO));
		rewardedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mRewardedIntersitialSpinner.setAdapter(rewardedAdapter);

		setTitle("Debug View");

		// Runs last because it needs mAdapters, mDebugAdapter and the whole view tree to exist.
		restoreActivity(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ID 0 is what onOptionsItemSelected checks for to recognise Refresh.
		MenuItem refreshMenu = menu.add(0, 0, 0, "Refresh");
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			refreshMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		if (id == 0) {
			TLog.debug("Refresh");
			// Redraws the service rows so each adapter's current state shows without rebuilding
			// the list.
			mServiceAdapter.notifyDataSetChanged();
		}
		// Returns false for every item, including the handled Refresh.
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only one panel is recorded: the adapter panel wins when visible, otherwise the native
		// panel; with neither visible no "Layout" key is written and restore leaves the service
		// list showing.
		if (mAdapterLayout.getVisibility() == View.VISIBLE) {
			outState.putString("Layout", "Adapter");
			// With no selected adapter no "Adapter" key is stored, which restoreActivity reads as
			// the "All" mode.
			if (mSelectedAdapter != null) {
				outState.putString("Adapter",
					mSelectedAdapter.getName());
			}
		} else if (mNativeLayout.getVisibility() == View.VISIBLE) {
			outState.putString("Layout", "Native");
		}

		if (mDebugAdapter != null) {
			// The log lines are saved as a JSON string array and read back with a matching
			// List<String> type token.
			outState.putString("DebugData",
					new Gson().toJson(mDebugAdapter.getItems()));
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// Back first closes whichever panel is open and only leaves the activity when neither is
		// visible.
		if (mAdapterLayout.getVisibility() == View.VISIBLE) {
			mAdapterLayout.setVisibility(View.GONE);
			mServiceListView.setVisibility(View.VISIBLE);
			setTitle("Debug View");
			return;
		} else if (mNativeLayout.getVisibility() == View.VISIBLE) {
			// showNativeAds never hid the service list, so hiding the native panel alone is enough
			// to reveal it again.
			mNativeLayout.setVisibility(View.GONE);
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Builds the whole tree in code; later children of mainLayout draw over earlier ones, so the
	 * two full-size white panels added after the service list cover it when visible, with the
	 * native panel on top.
	 */
	private View createLayout() {

		RelativeLayout mainLayout = new RelativeLayout(this);

		LinearLayout topLayout = new LinearLayout(this);
		// A generated ID is needed because the service list is placed BELOW this row by ID.
		topLayout.setId(Utils.generateViewId());
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams topLayoutBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both top buttons share one params object whose equal weights split the leftover row
		// width evenly between them.
		topLayoutBtnParams.weight = 0.5f;
		{
			mMediateBtn = new Button(this);
			mMediateBtn.setText("Mediate");
			topLayout.addView(mMediateBtn, topLayoutBtnParams);

			mNativeBtn = new Button(this);
			mNativeBtn.setText("Native");
			topLayout.addView(mNativeBtn, topLayoutBtnParams);
		}
		mainLayout.addView(topLayout, topLayoutParams);

		mServiceListView = new ListView(this);
		RelativeLayout.LayoutParams serviceListViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		serviceListViewParams.addRule(RelativeLayout.BELOW, topLayout.getId());
		mainLayout.addView(mServiceListView, serviceListViewParams);

		// Mediation View

		mAdapterLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams mediateLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Starts hidden; showAdapterView makes it visible and onBackPressed hides it again.
		mAdapterLayout.setVisibility(View.GONE);
		mAdapterLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(mAdapterLayout, mediateLayoutParams);

		// The three Load buttons form a left column, each BELOW the one before, and the Show
		// buttons form a second column RIGHT_OF them.
		mLoadInterstitialBtn = new Button(this);
		mLoadInterstitialBtn.setId(Utils.generateViewId());
		mLoadInterstitialBtn.setText("Load");
		RelativeLayout.LayoutParams loadInterstitialBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mAdapterLayout.addView(mLoadInterstitialBtn, loadInterstitialBtnParams);

		mLoadVideoBtn = new Button(this);
		mLoadVideoBtn.setId(Utils.generateViewId());
		mLoadVideoBtn.setText("Load");
		RelativeLayout.LayoutParams loadVideoBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadVideoBtnParams.addRule(RelativeLayout.BELOW, mLoadInterstitialBtn.getId());
		mAdapterLayout.addView(mLoadVideoBtn, loadVideoBtnParams);

		mLoadRewardedVideoBtn = new Button(this);
		mLoadRewardedVideoBtn.setId(Utils.generateViewId());
		mLoadRewardedVideoBtn.setText("Load");
		RelativeLayout.LayoutParams loadRewardedVideoBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadRewardedVideoBtnParams.addRule(RelativeLayout.BELOW, mLoadVideoBtn.getId());
		mAdapterLayout.addView(mLoadRewardedVideoBtn, loadRewardedVideoBtnParams);

		mShowInterstitialBtn = new Button(this);
		mShowInterstitialBtn.setId(Utils.generateViewId());
		mShowInterstitialBtn.setText("Show Interstitial");
		RelativeLayout.LayoutParams showInterstitialBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		showInterstitialBtnParams.addRule(RelativeLayout.RIGHT_OF, mLoadInterstitialBtn.getId());
		mAdapterLayout.addView(mShowInterstitialBtn, showInterstitialBtnParams);

		mShowVideoBtn = new Button(this);
		mShowVideoBtn.setId(Utils.generateViewId());
		mShowVideoBtn.setText("Show Video Interstitial");
		RelativeLayout.LayoutParams showVideoBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// ALIGN_TOP against the Load button on the same row keeps the pair level even when the
		// Show button above is taller than its Load partner.
		showVideoBtnParams.addRule(RelativeLayout.ALIGN_TOP, mLoadVideoBtn.getId());
		showVideoBtnParams.addRule(RelativeLayout.BELOW, mShowInterstitialBtn.getId());
		showVideoBtnParams.addRule(RelativeLayout.RIGHT_OF, mLoadVideoBtn.getId());
		mAdapterLayout.addView(mShowVideoBtn, showVideoBtnParams);

		mShowRewardedVideoBtn = new Button(this);
		mShowRewardedVideoBtn.setId(Utils.generateViewId());
		mShowRewardedVideoBtn.setText("Show Rewarded");
		RelativeLayout.LayoutParams showRewardedVideoBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		showRewardedVideoBtnParams.addRule(RelativeLayout.ALIGN_TOP, mLoadRewardedVideoBtn.getId());
		showRewardedVideoBtnParams.addRule(RelativeLayout.BELOW, mShowVideoBtn.getId());
		showRewardedVideoBtnParams.addRule(RelativeLayout.RIGHT_OF, mLoadRewardedVideoBtn.getId());
		mAdapterLayout.addView(mShowRewardedVideoBtn, showRewardedVideoBtnParams);

		mShowBannerBtn = new Button(this);
		mShowBannerBtn.setId(Utils.generateViewId());
		mShowBannerBtn.setText("Banner");
		RelativeLayout.LayoutParams showBannerBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		showBannerBtnParams.addRule(RelativeLayout.BELOW, mShowRewardedVideoBtn.getId());
		mAdapterLayout.addView(mShowBannerBtn, showBannerBtnParams);

		// mSpinner picks the banner size; it sits RIGHT_OF the Banner button and is aligned to its
		// top and bottom so the row stays one height.
		mSpinner = new Spinner(this);
		mSpinner.setId(Utils.generateViewId());
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinnerParams.addRule(RelativeLayout.BELOW, mShowBannerBtn.getId());
		spinnerParams.addRule(RelativeLayout.ALIGN_TOP, mShowBannerBtn.getId());
		spinnerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowBannerBtn.getId());
		spinnerParams.addRule(RelativeLayout.RIGHT_OF, mShowBannerBtn.getId());
		mAdapterLayout.addView(mSpinner, spinnerParams);

		// No ID is set because no other view is positioned relative to this button.
		mClearBannerBtn = new Button(this);
		mClearBannerBtn.setText("Clear");
		RelativeLayout.LayoutParams clearBannerBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		clearBannerBtnParams.addRule(RelativeLayout.RIGHT_OF, mSpinner.getId());
		clearBannerBtnParams.addRule(RelativeLayout.ALIGN_TOP, mShowBannerBtn.getId());
		clearBannerBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowBannerBtn.getId());
		mAdapterLayout.addView(mClearBannerBtn, clearBannerBtnParams);

		// The banner sits below the Banner button row, and the log heading and list are chained
		// below the banner, so loading a tall banner pushes the logs down.
		mBanner = new TMBannerAdView(this);
		mBanner.setId(Utils.generateViewId());
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.BELOW, mShowBannerBtn.getId());
		mAdapterLayout.addView(mBanner, bannerParams);

		TextView logsTextView = new TextView(this);
		logsTextView.setId(Utils.generateViewId());
		logsTextView.setText("Logs");
		logsTextView.setTextSize(16);
		RelativeLayout.LayoutParams logsTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		logsTextViewParams.addRule(RelativeLayout.BELOW, mBanner.getId());
		mAdapterLayout.addView(logsTextView, logsTextViewParams);

		mDebugListView = new ListView(this);
		mDebugListView.setId(Utils.generateViewId());
		RelativeLayout.LayoutParams debugListViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		debugListViewParams.addRule(RelativeLayout.BELOW, logsTextView.getId());
		mAdapterLayout.addView(mDebugListView, debugListViewParams);

		// Each placement spinner fills the space RIGHT_OF its Show button, clamped to that
		// button's top and bottom so it stays on the same row.
		mStaticInterstitialSpinner = new Spinner(this);
		RelativeLayout.LayoutParams staticInterstitialParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		staticInterstitialParams.addRule(RelativeLayout.ALIGN_TOP, mShowInterstitialBtn.getId());
		staticInterstitialParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowInterstitialBtn.getId());
		staticInterstitialParams.addRule(RelativeLayout.RIGHT_OF, mShowInterstitialBtn.getId());
		mAdapterLayout.addView(mStaticInterstitialSpinner, staticInterstitialParams);

		mVideoInterstitialSpinner = new Spinner(this);
		RelativeLayout.LayoutParams videoInterstitialParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		videoInterstitialParams.addRule(RelativeLayout.ALIGN_TOP, mShowVideoBtn.getId());
		videoInterstitialParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowVideoBtn.getId());
		videoInterstitialParams.addRule(RelativeLayout.RIGHT_OF, mShowVideoBtn.getId());
		mAdapterLayout.addView(mVideoInterstitialSpinner, videoInterstitialParams);

		mRewardedIntersitialSpinner = new Spinner(this);
		RelativeLayout.LayoutParams rewardedInterstitialParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rewardedInterstitialParams.addRule(RelativeLayout.ALIGN_TOP, mShowRewardedVideoBtn.getId());
		rewardedInterstitialParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowRewardedVideoBtn.getId());
		rewardedInterstitialParams.addRule(RelativeLayout.RIGHT_OF, mShowRewardedVideoBtn.getId());
		mAdapterLayout.addView(mRewardedIntersitialSpinner, rewardedInterstitialParams);

		mBannerSpinner = new Spinner(this);
		RelativeLayout.LayoutParams bannerSpinnerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bannerSpinnerParams.addRule(RelativeLayout.ALIGN_TOP, mShowBannerBtn.getId());
		bannerSpinnerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowBannerBtn.getId());
		bannerSpinnerParams.addRule(RelativeLayout.RIGHT_OF, mShowBannerBtn.getId());
		// Starts hidden and occupies the same slot as the size spinner to the right of the Banner
		// button.
		mBannerSpinner.setVisibility(View.GONE);
		mAdapterLayout.addView(mBannerSpinner, bannerSpinnerParams);

		// Native View
		mNativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams nativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Hidden until showNativeAds runs; its list adapter is created there, not here.
		mNativeLayout.setVisibility(View.GONE);
		mNativeLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(mNativeLayout, nativeLayoutParams);

		mNativeListView = new ListView(this);

		RelativeLayout.LayoutParams nativeListViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mNativeLayout.addView(mNativeListView, nativeListViewParams);

		return mainLayout;
	}

	private class OnClickAdapter implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// getPositionForView returns -1 for a view that is not a row of the list, and the
			// click is then ignored.
			int position = mServiceListView.getPositionForView(v);
			if (position >= 0) {
				TMAdapter adapter = mAdapters.get(position);
				if (adapter != null) {
					TLog.debug("Click " + adapter.getName());
				}
				showAdapterView(adapter);
			}
		}
	}

	/**
	 * Opens the panel in "All" mode, where calls go through the SDK singleton instead of a single
	 * adapter.
	 */
	private class OnClickMediate implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			showAdapterView(null);
		}
	}

	private class OnClickNativeAds implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			showNativeAds();
		}
	}

	/**
	 * With an adapter chosen, loads straight from it with placement "default" and auto-retry
	 * turned off; otherwise asks the SDK singleton to load the placement chosen in the
	 * interstitial spinner.
	 */
	private class OnClickLoadInterstitial implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (mSelectedAdapter != null) {
				log("Load Interstitial with: " + mSelectedAdapter.getName());
				AdListener adListener = new AdListener();
				adListener.setAutoRetry(false);
				mSelectedAdapter.loadInterstitial(TMTestActivity.this, "default", adListener);
			} else {				
				String placement = (String) mStaticInterstitialSpinner.getSelectedItem();
				Tapdaq.getInstance().loadInterstitial(TMTestActivity.this, placement, new AdListener());
			}
		}

	}

	/**
	 * Same split as the interstitial loader, using the video placement spinner when no adapter is
	 * chosen.
	 */
	private class OnClickLoadVideoInterstitial implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (mSelectedAdapter != null) {
				log("Load Video Interstitial with: "
						+ mSelectedAdapter.getName());
				AdListener adListener = new AdListener();
				adListener.setAutoRetry(false);
				mSelectedAdapter.loadVideo(TMTestActivity.this, "default", adListener);
			} else {
				String placement = (String) mVideoInterstitialSpinner.getSelectedItem();
				Tapdaq.getInstance().loadVideo(TMTestActivity.this, placement, new AdListener());
			}
		}
	}

	/**
	 * Same split as the interstitial loader, using the rewarded placement spinner when no adapter
	 * is chosen.
	 */
	private class OnClickLoadRewardedInterstitial implements
			View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (mSelectedAdapter != null) {
				log("Load Rewarded Interstitial with: "
						+ mSelectedAdapter.getName());
				AdListener adListener = new AdListener();
				adListener.setAutoRetry(false);
				mSelectedAdapter.loadRewardedVideo(TMTestActivity.this, "default", adListener);
			} else {
				String placement = (String) mRewardedIntersitialSpinner.getSelectedItem();
				Tapdaq.getInstance().loadRewardedVideo(TMTestActivity.this, placement, new AdListener());
			}
		}
	}

	/**
	 * Pairs with the interstitial Load button: the same adapter-or-singleton choice and the same
	 * placement source, so showing normally follows a successful load for that placement.
	 */
	private class OnClickShowInterstitial implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (mSelectedAdapter != null) {
				log("Show Interstitial with: " + mSelectedAdapter.getName());
				AdListener adListener = new AdListener();
				adListener.setAutoRetry(false);
				mSelectedAdapter.showInterstitial(TMTestActivity.this, "default", adListener);
			} else {
				log("Show Interstitial");
				String placement = (String) mStaticInterstitialSpinner.getSelectedItem();
				Tapdaq.getInstance().showInterstitial(TMTestActivity.this, placement, new AdListener());
			}
		}

	}

	/**
	 * Pairs with the video Load button and reads the same video placement spinner.
	 */
	private class OnClickShowVideoInterstitial implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (mSelectedAdapter != null) {
				log("Show Video Interstitial with: "
						+ mSelectedAdapter.getName());
				AdListener adListener = new AdListener();
				adListener.setAutoRetry(false);
				mSelectedAdapter.showVideo(TMTestActivity.this, "default", adListener);
			} else {
				log("Show Video Interstitial");
				String placement = (String) mVideoInterstitialSpinner.getSelectedItem();
				Tapdaq.getInstance().showVideo(TMTestActivity.this, placement, new AdListener());
			}
		}
	}

	/**
	 * Pairs with the rewarded Load button; the reward itself arrives through AdListener.didVerify.
	 */
	private class OnClickShowRewardInterstitial implements
			View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (mSelectedAdapter != null) {
				log("Show Reward Interstitial with: "
						+ mSelectedAdapter.getName());
				AdListener adListener = new AdListener();
				adListener.setAutoRetry(false);
				mSelectedAdapter.showRewardedVideo(TMTestActivity.this, "default", adListener);
			} else {
				log("Show Reward Interstitial");
				String placement = (String) mRewardedIntersitialSpinner.getSelectedItem();
				Tapdaq.getInstance().showRewardedVideo(TMTestActivity.this, placement, new AdListener());
			}
		}
	}

	/**
	 * Maps the size spinner's position back to a size; positions must follow the name order set in
	 * onCreate. With no selection the position is -1 and the size passed on is null.
	 */
	private class OnClickShowBanner implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			TMAdSize size;
			switch (mSpinner.getSelectedItemPosition()) {
			case 0:
				size = TMBannerAdSizes.STANDARD;
				break;
			case 1:
				size = TMBannerAdSizes.LARGE;
				break;
			case 2:
				size = TMBannerAdSizes.MEDIUM_RECT;
				break;
			case 3:
				size = TMBannerAdSizes.LEADERBOARD;
				break;
			case 4:
				size = TMBannerAdSizes.FULL;
				break;
			case 5:
				size = TMBannerAdSizes.SMART;
				break;
			default:
				size = null;
			}

			// With an adapter chosen the banner is loaded through that adapter; otherwise the
			// banner view picks the source itself.
			if (mSelectedAdapter != null) {
				log("Load Banner with: " + mSelectedAdapter.getName());
				mBanner.load(TMTestActivity.this, size, mSelectedAdapter, new AdListener());
			} else {
				log("Load Banner");
				mBanner.load(TMTestActivity.this, size, new AdListener());
			}
		}
	}

	private class OnClickClearBanner implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			log("Clear Banner");
			// Destroys whatever the banner view currently holds; a later Banner click loads into
			// the same view again.
			mBanner.destroy(TMTestActivity.this);
		}
	}
	
	/**
	 * Matches the pressed button's label against the supported creative types, ignoring case, then
	 * either opens the ready ad or starts a load.
	 */
	private class OnClickShowNativeAd implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Button button = (Button) view;
			String pressedButtonText = button.getText().toString();

			List<CreativeType> creativeTypes = Tapdaq.getInstance().config(TMTestActivity.this).getSupportedCreativeTypes();
			CreativeType creativeType = null;
			// The loop has no break, so if several types match the label the last one wins.
			for (CreativeType ct : creativeTypes) {
				if (ct.toString().equalsIgnoreCase(pressedButtonText)) {
					creativeType = ct;
				}
			}

			if (creativeType != null) {
				final String placement = mNativeAdapter.getPlacement(creativeType.toString());

				AdListener adListener = new AdListener();
				
				// When the ad is not ready yet a load is started instead; the shared AdListener's
				// didLoad then refreshes mNativeAdapter so the list can reflect the new state and
				// a second tap can open it.
				if (Tapdaq.getInstance().isNativeAdvertReady(TMTestActivity.this, creativeType, placement)) {
					TMNativeAd nativeAd = Tapdaq.getInstance().getNativeAdvert(TMTestActivity.this, creativeType, placement, adListener);
					
					if (nativeAd != null) {
						Intent intent = new Intent(TMTestActivity.this, TMTestNativeActivity.class);
						// The ad is serialised with Gson and passed as the "Ad" extra, so
						// TMTestNativeActivity must deserialise the same type.
						String json = new Gson().toJson(nativeAd);
						intent.putExtra("Ad", json);
						startActivity(intent);
						TLog.debug("Native Ad Received");
					} else {
						// Ready but with nothing returned: a dismissible dialog tells the user no
						// ad is available.
						AlertDialog.Builder builder = new AlertDialog.Builder(TMTestActivity.this);
						builder.setTitle("No ad available");
						builder.setPositiveButton("OK", null);
						builder.setCancelable(true);
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}					
				} else {
					Tapdaq.getInstance().loadNativeAdvert(TMTestActivity.this, creativeType, placement, adListener);
				}
			}
		}
	}

	/**
	 * Every callback writes to the on-screen log through log(), which posts to the main thread, so
	 * these methods can run on any thread.
	 */
	private class AdListener extends TMAdListener {

		@Override
		public void didLoad() {
			log("didLoad");
			// Null until the native panel has been opened once; refreshing lets native rows update
			// after a load finishes.
			if (mNativeAdapter != null) {
				mNativeAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void didFail(TMAdError error) {
			// didFail is logged separately from didFailToLoad below, so the log shows which of the
			// two the SDK reported.
			log("didFail. Errorcode: " + error.getErrorCode() + " Message: " + error.getErrorMessage());
		}

		@Override
		public void didDisplay() {
			log("didDisplay");
		}

		@Override
		public void didFailToLoad(TMAdError error) {
			log("didFailToLoad. Errorcode: " + error.getErrorCode() + " Message: " + error.getErrorMessage());
		}

		@Override
		public void didClose() {
			log("didClose");
		}

		@Override
		public void didClick() {
			log("didClick");
		}

		@Override
		public void didReachLimit() {
			log("didReachLimit");

		}

		@Override
		public void didEngagement() {
			log("didEngagement");
		}

		@Override
		public void willDisplay() {
			log("willDisplay");
		}

		@Override
		public void didVerify(String name, String reward, Double value) {
			// The first argument is logged as the location, followed by the reward value and the
			// reward name.
			log("didVerify. Location: " + name + " - Value: " + value + " " + reward);
		}

		@Override
		public void didComplete() {
			log("didComplete");
		}

		@Override
		public void onRejected() {
			log("onRejected");
		}

		@Override
		public void onUserDeclined() {
			log("onUserDeclined");
		}
	}

	/**
	 * Sets mSelectedAdapter, swaps the service list for the panel and decides which controls show.
	 * A real adapter gets only the pairs it reports it can display; null ("All") shows every
	 * control.
	 */
	private void showAdapterView(TMAdapter currentAdapter) {
		mSelectedAdapter = currentAdapter;
		mAdapterLayout.setVisibility(View.VISIBLE);
		mServiceListView.setVisibility(View.GONE);
		if (mSelectedAdapter != null) {
			setTitle(mSelectedAdapter.getName());

			// Banner support is judged from the STANDARD size only, even though the spinner offers
			// other sizes.
			if (mSelectedAdapter.isBannerAvailable(TMBannerAdSizes.STANDARD)) {
				mShowBannerBtn.setVisibility(View.VISIBLE);
				mSpinner.setVisibility(View.VISIBLE);
				mClearBannerBtn.setVisibility(View.VISIBLE);
			} else {
				mShowBannerBtn.setVisibility(View.GONE);
				mSpinner.setVisibility(View.GONE);
				mClearBannerBtn.setVisibility(View.GONE);
			}
			
			if (mSelectedAdapter.canDisplayInterstitial(this)) {
				mShowInterstitialBtn.setVisibility(View.VISIBLE);
				mLoadInterstitialBtn.setVisibility(View.VISIBLE);
			} else {
				mShowInterstitialBtn.setVisibility(View.GONE);
				mLoadInterstitialBtn.setVisibility(View.GONE);
			}

			if (mSelectedAdapter.canDisplayVideo(this)) {
				mShowVideoBtn.setVisibility(View.VISIBLE);
				mLoadVideoBtn.setVisibility(View.VISIBLE);
			} else {
				mShowVideoBtn.setVisibility(View.GONE);
				mLoadVideoBtn.setVisibility(View.GONE);
			}

			if (mSelectedAdapter.canDisplayRewardedVideo(this)) {
				mShowRewardedVideoBtn.setVisibility(View.VISIBLE);
				mLoadRewardedVideoBtn.setVisibility(View.VISIBLE);
			} else {
				mShowRewardedVideoBtn.setVisibility(View.GONE);
				mLoadRewardedVideoBtn.setVisibility(View.GONE);
			}

			// An adapter chosen directly always uses placement "default", so the interstitial
			// placement spinner is hidden.
			mStaticInterstitialSpinner.setVisibility(View.GONE);
		} else {
			// "All" mode shows every control, because the SDK singleton routes each request
			// itself.
			setTitle("All");
			mShowBannerBtn.setVisibility(View.VISIBLE);
			mSpinner.setVisibility(View.VISIBLE);
			mClearBannerBtn.setVisibility(View.VISIBLE);
			mShowInterstitialBtn.setVisibility(View.VISIBLE);
			mShowVideoBtn.setVisibility(View.VISIBLE);
			mShowRewardedVideoBtn.setVisibility(View.VISIBLE);
			mLoadInterstitialBtn.setVisibility(View.VISIBLE);
			mLoadVideoBtn.setVisibility(View.VISIBLE);
			mLoadRewardedVideoBtn.setVisibility(View.VISIBLE);

			mStaticInterstitialSpinner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the native list adapter from the current config on every open, so creative types
	 * and placements registered since the last open appear.
	 */
	private void showNativeAds() {
		mNativeLayout.setVisibility(View.VISIBLE);

		List<TapdaqPlacement> placements = Tapdaq.getInstance().config(TMTestActivity.this).getRegisteredPlacements();
		mNativeAdapter = new TMNativeAdsAdapter(TMTestActivity.this, Tapdaq.getInstance().config(TMTestActivity.this).getSupportedCreativeTypes(), placements, new OnClickShowNativeAd());
		mNativeListView.setAdapter(mNativeAdapter);
	}

	// adType: TMAdapter.INTERSTITIAL, VIDEO or REWARDED_VIDEO
	@SuppressLint("NewApi")
	private String[] getPlacements(Context context, int adType) {
		// A set so a placement offered by several adapters appears once; the array returned
		// follows the set's iteration order, not the order of the adapters.
		Set<String> placements = new HashSet<String>();
		List<TMAdapter> mediationAdapters =  Tapdaq.getInstance().getMediationService().getAllAdapters();
		
		for (TMAdapter mediationAdapter : mediationAdapters) {
			// An adapter contributes all of its placements when it can display the requested type;
			// for example an adapter that only shows video adds nothing to the interstitial list.
			if ((mediationAdapter.canDisplayInterstitial(context) && adType == TMAdapter.INTERSTITIAL)
					|| (mediationAdapter.canDisplayVideo(context) && adType == TMAdapter.VIDEO)
					|| (mediationAdapter.canDisplayRewardedVideo(context) && adType == TMAdapter.REWARDED_VIDEO)) {
				placements.addAll(Arrays.asList(mediationAdapter.getPlacements()));
			}
		}
		
		return placements.toArray(new String[placements.size()]);
	}

	@SuppressWarnings("unchecked")
	private void restoreActivity(Bundle savedInstanceState) {
		// Mirrors onSaveInstanceState; a null bundle means a fresh start and nothing is restored.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("Layout")) {
				String layout = savedInstanceState
						.getString("Layout");
				if (layout != null) {
					// Keys are compared ignoring case on both the layout and the adapter name.
					if (layout.equalsIgnoreCase("Adapter")) {
						if (savedInstanceState
								.containsKey("Adapter")) {
							String adapter = savedInstanceState.getString("Adapter");
							// Only the first adapter whose name matches is reopened; if none
							// matches, no panel is shown and the service list stays visible.
							for (TMAdapter cta : mAdapters) {
								if (cta.getName().equalsIgnoreCase(adapter)) {
									showAdapterView(cta);
									break;
								}
							}
						} else {
							showAdapterView(null);
						}
					} else if (layout.equalsIgnoreCase("Native")) {
						showNativeAds();
					}
				}
			}

			// The saved lines are already newest-first, so adding them in stored order keeps the
			// same order on screen.
			if (savedInstanceState.containsKey("DebugData")) {
				String debugData = savedInstanceState.getString("DebugData");
				Type type = new TypeToken<List<String>>() {
				}.getType();
				List<String> data = new Gson().fromJson(debugData, type);
				mDebugAdapter.addAll(data);
			}
		}
	}

	/**
	 * Posts to the main looper so the list adapter is only changed on the UI thread; inserting at
	 * index 0 keeps the newest message at the top.
	 */
	private void log(final String log) {
		new Handler(getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				mDebugAdapter.insert(log, 0);
			}
		});
	}
}
