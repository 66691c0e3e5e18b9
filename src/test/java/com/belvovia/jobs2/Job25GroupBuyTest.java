/*
 * Signs a customer up for a group-buy from its row in the activity list, fills and submits the
 * join form, then checks the entry twice: in what the server stores, and in the 已报名 list the app
 * renders from it. The list activity stays alive throughout, so its join button is tapped on the
 * same instance after the form closes.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvovia.activity.HainListActivity;
import com.belvovia.activity.newactivity.HistoryAndAciticyList;
import com.belvovia.activity.newactivity.JustJoinActivity;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 25 团购活动: the broker signs a customer up for a running group-buy; the server holds the entry and 已报名 lists it. */
@RunWith(RobolectricTestRunner.class)
public class Job25GroupBuyTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void signACustomerUp() throws Exception {
		startServer(0);
		login(false);
		HainListActivity list = Robolectric.buildActivity(HainListActivity.class).setup().get();
		waitForText(list, "星河湾一期 团购专场");
		// The row is found by its title, so the 报名 button is taken from that activity's row rather
		// than from whichever row comes first.
		View row = rowWithText(list.getWindow().getDecorView(), "星河湾一期 团购专场");
		row.findViewById(R.id.text_baom).performClick(); // 报名
		Intent join = nextStarted(list);
		assertEquals(JustJoinActivity.class.getName(), join.getComponent().getClassName());

		JustJoinActivity j = Robolectric.buildActivity(JustJoinActivity.class, join).setup().get();
		((EditText) j.findViewById(R.id.edit_name)).setText("孙七");
		((EditText) j.findViewById(R.id.edit_phone)).setText("13900000066");
		((EditText) j.findViewById(R.id.edit_desc)).setText("想看三室");
		j.findViewById(R.id.sure_baom).performClick();
		// The form closes only after it submits; reading the server before that could find no
		// entry yet.
		waitFor("the screen to close", j::isFinishing);

		JSONArray mine = post("/rs/groupPurchase/myActivityEntry.jhtml", new JSONObject()).getJSONArray("data");
		// Exactly one entry, so a duplicate submit would also fail.
		assertEquals(1, mine.length());
		JSONObject entry = mine.getJSONObject(0);
		assertEquals("2301", entry.getString("activityId"));
		assertEquals("孙七", entry.getString("name"));
		assertEquals("13900000066", entry.getString("mobile"));

		// 已报名 lists him, unmarked (未标识) and waiting for review
		list.findViewById(R.id.join).performClick();
		// The list screen is built from the intent the join button started, which nextStarted
		// hands back from the same list activity.
		HistoryAndAciticyList joined = Robolectric.buildActivity(HistoryAndAciticyList.class, nextStarted(list)).setup().get();
		waitForText(joined, "孙七");
		waitForText(joined, "未标识客户");
		waitForText(joined, "待审核");
	}
}
