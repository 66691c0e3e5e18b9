/*
 * Gives the job tests a running test server and an app wired to reach it. startServer binds the
 * server and writes its base URL into every preference and constant the app reads, presets the
 * picked city and the runtime permissions, and clears both sessions. login then fills one session,
 * and post talks to the server directly the way the app does. The waits pump the Robolectric main
 * looper in a loop with a wall-clock limit, because server replies arrive on other threads and
 * reach the UI only once queued main-thread work runs. The text helpers flatten a view tree,
 * reading list rows from the adapter so rows that are not laid out still count.
 */
package com.belvovia.jobs2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.model.Session;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.model.ManagerSession;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Shared set-up of jobs 15–28: the stand-in server, the app pointed at it, a logged-in user, bounded waits. */
public final class Jobs2Support {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private Jobs2Support() {
	}

	/**
	 * Starts the stand-in server (port 0 = free) and writes its address where the app reads it. A fixed port (the
	 * car service's api_http_url) may be held by another build's run for a while: wait for it.
	 */
	static Application startServer(int port) throws Exception {
		// Retries a busy port once a second for up to 180 s. The sleep is the for's update step,
		// so it runs only after a failed bind, and break leaves without sleeping.
		for (long end = System.currentTimeMillis() + 180000;; Thread.sleep(1000)) {
			try {
				StubServer.start(port);
				break;
			} catch (java.net.BindException e) {
				// With port 0 the system picks a free port, so a BindException there cannot be a
				// busy fixed port and is rethrown at once, as is any failure past the deadline.
				if (port == 0 || System.currentTimeMillis() > end) {
					throw e;
				}
			}
		}
		// Every place below gets this same base URL, so broker screens, manager screens and the
		// OkHttp helper all reach the one server.
		String base = StubServer.baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously rather than in the background like apply, so the URL is
		// stored before any activity reads it.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		// Production and development constants are both set, so the server is used whichever of
		// the two the app picks.
		BelvoviaAppConst.SERVER_PRODUCTION = BelvoviaAppConst.SERVER_DEVELOPMENT = base;
		ManagerAppConst.SERVER_PRODUCTION = ManagerAppConst.SERVER_DEVELOPMENT = base;
		// Adds an entry for that host to the OkHttp helper's HOSTS map, with the same base URL as
		// its value.
		com.zhy.http.okhttp.OkHttpUtils.HOSTS.put("api.weixin.qq.com", base);
		StubServer.takeStaticMaps();
		// the city the broker picked on the home screen (the region picker writes area_info)
		app.getSharedPreferences("area_info", Context.MODE_PRIVATE).edit().putString("areaId", "2432").putString("areaName", "株洲")
				.putString("parentId", "2376").putInt("selectable", 1).commit();
		// Granted up front, so the app's permission checks pass without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Both sessions start empty, so a test has one only after login. post relies on an empty
		// Session.uid to send no session.
		Session.uid = Session.sid = "";
		ManagerSession.getInstance().uid = ManagerSession.getInstance().sid = "";
		return app;
	}

	static void stopServer() {
		StubServer.stop();
	}

	/** Logs in at the server (broker or manager) and stores the uid/sid it issued where the app keeps them. */
	static JSONObject login(boolean manager) throws Exception {
		return login(manager, true);
	}

	/** Logs in at the server; with store, keeps the uid/sid where the app reads them. Gives the session. */
	static JSONObject login(boolean manager, boolean store) throws Exception {
		// Broker and manager use different paths and ids but the same password. getJSONObject
		// throws JSONException if the reply lacks data or session, which fails the test.
		JSONObject data = post(manager ? "/rs/manager/login" : "/rs/user/login",
				new JSONObject().put("id", manager ? "13800000002" : "13800000001").put("password", "abc12345")).getJSONObject("data");
		JSONObject session = data.getJSONObject("session");
		// With store false the session is only returned, for use through post(session, ...)
		// without changing who the app sees as logged in.
		if (!store) {
			return session;
		}
		Context app = RuntimeEnvironment.getApplication();
		String uid = session.getString("uid"), sid = session.getString("sid");
		app.getSharedPreferences(manager ? "managerInfo" : "userInfo", Context.MODE_PRIVATE).edit().putString("uid", uid)
				.putString("sid", sid).commit();
		// Records which side logged in: 0 for the manager, 1 for the broker.
		app.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", manager ? 0 : 1).commit();
		if (manager) {
			ManagerSession.getInstance().uid = uid;
			ManagerSession.getInstance().sid = sid;
		} else {
			Session.uid = uid;
			Session.sid = sid;
		}
		return session;
	}

