/*
 * Follows the broker from tab 5 to the points page and on to the exchange offers, spends points on
 * the first offer and checks the points page afterwards. The seeded 300 points and one 100-point
 * offer give the numbers checked before the exchange and after it.
 */
package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.IntegralExchangeListActivity;
import com.belvovia.activity.MyIntegral;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → 积分 (the broker's 300 points and their log) → 兑换: the coupons on offer for points, which those points can buy. */
@RunWith(RobolectricTestRunner.class)
public class PointsExchangeTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void offersAreListedAndOneIsExchanged() throws Exception {
		startServer();
		loginBroker();
		Activity main = start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.five).performClick();
		waitFor("tab 5", () -> main.findViewById(R.id.jifen) != null);
		main.findViewById(R.id.jifen).performClick();
		Intent next = nextStarted(main);
		assertEquals(MyIntegral.class.getName(), next.getComponent().getClassName());
		MyIntegral points = start(MyIntegral.class, next);
		TextView count = (TextView) points.findViewById(R.id.count);
		// his 300 points, and where they came from
		waitFor("the broker's points", () -> "300".contentEquals(count.getText()));
		waitForText(root(points), "开户赠送积分");
		waitForText(root(points), "+300");
		clickOn(root(points), "兑换");
		IntegralExchangeListActivity offers = start(IntegralExchangeListActivity.class, nextStarted(points));
		waitForText(root(offers), "1张20元礼券");
		waitForText(root(offers), "(100积分)");
		waitForText(root(offers), "1张50元礼券");
		waitForText(root(offers), "2026-12-31");

		ListView list = (ListView) offers.findViewById(R.id.chengjiao_listview);
		// The adapter counts header views in its positions, so position getHeaderViewsCount() is
		// the first offer and not a header.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The first offer costs 100 points, and the broker has 300, so its exchange button is
		// shown.
		assertEquals(View.VISIBLE, first.findViewById(R.id.Done).getVisibility());
		clickOn(first, "兑换");
		// The exchange asks for confirmation in a dialog, and only its 确认 sends the request.
		clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		waitFor("the exchange done", () -> lastToast().contains("兑换成功"));
		// 积分: the exchange is a spending of 100, the points left 200
		MyIntegral after = start(MyIntegral.class, null);
		waitForText(root(after), "-100");
		// 300 points minus the 100 spent leaves 200.
		waitFor("the points left", () -> "200".contentEquals(((TextView) after.findViewById(R.id.count)).getText()));
	}
}
