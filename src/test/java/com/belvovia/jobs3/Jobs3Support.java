package com.belvovia.jobs3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.model.Session;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.activity.ManagerLoginActivity;
import com.telsavan.manager.model.ManagerSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared set-up of the job tests: the stand-in server, the app pointed at it, a logged-in user, bounded waits. */
public final class Jobs3Support {

	/**
	 * Accounts in the server's seed. Each logs in with PASSWORD.
	 */
	public static final String BROKER = "13800000001";
	public static final String MANAGER = "13800000002";
	public static final String PASSWORD = "abc12345";

	private Jobs3Support() {
	}

	/** A copy of the server's seed, changed by the caller, written to a temporary data file. */
	public static String seedFile(java.util.function.Consumer<JSONObject> change) throws Exception {
		// The path is relative to the working directory, so the tests must run from the project's
		// root.
		JSONObject seed = new JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/stubserver/seed.json").toPath()), "UTF-8"));
		change.accept(seed);
		// A new file for each call, removed only when the JVM exits.
		java.io.File data = java.io.File.createTempFile("seed", ".json");
		data.deleteOnExit();
		java.nio.file.Files.write(data.toPath(), seed.toString().getBytes("UTF-8"));
		return data.getPath();
	}

	/** Starts the stand-in server on a free port and writes its address where the app reads it. */
	public static Application startServer() throws Exception {
		return startServer(null);
	}

	/** As startServer(), the server holding the given data file (null: its own seed). */
	public static Application startServer(String dataFile) throws Exception {
		if (dataFile == null) {
			// Always a free port, with no wait for a fixed one.
			StubServer.start(0);
		} else {
			StubServer.start(0, dataFile);
		}
		String base = StubServer.baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		BelvoviaAppConst.SERVER_PRODUCTION = BelvoviaAppConst.SERVER_DEVELOPMENT = base;
		ManagerAppConst.SERVER_PRODUCTION = ManagerAppConst.SERVER_DEVELOPMENT = base;
		com.zhy.http.okhttp.OkHttpUtils.HOSTS.put("api.weixin.qq.com", base);
		StubServer.takeStaticMaps();
		// Marks the first run as done, so screens that check these flags skip their first-run
		// steps.
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		app.getSharedPreferences("BelvoviaMainActivity", Context.MODE_PRIVATE).edit().putBoolean("first_install", false).commit();
		// Granted up front, so screens find these permissions already held.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
		Session.uid = "";
		Session.sid = "";
		ManagerSession.getInstance().uid = "";
		ManagerSession.getInstance().sid = "";
		return app;
	}

	public static void stopServer() {
		StubServer.stop();
	}

	/** Logs the broker in at the server and stores the uid/sid it issued where the app keeps them. */
	public static JSONObject loginBroker() throws Exception {
		JSONObject data = post("/rs/user/login", new JSONObject().put("id", BROKER).put("password", PASSWORD)).getJSONObject("data");
		JSONObject session = data.getJSONObject("session");
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("uid", session.getString("uid"))
				.putString("sid", session.getString("sid")).commit();
		// 1 marks the broker as the one logged in.
		app.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", 1).commit();
		Session.uid = session.getString("uid");
		Session.sid = session.getString("sid");
		return session;
	}

	/** Logs the broker in at the rental server as the app's rental login does, keeping its token where the rental screens read it. */
	public static void loginRental() throws Exception {
		// The rental server takes other field names, and it answers with a token and an id instead
		// of a session.
		JSONObject data = post("/api/telsaVanApi/login", new JSONObject().put("loginName", BROKER).put("password", PASSWORD)).getJSONObject("data");
		RuntimeEnvironment.getApplication().getSharedPreferences("veltetia", Context.MODE_PRIVATE).edit().putString("token", data.getString("token"))
				.putString("id", data.getString("id")).commit();
	}

	/** Logs the manager in through the app's own manager login screen (ManagerLoginActivity). */
	public static void loginManager() throws Exception {
		loginManager(MANAGER);
	}

	/** Logs this manager account in through ManagerLoginActivity. */
	public static void loginManager(String phone) throws Exception {
		final ManagerLoginActivity login = Robolectric.buildActivity(ManagerLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_name)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		login.findViewById(R.id.login_login).performClick();
		// The login screen finishes only on success. A refused login leaves it open, and the wait
		// times out.
		waitFor("the manager login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Context app = RuntimeEnvironment.getApplication();
		// 0 marks the manager as the one logged in.
		app.getSharedPreferences("logininfor", Context.MODE_PRIVATE).edit().putInt("logininfor", 0).commit();
		// as BelvoviaStartActivity (and ManagerUserDAO's requests) take the stored manager login into the session
		ManagerSession.getInstance().uid = app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("uid", "");
		ManagerSession.getInstance().sid = app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "");
	}

