/*
 * Tests the company certification path of the manager app against a local server. setUp starts the
 * server and logs a manager in before each test, and tearDown stops the server after it. One test
 * opens the certification form and its area list. Another restarts the server with a changed seed
 * so that the brand counts as certified. The third changes the administrator, reading the SMS code
 * the server prints to System.out, and checks that the session's uid is cleared.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belvovia.activity.company.AreaListActivity;
import com.belvovia.activity.company.ChangeCompanyManagerActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.model.ManagerSession;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 35: 设置 → 企业信息 → 企业认证 opens the certification form, whose 工作地址 lists the server's areas, or, once
 * the brand is certified, 企业信息 shows the brand and its admin as the server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCertificationJobTest {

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
	public void settingsOpenTheFormWithTheServersAreas() throws Exception {
		Activity company = companyPage();
		Jobs3Support.waitForText(Jobs3Support.root(company), "株洲星河地产");
		Jobs3Support.clickOn(Jobs3Support.root(company), "企业认证");
		Activity form = Jobs3Support.start(CommitCompanyInfoActivity.class, Jobs3Support.nextStarted(company));
		form.findViewById(R.id.company_address).performClick();
		Activity areas = Jobs3Support.start(AreaListActivity.class, Jobs3Support.nextStarted(form));
		Jobs3Support.waitForText(Jobs3Support.root(areas), "芦淞区");
	}

	@Test
	public void settingsOfACertifiedBrandShowTheCompany() throws Exception {
		// The server started in setUp is replaced, so the seed can mark the first brand with
		// brandStatus 3 before any screen loads it.
		Jobs3Support.stopServer();
		Jobs3Support.startServer(Jobs3Support.seedFile(seed -> {
			try {
				// The lambda cannot throw the checked JSONException, so it is rethrown unchecked
				// and still fails the test.
				seed.getJSONObject("collections").getJSONArray("brands").getJSONObject(0).put("brandStatus", 3);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		// A second login is needed because the login in setUp was made against the server that was
		// just stopped.
		Jobs3Support.loginManager();
		View root = Jobs3Support.root(companyPage());
		Jobs3Support.waitForText(root, "株洲星河地产");
		Jobs3Support.waitForText(root, "13800000002");
	}

	@Test
	public void changingTheAdministratorLogsTheOldOneOut() throws Exception {
		Activity company = companyPage();
		Jobs3Support.waitForText(Jobs3Support.root(company), "株洲星河地产");
		company.findViewById(R.id.changemanager).performClick();
		final Activity change = Jobs3Support.start(ChangeCompanyManagerActivity.class, Jobs3Support.nextStarted(company));
		((EditText) change.findViewById(R.id.name)).setText("王新");
		((EditText) change.findViewById(R.id.phone)).setText("13900000009");
		// the server "sends" the code by printing it, read here as the new administrator reads his phone
		final java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		// The original stream is kept so the finally block can restore it, even if waitFor fails
		// before the code is printed.
		java.io.PrintStream out = System.out;
		// The stream flushes on each println, so the printed line reaches the buffer while waitFor
		// polls it.
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			change.findViewById(R.id.getcode).performClick();
			// The code is printed only after the request started by the click has reached the
			// server, so the test polls for it.
			Jobs3Support.waitFor("the SMS code", () -> printed.toString("UTF-8").contains("SMS code for 13900000009 is "));
		} finally {
			System.setOut(out);
		}
		// The digits after the fixed prefix are the code, and they are read from everything
		// printed while output was captured.
		java.util.regex.Matcher code = java.util.regex.Pattern.compile("SMS code for 13900000009 is (\\d+)").matcher(printed.toString("UTF-8"));
		code.find();
		((EditText) change.findViewById(R.id.msgcode)).setText(code.group(1));
		// The activity finishing is the only sign of success the test waits for.
		change.findViewById(R.id.commit).performClick();
		Jobs3Support.waitFor("the change to be made", () -> change.isFinishing());
		// An empty uid in the shared manager session shows that the old administrator was logged
		// out.
		assertEquals("", ManagerSession.getInstance().uid);
	}

	/** Tab 5 → 设置 → 企业信息, as the manager taps them. */
	public static CompanyInfoActivity companyPage() throws Exception {
		// Each step clicks a visible label, then builds the activity whose intent that click
		// started, so the order of the screens matters.
		Activity home = Jobs3Support.managerHome();
		Jobs3Support.clickOn(Jobs3Support.root(home), "设置");
		Activity settings = Jobs3Support.start(ManagerSetingActivity.class, Jobs3Support.nextStarted(home));
		Jobs3Support.clickOn(Jobs3Support.root(settings), "企业信息");
		return Jobs3Support.start(CompanyInfoActivity.class, Jobs3Support.nextStarted(settings));
	}
}
