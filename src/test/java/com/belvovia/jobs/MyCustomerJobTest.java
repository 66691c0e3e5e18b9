package com.belvovia.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Job 9: tab 3's 添加客户 adds a customer (skipping the group choice); the server then lists it as the broker's. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		JobTestSupport.loginBroker();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void addCustomerIsKeptAsTheBrokers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class).putExtra("Type", "Add");
		final AddCustomerActivity a = Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.edit_name)).setText("周女士");
		((EditText) a.findViewById(R.id.edit_phone)).setText("13900000077");
		a.findViewById(R.id.nv).performClick();
		a.findViewById(R.id.add).performClick();
		Dialog groups = ShadowDialog.getLatestDialog();
		View skip = groups.getWindow().getDecorView().findViewWithTag("1");
		skip.performClick();
		JobTestSupport.waitFor("the customer at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return customers().contains("周女士");
			}
		});
		assertTrue(customers().contains("13900000077"));
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private static String customers() throws Exception {
		return JobTestSupport.post("/rs/customer/customerList", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).optJSONArray("data").toString();
	}
}
