/*
 * Seeds two immigration appointments in different states, then goes from tab 5 (我的) to 我的预约. It
 * checks that the page lists both records and reads its in-progress count from the server.
 */
package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.PlanOrderActivity;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 我的预约: the broker's immigration appointments, its rows and the number still in progress (makingNum). */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentsTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void appointmentsShowTheNumberInProgress() throws Exception {
		// The seed adds the two appointments under one owner id. The list's total and its count
		// both come from this pair.
		startServer(seedFile(seed -> {
			try {
				seed.getJSONObject("collections").put("abroadApplies", new JSONArray()
						.put(new JSONObject().put("id", "1951").put("ownerId", "1001").put("sn", "AM2612011951").put("name", "李四")
								.put("mobile", "13900000031").put("abroadDynatownName", "陈顾问").put("state", "wait")
								.put("stateDescription", "待支付").put("createDate", "2026-12-01 10:00:00").put("date", "2026-12-20").put("time", "10:00"))
						.put(new JSONObject().put("id", "1952").put("ownerId", "1001").put("sn", "AM2611201952").put("name", "李四")
								.put("mobile", "13900000031").put("abroadDynatownName", "陈顾问").put("state", "reserved")
								.put("stateDescription", "已预约").put("createDate", "2026-11-20 10:00:00").put("date", "2026-11-28").put("time", "15:00")));
			} catch (org.json.JSONException e) {
				// A failure in the seed edit becomes unchecked, so the test stops before the
				// server starts.
				throw new IllegalStateException(e);
			}
		}));
		loginBroker();
		Activity main = start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		// 我的 is tab five. Its entries appear only once the tab is shown, hence the wait for 我的预约.
		main.findViewById(R.id.five).performClick();
		waitForText(root(main), "我的预约");
		clickOn(root(main), "我的预约");
		Intent next = nextStarted(main);
		assertEquals(PlanOrderActivity.class.getName(), next.getComponent().getClassName());
		PlanOrderActivity a = start(PlanOrderActivity.class, next);
		// Both seeded records are counted in the heading, and the first record's sn shows in a
		// row.
		waitForText(root(a), "共找到2条预约记录");
		waitForText(root(a), "AM2612011951");
		// The server counts only one of the two appointments as in progress, so this reads "1" and
		// not "2".
		waitFor("the number in progress", () -> "1".equals(((TextView) a.findViewById(R.id.planingcount)).getText().toString()));
	}
}
