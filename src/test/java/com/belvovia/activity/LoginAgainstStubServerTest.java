package com.belvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.belvovia.BelvoviaAppConst;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * 登录：the broker account of the stand-in's data file logs in through LoginActivity (手机号 +
 * 密码). The app stores the uid/sid the server issued, marks the broker role and goes on to the
 * main screen's tab 5 (flag tab_six).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAgainstStubServerTest {

	@Before
	public void startServer() throws Exception {
		String base = "http://127.0.0.1:" + StubServer.start(0);
		BelvoviaAppConst.SERVER_PRODUCTION = base;
		BelvoviaAppConst.SERVER_DEVELOPMENT = base;
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void brokerLogsInAndTheAppOpensTabFive() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
		login.findViewById(R.id.loging_btn).performClick();

		SharedPreferences user = login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Intent next = null;
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent i = Shadows.shadowOf(login).getNextStartedActivity();
			while (i != null && !BelvoviaMainActivity.class.getName().equals(i.getComponent().getClassName())) {
				i = Shadows.shadowOf(login).getNextStartedActivity();
			}
			if (i != null) {
				next = i;
				break;
			}
			Thread.sleep(20);
		}
		assertEquals("1001", user.getString("uid", ""));
		assertTrue("no sid stored", user.getString("sid", "").length() > 8);
		assertEquals(1, login.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", -1));
		assertNotNull("the main screen was not opened after the login", next);
		assertEquals("tab_six", next.getStringExtra("flag"));
		assertTrue(login.isFinishing());
	}
}
