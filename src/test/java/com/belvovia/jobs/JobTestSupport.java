package com.belvovia.jobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Shared set-up of the job tests: the stand-in server, the app pointed at it, a logged-in user, bounded waits. */
public final class JobTestSupport {

	public static final String BROKER = "13800000001";
	public static final String MANAGER = "13800000002";
	public static final String PASSWORD = "abc12345";

	private JobTestSupport() {
	}

	/** Starts the stand-in server on a free port and writes its address where the app reads it. */
	public static Application startServer() throws Exception {
		// the tee comes first, so the log clears only after the server prints through it.
		keepLog();
		LOG.setLength(0);
		// port 0 lets the system choose a free port; baseUrl is read only after start.
		StubServer.start(0);
		String base = StubServer.baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		BelvoviaAppConst.SERVER_PRODUCTION = BelvoviaAppConst.SERVER_DEVELOPMENT = base;
		ManagerAppConst.SERVER_PRODUCTION = ManagerAppConst.SERVER_DEVELOPMENT = base;
		com.zhy.http.okhttp.OkHttpUtils.HOSTS.put("api.weixin.qq.com", base);
		StubServer.takeStaticMaps();
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		app.getSharedPreferences("BelvoviaMainActivity", Context.MODE_PRIVATE).edit().putBoolean("first_install", false).commit();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
		// the statics outlive one test in Robolectric's sandbox: each test starts logged out.
		Session.uid = "";
		Session.sid = "";
		ManagerSession.getInstance().uid = "";
		ManagerSession.getInstance().sid = "";
		return app;
	}

	/** The server's log (it "sends" SMS codes by printing them), read like the user reads his phone. */
	private static final StringBuffer LOG = new StringBuffer();

	private static void keepLog() {
		// startServer runs before every test; without this check each call would wrap another tee
		// around the last one.
		if (!(System.out instanceof Tee)) {
			System.setOut(new Tee(System.out));
		}
	}

	private static final class Tee extends java.io.PrintStream {
		Tee(java.io.PrintStream out) {
			// autoflush, so the printed lines reach the console at once.
			super(out, true);
		}

		@Override
		public void println(String x) {
			// only println(String) reaches LOG; print, printf and println(Object) pass by, so the
			// server must print its codes with println(String).
			LOG.append(x).append('\n');
			super.println(x);
		}
	}

	/** The last SMS code the server sent to this phone. */
	public static String smsCode(final String mobile) throws Exception {
		return sms("SMS code for " + mobile);
	}

	/** The last password the server sent to this phone by SMS (a new account, a reset). */
	public static String newPassword(final String mobile) throws Exception {
		return sms("new password for " + mobile);
	}

