package com.belvovia.jobs3;

import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: the manager's ranking (grid 排行) names the broker with most reports today, this week and this month. */
@RunWith(RobolectricTestRunner.class)
public class ManagerRankingJobTest {

	@Before
	public void setUp() throws Exception {
		// the broker's report 1501 was made today
		Jobs3Support.startServer(Jobs3Support.seedFile(seed -> {
			try {
				seed.getJSONObject("collections").getJSONArray("baobei").getJSONObject(0).put("create_time",
						new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			} catch (org.json.JSONException e) {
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
		android.app.Activity home = Jobs3Support.managerHome();
		Jobs3Support.waitForText(Jobs3Support.root(home), "排行");
		Jobs3Support.clickOn(Jobs3Support.root(home), "排行");
		android.content.Intent next = Jobs3Support.nextStarted(home);
		ManagerMyRangeMainFragment a = Jobs3Support.start(ManagerMyRangeMainFragment.class, next);
		Jobs3Support.waitForText(Jobs3Support.root(a), "张经纪");
	}
}
