/*
 * Runs the login flows under Robolectric against a per-test server, starting with nobody logged
 * in. Tests start at the main screen's fifth tab and build each next screen from the intent the
 * previous one started. They check the outcome in shared preferences, in Session's static sid and
 * uid, or in what tab 5 shows. WeChat is simulated: installWeChat registers a package that the SDK
 * accepts, and weChatAnswers delivers an authorization response to WXEntryActivity while the
 * waiting screen is stopped. logsStraightInAsTheBroker reuses that path for a later login with an
 * already bound account.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.belvovia.activity.AccountManagement;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyPersonActivity;
import com.belvovia.activity.WxRegistActivity;
import com.belvovia.jobs3.Jobs3Support;
import com.belvovia.model.Session;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.wxapi.WXEntryActivity;
import com.telsavan.manager.fragment.ManagerHomeFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 1: from the main screen's tab 5 the login screen opens; the manager's phone and password
 * log in as a manager (validationUser answers jumpPage 1), and tab 5 then shows the manager's home.
 * One tap on 验证码登录 shows the code form, and the manager logs in with the SMS code. A wrong
 * password logs nobody in. A WeChat user signs in by the 微信 button (WeChat answers through WXEntryActivity):
 * the first time he binds a phone (WxRegistActivity) and is logged in, tab 5 showing the broker; then he logs straight in.
 * The broker binds WeChat in 我的 → 设置 → 账号管理 (绑定微信 turns 解绑微信), and that WeChat then logs him in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void managerLogsInFromTabFive() throws Exception {
		final ActivityController<BelvoviaMainActivity> main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup();
		// With no session, tab 5 starts the login screen; its intent is taken and the screen is
		// built by hand.
		main.get().findViewById(R.id.five).performClick();
		Intent toLogin = JobTestSupport.nextStarted(main.get());
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.login_name)).setText(JobTestSupport.MANAGER);
		((TextView) login.findViewById(R.id.login_password)).setText(JobTestSupport.PASSWORD);
		login.findViewById(R.id.loging_btn).performClick();
		// 我的 checks the empty session twice (/rs/user/info, validationUser): each reply opens a login screen, and
		// on a busy machine the second can come after the first was taken
		Intent back = JobTestSupport.nextStarted(login, BelvoviaMainActivity.class);
		// A manager login writes to managerInfo: uid 2001 and a session id longer than 8
		// characters. logininfor is read with -1 as the default, so a missing key fails the check
		// for 0.
		assertEquals("2001", login.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("uid", ""));
		assertTrue(login.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "").length() > 8);
		assertEquals(0, login.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", -1));
		// newIntent hands the returned intent to the same main-screen instance, which is then
		// expected to swap in the manager's home fragment on tab 5.
		main.newIntent(back);
		JobTestSupport.waitFor("the manager's home on tab 5", new Callable<Boolean>() {
			public Boolean call() {
				return main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ManagerHomeFragment;
			}
		});
	}

	@Test
	public void weChatUserBindsAPhoneAndThenLogsStraightIn() throws Exception {
		installWeChat();
		final ActivityController<BelvoviaMainActivity> main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup();
		main.get().findViewById(R.id.five).performClick();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
				JobTestSupport.nextStarted(main.get(), LoginActivity.class)).setup();
		// The main screen is stopped while the login screen is on top, and restarted only after
		// the login has finished.
		main.pause().stop();
		// the first time, this WeChat user has no phone: he binds the broker's with its SMS code and is logged in
		signInWithWeChat(login, "code-of-wechat-user-1");
		// The first sign-in with this code leads to the bind screen rather than to a session.
		Intent toBind = JobTestSupport.nextStarted(login.get(), WxRegistActivity.class);
		final WxRegistActivity bind = Robolectric.buildActivity(WxRegistActivity.class, toBind).setup().get();
		((TextView) bind.findViewById(R.id.phone_number)).setText(JobTestSupport.BROKER);
		bind.findViewById(R.id.send_msg_code).performClick();
		// the code's reply first, so that its toast can't come after the bind's
		JobTestSupport.waitForToast("短信发送成功");
		((TextView) bind.findViewById(R.id.msg_code)).setText(JobTestSupport.smsCode(JobTestSupport.BROKER));
		// The view with id pwd_reset is the bind screen's submit button.
		bind.findViewById(R.id.pwd_reset).performClick();
		JobTestSupport.waitForToast("手机号绑定成功");
		JobTestSupport.waitFor("the bind screen closed", () -> bind.isFinishing());
		// Passing the bind screen's result by hand lets the login screen act on the bind, after
		// which it is expected to close with a session.
		shadowOf(login.get()).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		final LoginActivity first = login.get();
		// Both conditions must hold: the screen closes and Session.sid is no longer empty.
		JobTestSupport.waitFor("the WeChat login", () -> first.isFinishing() && Session.sid.length() > 0);
		// Resuming the main screen makes tab 5 reload, now expected to show the broker's name.
		main.restart().resume();
		JobTestSupport.waitForText(main.get().findViewById(R.id.fragment_container), "张经纪");
		// the next time, the bound WeChat logs straight in
		logsStraightInAsTheBroker("code-of-wechat-user-1");
	}

	/** A WeChat login with a bound WeChat user's code: the login screen closes on a new session of the broker. */
	private static void logsStraightInAsTheBroker(String code) throws Exception {
		// The old sid is kept, so the wait below can't be satisfied by the earlier session still
		// held in Session.sid.
		final String before = Session.sid;
		final ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		signInWithWeChat(login, code);
		JobTestSupport.waitFor("the WeChat login", () -> login.get().isFinishing() && !Session.sid.equals(before));
		// A uid of 1001 shows that the bound account resolved to the broker.
		assertEquals("1001", Session.uid);
	}

	@Test
	public void brokerBindsWeChatInAccountManagementAndThenLogsInWithIt() throws Exception {
		installWeChat();
		// The broker is logged in first, so tab 5 shows his page instead of starting the login
		// screen.
		JobTestSupport.loginBroker();
		BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.five).performClick();
		JobTestSupport.waitForText(main.findViewById(R.id.fragment_container), "张经纪");
		main.findViewById(R.id.shezhi).performClick();
		MyPersonActivity settings = Robolectric.buildActivity(MyPersonActivity.class,
				JobTestSupport.nextStarted(main, MyPersonActivity.class)).setup().get();
		JobTestSupport.clickText(settings.getWindow().getDecorView(), "账号管理");
		ActivityController<AccountManagement> account = Robolectric.buildActivity(AccountManagement.class,
				JobTestSupport.nextStarted(settings, AccountManagement.class)).setup();
		JobTestSupport.waitForText(account.get().findViewById(R.id.weixin), "绑定微信");
		account.get().findViewById(R.id.weixin).performClick();
		// Binding asks for confirmation in a dialog; the most recently shown dialog is confirmed.
		JobTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// Here the account screen is the one waiting for WeChat, so the answer is delivered around
		// its stop and resume.
		weChatAnswers(account, "code-of-wechat-user-2");
		JobTestSupport.waitForText(account.get().findViewById(R.id.weixin), "解绑微信");
		// the bound WeChat logs straight in as the broker
		logsStraightInAsTheBroker("code-of-wechat-user-2");
	}

	/** WeChat on the phone, signed as the SDK checks (its certificate read from the SDK). */
	private static void installWeChat() throws Exception {
		InputStream sdk = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class");
		// ISO-8859-1 maps each byte to exactly one char, so the class file can be searched as
		// text; the first hex-digit run with that prefix is taken.
		Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk.readAllBytes(), "ISO-8859-1"));
		// Fails here if the SDK class holds no such run, before anything relies on the signature.
		assertTrue(cert.find());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Signature(String) parses hex characters, so the matched run becomes the signature of a
		// com.tencent.mm package installed in Robolectric's package manager.
		weChat.signatures = new Signature[] { new Signature(cert.group()) };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	/** Taps 微信 on the login screen and WeChat answers. */
	private static void signInWithWeChat(ActivityController<LoginActivity> login, String code) throws Exception {
		login.get().findViewById(R.id.weixin).performClick();
		weChatAnswers(login, code);
	}

	/** WeChat, asked to sign the user in, answers the app's WXEntryActivity with a code, and the screen resumes. */
	private static void weChatAnswers(ActivityController<?> screen, String code) throws Exception {
		// The screen is stopped before the answer, as when the user switches to WeChat, and is
		// restarted and resumed after it.
		screen.pause().stop();
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = code;
		// Jobs3Support.weChatIntent packs the response into an intent; setup() makes
		// WXEntryActivity receive it at once.
		Robolectric.buildActivity(WXEntryActivity.class, Jobs3Support.weChatIntent(resp)).setup();
		screen.restart().resume();
	}

	@Test
	public void managerLogsInWithTheSmsCode() throws Exception {
		ActivityController<BelvoviaMainActivity> main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup();
		main.get().findViewById(R.id.five).performClick();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, JobTestSupport.nextStarted(main.get())).setup().get();
		// This tap switches to the code form; the checks below confirm the password form is
		// hidden.
		login.findViewById(R.id.code).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.showcodelogin).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.showpsdlogin).getVisibility());
		// The guard drops this immediate tap on psd, so the code form stays visible.
		login.findViewById(R.id.psd).performClick(); // a quick second tap is dropped
		assertEquals(View.VISIBLE, login.findViewById(R.id.showcodelogin).getVisibility());
		((TextView) login.findViewById(R.id.code_login_name)).setText(JobTestSupport.MANAGER);
		// Requests the SMS code; the code the server issued for the manager is then typed in.
		login.findViewById(R.id.getcode).performClick();
		((TextView) login.findViewById(R.id.code_login_password)).setText(JobTestSupport.smsCode(JobTestSupport.MANAGER));
		Thread.sleep(1000); // the user types the code (the taps' guard counts the wall clock)
		login.findViewById(R.id.loging_btn).performClick();
		JobTestSupport.waitFor("the manager's session", new Callable<Boolean>() {
			public Boolean call() {
				return login.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "").length() > 8;
			}
		});
		// Once the session is saved, the login screen is expected to have closed.
		assertTrue(login.isFinishing());
		assertEquals(0, login.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", -1));
	}

	@Test
	public void wrongPasswordLogsNobodyIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_name)).setText(JobTestSupport.BROKER);
		((TextView) login.findViewById(R.id.login_password)).setText("wrong-pass1");
		login.findViewById(R.id.loging_btn).performClick();
		// On the error toast, the broker's userInfo sid must stay empty and the login screen must
		// stay open.
		JobTestSupport.waitForToast("账号或密码错误");
		assertEquals("", login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", ""));
		assertFalse(login.isFinishing());
	}
}
