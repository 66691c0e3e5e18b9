package com.belvovia.jobs2;

import static com.belvovia.jobs.JobTestSupport.middle;
import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.CrowdFundingDetailsActivity;
import com.belvovia.activity.MyCrowdFundingActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 16 众筹: the broker opens a running crowd funding and subscribes one share; the order waits for payment ("稍后支付") in 我的众筹. */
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
		// The tap goes to the row's line_layout, which opens the details.
		rowWithText(list.getWindow().getDecorView(), "星河湾一期 优质房源众筹").findViewById(R.id.line_layout).performClick();
		Intent open = nextStarted(list);
		assertEquals(CrowdFundingDetailsActivity.class.getName(), open.getComponent().getClassName());

		CrowdFundingDetailsActivity d = Robolectric.buildActivity(CrowdFundingDetailsActivity.class, open).setup().get();
		// 8% shows once the details have loaded, so the payment button acts on a loaded crowd
		// funding.
		waitForText(d, "8%");
		d.findViewById(R.id.detail_payment_btn).performClick();
		// the order dialog, not the request's progress dialog
		waitFor("the order dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_negative) != null);
		// After the wait, the latest dialog is the order dialog, since only it has
		// core_dialog_negative.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.core_dialog_negative).performClick(); // 稍后支付
		// 稍后支付 leaves the details with result code 200.
		assertEquals(200, shadowOf(d).getResultCode());

		// 我的众筹: the order waits for payment with its one share and its time
		MyCrowdFundingActivity mine = Robolectric.buildActivity(MyCrowdFundingActivity.class).setup().get();
		// The row waiting for payment appears only after the orders load.
		waitFor("the order's row", () -> rowWithText(mine.findViewById(R.id.id_viewpager), "待支付") != null);
		View row = rowWithText(mine.findViewById(R.id.id_viewpager), "待支付");
		assertEquals("1", ((TextView) row.findViewById(R.id.copies_textView)).getText().toString());
		assertTrue(texts(row).contains("份数：") && texts(row).contains("定金(元)："));
		// the rows take the screen under the title, not its lower half
		assertTrue(mine.findViewById(R.id.id_viewpager).getHeight() > mine.getWindow().getDecorView().getHeight() / 2);
		// the back beside the title, the tabs under the title bar and over the rows
		View back = mine.findViewById(R.id.top_view_back), tabs = mine.findViewById(R.id.id_viewPageIndicator);
		// The back's middle is within 1 px of the title's. The tabs sit between the title bar and
		// the rows, and 已失效 is one of them.
		assertTrue(Math.abs(middle(back) - middle(mine.findViewById(R.id.top_view_text))) <= 1 && tabs.getTop() >= ((View) back.getParent()).getBottom()
				&& tabs.getBottom() <= mine.findViewById(R.id.id_viewpager).getTop() && texts(tabs).contains("已失效"));
		// The time begins with a yyyy-MM-dd date.
		assertTrue(((TextView) row.findViewById(R.id.create_time_textView)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} .*"));
		// The server's remaining copies for 2401 must read 19 after the one share ordered here.
		assertEquals(19, post("/rs/crowdfunding/info", new JSONObject().put("id", 2401)).getJSONArray("data").getJSONObject(0).getInt("lastCopies"));
	}
}
