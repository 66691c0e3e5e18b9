package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvovia.activity.yongjin.BrokerageChargesMainActivity;
import com.belvovia.activity.yongjin.allfrag.AduitDealActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 佣金结算 (manager's home): the commissions of the deals, totalled (all, to settle, settled); the statements by their state and
 * the settled commissions; a statement opens with the deal it settles.
 */
@RunWith(RobolectricTestRunner.class)
public class CommissionSettlementTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void commissionsAreTotalledAndListed() throws Exception {
		startServer();
		loginManager();
		Activity home = managerHome();
		clickOn(root(home), "佣金结算");
		Intent next = nextStarted(home);
		assertEquals(BrokerageChargesMainActivity.class.getName(), next.getComponent().getClassName());
		BrokerageChargesMainActivity a = start(BrokerageChargesMainActivity.class, next);
		// The total is 18,000.00 to settle plus 31,500.00 settled, 49,500.00; once it shows, the
		// other two are read without waiting.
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
}
