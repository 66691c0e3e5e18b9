package com.belvovia.jobs3;

import android.content.Intent;

import com.telsavan.manager.activity.ManagerReferralActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 37: a customer a broker referred (转介) shows in the platform manager's referral list. */
@RunWith(RobolectricTestRunner.class)
public class ManagerReferralJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
		// the broker's referral, as ReferralDAO sends it
		Jobs3Support.post("/rs/referralCustomerMobile/sendReferralCustomer", new JSONObject().put("session", Jobs3Support.brokerSession())
				.put("name", "周先生").put("tel", "13900000031").put("gender", "1").put("area", "2432"));
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void referredCustomerIsListed() throws Exception {
		android.app.Activity home = Jobs3Support.managerHome();
		Jobs3Support.waitForText(Jobs3Support.root(home), "转介");
		Jobs3Support.clickOn(Jobs3Support.root(home), "转介");
		Intent next = Jobs3Support.nextStarted(home);
		ManagerReferralActivity a = Jobs3Support.start(ManagerReferralActivity.class, next);
		Jobs3Support.waitForText(Jobs3Support.root(a), "周先生");
	}
}
