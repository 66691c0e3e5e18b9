/*
 * Drives the push-click path without a real notification. Each test builds a UMessage whose body
 * asks for a custom action and hands it to UMNotifyClickHandler.dealWithCustomAction with the test
 * application. It then reads the activity the application started from Robolectric's shadow,
 * starts that intent and waits for the expected text. A body with a custom JSON string routes to
 * ManagerBaoBeiInfoActivity, and one without it routes to MyMessageDetailActivity. setUp starts
 * the Jobs3Support server and logs a manager in before each test, and tearDown stops the server so
 * every test starts fresh.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belvovia.activity.MyMessageDetailActivity;
import com.belvovia.service.UMNotifyClickHandler;
import com.telsavan.manager.activity.ManagerBaoBeiInfoActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Host entry: a tapped Umeng manager push about a report opens the manager's report detail, which shows the report. */
@RunWith(RobolectricTestRunner.class)
public class UmengManagerPushEntryTest {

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
	public void managerReportPushOpensTheReport() throws Exception {
		// The custom field goes into the body as a serialized JSON string, not as a nested object,
		// so it is built and turned into text separately.
		String custom = new JSONObject().put("type", "2").put("action", "filing").put("actionId", "1502").toString();
		UMessage msg = new UMessage(new JSONObject().put("msg_id", "m1").put("display_type", "notification").put("body",
				new JSONObject().put("title", "新报备").put("text", "赵女士 - 荷塘书香苑").put("after_open", "go_custom").put("custom", custom)));
		new UMNotifyClickHandler().dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
		// getNextStartedActivity takes the intent off the application's queue and returns null if
		// the handler started nothing, so the next line would then fail on null rather than on a
		// name mismatch.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ManagerBaoBeiInfoActivity.class.getName(), next.getComponent().getClassName());
		ManagerBaoBeiInfoActivity a = Jobs3Support.start(ManagerBaoBeiInfoActivity.class, next);
		Jobs3Support.waitForText(Jobs3Support.root(a), "赵女士");
	}

	@Test
	public void pushWithoutCustomPayloadOpensTheMessage() throws Exception {
		// With no custom key the handler has nothing to route by; the test expects the message
		// detail screen, which must show the push's own text.
		UMessage msg = new UMessage(new JSONObject().put("msg_id", "m2").put("display_type", "notification").put("body",
				new JSONObject().put("title", "系统通知").put("text", "今晚系统维护").put("after_open", "go_custom")));
		new UMNotifyClickHandler().dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyMessageDetailActivity.class.getName(), next.getComponent().getClassName());
		MyMessageDetailActivity a = Jobs3Support.start(MyMessageDetailActivity.class, next);
		Jobs3Support.waitForText(Jobs3Support.root(a), "今晚系统维护");
	}
}
