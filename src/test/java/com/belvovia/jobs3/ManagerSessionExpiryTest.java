package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.telsavan.manager.model.ManagerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Error path: a manager request the server refuses as expired (error_code 100) drops the stored manager login and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ManagerSessionExpiryTest {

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
	public void expiredSessionLeadsToLogin() throws Exception {
		ManagerSession.getInstance().sid = "expired";
		Intent i = new Intent();
		i.putExtra("type", 3);
		CompanyInfoActivity a = Jobs3Support.start(CompanyInfoActivity.class, i);
		Intent next = Jobs3Support.nextStarted(a);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", a.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("uid", "?"));
		assertEquals("", a.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "?"));
	}
}
