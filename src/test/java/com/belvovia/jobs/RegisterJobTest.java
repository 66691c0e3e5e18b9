package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.UserRegisterActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: a new user registers (login screen → 注册) with his phone and the SMS code; the server then knows the phone and sends
 * him a password, with which he logs in. A wrong code registers nobody.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

	/**
	 * Both tests use this number: the first expects it free before registering, and the second
	 * expects it still free after a failed attempt.
	 */
	private static final String PHONE = "13900000088";

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		// from the login screen's 注册, tapping the words the form shows
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.top_right_button).performClick();
		// Under Robolectric the tap only records the started intent, so the form is built from
		// that intent here.
		Intent toRegister = JobTestSupport.nextStarted(login);
		UserRegisterActivity a = Robolectric.buildActivity(UserRegisterActivity.class, toRegister).setup().get();
		View form = a.getWindow().getDecorView();
		((EditText) a.findViewById(R.id.code)).setText("8k3d");
		((EditText) a.findViewById(R.id.phone_number)).setText(PHONE);
		// The code is requested before it is read on the next line, so the server has issued one
		// for PHONE.
		JobTestSupport.clickText(form, "获取验证码");
		((EditText) a.findViewById(R.id.msg_code)).setText(JobTestSupport.smsCode(PHONE));
		a.findViewById(R.id.check).performClick();
		JobTestSupport.clickText(form, "注册");
		JobTestSupport.waitForToast(a.getString(R.string.user_register_success));
		// the phone is taken now
		JSONObject again = JobTestSupport.post("/rs/user/reg/checkcode.jhtml", new JSONObject().put("mobile", PHONE));
		// checkcode answers error_code 3 for a number that is already registered and succeed 1 for
		// a free one (see the other test).
		assertEquals(3, again.getJSONObject("status").getInt("error_code"));
		// the form has no password: the one the server sent by SMS logs the new user in
		LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) signIn.findViewById(R.id.login_name)).setText(PHONE);
		((TextView) signIn.findViewById(R.id.login_password)).setText(JobTestSupport.newPassword(PHONE));
		signIn.findViewById(R.id.loging_btn).performClick();
		// The login shows only as a non-empty sid in userInfo. The "" default means it has not
		// arrived yet.
		JobTestSupport.waitFor("the new user's session", () -> signIn.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("sid", "").length() > 0);
	}

	@Test
	public void aWrongSmsCodeRegistersNobody() throws Exception {
		UserRegisterActivity a = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.code)).setText("8k3d");
		((EditText) a.findViewById(R.id.phone_number)).setText(PHONE);
		a.findViewById(R.id.send_msg_code).performClick();
		String code = JobTestSupport.smsCode(PHONE);
		((EditText) a.findViewById(R.id.msg_code)).setText(code.equals("111111") ? "222222" : "111111");
		a.findViewById(R.id.check).performClick();
		// After the wrong code, this click must end in the 验证码错误 toast.
		a.findViewById(R.id.pwd_reset).performClick();
		JobTestSupport.waitForToast("验证码错误");
		// The form stays open, so the user can enter the code again.
		assertFalse(a.isFinishing());
		// the phone is still free
		JSONObject again = JobTestSupport.post("/rs/user/reg/checkcode.jhtml", new JSONObject().put("mobile", PHONE));
		assertEquals(1, again.getJSONObject("status").getInt("succeed"));
	}
}
