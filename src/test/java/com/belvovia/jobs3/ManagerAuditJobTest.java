package com.belvovia.jobs3;

import android.content.Intent;

import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 36: the manager's report list (grid 报备) shows the broker's report waiting for audit. */
@RunWith(RobolectricTestRunner.class)
public class ManagerAuditJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void reportListShowsThePendingReport() throws Exception {
		Intent i = new Intent();
		i.putExtra("selected_tab_index", 1);
		ManagerBaoBeiMainFragment a = Jobs3Support.start(ManagerBaoBeiMainFragment.class, i);
		Jobs3Support.waitForText(Jobs3Support.root(a), "赵女士");
	}
}
