package com.belvovia.jobs3;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belvovia.service.IntegralNotifyReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Host entry: the "IntegralNotifyReceiver" broadcast asks the server for the tip of a task the broker has not received (his seed holds 新手任务包) and shows it in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class IntegralNotifyEntryTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void tipOfAnOpenTaskIsShown() throws Exception {
		// A bare activity gives the receiver's dialog a window to show in.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// The receiver shows its dialog on this static context, so it is set before onReceive.
		IntegralNotifyReceiver.context = home;
		Intent i = new Intent("IntegralNotifyReceiver");
		i.putExtra("time", 0);
		new IntegralNotifyReceiver().onReceive(home, i);
		// The tip's text, not just any dialog: the server's reply must have come back and been
		// shown.
		Jobs3Support.waitFor("the tip dialog", () -> ShadowDialog.getLatestDialog() != null
				&& Jobs3Support.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成交冲刺"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
	}
}
