package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.CrowdFundingDetailsActivity;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 16 众筹: the broker opens a running crowd funding and subscribes one share; the order waits for payment ("稍后支付"). */
@RunWith(RobolectricTestRunner.class)
public class Job16CrowdFundingTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void subscribeAShareAndPayLater() throws Exception {
		startServer(0);
		login(false);
		CrowdFundingActivity list = Robolectric.buildActivity(CrowdFundingActivity.class).setup().get();
		waitForText(list, "星河湾一期 优质房源众筹");
		rowWithText(list.getWindow().getDecorView(), "星河湾一期 优质房源众筹").findViewById(R.id.line_layout).performClick();
		Intent open = nextStarted(list);
		assertEquals(CrowdFundingDetailsActivity.class.getName(), open.getComponent().getClassName());

		CrowdFundingDetailsActivity d = Robolectric.buildActivity(CrowdFundingDetailsActivity.class, open).setup().get();
		waitForText(d, "8%");
		d.findViewById(R.id.detail_payment_btn).performClick();
		// the order dialog, not the request's progress dialog
		waitFor("the order dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_negative) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.core_dialog_negative).performClick(); // 稍后支付
		assertEquals(200, shadowOf(d).getResultCode());

		JSONArray mine = post("/rs/crowdfunding/myCrowfunding", new JSONObject()).getJSONArray("data");
		assertEquals(1, mine.length());
		assertEquals(1, mine.getJSONObject(0).getInt("copies"));
		assertEquals("1", mine.getJSONObject(0).getString("status"));
		assertEquals(19, post("/rs/crowdfunding/info", new JSONObject().put("id", 2401)).getJSONArray("data").getJSONObject(0).getInt("lastCopies"));
	}
}
