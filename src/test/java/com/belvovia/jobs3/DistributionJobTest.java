/*
 * Checks, through the manager app, the distribution users screen and the home grid that the
 * distribution roles see. Before each test a fresh server starts and the manager logs in, and the
 * server is stopped after. Tests that need another account log in again with its number, or
 * restart the server on an edited seed. Intents the home starts are captured and their activities
 * started through Jobs3Support.start.
 */
package com.belvovia.jobs3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telsavan.manager.activity.ManagerDistributionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 39: the distribution users screen (分销用户) lists the company's distribution staff the server holds; the
 * distribution manager (渠道经理) has the cells of his role, and each opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionJobTest {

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
	public void distributionUsersAreListed() throws Exception {
		ManagerDistributionActivity a = Jobs3Support.start(ManagerDistributionActivity.class, null);
		View root = Jobs3Support.root(a);
		// The count line is awaited first, so the row check runs after the server's reply has
		// filled the list.
		Jobs3Support.waitForText(root, "共找到1个分销用户");
		Jobs3Support.waitForText(root, "张经纪");
	}

	@Test
	public void theDistributionManagersCellsOpenTheirScreens() throws Exception {
		// Logs in as a manager account other than the one setUp used; the test expects its home to
		// show the 渠道经理 role.
		Jobs3Support.loginManager("13800000004");
		Activity home = Jobs3Support.managerHome("周分销");
		Jobs3Support.waitForText(Jobs3Support.root(home), "渠道经理");
		// Every cell is tapped on the same home. The started intent names the screen class, which
		// is loaded by name and started. A screen passes if it shows any text and has not finished
		// itself.
		for (String cell : new String[] { "分销业务", "分销机构", "分销经理", "跟进统计", "客户推荐", "佣金结算" }) {
			Jobs3Support.clickOn(Jobs3Support.root(home), cell);
			Intent next = Jobs3Support.nextStarted(home);
			// asSubclass throws ClassCastException if the named class is not an Activity.
			Activity screen = Jobs3Support.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			Jobs3Support.waitFor(cell + " open", () -> !Jobs3Support.texts(Jobs3Support.root(screen)).trim().isEmpty());
			org.junit.Assert.assertFalse(cell, screen.isFinishing());
		}
	}

	@Test
	public void aFollowRangeOfOneDayOpensItsCounts() throws Exception {
		Jobs3Support.loginManager("13800000004");
		Activity home = Jobs3Support.managerHome("周分销");
		Jobs3Support.clickOn(Jobs3Support.root(home), "跟进统计");
		Activity follow = Jobs3Support.start(com.telsavan.manager.activity.count.ManagerFollowActivity.class, Jobs3Support.nextStarted(home));
		follow.findViewById(com.soldatec.newhouse.R.id.jixiao).performClick();
		for (int id : new int[] { com.soldatec.newhouse.R.id.e, com.soldatec.newhouse.R.id.s }) {
			// today as the end day, then today as the start day
			follow.findViewById(id).performClick();
			// Each tap opens a dialog, and its 确定 takes the picker's current value, so both fields
			// end up on the same day.
			Jobs3Support.clickOn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
			Thread.sleep(20);
		}
		// Confirming a range whose start and end are the same day must open DateFollowActivity.
		follow.findViewById(com.soldatec.newhouse.R.id.confirm).performClick();
		org.junit.Assert.assertEquals(com.telsavan.manager.activity.count.DateFollowActivity.class.getName(),
				Jobs3Support.nextStarted(follow).getComponent().getClassName());
	}

	@Test
	public void aDistributionBrandsHomeShowsItsCells() throws Exception {
		// Replaces the server from setUp with one on an edited seed. The callback receives the
		// parsed seed and turns the user with that mobile from distribution manager into
		// distribution brand.
		Jobs3Support.stopServer();
		Jobs3Support.startServer(Jobs3Support.seedFile(seed -> {
			try {
				org.json.JSONArray users = seed.getJSONObject("collections").getJSONArray("users");
				for (int i = 0; i < users.length(); i++) {
					if ("13800000004".equals(users.getJSONObject(i).optString("mobile"))) {
						users.getJSONObject(i).put("isDistributionManager", false).put("isDistributionBrand", true);
					}
				}
			} catch (org.json.JSONException e) {
				// JSONException is checked, so it is wrapped to leave the lambda.
				throw new IllegalStateException(e);
			}
		}));
		Jobs3Support.loginManager("13800000004");
		Activity home = Jobs3Support.managerHome("周分销");
		Jobs3Support.waitForText(Jobs3Support.root(home), "跟进统计");
		Jobs3Support.waitForText(Jobs3Support.root(home), "佣金结算");
	}
}
