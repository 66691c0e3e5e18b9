/*
 * A Robolectric test opens the main screen on its 我的 tab as a logged-in broker, taps 管理员登录, and
 * checks that the app now holds the manager identity. Each test gets a fresh stub server and
 * broker login in setUp, and the server is stopped in tearDown. The test polls with
 * JobTestSupport.waitFor instead of asserting at once, because the tab's fragment and the stored
 * identity only appear later. It ends by checking that the manager uid is in preferences and in
 * ManagerSession, and that the broker's sid is gone.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.fragment.MyIndexFragment;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Job 3: the logged-in broker switches to his manager identity from 我的 → 管理员登录. */
@RunWith(RobolectricTestRunner.class)
public class SwitchRoleJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		JobTestSupport.loginBroker();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void brokerSwitchesToManager() throws Exception {
		ActivityController<BelvoviaMainActivity> controller = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup();
		// as LoginActivity brings the main screen back after a login
		controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "tab_six"));
		final BelvoviaMainActivity main = controller.get();
		// The fragment must be attached and have a view before its text can be read or clicked. A
		// null from shown fails instanceof, so the wait simply continues.
		JobTestSupport.waitFor("我的 on tab 5", new Callable<Boolean>() {
			public Boolean call() {
				return shown(main) instanceof MyIndexFragment && shown(main).getView() != null;
			}
		});
		JobTestSupport.waitForText(shown(main).getView(), "张经纪");
		shown(main).getView().findViewById(R.id.guanliyuandenglu).performClick();
		JobTestSupport.waitFor("the manager identity stored", new Callable<Boolean>() {
			public Boolean call() {
				// A value of 0 under "logininfor" marks the manager identity here, and -1 is the
				// fallback while the key is still absent. The asserts below only run once the
				// switch has been saved.
				return main.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", -1) == 0;
			}
		});
		assertEquals("2001", main.getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("uid", ""));
		assertEquals("2001", ManagerSession.getInstance().uid);
		// The "" fallback also covers a removed key, so this passes whether the broker's sid was
		// cleared or deleted.
		assertEquals("", main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", ""));
	}

	/**
	 * Returns whichever fragment sits in fragment_container at that moment, which can be null
	 * before the tab is shown.
	 */
	private static Fragment shown(BelvoviaMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}
}
