package com.belvovia.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.BelvoviaStartActivity;
import com.belvovia.jobs3.Jobs3Support;
import com.soldatec.newhouse.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The way in for the seed tests: the launcher, its splash, the main screen's home tab and its icon grid. */
final class SeedSupport {

	private SeedSupport() {
	}

	/**
	 * Starts the program as Android does (the launcher BelvoviaStartActivity, then BelvoviaMainActivity) in the
	 * seed's city, which the user picked before, and waits until the home grid shows the server's icons.
	 */
	static BelvoviaMainActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes at once, so the city is stored before the launcher starts.
		app.getSharedPreferences("area_info", Context.MODE_PRIVATE).edit().putString("areaId", "2432").putString("areaName", "株洲")
				.putString("parentId", "2376").putInt("selectable", 1).commit();
		// The intent comes from the package manager, so the start goes through the launcher entry,
		// as on a device.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(BelvoviaStartActivity.class, launch).setup().get();
		Intent next = Jobs3Support.nextStarted(splash);
		// The splash must hand over to BelvoviaMainActivity, or the test stops here.
		assertEquals(BelvoviaMainActivity.class.getName(), next.getComponent().getClassName());
		final BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class, next).setup().get();
		try {
			Jobs3Support.waitFor("the home grid's icons", () -> cell(home(main), "更多") != null);
		} catch (AssertionError e) {
			// A failed wait reports what the home tab showed instead, so the missing icon can be
			// seen.
			throw new AssertionError(e.getMessage() + "; the home tab shows:\n" + Jobs3Support.texts(home(main)));
		}
		return main;
	}

	/** The home tab's view. */
	static View home(BelvoviaMainActivity main) {
		// fragment_container must hold a fragment; if it is empty this throws a
		// NullPointerException.
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
	}

	/** Taps the icon of the grid cell labelled so (the cell takes a tap its icon does not), and gives the screen it opens. */
	static Intent tapIcon(BelvoviaMainActivity main, String label) throws Exception {
		ViewGroup cell = cell(home(main), label);
		if (cell == null) {
			fail("no grid cell shows \"" + label + "\":\n" + Jobs3Support.texts(home(main)));
		}
		View icon = cell.getChildAt(0);
		(icon.hasOnClickListeners() ? icon : cell).performClick();
		return Jobs3Support.nextStarted(main);
	}

	/** The cells of the grid (my_home), each an icon and its label. */
	private static final int[] CELLS = { R.id.id_look_hainan, R.id.id_look3, R.id.id_look2, R.id.id_look4, R.id.id_look5, R.id.id_look7,
			R.id.id_look6, R.id.id_look_more };

	private static ViewGroup cell(View v, String label) {
		// A matching label counts only when its parent is one of CELLS; otherwise this branch
		// gives null and the search goes on in the siblings.
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			for (int id : CELLS) {
				if (((View) v.getParent()).getId() == id) {
					return (ViewGroup) v.getParent();
				}
			}
			return null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewGroup c = cell(((ViewGroup) v).getChildAt(i), label);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}
}
