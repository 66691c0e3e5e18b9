package com.belvovia.jobs3;

import android.content.Intent;
import android.view.View;

import com.belvovia.activity.company.CompanyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 35: the manager's company page shows the brand and its admin as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCertificationJobTest {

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
	public void companyInfoShowsTheBrandAndItsAdmin() throws Exception {
		Intent i = new Intent();
		i.putExtra("type", 3);
		CompanyInfoActivity a = Jobs3Support.start(CompanyInfoActivity.class, i);
		View root = Jobs3Support.root(a);
		Jobs3Support.waitForText(root, "株洲星河地产");
		Jobs3Support.waitForText(root, "13800000002");
	}
}
