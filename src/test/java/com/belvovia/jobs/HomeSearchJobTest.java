/*
 * Exercises the home tab's search box and its city pickers against a test server started and
 * stopped around each test, without a login step. Robolectric does not launch the activities the
 * app starts, so each tap on the main screen is followed by nextStarted, which yields the started
 * intent, and the test builds that activity from it. Results are read from the search list, from
 * Util.getArea, or from the areaIdsp preferences the older picker writes.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.RealtySearchActivity;
import com.belvovia.activity.RegionPickActivity;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Job 4: from the home tab, search by a hot word and by keyword, and pick the city whose listings the app shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void keywordSearchListsTheMatchingRealty() throws Exception {
		BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.edit_search).performClick();
		RealtySearchActivity a = Robolectric.buildActivity(RealtySearchActivity.class, JobTestSupport.nextStarted(main)).setup().get();
		View root = a.getWindow().getDecorView();
		// 热门搜索 and 热门城市: the server's words and cities
		JobTestSupport.waitForText(root, "地铁口");
		JobTestSupport.waitForText(root, "长沙");
		ListView results = (ListView) a.findViewById(R.id.listInlandRealty);
		// Tapping the hot word runs a search for it; the other property being absent shows the
		// list was filtered, not merely filled.
		JobTestSupport.clickText(root, "星河湾");
		JobTestSupport.waitForRow(results, "星河湾一期");
		assertFalse(JobTestSupport.rows(results).contains("湘江壹号"));
		EditText key = (EditText) a.findViewById(R.id.editSearchKey);
		key.setText("湘江");
		// The keyboard's send action starts the keyword search, as the action key on a soft
		// keyboard would.
		key.onEditorAction(EditorInfo.IME_ACTION_SEND);
		JobTestSupport.waitForRow(results, "湘江壹号");
		assertFalse(JobTestSupport.rows(results).contains("星河湾一期"));
	}

	@Test
	public void pickedCityBecomesTheAppsArea() throws Exception {
		BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.layout_region).performClick();
		Intent toPicker = JobTestSupport.nextStarted(main);
		// The region control opens NewRegionPickActivity, not the older RegionPickActivity tested
		// below.
		assertEquals(NewRegionPickActivity.class.getName(), toPicker.getComponent().getClassName());
		final NewRegionPickActivity a = Robolectric.buildActivity(NewRegionPickActivity.class, toPicker).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.customer_list);
		// the row the user taps: one the list has laid out on the screen
		JobTestSupport.waitFor("株洲 among the cities on screen", new Callable<Boolean>() {
			public Boolean call() {
				return shownRow(list, "株洲") >= 0;
			}
		});
		int row = shownRow(list, "株洲");
		// performItemClick wants the adapter position: with the first visible position 3 and the
		// city in child 2, the click goes to position 5.
		int at = list.getFirstVisiblePosition() + row;
		list.performItemClick(list.getChildAt(row), at, list.getItemIdAtPosition(at));
		assertEquals("2432", Util.getArea(a).areaId);
		assertEquals("株洲", Util.getArea(a).areaName);
		assertTrue(a.isFinishing());
	}

	@Test
	public void regionPickerStoresThePickedAreaId() throws Exception {
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("areaIdsp", Context.MODE_PRIVATE);
		// Seeds the stored area id with commit(), which writes at once, so the picker opens with
		// an id already saved.
		stored.edit().putString("areaId", "2432").commit();
		final RegionPickActivity a = Robolectric.buildActivity(RegionPickActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.area_listview);
		JobTestSupport.waitForRow(list, "芦淞区");
		// Loading the picker's districts leaves the stored id untouched.
		assertEquals("2432", stored.getString("areaId", ""));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no view to reuse; only a row with its own
			// click listener and the district's text is tapped, then the search stops.
			View row = list.getAdapter().getView(i, null, list);
			if (row.hasOnClickListeners() && JobTestSupport.texts(row).contains("芦淞区")) {
				row.performClick();
				break;
			}
		}
		JobTestSupport.waitFor("the picker to close", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// The tap replaces the seeded id with the picked district's.
		assertEquals("2434", stored.getString("areaId", ""));
	}

	/** The index among the list's laid-out children (of a real height) of the row showing the city, or -1. */
	private static int shownRow(ListView list, String city) {
		// Children whose height is still zero are skipped, so a row built but not laid out yet is
		// not taken as shown; the index is among children, not adapter positions.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.getHeight() > 0 && JobTestSupport.texts(row).contains(city)) {
				return i;
			}
		}
		return -1;
	}
}
