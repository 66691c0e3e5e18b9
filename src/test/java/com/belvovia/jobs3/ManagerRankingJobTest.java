/*
 * Seeds two broker reports dated around the start of the current week, then checks that the
 * manager's ranking and the 业务 screen both count one report for 本周. The setup rewrites the seed's
 * first two baobei records before the server starts. The test opens 排行 and its 本周 tab from the
 * manager home, then 业务 from the same home.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerBusinessActivity;
import com.telsavan.manager.activity.ManagerRangeTabFragmentActivity;
import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Job 38: the manager's ranking (grid 排行) names the broker with most reports today, this week and this month; 本周 counts
 * from the week's first day, as 业务's 本周 total does.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerRankingJobTest {

	@Before
	public void setUp() throws Exception {
		// the broker's report 1501 was made today, 1502 the day before this week's first day (within the last 7 days)
		Calendar before = Calendar.getInstance();
		// Moves to the first day of the current week in the default locale, and the add steps back
		// one day: on a Wednesday, with weeks starting Sunday, set gives Sunday and the add gives
		// Saturday.
		before.set(Calendar.DAY_OF_WEEK, before.getFirstDayOfWeek());
		before.add(Calendar.DAY_OF_MONTH, -1);
		Jobs3Support.startServer(Jobs3Support.seedFile(seed -> {
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The record at index 0 gets the current moment; the one at index 1 gets the
				// earlier day at the same time of day, in the seed's text format.
				seed.getJSONObject("collections").getJSONArray("baobei").getJSONObject(0).put("create_time", f.format(new java.util.Date()));
				seed.getJSONObject("collections").getJSONArray("baobei").getJSONObject(1).put("create_time", f.format(before.getTime()));
			} catch (org.json.JSONException e) {
				// Wraps the checked JSON exception in an unchecked one, so a seed without these
				// records fails the setup.
				throw new IllegalStateException(e);
			}
		}));
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void rankingListsTheBroker() throws Exception {
		Activity home = Jobs3Support.managerHome();
		Jobs3Support.waitForText(Jobs3Support.root(home), "排行");
		Jobs3Support.clickOn(Jobs3Support.root(home), "排行");
		ManagerMyRangeMainFragment a = Jobs3Support.start(ManagerMyRangeMainFragment.class, Jobs3Support.nextStarted(home));
		Jobs3Support.waitForText(Jobs3Support.root(a), "张经纪");
		Jobs3Support.clickOn(Jobs3Support.root(a), "本周");
		ManagerRangeTabFragmentActivity week = Jobs3Support.start(ManagerRangeTabFragmentActivity.class, Jobs3Support.nextStarted(a));
		Jobs3Support.waitForText(Jobs3Support.root(week), "张经纪");
		ListView list = (ListView) week.findViewById(R.id.range_listview);
		// The first row after any headers must count 1, because the report dated before the week's
		// first day stays out of 本周.
		assertEquals("1", shown(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.numbers));

		Jobs3Support.clickOn(Jobs3Support.root(home), "业务");
		Activity business = Jobs3Support.start(ManagerBusinessActivity.class, Jobs3Support.nextStarted(home));
		Jobs3Support.waitFor("业务's 本周 total", () -> "1".equals(shown(Jobs3Support.root(business), R.id.weekTotal)));
	}

	/** The text of the view with the id, on the screen or in its lists' rows. */
	private static String shown(View v, int id) {
		if (v.getId() == id && v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		// An AdapterView is searched through rows its adapter builds afresh, so rows off the
		// screen are searched too; other groups are searched through their children, and a miss
		// returns null.
		boolean list = v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null;
		int n = list ? ((AdapterView<?>) v).getAdapter().getCount() : v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() : 0;
		for (int i = 0; i < n; i++) {
			String s = shown(list ? ((AdapterView<?>) v).getAdapter().getView(i, null, (ViewGroup) v) : ((ViewGroup) v).getChildAt(i), id);
			if (s != null) {
				return s;
			}
		}
		return null;
	}
}