	/** Asks the stand-in server directly (to see what it holds), with the broker's session, as the form field "json". */
	static JSONObject post(String path, JSONObject json) throws Exception {
		return post(null, path, json);
	}

	/** The same, with the given session (e.g. the manager's). */
	static JSONObject post(JSONObject session, String path, JSONObject json) throws Exception {
		// An explicit session replaces any the body already has. Otherwise the broker's Session is
		// added, but only when one is held and the body carries none.
		if (session != null) {
			json.put("session", session);
		}
		if (!json.has("session") && Session.uid != null && !Session.uid.isEmpty()) {
			json.put("session", new JSONObject().put("uid", Session.uid).put("sid", Session.sid));
		}
		// Each call opens a new connection. The whole JSON is URL-encoded in UTF-8 as the single
		// form field json, e.g. {"a":1} is sent as json=%7B%22a%22%3A1%7D.
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = c.getOutputStream();
		os.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
		os.close();
		// Statuses of 400 and above are read from the error stream, so an error reply's JSON is
		// still parsed instead of getInputStream throwing IOException.
		InputStream in = c.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		// The reply must be a JSON object; anything else throws JSONException.
		return new JSONObject(new String(bos.toByteArray(), "UTF-8"));
	}

	/** Pumps the main looper until the condition holds (replies arrive on other threads), at most 15 s. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Each round runs up to 20 ms of main-looper work, tests the condition, then sleeps 30 ms
		// for the background threads. A condition that throws ends the wait with its exception.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // lets layout frames run
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(30);
		}
		// fail throws AssertionError, which waitForText catches so it can add what the screen
		// shows.
		fail("timed out waiting for " + what);
	}

	/** Waits until the activity's window shows the text (anywhere in a TextView). */
	static void waitForText(final Activity a, final String text) throws Exception {
		try {
			waitFor("\"" + text + "\"", () -> texts(a.getWindow().getDecorView()).contains(text));
		} catch (AssertionError e) {
			// The failure message gets every text the window holds, so a timeout shows what the
			// screen displayed instead.
			throw new AssertionError(e.getMessage() + " on " + a.getClass().getSimpleName() + ", which shows:\n" + texts(a.getWindow().getDecorView()));
		}
	}

	/** The next screen the activity starts (bounded wait). */
	static Intent nextStarted(Activity a) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen is handed
		// out only once.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null) {
				return i;
			}
			Thread.sleep(30);
		}
		// fail always throws. The return after it is never reached and exists only because fail is
		// void.
		fail("no screen was started by " + a.getClass().getSimpleName());
		return null;
	}

	/**
	 * The list row that shows the text: a laid-out row if there is one, else the row the adapter
	 * makes for it (off the test's small screen; its click listeners are the same). Null if none.
	 */
	public static View rowWithText(View v, String text) {
		// Laid-out children are searched first, so the row returned is the one on screen when one
		// exists. Rows built with getView(i, null, list) are fresh views that are not attached to
		// the list.
		if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (texts(row).contains(text)) {
					return row;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View row = rowWithText(((ViewGroup) v).getChildAt(i), text);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	/** Everything the view tree shows as text, one line each (a list: its adapter's rows). */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Subclasses such as Button and EditText count as TextView, so their text is included too.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
			// a list shows its adapter's rows, also those not laid out yet (off the test's small screen)
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), sb);
			}
			// Returning here skips the list's laid-out children, which would otherwise be counted
			// twice alongside the adapter's rows.
			return;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
