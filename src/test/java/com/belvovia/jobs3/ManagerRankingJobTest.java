package com.belvovia.jobs3;

import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: the manager's ranking (grid 排行) lists the brokers counted from the reports the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ManagerRankingJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void rankingListsTheBroker() throws Exception {
		ManagerMyRangeMainFragment a = Jobs3Support.start(ManagerMyRangeMainFragment.class, null);
		Jobs3Support.waitForText(Jobs3Support.root(a), "张经纪");
	}
}
