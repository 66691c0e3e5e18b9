/*
 * Drives the 佣金结算 screens from the manager's home against the test server, checking the figures
 * and rows the app draws from the server's seeded deals and statements. Each test starts the
 * server, logs in as the manager and follows the started intents from screen to screen, since
 * Robolectric only records an activity start and never opens the screen itself. The filter test
 * also passes the property picker's result back to the list screen by hand. rowOf and checkedRows
 * read a ListView's rows straight from its adapter, so they see the data and not the views that
 * happen to be on screen.
 */
package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.activity.RealtySelectActivity;
import com.belvovia.activity.yongjin.BrokerageChargesMainActivity;
import com.belvovia.activity.yongjin.allfrag.AduitDealActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 佣金结算 (manager's home): the commissions of the deals, totalled (all, to settle, settled); the statements by their state and
 * the settled commissions; a statement opens with the deal it settles.
 */
@RunWith(RobolectricTestRunner.class)
public class CommissionSettlementTest {

	@After
	public void tearDown() {
		// The server is stopped after every test, so each test starts its own server with its own
		// seed.
		stopServer();
	}

	@Test
	public void commissionsAreTotalledAndListed() throws Exception {
		startServer();
		loginManager();
		Activity home = managerHome();
		clickOn(root(home), "佣金结算");
		// nextStarted gives the intent the tap recorded. Checking its class first makes a wrong
		// target fail here, not later in a wait.
		Intent next = nextStarted(home);
		assertEquals(BrokerageChargesMainActivity.class.getName(), next.getComponent().getClassName());
		BrokerageChargesMainActivity a = start(BrokerageChargesMainActivity.class, next);
		// The total is the sum of the other two figures (18,000.00 to settle plus 31,500.00
		// settled gives 49,500.00). Waiting on it lets the server's reply arrive before the two
		// plain asserts below read their fields.
		waitFor("the totals", () -> "49,500.00".equals(((TextView) a.findViewById(R.id.zong)).getText().toString()));
		assertEquals("18,000.00", ((TextView) a.findViewById(R.id.daijie1)).getText().toString());
		assertEquals("31,500.00", ((TextView) a.findViewById(R.id.yijie1)).getText().toString());
		// 全部: the statement under review
		waitForText(root(a), "成交楼盘:  荷塘书香苑");
		waitForText(root(a), "待结佣金:  ¥ 18,000.00");
		waitForText(root(a), "共1组成交记录");
		// its statement (审核中) opens with the deal it settles
		clickOn(root(a), "成交楼盘:  荷塘书香苑");
		Activity detail = start(AduitDealActivity.class, nextStarted(a));
		waitForText(root(detail), "成交项目信息：荷塘书香苑/3-602");
		// 已结
		clickOn(root(a), "已结");
		waitForText(root(a), "成交楼盘:  星河湾一期");
		waitForText(root(a), "已结佣金:  ¥ 31,500.00");
	}

	/** A statement shows the account it is paid to: the holder's name as 开户名称, the number as 开户账号. */
	@Test
	public void aStatementShowsItsAccountUnderTheRightLabels() throws Exception {
		// Seeds one default income bank account. The detail page must show its name under 开户名称 and
		// its number under 开户账号, so labels that are swapped fail the two asserts below.
		startServer(seedFile(seed -> {
			try {
				seed.getJSONObject("collections").put("incomeBanks", new org.json.JSONArray().put(new org.json.JSONObject().put("id", "3201")
						.put("ownerId", "2001").put("name", "李经理").put("bankNum", "6222020000000001").put("bankName", "工商银行")
						.put("isDefault", "true")));
			} catch (org.json.JSONException e) {
				// The JSONException is rethrown unchecked, so a seed edit that fails stops the
				// test at once.
				throw new IllegalStateException(e);
			}
		}));
		loginManager();
		Activity home = managerHome();
		clickOn(root(home), "佣金结算");
		BrokerageChargesMainActivity a = start(BrokerageChargesMainActivity.class, nextStarted(home));
		waitForText(root(a), "成交楼盘:  荷塘书香苑");
		clickOn(root(a), "成交楼盘:  荷塘书香苑");
		Activity detail = start(AduitDealActivity.class, nextStarted(a));
		waitForText(root(detail), "开户银行：工商银行");
		// The whole page text is the assert message, so a failure shows what the page did draw.
		String shown = texts(root(detail));
		assertTrue(shown, shown.contains("开户名称：李经理"));
		assertTrue(shown, shown.contains("开户账号：6222020000000001"));
	}

	@Test
	public void theFilterPickerShowsOnlyThePickedPropertyChecked() throws Exception {
		startServer();
		loginManager();
		Activity home = managerHome();
		clickOn(root(home), "佣金结算");
		BrokerageChargesMainActivity a = start(BrokerageChargesMainActivity.class, nextStarted(home));
		waitForText(root(a), "共1组成交记录");
		// 筛选 → 选择楼盘: pick 湘江壹号 (not the first row) and confirm
		clickOn(root(a), "筛选");
		// The latest dialog is the filter that the tap on 筛选 opened. Its views are used again
		// after the picker returns.
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.produtLatout).performClick();
		Intent pick = nextStarted(a);
		RealtySelectActivity picker = start(RealtySelectActivity.class, pick);
		waitForText(root(picker), "湘江壹号");
		rowOf((ListView) picker.findViewById(R.id.realty_listview), "湘江壹号").findViewById(R.id.realty_list_item_layout).performClick();
		clickOn(root(picker), "确定");
		// Robolectric does not carry a result between activities, so the picker's result code and
		// intent are handed to the list screen by hand, as onActivityResult would get them.
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("湘江壹号", ((TextView) filter.findViewById(R.id.productName)).getText().toString());
		// opened again, the picker checks 湘江壹号 alone
		filter.findViewById(R.id.produtLatout).performClick();
		RealtySelectActivity again = start(RealtySelectActivity.class, nextStarted(a));
		waitForText(root(again), "星河湾一期");
		// checkedRows joins every checked row with ", ", so a second checked row would give two
		// names and fail this equality.
		assertEquals("湘江壹号", checkedRows((ListView) again.findViewById(R.id.realty_listview)));
	}

	/** The row the list draws for the property. */
	private static View rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// With a null convertView the adapter builds a new row each time, so the row shows the
			// adapter's data for that position.
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.realty_name);
			if (text != null && name.contentEquals(text.getText())) {
				return row;
			}
		}
		// The missing property is reported by name here rather than returned as null.
		throw new AssertionError(name + " is not listed");
	}

	/** The names of the rows whose radio button is checked, as the list draws them. */
	private static String checkedRows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			RadioButton radio = (RadioButton) row.findViewById(R.id.radio_btn);
			if (radio != null && radio.isChecked()) {
				// The separator goes in front of every name but the first, so one checked row
				// gives just its name and none gives "".
				sb.append(sb.length() == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.realty_name)).getText());
			}
		}
		return sb.toString();
	}
}
