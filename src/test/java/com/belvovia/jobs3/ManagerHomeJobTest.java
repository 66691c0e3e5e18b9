package com.belvovia.jobs3;

import android.view.View;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: a manager opening tab 5 sees his profile and the platform-admin grid from /rs/manager/info. */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeJobTest {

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
	public void tabFiveShowsTheManagersHome() throws Exception {
		View root = Jobs3Support.root(Jobs3Support.managerHome());
		Jobs3Support.waitForText(root, "平台管理员");
		Jobs3Support.waitForText(root, "转介");
	}
}
