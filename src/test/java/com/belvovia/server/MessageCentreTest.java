/*
 * Opens the message centre from the bell on the home screen and checks that it shows the newest
 * seeded message for the broker, with its title and time.
 */
package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 消息中心 (home bell): the newest message of each kind that the server holds for the broker (getOneMsg / getOneProduct). */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void bellShowsTheNewestMessage() throws Exception {
		startServer();
		loginBroker();
		Activity main = start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.xiaoxi).performClick();
		Intent next = nextStarted(main);
		assertEquals(NewMyMessageActivity.class.getName(), next.getComponent().getClassName());
		NewMyMessageActivity centre = start(NewMyMessageActivity.class, next);
		// Both texts come from the server's reply, so the test waits for them instead of asserting
		// at once.
		waitForText(root(centre), "报备审核通过");
		waitForText(root(centre), "2026-11-20 11:00:00");
	}
}
