/*
 * Drives the points-shop flow one screen at a time. Each activity is built from the intent its
 * predecessor started, so a wrong target fails at the class-name check before the next screen
 * exists. After the order is submitted, the test checks what the app shows, then asks the server
 * itself for the exchange records and the balance.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static com.belvovia.jobs3.Jobs3Support.clickOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvovia.activity.shop.DuihuanActivity;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.activity.shop.ShopComfineActivity;
import com.belvovia.activity.shop.ShopDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 21 积分商城: the broker exchanges 300 points' worth for a 200-point item; the server keeps the record and the balance. */
@RunWith(RobolectricTestRunner.class)
public class Job21PointsShopTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void exchangeAnItemForPoints() throws Exception {
		startServer(0);
		login(false);
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		// The balance must be on screen before an item is tapped, so the home reply has already
		// been applied.
		waitForText(shop, "300");

		// clickOn matches the exact label and climbs to the nearest ancestor with a click
		// listener, so the tap lands on the item's cell, not on the bare text.
		clickOn(shop.getWindow().getDecorView(), "保温杯");
		Intent open = nextStarted(shop);
		assertEquals(ShopDetail.class.getName(), open.getComponent().getClassName());
		ShopDetail detail = Robolectric.buildActivity(ShopDetail.class, open).setup().get();
		waitForText(detail, "保温杯");
		clickOn(detail.getWindow().getDecorView(), "立即兑换");
		Intent confirm = nextStarted(detail);
		assertEquals(ShopComfineActivity.class.getName(), confirm.getComponent().getClassName());

		ShopComfineActivity c = Robolectric.buildActivity(ShopComfineActivity.class, confirm).setup().get();
		waitForText(c, "当前账户积分300");
		clickOn(c.getWindow().getDecorView(), "提交订单");
		assertEquals(DuihuanActivity.class.getName(), nextStarted(c).getComponent().getClassName());
		// lastToast reads the text from the toast's own view when it has one, and otherwise from
		// the toast's plain text.
		assertTrue(com.belvovia.jobs3.Jobs3Support.lastToast().contains("兑换成功"));
		JSONArray records = post("/rs/integralMall/exchangeRecord", new JSONObject()).getJSONArray("data");
		// Exactly one record means the single submit stored one exchange, not zero or two.
		assertEquals(1, records.length());
		assertEquals("保温杯", records.getJSONObject(0).getString("name"));
		// 300 points before, minus the 200-point item, must leave 100; a second deduction would
		// give -100 and fail here.
		assertEquals(100, post("/rs/integralMall/home", new JSONObject()).getJSONObject("data").getInt("myIntegral"));
	}
}
