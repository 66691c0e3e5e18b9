package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.overseas.JionActivity;
import com.belvovia.activity.overseas.MyOverseasOrderListActivity;
import com.belvovia.activity.overseas.OverSeasOrderDetailActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 18 看房团: the broker signs two people up for a tour; 我的看房团 lists the order for 2 × 6800 and,
 * as no WeChat app completes the payment, the order stays unpaid (待付款) on its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Job18OverseasTourTest {

	/**
	 * Each test starts its own server, so it must be stopped even when the test fails.
	 */
	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void signUpLeavesAnUnpaidOrder() throws Exception {
		startServer(0);
		login(false);
		// as LookHouseDetailActivity opens it
		Intent open = new Intent().putExtra("id", "1921").putExtra("isShowVip", false);
		org.robolectric.android.controller.ActivityController<JionActivity> joining = Robolectric.buildActivity(JionActivity.class, open).setup();
		JionActivity join = joining.get();
		waitForText(join, "吉隆坡看房之旅");
		join.findViewById(R.id.add).performClick();
		// ¥13600 shows only once the add tap has raised the count to two people at 6800 each.
		waitForText(join, "¥13600");
		((EditText) join.findViewById(R.id.people)).setText("王五");
		((EditText) join.findViewById(R.id.phone)).setText("13900000088");
		// Cleared before the tap, so the wait below passes only once this sign-up's order reply
		// has set sn again.
		com.belvovia.activity.overseas.OverSeasOrderActivity.sn = null;
		join.findViewById(R.id.gotopay).performClick();

		// the app has the order's reply when it hands the payment to WeChat (the order's sn kept for its result)
		waitFor("the payment handed on", () -> com.belvovia.activity.overseas.OverSeasOrderActivity.sn != null);
		// 我的看房团: the order with the tour's price, its two people and their total
		MyOverseasOrderListActivity mine = Robolectric.buildActivity(MyOverseasOrderListActivity.class).setup().get();
		waitForText(mine, "吉隆坡看房之旅");
		View row = rowWithText(mine.findViewById(R.id.main_list), "吉隆坡看房之旅");
		assertEquals("6800", ((TextView) row.findViewById(R.id.price)).getText().toString());
		// The total is shown as a decimal: 2 × 6800 gives "13600.0".
		assertEquals("共2件商品  合计13600.0", ((TextView) row.findViewById(R.id.count)).getText().toString());
		row.performClick();
		String order = nextStarted(mine).getStringExtra("id");

		// back from a paid order (PlayPayResult marks it): the order's detail
		com.belvovia.activity.overseas.OverSeasOrderActivity.suss = true;
		joining.pause().resume();
		// The intent is read from the join screen, not from the list screen.
		Intent detail = nextStarted(join);
		assertEquals(OverSeasOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(order, detail.getStringExtra("id"));
		OverSeasOrderDetailActivity d = Robolectric.buildActivity(OverSeasOrderDetailActivity.class, detail).setup().get();
		waitForText(d, "待付款");
		// The flag only steers the screens, and no payment reached the server, so the server still
		// holds the order as unpaid.
		assertEquals("待付款", post("/rs/abroadEntity/getTripEntityInfo.jhtml", new JSONObject().put("id", order))
				.getJSONObject("data").getString("state"));
	}
}
