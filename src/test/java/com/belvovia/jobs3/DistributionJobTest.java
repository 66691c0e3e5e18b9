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
		Jobs3Support.waitForText(root, "共找到1个分销用户");
		Jobs3Support.waitForText(root, "张经纪");
	}

	@Test
	public void theDistributionManagersCellsOpenTheirScreens() throws Exception {
		// Another seeded manager, whose home shows the distribution manager's cells.
		Jobs3Support.loginManager("13800000004");
		Activity home = Jobs3Support.managerHome("周分销");
		Jobs3Support.waitForText(Jobs3Support.root(home), "渠道经理");
		for (String cell : new String[] { "分销业务", "分销机构", "分销经理", "跟进统计", "客户推荐", "佣金结算" }) {
			Jobs3Support.clickOn(Jobs3Support.root(home), cell);
			Intent next = Jobs3Support.nextStarted(home);
			// Each cell may open a different screen, so the screen is built from the class the
			// intent names.
			Activity screen = Jobs3Support.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			// Some text means the screen drew something. isFinishing below means it did not close
			// itself.
			Jobs3Support.waitFor(cell + " open", () -> !Jobs3Support.texts(Jobs3Support.root(screen)).trim().isEmpty());
			org.junit.Assert.assertFalse(cell, screen.isFinishing());
		}
	}
}
