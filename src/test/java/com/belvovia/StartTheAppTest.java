package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.BelvoviaStartActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.fragment.HomeFragment;
import com.belvovia.fragment.MyIndexFragment;
import com.belvovia.model.Session;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.model.ManagerSession;
import com.veltetia.VelteTiaAppConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Starts the program as Android does (BelvoviaApp, the launcher BelvoviaStartActivity, its splash,
 * BelvoviaMainActivity and its tabs) against the stand-in server (stubs/server), prints what each
 * screen shows and saves a screenshot of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTheAppTest {

	/** the port of the string resource api_http_url */
	private static final int PORT = 18080;

	private Application app;

	@Before
	public void pointTheAppAtTheStandInServer() throws Exception {
		// the port is fixed (api_http_url): wait a while for another build's run to free it
		for (long end = System.currentTimeMillis() + 180000;; Thread.sleep(1000)) {
			// only a BindException is retried; any other start failure ends the test at once.
			try {
				StubServer.start(PORT);
				break;
			} catch (java.net.BindException e) {
				assertTrue("port " + PORT + " stays in use", System.currentTimeMillis() < end);
			}
		}
		String base = StubServer.baseUrl();
		app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof BelvoviaApp);
		// the port here and the one in api_http_url must stay the same: a mismatch fails now,
		// before any screen starts.
		assertEquals(base, app.getString(R.string.api_http_url));
		// the settings AppConstSettingActivity / the manager settings write
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		app.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putString("serverUrl", base).commit();
		// Robolectric created BelvoviaApp before this method ran: apply the saved addresses the way its onCreate
		// does on a process start with these settings
		BelvoviaAppConst.SERVER_PRODUCTION = BelvoviaAppConst.SERVER_DEVELOPMENT = base;
		ManagerAppConst.SERVER_PRODUCTION = ManagerAppConst.SERVER_DEVELOPMENT = base;
		VelteTiaAppConst.SERVER_PRODUCTION = base;
		// WeChat's sign-in API (api.weixin.qq.com) answered by the stand-in server
		com.zhy.http.okhttp.OkHttpUtils.HOSTS.put("api.weixin.qq.com", base);
		StubServer.takeStaticMaps();
		// a returning user who has granted the permissions the main screen asks for
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		app.getSharedPreferences("BelvoviaMainActivity", Context.MODE_PRIVATE).edit().putBoolean("first_install", false).commit();
		// ... and who chose the city of seed.json (as Util.setArea keeps it; with no location fix the app starts in 三亚市)
		app.getSharedPreferences("area_info", Context.MODE_PRIVATE).edit().putString("areaId", "2432").putString("areaName", "株洲")
				.putString("parentId", "2376").putInt("selectable", 1).commit();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
		// a new process: nobody logged in (the statics outlive one test in Robolectric's sandbox)
		Session.uid = "";
		Session.sid = "";
		ManagerSession.getInstance().uid = "";
		ManagerSession.getInstance().sid = "";
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void startShowsTheHomeTabFromTheServer() throws Exception {
		final ActivityController<BelvoviaMainActivity> main = start();
		// the cast fails if the first tab shown is not the home fragment.
		final HomeFragment home = (HomeFragment) shownFragment(main.get());
		// the home icons, the guide article and the properties of seed.json's city
		waitFor("the home tab's server data", new Callable<Boolean>() {
			public Boolean call() {
				String shown = texts(home.getView());
				// all three texts must be on screen together; texts() skips hidden views, so a
				// loaded but hidden block does not count.
				return shown.contains("热门楼盘") && shown.contains("新人经纪人报备指南") && shown.contains("星河湾一期");
			}
		});
		show(main.get(), "2-home");
		// tab 2 (新房): the properties of the server
		main.get().findViewById(R.id.two).performClick();
		waitFor("the properties on tab 2", new Callable<Boolean>() {
			public Boolean call() {
				// the count must match the number of properties the server returns for the chosen
				// city.
				return texts(shownFragment(main.get()).getView()).contains("共找到3个楼盘");
			}
		});
		show(main.get(), "2-newhouse");
	}

	@Test
	public void loginThroughLoginActivityShowsTheBrokerOnTab5() throws Exception {
		final ActivityController<BelvoviaMainActivity> main = start();
		main.get().findViewById(R.id.five).performClick();
		Intent toLogin = waitForStarted(main.get(), LoginActivity.class);
		// main goes to the background as it would under the login screen; the restart() below
		// needs it stopped.
		main.pause().stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		show(login, "3-login");
		((TextView) login.findViewById(R.id.login_name)).setText("13800000001");
		((TextView) login.findViewById(R.id.login_password)).setText("abc12345");
		login.findViewById(R.id.loging_btn).performClick();
		Intent back = waitForStarted(login, BelvoviaMainActivity.class);
		// the login screen must finish itself once it has sent the user back to the main screen.
		assertTrue(login.isFinishing());
		// BelvoviaMainActivity takes the login's intent in onNewIntent (flag tab_six) and comes to the front again
		main.newIntent(back).restart().resume();
		waitFor("tab 5 with the broker's name", new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = shownFragment(main.get());
				return f instanceof MyIndexFragment && texts(f.getView()).contains("张经纪");
			}
		});
		// the first visit of 我的 lays its guide over the screen; one tap puts it away
		View guide = main.get().findViewById(R.id.cfd);
		// shown only on a first visit of 我的, so prefs left by another run can fail this.
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		show(main.get(), "4-my");
	}

	/** BelvoviaApp is up; launch BelvoviaStartActivity, let its splash run and follow it to the main screen. */
	private ActivityController<BelvoviaMainActivity> start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(BelvoviaStartActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(BelvoviaStartActivity.class, launch).setup().get();
		show(splash, "0-start");
		// moves the looper clock 2 s on, so the splash's delayed start fires.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(BelvoviaMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// setup() runs create, start and resume, as the system would.
		ActivityController<BelvoviaMainActivity> main = Robolectric.buildActivity(BelvoviaMainActivity.class, next).setup();
		// the advert mask counts down 5 s
		settle(6000);
		show(main.get(), "1-main");
		return main;
	}

	private static Fragment shownFragment(Activity a) {
		// null while no fragment sits in the container.
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** lets the main looper run what the HTTP replies (on their own threads) post to it */
	private static void settle(long millis) throws InterruptedException {
		// each step moves the looper clock 100 ms and waits 20 ms of real time for the HTTP
		// threads, e.g. 6000 ms is 60 steps, about 1.2 s real.
		for (long t = 0; t < millis; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// the condition is checked before each idle, so a state that already holds returns at
		// once; the 20 s bound is wall-clock time.
		while (!done.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	/** the next screen of the class the app starts (each failed session check opens the login too: skipped) */
	private static Intent waitForStarted(final Activity a, final Class<? extends Activity> c) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(c.getSimpleName() + " after " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// drains every started intent and prints it; intents of other classes are dropped
				// and no later call sees them.
				for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
					System.out.println("started: " + i + " " + i.getExtras());
					if (c.getName().equals(i.getComponent().getClassName())) {
						next[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return next[0];
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// hidden subtrees are skipped, unlike JobTestSupport.texts.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		// empty texts add nothing; each text is followed by " | ".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** prints the screen's visible texts and saves target/start-NAME.png */
	private static void show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// the size of the w480dp-h800dp qualifiers; at mdpi one dp is one pixel.
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		// measured and laid out here so the drawing has a size even if no layout pass has run yet.
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// target/ (or -Dbuild.dir): the folder above test-classes, where seed.json was copied
		File testClasses = new File(StartTheAppTest.class.getClassLoader().getResource("stubserver/seed.json").toURI())
				.getParentFile().getParentFile();
		// needs seed.json to be a plain file on disk: toURI and getParentFile do not work for a
		// resource inside a jar.
		File out = new File(testClasses.getParentFile(), "start-" + name + ".png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			// PNG is lossless, so the quality 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("=== " + a.getClass().getSimpleName() + " (" + out + ")\n" + texts(root));
	}
}
