/*
 * Checks the debug screen's network list and how to move around it: one row per network with the
 * ad types it can show, the refresh menu item, a tap on a row after scrolling, the Mediate and
 * per-network views with their buttons, Back leading out one step at a time, and that recreating
 * the activity keeps the open view and the log.
 */
package com.tapdaq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tapdaq.sdk.adnetworks.TMMediationNetworks;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugScreenTest extends DebugScreenUser {

	/**
	 * Reads only the rows the ListView has laid out, so every network's row must fit on screen.
	 */
	private List<String> rows() {
		ListView networks = views(ListView.class).get(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < networks.getChildCount(); i++) {
			rows.add(((TextView) networks.getChildAt(i)).getText().toString());
		}
		return rows;
	}

	@Test
	public void opensWithOneRowPerNetwork() {
		assertEquals("Debug View", activity.getTitle());
		// Birch, which can show nothing, comes last, after Cedar, though its ID is lower.
		assertEquals(Arrays.asList("Alder\nCan show: Interstitial, Video",
				"Cedar\nCan show: Interstitial, Rewarded video", "Birch\nCan show: nothing"), rows());
		assertEquals(TMMediationNetworks.getTotalNetworks(), rows().size());
	}

	@Test
	public void refreshRedrawsTheRows() {
		View before = views(ListView.class).get(0).getChildAt(0);
		// Menu item 0 is used as refresh; a new first row with the same text shows that the rows
		// were built again.
		shadowOf(activity).clickMenuItem(0);
		idle();
		View after = views(ListView.class).get(0).getChildAt(0);
		assertNotSame(before, after);
		assertEquals(((TextView) before).getText(), ((TextView) after).getText());
	}

	@Test
	public void aScrolledListOpensTheTappedNetwork() {
		ListView networks = views(ListView.class).get(0);
		// The list is made two rows high, so the third row is off screen until the list scrolls.
		networks.getLayoutParams().height = networks.getChildAt(0).getHeight() * 2;
		networks.requestLayout();
		idle();
		networks.setSelection(1);
		idle();
		// After scrolling, Cedar's row sits at a different place on screen than in the list, and
		// tapping it must still open Cedar.
		tapNetwork("Cedar");
		assertEquals("Cedar", activity.getTitle());
	}

	@Test
	public void mediateAndNetworkViewsShowTheirControlsAndBackClosesThem() {
		tap("Mediate");
		assertEquals("All", activity.getTitle());
		assertEquals(Arrays.asList("Mediate", "Native", "Load", "Load", "Load", "Show Interstitial",
				"Show Video Interstitial", "Show Rewarded", "Banner", "Clear"), buttons());

		activity.onBackPressed();
		assertEquals("Debug View", activity.getTitle());
		tapNetwork("Cedar");
		assertEquals("Cedar", activity.getTitle());
		assertEquals(Arrays.asList("Mediate", "Native", "Load", "Load", "Show Interstitial", "Show Rewarded"),
				buttons());

		activity.onBackPressed();
		tapNetwork("Birch");
		// Birch can show nothing, so only the two buttons that every view has remain.
		assertEquals(Arrays.asList("Mediate", "Native"), buttons());

		activity.onBackPressed();
		assertEquals("Debug View", activity.getTitle());
		assertEquals(3, rows().size());
		// Back from the top list finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatingKeepsTheViewTheNetworkAndTheLog() {
		tapNetwork("Alder");
		tap("Show Interstitial");
		List<String> log = new ArrayList<String>(log());
		assertEquals("Show Interstitial with: Alder", log.get(log.size() - 1));

		// recreate makes a new activity instance, so the field must be set again before further
		// checks.
		controller.recreate();
		activity = controller.get();
		idle();
		assertEquals("Alder", activity.getTitle());
		assertEquals(log, log());

		tap("Mediate");
		// Recreating right after opening Mediate, with no idle in between, still restores the All
		// view.
		controller.recreate();
		activity = controller.get();
		assertEquals("All", activity.getTitle());
	}
}