	private static String sms(final String what) throws Exception {
		// what becomes part of the pattern unquoted; here it holds only letters, digits and
		// spaces.
		final java.util.regex.Pattern p = java.util.regex.Pattern.compile(what + " is (\\d+)");
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				return p.matcher(LOG).find();
			}
		});
		java.util.regex.Matcher m = p.matcher(LOG);
		String code = null;
		// the last match wins, so a code sent again replaces the earlier one.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	public static void stopServer() {
		StubServer.stop();
	}

	/** The city the region picker stores when 株洲 is picked (as Util.setArea keeps it). */
	public static void pickZhuzhou() {
		Regions zhuzhou = new Regions();
		zhuzhou.areaId = "2432";
		zhuzhou.areaName = "株洲";
		zhuzhou.parentId = "2376";
		zhuzhou.selectable = 1;
		Util.setArea(RuntimeEnvironment.getApplication(), zhuzhou);
	}

	/** Logs the broker in by the app's own UserDAO.login (it stores the issued uid/sid and caches the user). */
	public static void loginBroker() throws Exception {
		loginUser(BROKER, PASSWORD);
	}

	/** Logs a (broker-side) user in by the app's own UserDAO.login. */
	public static void loginUser(String phone, String password) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// cleared first so the wait below can only end on this login, not on a session left over.
		Session.sid = "";
		new UserDAO(host).login(phone, password);
		waitFor("the broker's session", new Callable<Boolean>() {
			public Boolean call() {
				return Session.sid != null && Session.sid.length() > 0;
			}
		});
		// the broker writes 1 here and the manager 0, so the last login made decides the value.
		host.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", 1).commit();
	}

	/** Logs the manager in by the app's own ManagerUserDAO.login (password way). */
	public static void loginManager() throws Exception {
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// cleared so the wait can only end on the sid of this login.
		host.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putString("sid", "").commit();
		new ManagerUserDAO(host).login(MANAGER, PASSWORD, 0L);
		waitFor("the manager's session", new Callable<Boolean>() {
			public Boolean call() {
				return host.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "").length() > 0;
			}
		});
		host.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", 0).commit();
	}

	/** Asks the stand-in server directly (to see what it holds), as the app's form field "json". */
	public static JSONObject post(String path, JSONObject json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = c.getOutputStream();
		// the whole JSON goes URL-encoded in UTF-8 as the single form field json.
		os.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
		os.close();
		// getInputStream throws for an HTTP status of 400 or more, so a server error fails the
		// caller.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		// the reply must be a JSON object, or the JSONObject constructor throws.
		return new JSONObject(new String(bos.toByteArray(), "UTF-8"));
	}

	/**
	 * A deal (成交) of the broker's report 1501, made through the server's own paths: his viewing, the
	 * manager's audit, his deal. Both must be logged in.
	 */
	public static void makeDeal() throws Exception {
		JSONObject viewing = post("/rs/baobei/daikan", new JSONObject().put("session", brokerSession())
				.put("baobeiId", "1501").put("visit_time", "2026-12-10 10:00").put("visit_content", "看了样板间"));
		// optString gives "" when the reply carries no id, and the calls below then use that.
		String daikanId = viewing.getJSONObject("data").optString("id");
		post("/rs/manager/baobei/daikanAudit", new JSONObject().put("session", managerSession()).put("daikan_id", daikanId)
				.put("audit_result", "0"));
		// with the "status":0 of the app's ChengJiaoInfo.toJson, which the server's own status overrides
		post("/rs/baobei/addDeal", new JSONObject().put("session", brokerSession()).put("deal", new JSONObject().put("status", 0)
				.put("daikan_id", daikanId).put("zongjia", "105").put("fanghao", "2-1801").put("deal_date", "2026-12-12")));
	}

	/** The manager's session as the app stored it. */
	public static JSONObject managerSession() throws Exception {
		android.content.SharedPreferences m = RuntimeEnvironment.getApplication().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		return new JSONObject().put("uid", m.getString("uid", "")).put("sid", m.getString("sid", ""));
	}

	/** The broker's session as the app sends it. */
	public static JSONObject brokerSession() throws Exception {
		return new JSONObject().put("uid", Session.uid).put("sid", Session.sid);
	}

	/** Pumps the main looper until the condition holds (replies arrive on other threads), at most 15 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// 15 s of wall-clock time; when it runs out, the test fails with no last check of the
		// condition.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// the clock moves on too, so that layout passes and posted timers run
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// a null result counts as not yet.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(30);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the view shows the text. */
	public static void waitForText(final View root, final String text) throws Exception {
		try {
			waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
				public Boolean call() {
					return texts(root).contains(text);
				}
			});
		} catch (AssertionError e) {
			String shown = texts(root).replace('\n', '|');
			// the text shown is cut to 1500 chars to keep the failure message short.
			throw new AssertionError(e.getMessage() + "; shown: " + shown.substring(0, Math.min(1500, shown.length())));
		}
	}

	/** Whether the view lies whole on the screen as laid out: shown, and not cut off by its list, scroll view or the window. */
	public static boolean whole(View v) {
		android.graphics.Rect r = new android.graphics.Rect();
		// false for null, a view not shown, or one whose visible part is smaller than its full
		// size.
		return v != null && v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
	}

	/** The height in the window of the view's middle: views side by side in a row share it. */
	public static int middle(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// integer division: for a height of 45 the middle is 22 pixels below the top.
		return at[1] + v.getHeight() / 2;
	}

	/** Waits until the latest toast (the app's ToastView or a plain one) shows the text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor("toast \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				// only the latest toast is seen; an earlier one with the text has been replaced.
				Toast t = ShadowToast.getLatestToast();
				if (t == null) {
					return false;
				}
				// the app's own toast carries a view; a plain toast has only its text.
				String shown = t.getView() != null ? texts(t.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
				return shown.contains(text);
			}
		});
	}

	/** What a list's rows show, each row made by the list's own adapter (also rows a small test window leaves unlaid). */
	public static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		Adapter adapter = list.getAdapter();
		// getView without a view to reuse builds a new row each time, so rows never laid out are
		// read too.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			sb.append(texts(adapter.getView(i, null, (ViewGroup) list))).append('\n');
		}
		return sb.toString();
	}

	/** Waits until a row of the list shows the text. */
	public static void waitForRow(final AdapterView<?> list, final String text) throws Exception {
		waitFor("a row showing \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).contains(text);
			}
		});
	}

	/** The next screen the activity starts (bounded wait). */
	public static Intent nextStarted(Activity a) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// without a time argument the clock does not move, so only tasks already due run.
			ShadowLooper.idleMainLooper();
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null) {
				return i;
			}
			Thread.sleep(30);
		}
		fail("no screen was started by " + a.getClass().getSimpleName());
		// never reached, because fail throws.
		return null;
	}

	/**
	 * The next screen of this class the app starts (bounded wait), passing over the others: a reply that comes late
	 * can start one, as each failed session check (error_code 100) of a logged-out 我的 opens a login screen.
	 */
	public static Intent nextStarted(Activity a, Class<? extends Activity> c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			// every other started intent is drained and lost to later calls.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) {
					return i;
				}
			}
			Thread.sleep(30);
		}
		fail("no " + c.getSimpleName() + " was started by " + a.getClass().getSimpleName());
		return null;
	}

	/** Clicks the view of the tree that shows exactly this text (a dialog's 确定, a list row), or the row that holds it. */
	public static void clickText(View root, String text) {
		View v = withText(root, text);
		if (v == null) {
			fail("nothing shows \"" + text + "\"");
		}
		// if no view up the tree has a click listener, the outermost view is clicked.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View withText(View v, String text) {
		// an exact match of the characters only; styling spans do not matter.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = withText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Everything the view tree shows as text, one line each. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null) {
			return;
		}
		// hidden and empty views are included, each with its own line.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
