package com.belvovia.jobs3;

import android.view.View;

import com.telsavan.manager.activity.ManagerDistributionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the distribution users screen (分销用户) lists the company's distribution staff the server holds. */
@RunWith(RobolectricTestRunner.class)
public class DistributionJobTest {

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
	public void distributionUsersAreListed() throws Exception {
		ManagerDistributionActivity a = Jobs3Support.start(ManagerDistributionActivity.class, null);
		View root = Jobs3Support.root(a);
		Jobs3Support.waitForText(root, "共找到1个分销用户");
		Jobs3Support.waitForText(root, "张经纪");
	}
}
