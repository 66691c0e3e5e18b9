package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Job 7: the broker reports (报备) a customer to a property; the server then lists the report. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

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
	public void reportACustomerToAProperty() throws Exception {
		final NewRealtyBaoBeiCreateActivity a = open();
		((EditText) a.findViewById(R.id.customer_name1)).setText("钱先生");
		((EditText) a.findViewById(R.id.customer_phone1)).setText("13900000099");
		a.findViewById(R.id.man).performClick();
		a.findViewById(R.id.top_right_button).performClick();
		JobTestSupport.waitFor("the report at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return reports().length() == 3;
			}
		});
		JSONObject report = find(reports(), "钱先生");
		assertEquals("星河湾一期", report.optString("realty_name"));
		assertEquals("13900000099", report.optString("customer_phone"));
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void aCustomerWithoutSexIsNotSent() throws Exception {
		NewRealtyBaoBeiCreateActivity a = open();
		((EditText) a.findViewById(R.id.customer_name1)).setText("钱先生");
		((EditText) a.findViewById(R.id.customer_phone1)).setText("13900000099");
		a.findViewById(R.id.top_right_button).performClick();
		JobTestSupport.waitForToast("请选择性别");
		Thread.sleep(500);
		assertEquals(2, reports().length());
		assertTrue(!a.isFinishing());
	}

	/** as the property screen's 报备 button opens it */
	private static NewRealtyBaoBeiCreateActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRealtyBaoBeiCreateActivity.class);
		intent.putExtra("realty_id", "501");
		intent.putExtra("realty_name", "星河湾一期");
		intent.putExtra("idCardLast6Show", false);
		return Robolectric.buildActivity(NewRealtyBaoBeiCreateActivity.class, intent).setup().get();
	}

	private static JSONArray reports() throws Exception {
		return JobTestSupport.post("/rs/baobei/list", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).getJSONArray("data");
	}

	private static JSONObject find(JSONArray list, String customer) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (customer.equals(list.getJSONObject(i).optString("customer_name"))) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError(customer + " not in " + list);
	}
}
