/*
 * Single-scenario checks of refusals and branches, each starting its own server and login and
 * stopping the server in tearDown. Each one builds the activity with the intent extras it reads,
 * acts on it, and checks the screen: toasts through ShadowToast, dialogs through ShadowDialog, and
 * views through their enabled state or visibility. Where a rule concerns stored data, it also
 * checks the server's own endpoints through post. scan is the one helper, and it takes the place
 * of the scanner screen by returning a result.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belvovia.activity.AbroadLandAddActivity;
import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.PeipanListActivity;
import com.belvovia.activity.overseas.OverSeasOrderDetailActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.activity.shop.ShopDetail;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules, branches and refusals that jobs 17, 18, 21, 24 and 28 rest on. */
@RunWith(RobolectricTestRunner.class)
public class Jobs2RulesTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** 积分商城: an item dearer than the broker's points (500 > 300) cannot be exchanged. */
	@Test
	public void itemDearerThanThePointsCannotBeExchanged() throws Exception {
		startServer(0);
		login(false);
		Robolectric.buildActivity(ShopActivity.class).setup();
		// The detail screen reads an id string and an int type from its intent.
		Intent open = new Intent().putExtra("id", "1202").putExtra("type", 2);
		ShopDetail detail = Robolectric.buildActivity(ShopDetail.class, open).setup().get();
		waitForText(detail, "50 元话费券");
		// A disabled confirm button is the refusal itself, so no tap is tried.
		assertFalse(detail.findViewById(R.id.surecommit).isEnabled());
	}

	/**
	 * 卡券管理: the admin, asked to log in when his list finds no valid login, consumes a coupon by scanning it; a second
	 * scan of it is refused with the server's reason, and his list still holds one consumption.
	 */
	@Test
	public void consumedCouponIsRefusedOnTheSecondScan() throws Exception {
		startServer(0);
		login(false);
		// The exchange gives the broker a coupon with a denomination of 20. The first coupon in
		// myList with type 0 and status 1 supplies its qrcode.
		post("/rs/taskPackage/exchange", new JSONObject().put("type", "礼券").put("integral", 100).put("denomination", 20)
				.put("effectiveTime", "2026-12-31"));
		String code = post("/rs/coupon/myList", new JSONObject().put("type", 0).put("status", 1)).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0).getString("qrcode");

		LiquanShopingAcitivity a = Robolectric.buildActivity(LiquanShopingAcitivity.class).setup().get();
		// The dialog must be showing, not only created, before its fields are filled.
		waitFor("the login asked for", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.edit_name)).setText("13800000003");
		((EditText) login.findViewById(R.id.edit_pwd)).setText("abc12345");
		login.getWindow().getDecorView().findViewWithTag("1").performClick(); // 登录
		// The empty-list message shows that the admin's login succeeded and nothing has been
		// consumed yet.
		waitForText(a, "还没有礼券消费哦，扫一扫消费吧");
		scan(a, code);
		waitForText(a, "礼券消费 1张");
		scan(a, code);
		// The second scan is refused through a toast, and the check reads the texts in the toast's
		// view.
		waitFor("the refusal shown", () -> ShadowToast.getLatestToast() != null
				&& texts(ShadowToast.getLatestToast().getView()).contains("该礼券已使用"));
		a.findViewById(R.id.queding).performClick(); // the list again, as the filter's 确定 reloads it
		// After the reload the list still holds one consumption, and its total equals the one
		// coupon's 20, shown as 20.00.
		waitForText(a, "礼券消费 1张，总金额20.00元");
	}

	/** 扫一扫, and the scanner hands back the code. */
	private static void scan(LiquanShopingAcitivity a, String code) {
		// The top-right button starts the scanner for a result. That request's intent is taken and
		// answered with RESULT_OK, result_type 1 and the code.
		a.findViewById(R.id.top_right_button).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", code));
	}

	/** 海外推荐: a name with other characters than letters, digits and Chinese is not sent. */
	@Test
	public void recommendationWithAnInvalidNameIsNotSent() throws Exception {
		startServer(0);
		login(false);
		Intent open = new Intent().putExtra("areaId", "1901").putExtra("realty_id", "1931").putExtra("realty_name", "吉隆坡双子星公寓");
		AbroadLandAddActivity add = Robolectric.buildActivity(AbroadLandAddActivity.class, open).setup().get();
		((EditText) add.findViewById(R.id.id_name)).setText("李四!");
		((EditText) add.findViewById(R.id.id_contact)).setText("13900000099");
		// The name with an exclamation mark must be refused on the screen before any request is
		// made.
		add.findViewById(R.id.submit_text).performClick();
		waitFor("the refusal shown", () -> ShadowToast.getLatestToast() != null
				&& texts(ShadowToast.getLatestToast().getView()).contains("姓名只能由"));
		// An empty filing list shows that nothing reached the server, and the form stays open.
		assertTrue(post("/rs/abroad_customer_filing/myAbroadCustomerFiling", new JSONObject()).getJSONArray("data").length() == 0);
		assertFalse(add.isFinishing());
	}

	/** 看房团订单: the broker cancels an unpaid order; the server closes it and the screen hides pay and cancel. */
	@Test
	public void unpaidTourOrderCanBeCancelled() throws Exception {
		startServer(0);
		login(false);
		// The tour order is created through the API, and the id the server returns opens its
		// detail screen.
		String id = post("/rs/abroadEntity/launchAbroadEntity.jhtml", new JSONObject().put("abroadTripId", "1921").put("name", "王五")
				.put("phone", "13900000088").put("number", "1")).getJSONObject("data").getString("id");
		OverSeasOrderDetailActivity d = Robolectric.buildActivity(OverSeasOrderDetailActivity.class, new Intent().putExtra("id", id))
				.setup().get();
		waitForText(d, "待付款");
		d.findViewById(R.id.cancle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_positive).performClick(); // 是否确认取消订单？
		// After the confirm, the screen shows the cancelled state, hides both cancel and pay, and
		// the server's stored state agrees.
		waitForText(d, "已取消");
		assertEquals(android.view.View.GONE, d.findViewById(R.id.cancle).getVisibility());
		assertEquals(android.view.View.GONE, d.findViewById(R.id.gotopay).getVisibility());
		assertEquals("已取消", post("/rs/abroadEntity/getTripEntityInfo.jhtml", new JSONObject().put("id", id)).getJSONObject("data")
				.getString("state"));
	}

	/** 看房团订单 with the connection gone: the order does not load, and a tap on its tour row leaves the screen as it is. */
	@Test
	public void tourRowOfAnOrderThatDidNotLoad() throws Exception {
		startServer(0);
		login(false);
		String id = post("/rs/abroadEntity/launchAbroadEntity.jhtml", new JSONObject().put("abroadTripId", "1921").put("name", "王五")
				.put("phone", "13900000088").put("number", "1")).getJSONObject("data").getString("id");
		// The server is stopped before the detail screen is built, so loading the order fails with
		// the network-error toast.
		stopServer();
		OverSeasOrderDetailActivity d = Robolectric.buildActivity(OverSeasOrderDetailActivity.class, new Intent().putExtra("id", id))
				.setup().get();
		waitFor("the network error shown", () -> ShadowToast.getLatestToast() != null
				&& texts(ShadowToast.getLatestToast().getView()).contains("网络错误"));
		d.findViewById(R.id.detail).performClick();
		// The tour row starts nothing and leaves the screen open when the order has not loaded.
		assertNull(shadowOf(d).getNextStartedActivity());
		assertFalse(d.isFinishing());
	}

	/** 智能配盘: when nothing matches, the list says so and recommends the city's properties instead. */
	@Test
	public void noMatchRecommendsTheCitysProperties() throws Exception {
		startServer(0);
		login(false);
		IntelligentActivity a = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_key)).setText("别墅海景");
		// The search starts PeipanListActivity, which is built from the captured intent with the
		// keyword it carries.
		a.findViewById(R.id.sousuo).performClick();
		PeipanListActivity list = Robolectric.buildActivity(PeipanListActivity.class, nextStarted(a)).setup().get();
		waitForText(list, "暂无匹配楼盘，推荐如下楼盘：");
		// With no match, the list shows the notice and then the city's properties.
		waitForText(list, "星河湾一期");
	}
}
