package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 更多 → 旅居: the travel home shows the hot search words, which are the sojourn cities, most browsed first. */
@RunWith(RobolectricTestRunner.class)
public class SojournTripTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void travelHomeShowsTheHotWords() throws Exception {
		startServer();
		loginBroker();
		// the city the user picked (the region picker keeps it in area_info), as seed.json's properties are in it
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("area_info", android.content.Context.MODE_PRIVATE).edit()
				.putString("areaId", "2432").putString("areaName", "株洲").putString("parentId", "2376").putInt("selectable", 1).commit();
		Activity main = start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		waitForText(root(main), "地图找房"); // the home icons
		// the 更多 icon: its picture carries the icon's tag, its tap area (id_look_more) sits in the same icon page
		android.view.View more = root(main).findViewWithTag("more,APP,更多,");
		((android.view.View) more.getParent()).findViewById(R.id.id_look_more).performClick();
		SuishouToolsActivity tools = start(SuishouToolsActivity.class, nextStarted(main));
		// its icon in the first grid: the tap area (start) of the cell that shows the name
		android.widget.GridView grid = (android.widget.GridView) tools.findViewById(R.id.gri_view1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View cell = grid.getAdapter().getView(i, null, grid);
			if (texts(cell).contains("旅居")) {
				cell.findViewById(R.id.start).performClick();
			}
		}
		Intent next = nextStarted(tools);
		assertEquals(TripMainActivity.class.getName(), next.getComponent().getClassName());
		TripMainActivity trip = start(TripMainActivity.class, next);
		waitForText(root(trip), "猜你想搜：");
		waitForText(root(trip), "三亚");
	}

	/** A drag down that starts on the 热门目的地 strip pulls the travel home's list, as anywhere else on the page. */
	@Test
	public void dragDownOnTheDestinationsStripPullsThePage() throws Exception {
		startServer();
		loginBroker();
		TripMainActivity trip = start(TripMainActivity.class, new Intent());
		final android.view.View strip = trip.findViewById(R.id.postion);
		waitFor("the destinations shown", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return strip.getHeight() > 0;
			}
		});
		android.view.View list = trip.findViewById(R.id.main_list);
		int[] at = new int[2];
		strip.getLocationInWindow(at);
		int[] top = new int[2];
		list.getLocationInWindow(top);
		float x = at[0] - top[0] + strip.getWidth() / 2f, y = at[1] - top[1] + strip.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 200; i++) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2 * i, android.view.MotionEvent.ACTION_MOVE, x, y + 3 * i, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
		waitForText(list, "正在加载...");
	}
}
