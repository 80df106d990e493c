package com.tapdaq.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tapdaq.sdk.debug.TMDebugAdapater;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens the debug screen as the start does, and works it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class DebugScreenUser {

	protected ActivityController<TMTestActivity> controller;
	protected TMTestActivity activity;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(TMTestActivity.class).setup();
		activity = controller.get();
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views of the type under the root, in layout order. */
	protected static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	protected <T extends View> List<T> views(Class<T> type) {
		return views(activity.getWindow().getDecorView(), type);
	}

	/** The texts of the shown views of the type under the root, in layout order. */
	protected static List<String> texts(View root, Class<? extends TextView> type) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views(root, type)) {
			if (view.isShown()) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}

	/** The shown button labels, in layout order. */
	protected List<String> buttons() {
		return texts(activity.getWindow().getDecorView(), Button.class);
	}

	/** Taps the index-th shown button with the label. */
	protected void tap(String label, int index) {
		List<Button> matching = new ArrayList<Button>();
		for (Button button : views(Button.class)) {
			if (button.isShown() && button.getText().toString().equals(label)) {
				matching.add(button);
			}
		}
		matching.get(index).performClick();
		idle();
	}

	protected void tap(String label) {
		tap(label, 0);
	}

	/** Taps the network row that starts with the name. */
	protected void tapNetwork(String name) {
		ListView networks = views(ListView.class).get(0);
		for (int i = 0; i < networks.getChildCount(); i++) {
			if (((TextView) networks.getChildAt(i)).getText().toString().startsWith(name + "\n")) {
				networks.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("No row for " + name);
	}

	/** Picks the item in the index-th spinner: 0 banner size, 1 interstitial, 2 video, 3 rewarded. */
	protected void pick(int spinner, String item) {
		int position = spinnerItems(spinner).indexOf(item);
		if (position < 0) {
			throw new AssertionError("No item " + item);
		}
		views(Spinner.class).get(spinner).setSelection(position);
	}

	protected List<String> spinnerItems(int spinner) {
		Spinner view = views(Spinner.class).get(spinner);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) {
			items.add((String) view.getItemAtPosition(i));
		}
		return items;
	}

	/** The screen's log, newest first. */
	protected List<String> log() {
		idle();
		return ((TMDebugAdapater) views(ListView.class).get(1).getAdapter()).getItems();
	}

	/** Taps the ad of the open ad dialog, then its Close button, and returns its title. */
	protected String tapAdAndClose() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(dialog).getTitle().toString();
		shadowOf(dialog).getView().performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return title;
	}
}
