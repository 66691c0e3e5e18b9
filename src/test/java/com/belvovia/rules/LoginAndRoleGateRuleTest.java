package com.belvovia.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.model.Session;
import com.telsavan.manager.model.ManagerSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gates in front of the jobs: Util.isLogin (which session counts depends on logininfor: 1 broker, 0 manager),
 * Util.isadmin / isadmin1 (broker-only actions) and Util.persion (who may report: not a manager, not a "普通用户").
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRoleGateRuleTest {

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	private static void logininfor(Activity a, int v) {
		// commit() writes synchronously, so the next Util call already reads the new role.
		a.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", v).commit();
	}

	@Test
	public void theLoginGateChecksTheSessionOfTheCurrentRole() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The sessions are static and outlive the test, so both are cleared first and reset at the
		// end.
		Session.uid = "";
		ManagerSession.getInstance().uid = "";
		// a broker app (logininfor unset = 1) without a session: refused and sent to the login
		assertFalse(Util.isLogin(a));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Session.uid = "1001";
		assertTrue(Util.isLogin(a));
		// A passing gate starts nothing. The earlier intent was already consumed by
		// getNextStartedActivity above.
		assertNull(shadowOf(a).getNextStartedActivity());
		// in the manager role the broker's session does not count
		logininfor(a, 0);
		assertFalse(Util.isLogin1(a));
		ManagerSession.getInstance().uid = "2001";
		assertTrue(Util.isLogin1(a));
		Session.uid = "";
	}

	@Test
	public void brokerOnlyActionsAreRefusedToAManager() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Session.uid = "1001";
		ManagerSession.getInstance().uid = "2001";
		logininfor(a, 1);
		// isadmin and isadmin1 return true when the action is refused, with a toast. This is the
		// reverse of isLogin and persion.
		assertFalse(Util.isadmin(a));
		assertFalse(Util.isadmin1(a));
		logininfor(a, 0);
		assertTrue(Util.isadmin(a));
		assertEquals("管理员不支持该操作", RulesSupport.lastToast().trim());
		assertTrue(Util.isadmin1(a));
		assertEquals("非经纪人不支持该操作", RulesSupport.lastToast().trim());
		Session.uid = "";
		ManagerSession.getInstance().uid = "";
	}

	@Test
	public void aBrokerOfNoCompanyMayNotReport() throws Exception {
		// the broker's company is "普通用户" (an individual) at the server
		RulesSupport.startServer(RulesSupport.seedWith("\"company_name\": \"株洲星河地产\"", "\"company_name\": \"普通用户\""));
		RulesSupport.loginBroker();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(Util.persion(a));
		assertEquals("普通用户不支持该操作", RulesSupport.lastToast().trim());
	}

	@Test
	public void aBrokerOfACompanyMayReportButAManagerMayNot() throws Exception {
		RulesSupport.startServer(null);
		RulesSupport.loginBroker();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(Util.persion(a));
		// This keeps the same broker login and only flips the role to manager.
		logininfor(a, 0);
		assertFalse(Util.persion(a));
		assertEquals("非经纪人不能报备!", RulesSupport.lastToast().trim());
	}
}
