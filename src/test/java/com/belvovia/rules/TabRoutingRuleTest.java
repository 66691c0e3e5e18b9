/*
 * Checks how BelvoviaMainActivity's onNewIntent routes a flag. The activity is launched with the
 * in-app flag, then given a second intent carrying baobei, daikan or chengjiao, and the test waits
 * for the fragment that fills fragment_container. Which role is active, broker or manager, depends
 * on the login helper that ran before.
 */
package com.belvovia.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.fragment.StatisticFragment;
import com.belvovia.fragment.newfragmentbusiness.EmptyFragment;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * BelvoviaMainActivity.onNewIntent: the flags baobei/daikan/chengjiao open the business tab on that list (for a
 * broker; a manager gets the empty business tab).
 */
@RunWith(RobolectricTestRunner.class)
public class TabRoutingRuleTest {

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	private static ActivityController<BelvoviaMainActivity> mainWithFlag(String flag) throws Exception {
		// The first launch uses the in-app flag, so the routing under test comes only from the
		// second intent.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag");
		ActivityController<BelvoviaMainActivity> main = Robolectric.buildActivity(BelvoviaMainActivity.class, i).setup();
		RulesSupport.settle(300);
		// newIntent delivers the flag to the running activity, which takes the onNewIntent path.
		main.newIntent(new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", flag));
		RulesSupport.settle(300);
		return main;
	}

	/**
	 * The fragment now in fragment_container, or null if there is none.
	 */
	private static Fragment shown(BelvoviaMainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void theDealFlagOpensTheBrokersDealList() throws Exception {
		RulesSupport.startServer(null);
		RulesSupport.loginBroker();
		final ActivityController<BelvoviaMainActivity> main = mainWithFlag("chengjiao");
		RulesSupport.waitFor("the business tab", new Callable<Boolean>() {
			public Boolean call() {
				// isResumed is awaited as well, so the fragment's view exists before it is read.
				return shown(main.get()) instanceof StatisticFragment && shown(main.get()).isResumed();
			}
		});
		View v = shown(main.get()).getView();
		// Only the deal list is shown; the filing and viewing lists are gone.
		assertEquals(View.VISIBLE, v.findViewById(R.id.chengjiao).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.baobei).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.daikan).getVisibility());
		// the request is used up
		assertEquals("", main.get().getTabsFragment().business);
		// The business tab's toolbar button is marked as selected.
		assertTrue(main.get().findViewById(R.id.toolbar_tabfour).isSelected());
	}

	@Test
	public void aManagerGetsTheEmptyBusinessTab() throws Exception {
		RulesSupport.startServer(null);
		RulesSupport.loginManager();
		final ActivityController<BelvoviaMainActivity> main = mainWithFlag("baobei");
		RulesSupport.waitFor("the business tab", new Callable<Boolean>() {
			public Boolean call() {
				// For a manager, the baobei flag leads to an EmptyFragment in the business tab.
				return shown(main.get()) instanceof EmptyFragment;
			}
		});
	}
}
