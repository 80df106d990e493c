/*
 * Checks native ads both through the debug screen's Native view and through direct Tapdaq calls.
 * In the view, the first tap on a creative-type button loads an ad and the second tap starts the
 * native screen, which the test builds from the recorded intent. placementOf reads the status line
 * shown just after that type's label.
 */
package com.tapdaq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class NativeAdsTest extends DebugScreenUser {

	/**
	 * Returns the text right after the label. If the label is missing, indexOf gives -1, so this
	 * returns the first text instead of throwing.
	 */
	private String placementOf(String creativeType) {
		List<String> texts = texts(activity.getWindow().getDecorView(), TextView.class);
		return texts.get(texts.indexOf(creativeType) + 1);
	}

	@Test
	public void aTapLoadsTheAdAndTheNextTapOpensIt() {
		tap("Native");
		// Buttons 0 and 1 are Mediate and Native, so the creative-type buttons sit at positions 2
		// to 4.
		assertEquals(Arrays.asList("CARD", "TILE", "STRIP"), buttons().subList(2, 5));
		for (String creativeType : new String[] { "CARD", "TILE" }) {
			assertEquals("Placement: default - no ad loaded", placementOf(creativeType));
			tap(creativeType);
			assertEquals("didLoad", log().get(0));
			assertEquals("Placement: default - ad ready", placementOf(creativeType));

			tap(creativeType);
			// Robolectric records the started activity rather than launching it, so the test
			// builds it here from the intent to read its texts.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			TMTestNativeActivity nativeScreen = Robolectric.buildActivity(TMTestNativeActivity.class, intent)
					.setup().get();
			assertTrue(texts(nativeScreen.getWindow().getDecorView(), TextView.class)
					.containsAll(Arrays.asList("Alder " + creativeType + " ad", "Creative type: " + creativeType)));
		}
		activity.onBackPressed();
		assertEquals(Arrays.asList("Mediate", "Native"), buttons());
	}

	@Test
	public void aCreativeTypeThatNoNetworkServesFailsToLoad() {
		tap("Native");
		tap("STRIP");
		// No network serves STRIP, so the load fails with NO_NETWORK and the status line keeps
		// saying no ad is loaded.
		assertTrue(log().get(0).startsWith("didFailToLoad. Errorcode: " + TMAdError.NO_NETWORK));
		assertEquals("Placement: default - no ad loaded", placementOf("STRIP"));
	}

	@Test
	public void aKeptAdIsHandedOverOnce() {
		Tapdaq tapdaq = Tapdaq.getInstance();
		// A loaded ad is kept until getNativeAdvert takes it. After that, the ready check is false
		// and a second get returns null.
		tapdaq.loadNativeAdvert(activity, CreativeType.TILE, "level_end", new TMAdListener());
		assertTrue(tapdaq.isNativeAdvertReady(activity, CreativeType.TILE, "level_end"));
		assertEquals("level_end", tapdaq.getNativeAdvert(activity, CreativeType.TILE, "level_end", null).getPlacement());
		assertFalse(tapdaq.isNativeAdvertReady(activity, CreativeType.TILE, "level_end"));
		assertNull(tapdaq.getNativeAdvert(activity, CreativeType.TILE, "level_end", null));
	}
}
