package com.belvovia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ZalteZa.model.BusinessResponse;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.LoginActivity;
import com.belvovia.model.Session;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The login-timeout gate (PromotionDAO.isValid → /rs/user/isLoginTimeout) against the stand-in
 * back-end: the session the server issued at login passes and reaches the listener; a session
 * whose sid is not the issued one is answered with error code 100, which the listener never sees
 * and which makes BaseModel clear the session and open the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionDAOServerTest {

	private String base;

	@Before
	public void startServer() throws Exception {
		base = "http://127.0.0.1:" + StubServer.start(0);
		BelvoviaAppConst.SERVER_PRODUCTION = base;
		BelvoviaAppConst.SERVER_DEVELOPMENT = base;
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void loginTimeoutCheckPassesOnlyWithTheIssuedSession() throws Exception {
		JSONObject login = post("/rs/user/login", "{\"id\":\"13800000001\",\"password\":\"abc12345\"}");
		JSONObject session = login.getJSONObject("data").getJSONObject("session");
		Session.uid = session.getString("uid");
		Session.sid = session.getString("sid");

		Application app = RuntimeEnvironment.getApplication();
		final List<String> replies = new CopyOnWriteArrayList<String>();
		PromotionDAO dao = new PromotionDAO(app);
		dao.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
				replies.add(url);
			}
		});

		dao.isValid();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replies.size() == 1;
			}
		});
		assertEquals(base + "/rs/user/isLoginTimeout", replies.get(0));

		Session.sid = "not-the-issued-sid";
		dao.isValid();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "".equals(Session.uid);
			}
		});
		assertEquals("a rejected session must not reach the listener", 1, replies.size());
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen was opened for the expired session", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", app.getSharedPreferences("userInfo", 0).getString("sid", "x"));
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	/** A plain form post to the stand-in, used here only to obtain a session. */
	private JSONObject post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = c.getOutputStream();
		os.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		os.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return new JSONObject(new String(bo.toByteArray(), "UTF-8"));
	}
}
