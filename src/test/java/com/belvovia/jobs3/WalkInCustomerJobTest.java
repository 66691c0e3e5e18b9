package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerAddCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 40: a manager adds a walk-in customer (自来访客户 → 添加) and the list, reloaded from the server, shows him. */
@RunWith(RobolectricTestRunner.class)
public class WalkInCustomerJobTest {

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
	public void addedWalkInCustomerIsListed() throws Exception {
		ManagerCustomerActivity list = Jobs3Support.start(ManagerCustomerActivity.class, null);
		list.findViewById(R.id.top_view_add_customer).performClick();
		Intent addIntent = Jobs3Support.nextStarted(list);
		final ManagerAddCustomerActivity add = Jobs3Support.start(ManagerAddCustomerActivity.class, addIntent);
		((EditText) add.findViewById(R.id.customerName)).setText("孙小姐");
		((EditText) add.findViewById(R.id.customerTel)).setText("13900000021");
		add.findViewById(R.id.man).performClick();
		// the pickers (SearchListActivity) hand back the chosen property and adviser
		add.findViewById(R.id.housList).performClick();
		shadowOf(add).receiveResult(Jobs3Support.nextStarted(add), 100, new Intent().putExtra("name", "星河湾一期").putExtra("id", "501"));
		add.findViewById(R.id.business).performClick();
		shadowOf(add).receiveResult(Jobs3Support.nextStarted(add), 100, new Intent().putExtra("name", "李经理").putExtra("id", "2001"));
		add.findViewById(R.id.top_right_button).performClick();
		Jobs3Support.waitFor("the add screen to close", () -> add.isFinishing());
		assertEquals(1008, shadowOf(add).getResultCode());
		shadowOf(list).receiveResult(addIntent, 1008, new Intent());
		Jobs3Support.waitForText(Jobs3Support.root(list), "孙小姐");
	}
}
