package com.belvovia.jobs2;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 24 卡券管理: the coupon admin logs in from 更多 → 卡券管理; scanning a broker's coupon consumes it at the server, and his list
 * shows it with the totals of what he consumed.
 */
@RunWith(RobolectricTestRunner.class)
public class Job24CouponAdminTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void scannedCouponIsConsumed() throws Exception {
		// This test uses the Jobs3Support server and login, and names the broker's session in each
		// call, while the app itself logs in as the admin.
		startServer();
		loginBroker();
		// the city the user picked (the region picker keeps it in area_info), as seed.json's properties are in it
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("area_info", android.content.Context.MODE_PRIVATE).edit()
				.putString("areaId", "2432").putString("areaName", "株洲").putString("parentId", "2376").putInt("selectable", 1).commit();
		post("/rs/taskPackage/exchange", new JSONObject().put("session", brokerSession()).put("type", "礼券").put("number", 1)
				.put("integral", 100).put("denomination", 20).put("id", 1).put("effectiveTime", "2026-12-31"));
		// The first coupon in the broker's list is the one just exchanged; its qrcode is what the
		// scan hands back.
		JSONObject coupon = post("/rs/coupon/myList", new JSONObject().put("session", brokerSession()).put("type", 0).put("status", 1))
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);

		// home → 更多 → 卡券管理: the admin's login
		Activity main = start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		waitForText(root(main), "地图找房"); // the home icons
		// the 更多 icon: its picture carries the icon's tag, its tap area (id_look_more) sits in the same icon page
		android.view.View more = root(main).findViewWithTag("more,APP,更多,");
		((android.view.View) more.getParent()).findViewById(R.id.id_look_more).performClick();
		SuishouToolsActivity tools = start(SuishouToolsActivity.class, nextStarted(main));
		Jobs2Support.rowWithText(root(tools), "卡券管理").findViewById(R.id.start).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.edit_name)).setText("13800000003");
		((EditText) login.findViewById(R.id.edit_pwd)).setText("abc12345");
		clickOn(login.getWindow().getDecorView(), "登录");
		LiquanShopingAcitivity a = start(LiquanShopingAcitivity.class, nextStarted(tools));
		// The empty-list message shows that the admin's list has loaded before the scan.
		waitForText(root(a), "还没有礼券消费哦，扫一扫消费吧");

		clickOn(root(a), "扫一扫");
		// No scanner runs: the scan screen's result is fed back by hand, carrying the coupon's
		// qrcode.
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", coupon.getString("qrcode"));
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, result);

		waitForText(root(a), "积分兑换券");
		waitForText(root(a), "消费时间：");
		waitForText(root(a), "张经纪");
		// One coupon with a denomination of 20 gives 20.00 both as the total and as the actual
		// amount.
		waitForText(root(a), "礼券消费 1张，总金额20.00元，实际金额20.00元");
	}
}