	/** Starts a screen as the app does, with the caller's extras, and returns it once created. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		} else {
			// setClass replaces any component the intent named and keeps its extras. A started
			// screen's intent can be reused for the class given.
			intent.setClass(RuntimeEnvironment.getApplication(), cls);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The text of the last toast the app showed (ToastView puts it in its own view). */
	public static String lastToast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// Empty when no toast was shown. A toast with its own view gives that view's text, any
		// other its plain text.
		return t == null ? "" : t.getView() != null ? texts(t.getView()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** The intent WeChat starts an entry activity with to deliver a response (as the SDK's MMessageActV2 builds it). */
	public static Intent weChatIntent(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
		android.os.Bundle b = new android.os.Bundle();
		resp.toBundle(b);
		String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		// The same number goes into the extras and into the checksum, so the two must change
		// together.
		int sdk = 638058496;
		Intent i = new Intent();
		i.putExtras(b);
		i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		i.putExtra("_mmessage_content", content);
		i.putExtra("_mmessage_sdkVersion", sdk);
		i.putExtra("_mmessage_appPackage", "com.tencent.mm");
		// Computed from the same content, number and package the extras carry.
		i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
		return i;
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Asks the stand-in server directly (to see what it holds), as the app's form field "json". */
	public static JSONObject post(String path, JSONObject json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = c.getOutputStream();
		os.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
		os.close();
		// Unlike Jobs2Support, there is no error stream: a status of 400 or more throws
		// IOException here.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		return new JSONObject(new String(bos.toByteArray(), "UTF-8"));
	}

	/** The broker's session as the app sends it. */
	public static JSONObject brokerSession() throws Exception {
		// Empty uid and sid until the broker logs in.
		return new JSONObject().put("uid", Session.uid).put("sid", Session.sid);
	}

	/** Pumps the main looper until the condition holds (replies arrive on other threads), at most 15 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(30);
		}
		// Only an anonymous condition adds its toString, which is the screen's text for
		// waitForText. Lambdas add nothing.
		fail("timed out waiting for " + what + (condition.getClass().isAnonymousClass() ? "; screen shows:\n" + condition : ""));
	}

	/** Waits until the view shows the text. */
	public static void waitForText(final View root, final String text) throws Exception {
		waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
			// Gives the timeout message what the screen showed.
			public String toString() {
				return texts(root);
			}


			public Boolean call() {
				return texts(root).contains(text);
			}
		});
	}

	/** The next screen the activity starts (bounded wait). */
	public static Intent nextStarted(Activity a) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null) {
				return i;
			}
			Thread.sleep(30);
		}
		fail("no screen was started by " + a.getClass().getSimpleName());
		return null;
	}

	/** Taps the row of the list that shows the text, once it shows it (the list's item click, as a user's tap). */
	public static void tapRow(android.widget.ListView list, String text) throws Exception {
		// After the wait some row shows the text, so the scan below stops on it.
		waitForText(list, text);
		int at = 0;
		while (!texts(list.getAdapter().getView(at, null, list)).contains(text)) {
			at++;
		}
		// The list's item click with no row view, as the list gets it from a tap at that position.
		list.performItemClick(null, at, list.getItemIdAtPosition(at));
	}

	/** Clicks what a user taps to choose the text: its nearest clickable view (list rows as their adapter makes them). */
	public static void clickOn(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			// fail throws, so v is not null past here.
			fail("\"" + text + "\" is not on screen:\n" + texts(root));
		}
		// Walks up to the nearest view with a click listener, so text inside a clickable row
		// clicks the row.
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			fail("nothing to click at \"" + text + "\"");
		}
		v.performClick();
	}

	public static View find(View v, String text) {
		// An exact match of the whole text, unlike texts(), which callers search for any part.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = find(list.getAdapter().getView(i, null, list), text);
				if (row != null) {
					return row;
				}
			}
			// A list is searched through its adapter's rows only, never its laid-out children.
			return null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** From the main screen, tab 2 → 星河湾一期 → 分享: the property's details screen with its share sheet open. */
	public static com.belvovia.activity.HousesmainActivity shareSheetOfAProperty() throws Exception {
		Activity main = start(com.belvovia.activity.BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.two).performClick();
		// The list fills from the server, so the property is waited for before the tap.
		waitForText(root(main), "星河湾一期");
		clickOn(root(main), "星河湾一期");
		com.belvovia.activity.HousesmainActivity details = start(com.belvovia.activity.HousesmainActivity.class, nextStarted(main));
		waitForText(root(details), "天元区珠江北路");
		clickOn(root(details), "分享");
		return details;
	}

	/** Opens the manager's tab 5 (ManagerHomeFragment) the way the app does and waits for its grid. */
	public static Activity managerHome() throws Exception {
		return managerHome("李经理");
	}

	/** The same for the manager of this name. */
	public static Activity managerHome(String name) throws Exception {
		Intent i = new Intent();
		i.putExtra("flag", "tab_six");
		Activity a = start(com.belvovia.activity.BelvoviaMainActivity.class, i);
		// Opens tab five, then waits for the manager's name, which the grid shows once loaded.
		a.findViewById(R.id.five).performClick();
		waitForText(root(a), name);
		return a;
	}

	/** Everything the view tree shows as text, one line each. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A missing view, such as a toast without one, adds nothing.
		if (v == null) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
			// the rows the list shows (as its adapter makes them), whether or not a layout pass has run
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), sb);
			}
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
