package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.soldatec.newhouse.R;
import com.telsavan.manager.fragment.ManagerHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Job 1: from the main screen's tab 5 the login screen opens; the manager's phone and password
 * log in as a manager (validationUser answers jumpPage 1), and tab 5 then shows the manager's home.
 * One tap on 验证码登录 shows the code form, and the manager logs in with the SMS code. A wrong
 * password logs nobody in.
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
		main.get().findViewById(R.id.five).performClick();
		Intent toLogin = JobTestSupport.nextStarted(main.get());
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.login_name)).setText(JobTestSupport.MANAGER);
		((TextView) login.findViewById(R.id.login_password)).setText(JobTestSupport.PASSWORD);
		login.findViewById(R.id.loging_btn).performClick();
		Intent back = JobTestSupport.nextStarted(login);
		assertEquals(BelvoviaMainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("2001", login.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("uid", ""));
		assertTrue(login.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "").length() > 8);
		assertEquals(0, login.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", -1));
		main.newIntent(back);
		JobTestSupport.waitFor("the manager's home on tab 5", new Callable<Boolean>() {
			public Boolean call() {
				return main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ManagerHomeFragment;
			}
		});
	}

	@Test
	public void managerLogsInWithTheSmsCode() throws Exception {
		ActivityController<BelvoviaMainActivity> main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup();
		main.get().findViewById(R.id.five).performClick();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, JobTestSupport.nextStarted(main.get())).setup().get();
		login.findViewById(R.id.code).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.showcodelogin).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.showpsdlogin).getVisibility());
		login.findViewById(R.id.psd).performClick(); // a quick second tap is dropped
		assertEquals(View.VISIBLE, login.findViewById(R.id.showcodelogin).getVisibility());
		((TextView) login.findViewById(R.id.code_login_name)).setText(JobTestSupport.MANAGER);
		login.findViewById(R.id.getcode).performClick();
		((TextView) login.findViewById(R.id.code_login_password)).setText(JobTestSupport.smsCode(JobTestSupport.MANAGER));
		Thread.sleep(1000); // the user types the code (the taps' guard counts the wall clock)
		login.findViewById(R.id.loging_btn).performClick();
		JobTestSupport.waitFor("the manager's session", new Callable<Boolean>() {
			public Boolean call() {
				return login.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("sid", "").length() > 8;
			}
		});
		assertTrue(login.isFinishing());
		assertEquals(0, login.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", -1));
	}

	@Test
	public void wrongPasswordLogsNobodyIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_name)).setText(JobTestSupport.BROKER);
		((TextView) login.findViewById(R.id.login_password)).setText("wrong-pass1");
		login.findViewById(R.id.loging_btn).performClick();
		JobTestSupport.waitForToast("账号或密码错误");
		assertEquals("", login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", ""));
		assertFalse(login.isFinishing());
	}
}
