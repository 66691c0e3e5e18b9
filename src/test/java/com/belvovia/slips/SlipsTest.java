/*
 * Checks two app behaviours under Robolectric. The first is that a manager's deal edit is sent to
 * the manager edit endpoint. The second is that the login screen leaves the password blank when
 * opened after a password change, yet fills in the saved one otherwise. The first test starts the
 * stub server, points the saved server URLs and the server constants at it, logs a manager in,
 * then waits twice: first for the session id, then for the reply URL.
 */
package com.belvovia.slips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ZalteZa.model.BusinessResponse;
import com.belvovia.AESUtil;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.LoginActivity;
import com.belvovia.model.ChengJiaoInfo;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Slips of the first commit that were mended: each case fails without its mend. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

	/**
	 * Runs after each test, whether or not that test started the server.
	 */
	@After
	public void tearDown() {
		StubServer.stop();
	}

	private static Application startServer() throws Exception {
		StubServer.start(0, null);
		String base = StubServer.baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the URL is stored before any request is built.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		// The chained assignment gives production and development the same base, so whichever of
		// these the code under test reads, requests reach the stub server.
		BelvoviaAppConst.SERVER_PRODUCTION = BelvoviaAppConst.SERVER_DEVELOPMENT = base;
		ManagerAppConst.SERVER_PRODUCTION = ManagerAppConst.SERVER_DEVELOPMENT = base;
		return app;
	}

	/**
	 * Polls for up to 30 seconds. Each round first runs main-looper tasks due within 50 ms, so
	 * callbacks posted to the main thread get run. It then sleeps 20 ms before trying again, and
	 * on timeout it fails with the given label.
	 */
	private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// A null result from the condition counts as not yet met.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	@Test
	public void aManagerDealEditGoesToTheManagerPathLikeItsAdd() throws Exception {
		startServer();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Clearing the id means the wait below only ends once the login has set a new one.
		ManagerSession.getInstance().sid = "";
		new ManagerUserDAO(host).login("13800000002", "abc12345", 0L);
		waitFor("the manager's session", new Callable<Boolean>() {
			public Boolean call() {
				String sid = ManagerSession.getInstance().sid;
				return sid != null && sid.length() > 0;
			}
		});
		// The listener appends to this final builder, one reply URL per line.
		final StringBuilder urls = new StringBuilder();
		ManagerChengJiaoDAO dao = new ManagerChengJiaoDAO(host);
		dao.addResponseListener(new BusinessResponse() {
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
				urls.append(url).append('\n');
			}
		});
		ChengJiaoInfo deal = new ChengJiaoInfo();
		deal.id = "1";
		dao.addOrEditChengJiaoInfot(deal, 2);
		waitFor("the edit reply", new Callable<Boolean>() {
			public Boolean call() {
				return urls.length() > 0;
			}
		});
		// trim drops the last newline, so endsWith checks the final URL; the message shows every
		// URL received.
		assertTrue(urls.toString(), urls.toString().trim().endsWith("/rs/manager/baobei/editDeal"));
	}

	@Test
	public void afterAPasswordChangeTheLoginScreenDoesNotFillInTheOldPassword() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds a user who logged in before with save password ticked, with the password stored
		// AES-encrypted under that user's id.
		app.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", 1).commit();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("last_login_id", "13800000001").commit();
		app.getSharedPreferences("passwordFile", Context.MODE_PRIVATE).edit()
				.putString("13800000001", AESUtil.encrypt("abc12345")).putBoolean("checkbox_save_password", true).commit();
		// the password screen opens the login with this extra once the password was changed
		Intent changed = new Intent(app, LoginActivity.class).putExtra("isupdatepwd", true);
		// setup() runs create, start and resume, so the field is already filled or left blank when
		// the assertion reads it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, changed).setup().get();
		assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
		// without it the saved password is still filled in
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Over the same preferences, the saved password comes back decrypted, which shows the
		// blank field above came from the extra and not from missing data.
		assertEquals("abc12345", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
	}
}
