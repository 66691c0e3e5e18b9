/*
 * Checks that the manager home grid drops an entry whose authority the server withholds. Setup
 * seeds the stub server with referralList set to false for the second seeded user and logs in as
 * the manager. The test then waits for the grid and checks that 转介 is absent.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Rule: the manager grid hides what /rs/manager/getAuthories does not grant (here 转介, referralList), and keeps the rest. */
@RunWith(RobolectricTestRunner.class)
public class ManagerRoleGateTest {

	@Before
	public void setUp() throws Exception {
		// The seed is changed before the server starts, so the server reports the authority as
		// false from the first request.
		Jobs3Support.startServer(Jobs3Support.seedFile(seed -> {
			try {
				seed.getJSONObject("collections").getJSONArray("users").getJSONObject(1).getJSONObject("authories").put("referralList", false);
			} catch (org.json.JSONException e) {
				// The lambda rethrows the checked JSONException unchecked, so a malformed seed
				// fails setup.
				throw new IllegalStateException(e);
			}
		}));
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void gridHidesReferralsWithoutTheAuthority() throws Exception {
		View root = Jobs3Support.root(Jobs3Support.managerHome());
		// Waiting for 排行 first proves the grid is built; without it the absence check could pass
		// on an empty screen.
		Jobs3Support.waitForText(root, "排行");
		assertFalse(Jobs3Support.texts(root).contains("转介\n"));
	}
}
