package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 24 卡券管理: scanning a broker's coupon consumes it at the server and lists it among the consumed ones. */
@RunWith(RobolectricTestRunner.class)
public class Job24CouponAdminTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void scannedCouponIsConsumed() throws Exception {
		startServer(0);
		login(false);
		post("/rs/taskPackage/exchange", new JSONObject().put("type", "4").put("number", 1).put("integral", 100)
				.put("denomination", 20).put("id", 1).put("effectiveTime", "2026-12-31"));
		JSONObject coupon = post("/rs/coupon/myList", new JSONObject().put("type", 0).put("status", 1)).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0);

		LiquanShopingAcitivity a = Robolectric.buildActivity(LiquanShopingAcitivity.class).setup().get();
		a.findViewById(R.id.top_right_button).performClick(); // 扫一扫
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", coupon.getString("qrcode"));
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, result);

		waitForText(a, "积分兑换券");
		waitForText(a, "消费时间：");
		assertEquals(0, post("/rs/coupon/myList", new JSONObject().put("type", 0).put("status", 1)).getJSONObject("data").getInt("count"));
		assertEquals(1, post("/rs/coupon/myList", new JSONObject().put("type", 0).put("status", 2)).getJSONObject("data").getInt("count"));
	}
}
