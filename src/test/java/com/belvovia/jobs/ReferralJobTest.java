/*
 * Drives the new-referral form as the broker: it fills in name and phone, picks the gender and an
 * area, and submits. It then reads the broker's referrals back with a direct POST to the stub
 * server. The second test leaves the area empty and expects the validation toast, no stored
 * referral and a form that stays open. Both count checks assume the broker holds no referrals when
 * each test starts.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.NewReferralActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Job 11: the broker refers (转介) a customer to an area; the server then lists the referral as his. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobTest {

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
	public void referACustomerToAnArea() throws Exception {
		final NewReferralActivity a = open();
		((EditText) a.findViewById(R.id.id_name)).setText("吴先生");
		((EditText) a.findViewById(R.id.id_contact)).setText("13900000066");
		a.findViewById(R.id.male_button).performClick();
		com.belvovia.jobs3.Jobs3Support.clickOn(a.getWindow().getDecorView(), "选择转介区域");
		// The area picker is a dialog. The wait ends only when the latest dialog's window shows a
		// 确定 text, so the dialog is up and filled before it is clicked.
		JobTestSupport.waitFor("the area picker", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && JobTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定");
			}
		});
		// clickText climbs from the 确定 text view to the nearest ancestor with a click listener, so
		// this works even when the listener sits on a container.
		JobTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// This is read after the dialog is confirmed, so it holds what the picker wrote back. The
		// non-empty check comes later, once the server has the referral.
		final String area = ((TextView) a.findViewById(R.id.id_area_textview)).getText().toString();
		com.belvovia.jobs3.Jobs3Support.clickOn(a.getWindow().getDecorView(), "提交");
		JobTestSupport.waitFor("the referral at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The test waits for exactly one entry, not for more than zero, so a duplicate
				// submission keeps the wait going until the 15 s timeout fails.
				return referrals().length() == 1;
			}
		});
		JSONObject r = referrals().getJSONObject(0);
		assertEquals("吴先生", r.optString("name"));
		assertFalse(area.isEmpty());
		// The form may close later than the record reaches the server, so the closing is waited
		// for rather than asserted at once.
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void aReferralWithoutAreaIsRefused() throws Exception {
		NewReferralActivity a = open();
		((EditText) a.findViewById(R.id.id_name)).setText("吴先生");
		((EditText) a.findViewById(R.id.id_contact)).setText("13900000066");
		com.belvovia.jobs3.Jobs3Support.clickOn(a.getWindow().getDecorView(), "提交");
		// waitForToast reads the latest toast's custom view, or its plain text when it has none,
		// and matches the string resource the form uses.
		JobTestSupport.waitForToast(a.getString(R.string.referral_customer_area_no_empty));
		assertEquals(0, referrals().length());
		assertFalse(a.isFinishing());
	}

	/** as the home icon 客户转介 opens it */
	private static NewReferralActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewReferralActivity.class);
		intent.putExtra("titel", "发起转介");
		intent.putExtra("posi", "1");
		return Robolectric.buildActivity(NewReferralActivity.class, intent).setup().get();
	}

	/**
	 * Posts the broker's current session and asks for page 1 with 20 per page, so at most 20
	 * referrals come back; the tests need only the counts 0 and 1.
	 */
	private static JSONArray referrals() throws Exception {
		return JobTestSupport.post("/rs/referralCustomerMobile/myReferralCustomer", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).getJSONArray("data");
	}
}
