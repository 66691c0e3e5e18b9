/*
 * Drives the report (报备) form and a property's home tab under Robolectric against a test server,
 * started before and stopped after each test with the broker logged in. open() reaches the form
 * from property 501's screen through 报备, building each started activity from the intent the app
 * started. Reports are read back from the server under the broker session, and find picks one by
 * customer name. The similar-list tests replace the default server with one whose seed gives
 * property 502 a similar property, 503, and add a HousemainFragment to a HousesmainActivitybeifen
 * host; homeList and withView then find the controls in that tab's list.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.model.Realty;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Job 7: from a property's screen the broker reports (报备) a customer to it; the server then lists the report. Only brokers may. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		JobTestSupport.loginBroker();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void reportACustomerToAProperty() throws Exception {
		final NewRealtyBaoBeiCreateActivity a = open();
		// it opens with its title bar (提交 beside the title), the first customer's name, phone (通讯录 beside it) and sex on screen, 提交报备 below
		JobTestSupport.waitFor("the title bar and the first customer on screen", new Callable<Boolean>() {
			public Boolean call() {
				// Every one of these views has to lie wholly on screen in the 480 by 800 dp
				// configuration.
				for (int id : new int[] { R.id.top_right_text, R.id.customer_name1, R.id.customer_phone1, R.id.tongxunlu, R.id.man, R.id.wuman, R.id.tijiaobaobei }) {
					if (!JobTestSupport.whole(a.findViewById(id))) {
						return false;
					}
				}
				// Equal middles line 提交 up with the title and 通讯录 with the phone field.
				return JobTestSupport.middle(a.findViewById(R.id.top_right_text)) == JobTestSupport.middle(a.findViewById(R.id.top_view_text))
						&& JobTestSupport.middle(a.findViewById(R.id.tongxunlu)) == JobTestSupport.middle(a.findViewById(R.id.customer_phone1));
			}
		});
		((EditText) a.findViewById(R.id.customer_name1)).setText("钱先生");
		((EditText) a.findViewById(R.id.customer_phone1)).setText("13900000099");
		JobTestSupport.clickText(a.getWindow().getDecorView(), "男");
		JobTestSupport.clickText(a.getWindow().getDecorView(), "提交");
		JobTestSupport.waitFor("the report at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The broker starts with two reports, as the test without sex asserts, so three
				// means exactly this one was added.
				return reports().length() == 3;
			}
		});
		// find throws an AssertionError listing the reports if the customer is absent.
		JSONObject report = find(reports(), "钱先生");
		assertEquals("星河湾一期", report.optString("realty_name"));
		assertEquals("13900000099", report.optString("customer_phone"));
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// the manager passes it; from tab 4 its row opens 报备详情, which names the customer and the sex the form sent
		JobTestSupport.loginManager();
		// The manager audits the report with audit_result 0, then the broker logs back in to read
		// it from tab 4.
		JobTestSupport.post("/rs/manager/baobei/audit", new JSONObject().put("session", JobTestSupport.managerSession())
				.put("baobei_id", report.optString("id")).put("audit_result", "0"));
		JobTestSupport.loginBroker();
		BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.four).performClick();
		JobTestSupport.waitForText(main.getWindow().getDecorView(), "钱先生");
		JobTestSupport.clickText(main.getWindow().getDecorView(), "钱先生");
		MyBaoBeiInfoActivity info = Robolectric.buildActivity(MyBaoBeiInfoActivity.class, JobTestSupport.nextStarted(main)).setup().get();
		// Name and gender are joined with a space and must read exactly 钱先生 男, the sex tapped on
		// the form.
		JobTestSupport.waitFor("钱先生 男", () -> "钱先生 男".equals(((TextView) info.findViewById(R.id.customer_name)).getText() + " "
				+ ((TextView) info.findViewById(R.id.customer_gender)).getText()));
	}

	@Test
	public void aCustomerWithoutSexIsNotSent() throws Exception {
		NewRealtyBaoBeiCreateActivity a = open();
		((EditText) a.findViewById(R.id.customer_name1)).setText("钱先生");
		((EditText) a.findViewById(R.id.customer_phone1)).setText("13900000099");
		JobTestSupport.clickText(a.getWindow().getDecorView(), "提交");
		// Without a sex the form only shows a toast.
		JobTestSupport.waitForToast("请选择性别");
		// A pause before the count, so a report sent despite the toast would have reached the
		// server; the count stays two and the form stays open.
		Thread.sleep(500);
		assertEquals(2, reports().length());
		assertTrue(!a.isFinishing());
	}

	/** 选择楼盘 → two properties, one of which asks for the last six ID digits: the form shows the ID field */
	@Test
	public void twoPropertiesOneAskingForIdShowTheIdField() throws Exception {
		NewRealtyBaoBeiCreateActivity a = open();
		assertEquals(View.GONE, a.findViewById(R.id.edit_idcard_1).getVisibility());
		a.findViewById(R.id.realty_name_linearlayout).performClick();
		Intent toPick = JobTestSupport.nextStarted(a);
		Realty first = new Realty();
		first.id = "501";
		first.name = "星河湾一期";
		Realty second = new Realty();
		second.id = "502";
		second.name = "湘江壹号";
		second.idCardLast6Show = true;
		// Two picked properties go in the selectList extra; only the second has idCardLast6Show
		// set.
		Intent picked = new Intent().putExtra("selectList", new ArrayList<Realty>(Arrays.asList(first, second)));
		// The pick is handed back with result code 3 and that extra; one property asking for the
		// digits is enough to show the field.
		shadowOf(a).receiveResult(toPick, 3, picked);
		assertEquals(View.VISIBLE, a.findViewById(R.id.edit_idcard_1).getVisibility());
	}

	/** the property screen's 报备 button opens the report form for that property */
	private static NewRealtyBaoBeiCreateActivity open() throws Exception {
		HousesmainActivity house = house();
		house.findViewById(R.id.baobei_create).performClick();
		Intent toReport = JobTestSupport.nextStarted(house);
		// Checks that 报备 started the form and not another screen before building it.
		assertEquals(NewRealtyBaoBeiCreateActivity.class.getName(), toReport.getComponent().getClassName());
		return Robolectric.buildActivity(NewRealtyBaoBeiCreateActivity.class, toReport).setup().get();
	}

	private static HousesmainActivity house() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousesmainActivity.class);
		intent.putExtra("realty_id", "501");
		intent.putExtra("realty_url", "");
		HousesmainActivity house = Robolectric.buildActivity(HousesmainActivity.class, intent).setup().get();
		// Waiting for the property's address text means the screen has its data before 报备 is
		// tapped.
		JobTestSupport.waitForText(house.getWindow().getDecorView(), "天元区珠江北路");
		return house;
	}

	/** On a property's home tab (HousemainFragment) a report from the similar list, then 在线看房, opens the report form once. */
	@Test
	public void aShowingAfterAReportFromTheSimilarListOpensNoSecondReportForm() throws Exception {
		com.belvovia.activity.HousesmainActivitybeifen host = similarListHome().get();
		final android.widget.ListView list = homeList(host);
		// its row's menu → 报备
		withView(list, R.id.im_more).performClick();
		// li_1 is the dialog's 报备 entry; nextStarted with the form's class takes that first form's
		// intent, so the loop below sees only what was started after it.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.li_1).performClick();
		JobTestSupport.nextStarted(host, NewRealtyBaoBeiCreateActivity.class);
		// then 在线看房 of the header asks for the data-usage confirmation
		withView(list, R.id.seenhouse).performClick();
		JobTestSupport.waitFor("the online-viewing confirmation", () -> JobTestSupport.texts(
				org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前观看链接消耗流量较大"));
		// Drains every intent the host has started since; none may be another report form.
		for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null;) {
			assertTrue("a second report form opened", !NewRealtyBaoBeiCreateActivity.class.getName().equals(i.getComponent().getClassName()));
		}
	}

	/** Back from a report on a similar property, the home tab still shows its own property. */
	@Test
	public void backFromAReportFromTheSimilarListTheHomeTabShowsItsOwnProperty() throws Exception {
		org.robolectric.android.controller.ActivityController<com.belvovia.activity.HousesmainActivitybeifen> host = similarListHome();
		final android.widget.ListView list = homeList(host.get());
		withView(list, R.id.im_more).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.li_1).performClick();
		// The form is for 503, the similar property the row showed, not the host's 502.
		assertEquals("503", JobTestSupport.nextStarted(host.get(), NewRealtyBaoBeiCreateActivity.class).getStringExtra("realty_id"));
		// Takes the host through pause, stop, restart, start and resume, as on coming back from
		// the form.
		host.pause().stop().restart().start().resume();
		final TextView name = (TextView) withView(list, R.id.name);
		// The name is only checked after 1.5 seconds, so a reload that switches the header to 503
		// late still fails the condition.
		final long reloaded = System.currentTimeMillis() + 1500;
		JobTestSupport.waitFor("湘江壹号 in the header after the reload", () -> System.currentTimeMillis() > reloaded
				&& "湘江壹号".equals(name.getText().toString()));
	}

	/** 湘江壹号 has no service phone (暂无): the home tab's phone icon dials nothing and says so. */
	@Test
	public void thePhoneIconOfAPropertyWithoutAServicePhoneDialsNothing() throws Exception {
		com.belvovia.activity.HousesmainActivitybeifen host = similarListHome().get();
		android.widget.ListView list = homeList(host);
		// 暂无 in the phone row marks the property as having no service phone.
		assertEquals("暂无", ((TextView) withView(list, R.id.phone)).getText().toString());
		withView(list, R.id.imgphone).performClick();
		// No intent started after the tap may be ACTION_CALL.
		for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null;) {
			assertTrue("dialled " + i.getData(), !Intent.ACTION_CALL.equals(i.getAction()));
		}
		JobTestSupport.waitForToast("没有对应电话");
	}

	/** 湘江壹号, listing 荷塘书香苑 among its similar properties, on a property's home tab (HousemainFragment), once the list is shown. */
	private static org.robolectric.android.controller.ActivityController<com.belvovia.activity.HousesmainActivitybeifen> similarListHome()
			throws Exception {
		// The default server goes down first so the one with the changed seed takes its place.
		JobTestSupport.stopServer();
		com.belvovia.jobs3.Jobs3Support.startServer(com.belvovia.jobs3.Jobs3Support.seedFile(seed -> {
			try {
				// Adds to property 502's info a realties array holding one similar property, 503;
				// JSONException is checked, so the lambda wraps it in IllegalStateException.
				org.json.JSONArray realties = seed.getJSONObject("collections").getJSONArray("realties");
				for (int i = 0; i < realties.length(); i++) {
					if ("502".equals(realties.getJSONObject(i).optString("id"))) {
						realties.getJSONObject(i).getJSONObject("info").put("realties", new JSONArray().put(new JSONObject()
								.put("realty_id", "503").put("realty_name", "荷塘书香苑").put("priceUnit", "元/m²")));
					}
				}
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		// Logged in again against the new server.
		JobTestSupport.loginBroker();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.belvovia.activity.HousesmainActivitybeifen.class);
		intent.putExtra("realty_id", "502");
		intent.putExtra("realty_url", "");
		org.robolectric.android.controller.ActivityController<com.belvovia.activity.HousesmainActivitybeifen> host = Robolectric
				.buildActivity(com.belvovia.activity.HousesmainActivitybeifen.class, intent).setup();
		// The home tab is added by hand with 502 as its argument; commitNow puts its view in place
		// before homeList looks it up.
		com.belvovia.fragment.HousemainFragment home = new com.belvovia.fragment.HousemainFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("realty_id", "502");
		home.setArguments(args);
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		final android.widget.ListView list = homeList(host.get());
		// Ready once the adapter is set and some row carries im_more, which the similar property's
		// row holds.
		JobTestSupport.waitFor("the similar property listed", () -> list.getAdapter() != null && withView(list, R.id.im_more) != null);
		return host;
	}

	/** The list of the home tab that similarListHome adds (the host's own tabs hold lists of that id too). */
	private static android.widget.ListView homeList(com.belvovia.activity.HousesmainActivitybeifen host) {
		// findFragmentById on android.R.id.content finds the tab added there, not the host's own
		// lists of the same id.
		return (android.widget.ListView) host.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()
				.findViewById(R.id.realty_listview);
	}

	/** The view of this id in the first of the list's rows (headers included) that holds one. */
	private static android.view.View withView(android.widget.ListView list, int id) {
		// Rows are built from the adapter with no view to reuse, so the view returned may be a new
		// one rather than the row on screen; null when no row holds the id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void anOrdinaryUserMayNotReport() throws Exception {
		// a user who registered himself (no company: 普通用户), through the server's own sign-up
		String phone = "13900000044";
		// Signs up a fresh user through the server: a code is asked for the phone, then the
		// sign-up sends the code smsCode reads back.
		JobTestSupport.post("/rs/user/reg/checkcode.jhtml", new JSONObject().put("mobile", phone));
		JobTestSupport.post("/rs/user/signup", new JSONObject().put("mobile", phone).put("checkcode", JobTestSupport.smsCode(phone))
				.put("password", "pw123456"));
		JobTestSupport.loginUser(phone, "pw123456");
		HousesmainActivity house = house();
		house.findViewById(R.id.baobei_create).performClick();
		JobTestSupport.waitForToast("普通用户不支持该操作");
		// The refusal starts no activity.
		assertNull(shadowOf(house).getNextStartedActivity());
	}

	private static JSONArray reports() throws Exception {
		// Page 1 of up to 20 reports under the broker session; getJSONArray throws if the reply
		// has no data array.
		return JobTestSupport.post("/rs/baobei/list", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).getJSONArray("data");
	}

	private static JSONObject find(JSONArray list, String customer) throws Exception {
		// Returns the first report with this customer_name.
		for (int i = 0; i < list.length(); i++) {
			if (customer.equals(list.getJSONObject(i).optString("customer_name"))) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError(customer + " not in " + list);
	}
}
