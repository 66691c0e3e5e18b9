package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerChengJiaoAuditPlatfromActivity;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.model.ManagerSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 36: the manager's report list (grid 报备) shows the broker's report waiting for audit with its 审核 (his rights
 * allow it); approving it (审核 → 通过, which the app sends as 0) makes it a valid (有效) report. A viewing refused with
 * a note reads 未通过. A deal's details name, under captions, who led its viewing, the broker, his company and the customer's
 * phone, with 审核 only while it waits; the broker's deal approved on the platform audit (its rate and extra prefilled)
 * reads 交易成功 and its commission shows in his 钱包 on 我的.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerAuditJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void reportListShowsThePendingReport() throws Exception {
		Intent i = new Intent();
		// Tab 1 is where the report waits with its 审核; once approved, the same name must show
		// under tab 2.
		i.putExtra("selected_tab_index", 1);
		ManagerBaoBeiMainFragment a = Jobs3Support.start(ManagerBaoBeiMainFragment.class, i);
		Jobs3Support.waitForText(Jobs3Support.root(a), "赵女士");

		// the pending report's 审核, then 通过
		Jobs3Support.clickOn(shown(rowShowing(Jobs3Support.root(a), "赵女士")), "审核");
		// The click only records the intent; the audit screen is started from it here, as the test
		// runner launches no activity by itself.
		final PropertyConsultantsActiviti audit = Jobs3Support.start(PropertyConsultantsActiviti.class, Jobs3Support.nextStarted(a));
		audit.findViewById(R.id.yes).performClick();
		// The screen finishing is the only sign that the audit's reply came back.
		Jobs3Support.waitFor("the audit done", audit::isFinishing);

		ManagerBaoBeiMainFragment valid = Jobs3Support.start(ManagerBaoBeiMainFragment.class, new Intent().putExtra("selected_tab_index", 2));
		Jobs3Support.waitForText(Jobs3Support.root(valid), "赵女士");
	}

	@Test
	public void aViewingIsRefusedAndADealApproved() throws Exception {
		ManagerDaiKanMainFragment viewings = Jobs3Support.start(ManagerDaiKanMainFragment.class, new Intent().putExtra("selected_tab_index", 1));
		Jobs3Support.waitForText(Jobs3Support.root(viewings), "孙先生");
		Jobs3Support.clickOn(shown(rowShowing(Jobs3Support.root(viewings), "孙先生")), "审核");
		PropertyConsultantsActiviti audit = Jobs3Support.start(PropertyConsultantsActiviti.class, Jobs3Support.nextStarted(viewings));
		((EditText) audit.findViewById(R.id.content)).setText("未到现场");
		Jobs3Support.clickOn(Jobs3Support.root(audit), "驳回");
		Jobs3Support.waitFor("the viewing refused", audit::isFinishing);
		// The refused viewing is looked for on tab 0, where it must read 未通过.
		View refused = Jobs3Support.root(Jobs3Support.start(ManagerDaiKanMainFragment.class, new Intent().putExtra("selected_tab_index", 0)));
		Jobs3Support.waitFor("未通过", () -> Jobs3Support.texts(rowShowing(refused, "孙先生")).contains("未通过"));

		// the broker's deal as the app's form sends it: his report 1501 (星河湾一期, 1.5 %) → viewing, approved → 1,000,000 for 100 m²
		JSONObject broker = Jobs3Support.post("/rs/user/login", new JSONObject().put("id", Jobs3Support.BROKER).put("password", Jobs3Support.PASSWORD))
				.getJSONObject("data").getJSONObject("session");
		// The viewing's id from the server feeds both the manager's audit and the deal below.
		String dk = Jobs3Support.post("/rs/baobei/daikan", new JSONObject().put("session", broker).put("baobeiId", "1501")).getJSONObject("data").getString("id");
		// An audit_result of "0" approves, as the app's own form sends it.
		Jobs3Support.post("/rs/manager/baobei/daikanAudit", new JSONObject().put("session", new JSONObject().put("uid", ManagerSession.getInstance().uid)
				.put("sid", ManagerSession.getInstance().sid)).put("daikan_id", dk).put("audit_result", "0"));
		Jobs3Support.post("/rs/baobei/addDeal", new JSONObject().put("session", broker).put("deal", new JSONObject().put("status", 0).put("daikan_id", dk)
				.put("zongjia", 1000000).put("mianji", "100").put("fanghao", "2-1801").put("deal_date", "2026-12-12")));

		ManagerChengJiaoMainFragment deals = Jobs3Support.start(ManagerChengJiaoMainFragment.class, new Intent().putExtra("selected_tab_index", 1));
		Jobs3Support.waitForText(Jobs3Support.root(deals), "王先生");
		Jobs3Support.clickOn(shown(rowShowing(Jobs3Support.root(deals), "王先生")), "审核");
		Intent toAudit = Jobs3Support.nextStarted(deals);
		// Checked on the intent before the screen starts, so a missing name fails here rather than
		// later on the screen.
		assertEquals("客户真实姓名 of the new deal", "王先生", toAudit.getStringExtra("zhenshi"));
		Activity deal = Jobs3Support.start(ManagerChengJiaoAuditPlatfromActivity.class, toAudit);
		// the rate and extra the deal holds, and their total
		assertEquals("1.5", ((EditText) deal.findViewById(R.id.yongjinbili)).getText().toString());
		assertEquals("0", ((EditText) deal.findViewById(R.id.yongjin)).getText().toString());
		// 1,000,000 × 1.5 % = 15,000, plus the extra of 0.
		assertEquals("15,000", ((TextView) deal.findViewById(R.id.zongyongjin)).getText().toString());
		// Each caption must be followed directly by its value, caption first.
		assertTrue(Jobs3Support.texts(Jobs3Support.root(deal)).contains("经纪人佣金比例(%)：\n1.5\n经纪人特殊佣金(元)：\n0"));
		Jobs3Support.find(Jobs3Support.root(deal), "通过").performClick();
		((EditText) deal.findViewById(R.id.audit_content)).setText("资料齐全");
		Jobs3Support.clickOn(Jobs3Support.root(deal), "提交审核");
		Jobs3Support.waitFor("the deal approved", deal::isFinishing);
		ManagerChengJiaoMainFragment all = Jobs3Support.start(ManagerChengJiaoMainFragment.class, new Intent().putExtra("selected_tab_index", 0));
		View approved = Jobs3Support.root(all);
		Jobs3Support.waitFor("交易成功", () -> Jobs3Support.texts(rowShowing(approved, "王先生")).contains("交易成功"));

		// 王先生's deal (his own report): the viewer of the viewing, the broker and company, the customer's phone and sex, no ID digits
		rowShowing(approved, "王先生").findViewById(R.id.chengjiao_layout).performClick();
		Activity own = Jobs3Support.start(ManagerChengJiaoInfoActivity.class, Jobs3Support.nextStarted(all));
		// The ids fix the order of the lines. The viewer and the broker are the same person
		// because it is his own report. "-" stands where no ID digits are known.
		Jobs3Support.waitFor("王先生's deal", () -> "张经纪\n13800000001\n张经纪\n13800000001\n株洲星河地产\n13900000011\n男\n-".equals(shown(own,
				R.id.dkr, R.id.dkrdh, R.id.realtor_name, R.id.realtor_phone, R.id.company_name, R.id.customer_phone, R.id.customer_gender, R.id.idCardLast6)));
		Jobs3Support.waitForText(Jobs3Support.root(own), "总价(元)\n1,000,000");
		View id6 = Jobs3Support.find(Jobs3Support.root(own), "身份证后六位");
		// 身份证后六位 is six characters; a width of at least seven at its text size leaves at least one
		// character of gap (at 14 px text, at least 98 px).
		assertTrue("a gap after 身份证后六位", id6.getWidth() >= ((TextView) id6).getTextSize() * 7);
		// find must still return the 审核 view; only its visibility is checked.
		assertFalse("no 审核 on an approved deal", Jobs3Support.find(Jobs3Support.root(own), "审核").isShown());

		// 吴女士's deal (a second later: the list takes taps within a second as one): its details name who led the viewing,
		// the broker and company; 拨打客户电话 dials the customer
		Thread.sleep(1000);
		rowShowing(approved, "吴女士").findViewById(R.id.chengjiao_layout).performClick();
		Activity details = Jobs3Support.start(ManagerChengJiaoInfoActivity.class, Jobs3Support.nextStarted(all));
		// The customer's phone here is the number the call button must dial below.
		Jobs3Support.waitFor("带看人", () -> "刘经纪\n13800000005\n刘经纪\n湘江房产经纪\n13900000014".equals(shown(details, R.id.dkr, R.id.dkrdh,
				R.id.realtor_name, R.id.company_name, R.id.customer_phone)));
		assertTrue(Jobs3Support.texts(Jobs3Support.root(details)).contains("带看人\n刘经纪\n"));
		assertTrue("审核 of a deal waiting for the platform", Jobs3Support.find(Jobs3Support.root(details), "审核").isShown());
		details.findViewById(R.id.btn).performClick();
		// The dial intent's number must equal the customer_phone shown above.
		assertEquals("tel:13900000014", Jobs3Support.nextStarted(details).getDataString());

		// the broker's 我的: the commission in his 钱包
		Jobs3Support.loginBroker();
		Activity main = Jobs3Support.start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "tab_six"));
		// qianbao can be missing until this tab's view exists, hence the null check in the wait.
		main.findViewById(R.id.five).performClick();
		// The 15,000 approved above, here shown without grouping.
		Jobs3Support.waitFor("钱包", () -> main.findViewById(R.id.qianbao) != null
				&& "15000".contentEquals(((TextView) main.findViewById(R.id.qianbao)).getText()));
	}

	/** The texts of the screen's views, one a line. */
	static String shown(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Every id must name a TextView on the screen; lines are joined by "\n" with none
			// trailing.
			sb.append(sb.length() == 0 ? "" : "\n").append(((TextView) a.findViewById(id)).getText());
		}
		return sb.toString();
	}

	/** The row, once its 审核 shows (visible up to the row). */
	static View shown(View row) {
		// Walks from 审核 up to the row, checking each view on the way; the row's own visibility is
		// not checked. If find returns the row itself, nothing is checked.
		for (View v = Jobs3Support.find(row, "审核"); v != row; v = (View) v.getParent()) {
			assertEquals("审核 is shown", View.VISIBLE, v.getVisibility());
		}
		return row;
	}

	/** The row of a business list that shows the text, as its list's adapter makes it. */
	static View rowShowing(View v, String text) {
		// Only a ListView with an id counts as a business list. One without an id is searched as a
		// plain group.
		if (v instanceof ListView && v.getId() != View.NO_ID) {
			ListView list = (ListView) v;
			// Header and footer rows are skipped by their index range.
			for (int k = list.getHeaderViewsCount(); list.getAdapter() != null && k < list.getAdapter().getCount() - list.getFooterViewsCount(); k++) {
				// A fresh row from the adapter, not the one on screen; its listeners are the
				// adapter's own.
				View row = list.getAdapter().getView(k, null, list);
				if (Jobs3Support.texts(row).contains(text)) {
					return row;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View row = rowShowing(((ViewGroup) v).getChildAt(k), text);
				if (row != null) {
					return row;
				}
			}
		}
		// Null when no row shows the text. A list with an id that has no match is not searched
		// further.
		return null;
	}
}
