/*
 * Gives every rule test the same steps. It starts the local StubServer with the default or an
 * edited data file and points both app roles at it, logs a broker or manager in through the app's
 * own DAOs, queries the server directly, and waits by pumping the main looper. startServer also
 * clears both sessions, and the login helpers wait for a session id to appear, so a login must
 * follow startServer; stopServer belongs in each test's tear-down.
 */
package com.belvovia.rules;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Set-up shared by the rule tests: the stand-in server (optionally with an edited data file), logins, bounded waits. */
final class RulesSupport {

	/**
	 * Resolved against the working directory, so tests must run from the directory that holds
	 * stubs.
	 */
	static final String SEED = "stubs/server/stubserver/seed.json";

	private RulesSupport() {
	}

	/** Starts the stand-in server with the data file (null: the default one) and points the app at it. */
	static Application startServer(String dataFile) throws Exception {
		StubServer.start(0, dataFile);
		String base = StubServer.baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		// The base URL goes into each role's stored serverUrl and into the static server
		// constants, so requests reach the local server whichever of these the app reads.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		BelvoviaAppConst.SERVER_PRODUCTION = BelvoviaAppConst.SERVER_DEVELOPMENT = base;
		ManagerAppConst.SERVER_PRODUCTION = ManagerAppConst.SERVER_DEVELOPMENT = base;
		// The first-run flags are set to false before any screen is built.
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		app.getSharedPreferences("BelvoviaMainActivity", Context.MODE_PRIVATE).edit().putBoolean("first_install", false).commit();
		// Runtime permissions are granted up front, so screens that check them can go on.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
		// Both sessions are emptied, so every test starts logged out; the login helpers rely on
		// this because they wait for sid to become non-empty.
		Session.uid = "";
		Session.sid = "";
		ManagerSession.getInstance().uid = "";
		ManagerSession.getInstance().sid = "";
		return app;
	}

	/** A copy of the default data file with one literal replaced (to vary what the server answers). */
	static String seedWith(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8);
		// A missing literal fails the test at once, instead of starting the server with unchanged
		// data that could let the test pass for the wrong reason.
		if (!text.contains(from)) {
			fail("the data file has no " + from);
		}
		File f = File.createTempFile("seed", ".json");
		f.deleteOnExit();
		// String.replace changes every occurrence, not only the first.
		Files.write(f.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	/** Asks the stand-in server directly (to see what it holds), with the broker's session, as the form field "json". */
	static org.json.JSONObject post(String path, org.json.JSONObject json) throws Exception {
		// The session block carries the broker's uid and sid, which are empty when no broker is
		// logged in.
		json.put("session", new org.json.JSONObject().put("uid", Session.uid).put("sid", Session.sid));
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubServer.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		java.io.OutputStream os = c.getOutputStream();
		os.write(("json=" + java.net.URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
		os.close();
		// getInputStream throws an IOException for an HTTP error status, so a failing request
		// fails the test.
		java.io.InputStream in = c.getInputStream();
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		// The whole reply must be one JSON object, or the constructor throws.
		return new org.json.JSONObject(new String(bos.toByteArray(), "UTF-8"));
	}

	static void stopServer() {
		StubServer.stop();
	}

	static void loginBroker() throws Exception {
		// A bare activity serves only as the Context the DAO needs.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new UserDAO(host).login("13800000001", "abc12345");
		waitFor("the broker's session", new Callable<Boolean>() {
			public Boolean call() {
				return Session.sid != null && Session.sid.length() > 0;
			}
		});
		// The role flag is written only once the session exists; 1 marks the broker role for
		// Util's checks.
		host.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", 1).commit();
	}

	static void loginManager() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Collects every reply, so that a timed-out manager login reports what the server said.
		final StringBuilder replies = new StringBuilder();
		ManagerUserDAO dao = new ManagerUserDAO(host);
		dao.addResponseListener(new com.ZalteZa.model.BusinessResponse() {
			public void OnMessageResponse(String url, org.json.JSONObject jo, com.external.androidquery.callback.AjaxStatus status) {
				replies.append(url).append(' ').append(jo).append('\n');
			}
		});
		dao.login("13800000002", "abc12345", 0L);
		try {
			waitFor("the manager's session", new Callable<Boolean>() {
				public Boolean call() {
					String sid = ManagerSession.getInstance().sid;
					return sid != null && sid.length() > 0;
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + "; replies: " + replies);
		}
		// 0 marks the manager role.
		host.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", 0).commit();
	}

	/** Pumps the main looper until the condition holds, at most 30 s. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is in real time: 30 000 ms from now.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Each round runs the main-looper tasks due within the next 50 ms and then checks; the
			// 30 ms real sleep lets replies from other threads arrive, and Boolean.TRUE.equals
			// treats a null result as false.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(30);
		}
		// fail throws an AssertionError, which loginManager catches to add the replies.
		fail("timed out waiting for " + what);
	}

	/** Lets replies arrive for a while (to see that something does not happen). */
	static void settle(long millis) throws Exception {
		// Runs the same loop as waitFor for the full time but never fails.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(30);
		}
	}

	/** What the latest toast (the app's ToastView or a plain one) shows, "" if none. */
	static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		// A toast with its own view is read through all of its TextViews, and a plain one through
		// its text, where String.valueOf turns a null into "null".
		return t == null ? "" : t.getView() != null ? texts(t.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static void waitForToast(final String text) throws Exception {
		// The message records the latest toast at call time, before any waiting.
		waitFor("toast \"" + text + "\" (last: " + lastToast() + ")", new Callable<Boolean>() {
			public Boolean call() {
				// contains, not equals, so the toast may carry extra text, such as the newline
				// that texts appends.
				return lastToast().contains(text);
			}
		});
	}

	/** What a list's or grid's cells show, each made by its own adapter. */
	static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		Adapter adapter = list.getAdapter();
		// A null adapter yields "".
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each cell is built fresh by getView with no view to reuse, so cells that are not on
			// screen are included too.
			sb.append(texts(adapter.getView(i, null, (ViewGroup) list))).append('\n');
		}
		return sb.toString();
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null) {
			return;
		}
		// EditText and Button are TextViews too, so their text is included; every text is followed
		// by a newline.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		// Children are visited depth-first in child order.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
