/*
 * Types a new name on the rename screen and saves it. The test then reads the name back from the
 * server's /rs/user/info with the broker's session, so it checks what the server stored rather
 * than what the screen shows.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.belvovia.Ghxm;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 32: renaming oneself on the rename screen changes the name the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRenameJobTest {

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
	public void renameIsKeptByTheServer() throws Exception {
		// A null intent starts the screen with no extras.
		final Ghxm a = Jobs3Support.start(Ghxm.class, null);
		((EditText) a.findViewById(R.id.new_name)).setText("张大经纪");
		Jobs3Support.clickOn(Jobs3Support.root(a), "保存");
		// The screen finishing marks the end of the save; reading the server earlier could race
		// the request.
		Jobs3Support.waitFor("the rename screen to close", () -> a.isFinishing());
		JSONObject info = Jobs3Support.post("/rs/user/info", new JSONObject().put("session", Jobs3Support.brokerSession()));
		assertEquals("张大经纪", info.getJSONObject("data").optString("name"));
	}
}
