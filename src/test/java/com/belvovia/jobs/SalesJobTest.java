package com.belvovia.jobs;

import android.widget.ListView;

import com.belvovia.activity.MySalesActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: 我的销售 lists the broker's deals (成交) as the server holds them, each with its price, and their total. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		JobTestSupport.loginManager();
		JobTestSupport.loginBroker();
		// The single deal this job lists. It is made after both logins, with the broker's last.
		JobTestSupport.makeDeal();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void mySalesListsTheDeal() throws Exception {
		MySalesActivity a = Robolectric.buildActivity(MySalesActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.sales_listview);
		// Rows are waited for because the list fills only after the server answers.
		JobTestSupport.waitForRow(list, "星河湾一期");
		// Below, split with limit -1 keeps empty trailing parts, so 3 parts means exactly two
		// "¥105\n": the head's sum and the row's price.
		JobTestSupport.waitForRow(list, "房号：2-1801");
		// the deal's total price, and (in the list's head) the sum of the broker's deals
		JobTestSupport.waitFor("¥105 in the head and in the row", () -> JobTestSupport.rows(list).split("¥105\n", -1).length == 3);
	}
}
