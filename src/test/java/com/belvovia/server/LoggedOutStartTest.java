package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A start with nobody logged in: the task tip the home tab asks for (/rs/integralTask/tip) has nothing to give, and no login opens. */
@RunWith(RobolectricTestRunner.class)
public class LoggedOutStartTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void loggedOutStartOpensNoLogin() throws Exception {
		Application app = startServer();
		start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		// the home tab's broadcast asks for the tip after 5 s (IntegralNotifyReceiver)
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			Thread.sleep(30);
		}
		// Every activity started is drained, and none of them may be the login.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			assertFalse("a login opened: " + lastToast(), LoginActivity.class.getName().equals(next.getComponent().getClassName()));
		}
		assertFalse(lastToast().contains("登录已失效"));
	}
}
