package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.AppConstSettingActivity;
import com.belvovia.activity.MyMessageActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 33: the developer settings screen points the app at a typed server address, which later requests use. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsJobTest {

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
	public void typedServerUrlIsSavedAndUsed() throws Exception {
		BelvoviaAppConst.SERVER_PRODUCTION = BelvoviaAppConst.SERVER_DEVELOPMENT = "http://127.0.0.1:1";
		final AppConstSettingActivity a = Jobs3Support.start(AppConstSettingActivity.class, null);
		EditText url = (EditText) a.findViewById(R.id.appconst_server_url);
		assertEquals("http://127.0.0.1:1", url.getText().toString());
		url.setText(StubServer.baseUrl());
		// Saving happens on the finish button, so the stored value is checked right after the
		// click.
		a.findViewById(R.id.top_view_add_customer_finish_button).performClick();
		assertEquals(StubServer.baseUrl(), a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("serverUrl", ""));
		MyMessageActivity m = Jobs3Support.start(MyMessageActivity.class, null);
		Jobs3Support.waitForText(Jobs3Support.root(m), "报备审核通过");
	}
}
