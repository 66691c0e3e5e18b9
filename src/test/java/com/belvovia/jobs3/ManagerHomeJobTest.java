/*
 * Robolectric tests drive the manager's screens against the server that Jobs3Support starts and
 * logs the manager into before each test. One test walks from the home's tab through person info,
 * settings, account management and the rename screen. On each screen it waits for a value from the
 * server's data. A second test opens the notice list alone and checks its empty state.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belvovia.activity.SMSListActivity2;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerChangeNamaeActivity;
import com.telsavan.manager.activity.ManagerPersonInfoActivity;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.activity.ManagerZhglActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 34: a manager opening tab 5 sees his profile and the platform-admin grid from /rs/manager/info; from there
 * his personal info, his settings, their account management and its login-name screen show his record.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeJobTest {

	@Before
	public void setUp() throws Exception {
		// The server is started for each test, and tearDown stops it after each one, whether it
		// passes or fails.
		Jobs3Support.startServer();
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void tabFiveShowsTheManagersHome() throws Exception {
		Activity home = Jobs3Support.managerHome();
		View root = Jobs3Support.root(home);
		// This waits rather than asserting, because the grid's text may arrive after the activity
		// has started.
		Jobs3Support.waitForText(root, "平台管理员");
		Jobs3Support.waitForText(root, "转介");
		home.findViewById(R.id.gerenzhongxin).performClick();
		// A click only records the started intent, and Robolectric does not launch the next
		// screen. So each screen is built here from the intent that nextStarted returns.
		Activity person = Jobs3Support.start(ManagerPersonInfoActivity.class, Jobs3Support.nextStarted(home));
		Jobs3Support.waitForText(Jobs3Support.root(person), "13800000002");
		home.findViewById(R.id.shezhi).performClick();
		Activity settings = Jobs3Support.start(ManagerSetingActivity.class, Jobs3Support.nextStarted(home));
		Jobs3Support.waitForText(Jobs3Support.root(settings), "株洲星河地产");
		settings.findViewById(R.id.zhanghaoguanli).performClick();
		Activity account = Jobs3Support.start(ManagerZhglActivity.class, Jobs3Support.nextStarted(settings));
		Jobs3Support.waitForText(Jobs3Support.root(account), "lijingli");
		account.findViewById(R.id.dlzh).performClick();
		Activity rename = Jobs3Support.start(ManagerChangeNamaeActivity.class, Jobs3Support.nextStarted(account));
		// The rename screen shows the current login name as the hint of its input, not as its
		// text.
		assertEquals("lijingli", ((TextView) rename.findViewById(R.id.new_name)).getHint().toString());
	}

	@Test
	public void reportNoticesWithNoneShowTheirCount() throws Exception {
		// The screen is started with a null intent, so it runs without extras.
		Activity notices = Jobs3Support.start(SMSListActivity2.class, null);
		Jobs3Support.waitForText(Jobs3Support.root(notices), "共计0条信息");
		// With zero notices, the empty-state view must also be visible, not just the count text.
		assertEquals(View.VISIBLE, notices.findViewById(R.id.no_sms).getVisibility());
	}
}
