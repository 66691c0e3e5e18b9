package com.belvovia.jobs3;

import com.belvovia.activity.MyMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 31: the broker's system messages list shows the messages the server holds for him. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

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
	public void systemMessagesShowTheServersMessage() throws Exception {
		MyMessageActivity a = Jobs3Support.start(MyMessageActivity.class, null);
		Jobs3Support.waitForText(Jobs3Support.root(a), "报备审核通过");
	}
}
