/*
 * Opens the report form for one realty with a broker logged in, fills the first customer with one
 * bad value at a time and taps 提交. It then checks both the refusing toast and that the broker's
 * report count at the server is what it was before the test. A last test adds customer rows until
 * the form refuses a sixth.
 */
package com.belvovia.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/** The report (报备) form refuses what the server must not get: a short phone, a comma in the name, a bad viewer phone, a sixth customer. */
@RunWith(RobolectricTestRunner.class)
public class ReportFormRuleTest {

	/**
	 * The broker's report count at the server, taken after login and before any form is opened.
	 */
	private int before;

	@Before
	public void setUp() throws Exception {
		RulesSupport.startServer(null);
		RulesSupport.loginBroker();
		before = reports();
	}

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	private static NewRealtyBaoBeiCreateActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRealtyBaoBeiCreateActivity.class);
		intent.putExtra("realty_id", "501");
		intent.putExtra("realty_name", "星河湾一期");
		intent.putExtra("idCardLast6Show", false);
		return Robolectric.buildActivity(NewRealtyBaoBeiCreateActivity.class, intent).setup().get();
	}

	/** fills customer 1 (a man) and taps 提交; the form must refuse with the toast and send nothing */
	private void refused(String name, String phone, String viewerPhone, String toast) throws Exception {
		NewRealtyBaoBeiCreateActivity a = open();
		((EditText) a.findViewById(R.id.customer_name1)).setText(name);
		((EditText) a.findViewById(R.id.customer_phone1)).setText(phone);
		((EditText) a.findViewById(R.id.baobeirendianhua)).setText(viewerPhone);
		// The sex is set on every attempt, so only the name or a phone varies between cases.
		a.findViewById(R.id.man).performClick();
		a.findViewById(R.id.top_right_button).performClick();
		RulesSupport.waitForToast(toast);
		// The toast alone does not show that nothing was sent, so replies get 500 ms more before
		// the count is read again.
		RulesSupport.settle(500);
		assertEquals(before, reports());
		// A refused form stays open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void aPhoneShorterThanElevenDigitsIsRefused() throws Exception {
		// 1390000009 has ten digits, one short of eleven.
		refused("钱先生", "1390000009", "", "手机格式不对");
	}

	@Test
	public void aNameWithACommaOrColonIsRefused() throws Exception {
		refused("钱,先生", "13900000099", "", "客户名字不能包含逗号或者冒号");
		// Both a half-width comma and a full-width colon are refused.
		refused("钱：先生", "13900000099", "", "客户名字不能包含逗号或者冒号");
	}

	@Test
	public void aViewerPhoneMustHaveElevenDigits() throws Exception {
		refused("钱先生", "13900000099", "1390000009", "带看人手机格式不对");
	}

	@Test
	public void atMostFiveCustomersFitOneReport() throws Exception {
		NewRealtyBaoBeiCreateActivity a = open();
		// Each tap of addkehu1 must reveal the next customer row, from 2 to 5; the tap after that,
		// with five rows shown, gives the toast.
		int[] rows = { R.id.phones2, R.id.phones3, R.id.phones4, R.id.phones5 };
		for (int row : rows) {
			a.findViewById(R.id.addkehu1).performClick();
			assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
		}
		a.findViewById(R.id.addkehu1).performClick();
		assertEquals("最多添加5个客户", RulesSupport.lastToast().trim());
	}

	/** how many reports the broker has at the server */
	private static int reports() throws Exception {
		// Asks for the first page of up to 50 reports, so any count above 50 reads as 50.
		return RulesSupport.post("/rs/baobei/list", new JSONObject().put("pagination", new JSONObject().put("page", 1).put("count", 50)))
				.getJSONArray("data").length();
	}
}
