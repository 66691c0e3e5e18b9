package com.belvovia.jobs3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerBandActivity;
import com.telsavan.manager.activity.ManagerChioceBrokerActivity;
import com.telsavan.manager.activity.ManagerChioeActivity;
import com.telsavan.manager.activity.ManagerCustomerTuijianOtherDetailActivity;
import com.telsavan.manager.activity.ManagerLinkageActivity;
import com.telsavan.manager.activity.ManagerLinkageDetailsActivity;
import com.telsavan.manager.activity.ManagerReferralAuditActivity;
import com.telsavan.manager.activity.ManagerReferralDetailsActivity;
import com.telsavan.manager.activity.ManagerTuiJianaSHctivity;
import com.telsavan.manager.activity.ManagerTuiJianaZPctivity;
import com.telsavan.manager.activity.ManagerTuijianActivity;
import com.telsavan.manager.activity.ManagerTuijianOtherActivity;
import com.telsavan.manager.activity.ManagerTuijianinfoActivity;
import com.telsavan.manager.activity.ManagerWtTuiJianActivity;

import com.telsavan.manager.activity.ManagerReferralActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 37: a customer a broker referred (转介) shows in the platform manager's referral list; his platform audit (同意,
 * with the reception company offered) passes the seed's referral on to 转入审核. 联动 opens a linkage's details at its
 * stage; 推荐 audits an overseas recommendation valid (its 详情 logs it) and assigns it to a broker (its 指派 gone); 客户推荐
 * opens a recommendation's details, and one passed waits for its assignment (待指派), then, assigned, is served (支持服务中).
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerReferralJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
		// the broker's referral, as ReferralDAO sends it
		Jobs3Support.post("/rs/referralCustomerMobile/sendReferralCustomer", new JSONObject().put("session", Jobs3Support.brokerSession())
				.put("name", "周先生").put("tel", "13900000031").put("gender", "1").put("area", "2432"));
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void referredCustomerIsListed() throws Exception {
		android.app.Activity home = Jobs3Support.managerHome();
		Jobs3Support.waitForText(Jobs3Support.root(home), "转介");
		Jobs3Support.clickOn(Jobs3Support.root(home), "转介");
		Intent next = Jobs3Support.nextStarted(home);
		ManagerReferralActivity a = Jobs3Support.start(ManagerReferralActivity.class, next);
		Jobs3Support.waitForText(Jobs3Support.root(a), "周先生");

		Activity details = auditThenDetails(a, "何先生", ManagerReferralAuditActivity.class,
				audit -> Jobs3Support.waitForText(Jobs3Support.root(audit), "株洲星河地产"), "同意", "提交", ManagerReferralDetailsActivity.class);
		Jobs3Support.waitForText(Jobs3Support.root(details), "(当前状态：转入机构审核)");
	}

	/** 提交 on the platform audit whose list request failed asks for the list again, and with it in, sends. */
	@Test
	public void auditWithoutItsListAsksForItAgain() throws Exception {
		ManagerReferralActivity a = open("转介", ManagerReferralActivity.class);
		Jobs3Support.waitForText(Jobs3Support.root(a), "何先生");
		Jobs3Support.clickOn(ManagerAuditJobTest.shown(ManagerAuditJobTest.rowShowing(Jobs3Support.root(a), "何先生")), "审核");
		Intent auditIntent = Jobs3Support.nextStarted(a);
		Jobs3Support.stopServer();
		Activity audit = Jobs3Support.start(ManagerReferralAuditActivity.class, auditIntent);
		Jobs3Support.clickOn(Jobs3Support.root(audit), "提交");
		Jobs3Support.startServer();
		Jobs3Support.loginManager();
		Jobs3Support.clickOn(Jobs3Support.root(audit), "提交");
		Jobs3Support.waitForText(Jobs3Support.root(audit), "株洲星河地产");
		Jobs3Support.find(Jobs3Support.root(audit), "同意").performClick();
		Jobs3Support.clickOn(Jobs3Support.root(audit), "提交");
		Jobs3Support.waitFor("the audit sent", audit::isFinishing);
	}

	/** The referral list, recreated by the system (as on a turn of the screen), comes back and lists the customer. */
	@Test
	public void recreatedListStillListsTheCustomer() throws Exception {
		Activity home = Jobs3Support.managerHome();
		Jobs3Support.waitForText(Jobs3Support.root(home), "转介");
		Jobs3Support.clickOn(Jobs3Support.root(home), "转介");
		Intent next = Jobs3Support.nextStarted(home);
		next.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ManagerReferralActivity.class);
		org.robolectric.android.controller.ActivityController<ManagerReferralActivity> c = org.robolectric.Robolectric.buildActivity(ManagerReferralActivity.class, next).setup();
		Jobs3Support.waitForText(Jobs3Support.root(c.get()), "周先生");
		c.recreate();
		Jobs3Support.waitForText(Jobs3Support.root(c.get()), "周先生");
	}

	@Test
	public void linkageDetailsShowItsStage() throws Exception {
		Activity list = open("联动", ManagerLinkageActivity.class);
		Jobs3Support.waitForText(Jobs3Support.root(list), "钱女士");
		Jobs3Support.clickOn(Jobs3Support.root(list), "钱女士");
		Activity details = Jobs3Support.start(ManagerLinkageDetailsActivity.class, Jobs3Support.nextStarted(list));
		Jobs3Support.waitForText(Jobs3Support.root(details), "(当前状态：接收审核)");
	}

	@Test
	public void recommendationsAreAuditedAndOpened() throws Exception {
		Activity list = open("推荐", ManagerWtTuiJianActivity.class);
		Jobs3Support.waitForText(Jobs3Support.root(list), "林先生");
		Activity log = auditThenDetails(list, "林先生", ManagerTuiJianaSHctivity.class,
				audit -> ((EditText) audit.findViewById(R.id.audit_content)).setText("资料真实"), "通过", "完成", ManagerTuijianinfoActivity.class);
		Jobs3Support.waitForText(Jobs3Support.root(log), "李经理 审核有效：资料真实");
		// valid, its 指派: the organisation, then its broker, chosen by taps; 提交 makes him its server, and 指派 goes
		Activity valid = open("推荐", ManagerWtTuiJianActivity.class);
		Jobs3Support.waitForText(Jobs3Support.root(valid), "林先生");
		Jobs3Support.clickOn(ManagerAuditJobTest.rowShowing(Jobs3Support.root(valid), "林先生"), "指派");
		Activity assign = Jobs3Support.start(ManagerTuiJianaZPctivity.class, Jobs3Support.nextStarted(valid));
		pick(assign, assign.findViewById(R.id.text_bandName), ManagerBandActivity.class, "株洲星河地产", null);
		pick(assign, assign.findViewById(R.id.text_brokerName), ManagerChioeActivity.class, "张经纪", null);
		Jobs3Support.clickOn(Jobs3Support.root(assign), "提交");
		Jobs3Support.waitFor("the assignment saved", assign::isFinishing);
		View row = waitForRow(open("推荐", ManagerWtTuiJianActivity.class), "林先生");
		Jobs3Support.waitForText(row, "张经纪");
		org.junit.Assert.assertEquals(View.GONE, row.findViewById(R.id.layout_zhip_buton).getVisibility());

		Activity others = open("客户推荐", ManagerTuijianOtherActivity.class);
		Jobs3Support.waitForText(Jobs3Support.root(others), "孔女士");
		Jobs3Support.clickOn(Jobs3Support.root(others), "孔女士");
		Activity customer = Jobs3Support.start(ManagerCustomerTuijianOtherDetailActivity.class, Jobs3Support.nextStarted(others));
		Jobs3Support.waitForText(Jobs3Support.root(customer), "首套刚需");
		// its row's 审核: the result picked (通过), a note, 确认; passed, it waits for an assignment
		Jobs3Support.clickOn(ManagerAuditJobTest.shown(ManagerAuditJobTest.rowShowing(Jobs3Support.root(others), "孔女士")), "审核");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.tag).performClick();
		Jobs3Support.clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		((EditText) dialog.findViewById(R.id.mark)).setText("信息属实");
		Jobs3Support.clickOn(dialog, "确认");
		Jobs3Support.waitFor("the audit answered", () -> Jobs3Support.texts(ManagerAuditJobTest.rowShowing(Jobs3Support.root(others), "孔女士")).contains("待指派"));
		Jobs3Support.waitForText(Jobs3Support.root(open("客户推荐", ManagerTuijianOtherActivity.class)), "待指派");
		// and assigned by its 指派 to 张经纪 (the chooser's row and 确定), it is served
		Activity waiting = open("客户推荐", ManagerTuijianOtherActivity.class);
		pick(waiting, waitForRow(waiting, "孔女士").findViewById(R.id.li_buttom), com.belvovia.activity.SearchListActivity.class, "张经纪", "确定");
		Jobs3Support.waitForText(Jobs3Support.root(open("客户推荐", ManagerTuijianOtherActivity.class)), "支持服务中");
	}

	/** The broker chooser of a recommendation lists the brokers as it opens, and the one tapped goes back to its caller. */
	@Test
	public void brokerChooserListsTheBrokers() throws Exception {
		Activity chooser = Jobs3Support.start(ManagerChioceBrokerActivity.class, new Intent().putExtra("id", "2721"));
		Jobs3Support.clickOn(waitForRow(chooser, "张经纪"), "张经纪");
		Jobs3Support.waitFor("the choice made", chooser::isFinishing);
		org.junit.Assert.assertEquals("张经纪", shadowOf(chooser).getResultIntent().getStringExtra("brokerName"));
	}

	/** 推荐 with no recommendation yet: its 推荐区域 lists the countries to pick from. */
	@Test
	public void recommendationAreasWithNoneListedYet() throws Exception {
		Jobs3Support.stopServer();
		Jobs3Support.startServer(Jobs3Support.seedFile(seed -> {
			try {
				seed.getJSONObject("collections").put("abroadFilings", new org.json.JSONArray());
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		Jobs3Support.loginBroker();
		Jobs3Support.loginManager();
		Activity list = open("推荐", ManagerWtTuiJianActivity.class);
		list.findViewById(R.id.mindbt).performClick();
		Jobs3Support.waitForText(Jobs3Support.root(list), "马来西亚");
	}

	/** The older 推荐 screen (no cell opens it; the host can): its 推荐区域 picks a country, then a city, and shows the city. */
	@Test
	public void olderRecommendationsShowThePickedArea() throws Exception {
		Activity a = Jobs3Support.start(ManagerTuijianActivity.class, new Intent());
		a.findViewById(R.id.mindbt).performClick();
		Jobs3Support.waitForText(Jobs3Support.root(a), "马来西亚");
		Jobs3Support.clickOn(Jobs3Support.root(a), "马来西亚");
		Jobs3Support.waitForText(Jobs3Support.root(a), "吉隆坡");
		Jobs3Support.clickOn(Jobs3Support.root(a), "吉隆坡");
		org.junit.Assert.assertEquals("吉隆坡", ((android.widget.TextView) a.findViewById(R.id.text_center_tjqy)).getText().toString());
	}

	/** Taps 审核 on the list's row of the name, fills the audit, picks the choice, sends it, and opens the row's 详情. */
	private static Activity auditThenDetails(Activity list, String name, Class<? extends Activity> auditScreen, Fill fill, String choice,
			String send, Class<? extends Activity> detailsScreen) throws Exception {
		Jobs3Support.clickOn(ManagerAuditJobTest.shown(ManagerAuditJobTest.rowShowing(Jobs3Support.root(list), name)), "审核");
		Activity audit = Jobs3Support.start(auditScreen, Jobs3Support.nextStarted(list));
		fill.into(audit);
		Jobs3Support.find(Jobs3Support.root(audit), choice).performClick();
		Jobs3Support.clickOn(Jobs3Support.root(audit), send);
		Jobs3Support.waitFor("the audit sent", audit::isFinishing);
		Jobs3Support.clickOn(ManagerAuditJobTest.rowShowing(Jobs3Support.root(list), name), "详情");
		return Jobs3Support.start(detailsScreen, Jobs3Support.nextStarted(list));
	}

	/** Taps the view, picks the chooser's row showing the name (then taps confirm, if any) and hands its result back. */
	private static void pick(Activity from, View tap, Class<? extends Activity> chooser, String name, String confirm) throws Exception {
		tap.performClick();
		Intent open = Jobs3Support.nextStarted(from);
		Activity c = Jobs3Support.start(chooser, open);
		View row = waitForRow(c, name);
		Jobs3Support.clickOn(row, confirm == null ? name : "选择");
		if (confirm != null) {
			Jobs3Support.clickOn(Jobs3Support.root(c), confirm);
		}
		Jobs3Support.waitFor("the choice made", c::isFinishing);
		shadowOf(from).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	private static View waitForRow(Activity list, String name) throws Exception {
		Jobs3Support.waitFor(name + " listed", () -> ManagerAuditJobTest.rowShowing(Jobs3Support.root(list), name) != null);
		return ManagerAuditJobTest.rowShowing(Jobs3Support.root(list), name);
	}

	private interface Fill {
		void into(Activity audit) throws Exception;
	}

	/** The screen a cell of the manager's grid opens. */
	private static <T extends Activity> T open(String cell, Class<T> screen) throws Exception {
		Activity home = Jobs3Support.managerHome();
		Jobs3Support.clickOn(Jobs3Support.root(home), cell);
		return Jobs3Support.start(screen, Jobs3Support.nextStarted(home));
	}
}
