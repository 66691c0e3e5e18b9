package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyCollectActivity;
import com.belvovia.model.Session;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.model.ManagerSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A session the server no longer honours (the account logged in again elsewhere, so the stored sid
 * is stale) is answered with error_code 100: the app drops the stored uid/sid (the broker's, or the
 * manager's with its in-memory manager session) and opens the login.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void staleSidLeadsToTheLogin() throws Exception {
		JobTestSupport.loginBroker();
		// the same account logs in on another phone: the server issues a new sid
		JobTestSupport.post("/rs/user/login", new JSONObject().put("id", JobTestSupport.BROKER).put("password", JobTestSupport.PASSWORD));
		// The screen's first request carries the stale sid, gets error_code 100, and must start
		// the login.
		MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		Intent next = JobTestSupport.nextStarted(a);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The "x" default tells an absent key from a cleared one. "" means the key was written
		// empty.
		assertEquals("", a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", "x"));
		assertEquals("", a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "x"));
		// The static Session.uid is cleared as well, not only the stored copy.
		assertEquals("", Session.uid);
	}

	@Test
	public void staleManagerSidLeadsToTheLogin() throws Exception {
		JobTestSupport.loginManager();
		// A second manager login makes the sid stored by loginManager stale.
		JobTestSupport.post("/rs/manager/login", new JSONObject().put("id", JobTestSupport.MANAGER).put("password", JobTestSupport.PASSWORD));
		ManagerMyMessageActivity a = Robolectric.buildActivity(ManagerMyMessageActivity.class).setup().get();
		Intent next = JobTestSupport.nextStarted(a);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", a.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "x"));
		// the app's one manager session is dropped too, so Util.isLogin sends the next gated action to the login
		assertEquals("", ManagerSession.getInstance().uid);
	}
}
