/*
 * Walks report 1501 through the whole deal flow by posting to the stub server, then checks that
 * the broker's wallet screen shows the commission. The broker books a viewing and the manager
 * audits it with result "0". The broker then records a deal on that viewing for 1,000,000, and the
 * manager audits the deal the same way. The id returned by each post links it to the next step.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;

import com.belvovia.activity.MyYongJinActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 15 佣金: a deal the manager approves shows its commission in the broker's wallet (我的钱包). */
@RunWith(RobolectricTestRunner.class)
public class Job15CommissionTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void approvedDealShowsItsCommissionInTheWallet() throws Exception {
		startServer(0);
		// The manager's login reply is kept and passed to post for his two audits.
		JSONObject manager = login(true, false);
		login(false);
		// 报备 1501 (approved, 星河湾一期 at 1.5 %) → 带看 → 审核 → 成交 1,000,000 → 审核
		String dk = post("/rs/baobei/daikan", new JSONObject().put("baobeiId", "1501")).getJSONObject("data").getString("id");
		post(manager, "/rs/manager/baobei/daikanAudit", new JSONObject().put("daikan_id", dk).put("audit_result", "0"));
		String cj = post("/rs/baobei/addDeal", new JSONObject().put("deal", new JSONObject().put("daikan_id", dk).put("zongjia", "1000000")))
				.getJSONObject("data").getString("id");
		post(manager, "/rs/manager/baobei/chenjiaoAudit", new JSONObject().put("chengjiao_id", cj).put("audit_result", "0"));

		MyYongJinActivity wallet = Robolectric.buildActivity(MyYongJinActivity.class).setup().get();
		// 1,000,000 at the project's 1.5 % gives 15,000, which shows as the wallet total ¥15,000
		// and the entry +15,000.
		waitForText(wallet, "¥15,000");
		waitForText(wallet, "星河湾一期");
		waitForText(wallet, "+15,000");
	}
}
