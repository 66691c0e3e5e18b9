/*
 * Checks that the seed gives manager accounts work to act on. The platform manager test opens four
 * grid cells from one home activity and finds the seeded customer's row in each. It then checks
 * that the audit or assign control is visible. The distribution manager test logs in with another
 * account and expects that account's grid and its broker list. The helpers open (wait for a cell,
 * tap it, return the started intent) and row (wait for a text, return the row holding it) are
 * shared by both tests.
 */
package com.belvovia.seed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvovia.jobs2.Jobs2Support;
import com.belvovia.jobs3.Jobs3Support;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerDistributionActivity;
import com.telsavan.manager.activity.ManagerLinkageActivity;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.ManagerReferralAuditActivity;
import com.telsavan.manager.activity.ManagerTuijianOtherActivity;
import com.telsavan.manager.activity.ManagerWtTuiJianActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manager side has work from another company's broker, and a distribution manager its grid. */
@RunWith(RobolectricTestRunner.class)
public class ManagerSeedTest {

	@Before
	public void setUp() throws Exception {
		// No login here: each test logs in its own manager account.
		Jobs3Support.startServer();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	/** The platform manager's 转介 (to audit), 联动, 推荐 (to audit) and 客户推荐 (to audit or assign). */
	@Test
	public void platformManagerHasWorkToAuditAndAssign() throws Exception {
		Jobs3Support.loginManager();
		Activity home = Jobs3Support.managerHome();

		ManagerReferralActivity referrals = Jobs3Support.start(ManagerReferralActivity.class, open(home, "转介"));
		View referral = row(referrals, "何先生");
		// The audit control must be visible before it is clicked, and the click must start the
		// referral audit screen.
		assertEquals(View.VISIBLE, referral.findViewById(R.id.layout_referral_audit).getVisibility());
		referral.findViewById(R.id.layout_referral_audit).performClick();
		assertEquals(ManagerReferralAuditActivity.class.getName(), Jobs3Support.nextStarted(referrals).getComponent().getClassName());

		// Only presence is checked: row waits for 钱女士 and fails if that name never shows.
		row(Jobs3Support.start(ManagerLinkageActivity.class, open(home, "联动")), "钱女士");

		View recommendation = row(Jobs3Support.start(ManagerWtTuiJianActivity.class, open(home, "推荐")), "林先生");
		assertEquals(View.VISIBLE, recommendation.findViewById(R.id.layout_shenhe_buton).getVisibility());

		View customer = row(Jobs3Support.start(ManagerTuijianOtherActivity.class, open(home, "客户推荐")), "孔女士");
		assertEquals(View.VISIBLE, customer.findViewById(R.id.layout_baobei_audit).getVisibility());
	}

	/** The distribution manager's grid offers 分销用户 and 分销业务; 分销用户 lists the company's brokers. */
	@Test
	public void distributionManagerSeesDistribution() throws Exception {
		// A second manager account logs in; managerHome is given the name its home screen is
		// expected to show.
		Jobs3Support.loginManager("13800000004");
		Activity home = Jobs3Support.managerHome("周分销");
		Jobs3Support.waitForText(Jobs3Support.root(home), "分销业务");
		ManagerDistributionActivity users = Jobs3Support.start(ManagerDistributionActivity.class, open(home, "分销用户"));
		Jobs3Support.waitForText(Jobs3Support.root(users), "张经纪");
	}

	/** Taps the grid cell and gives the screen it opens. */
	private static Intent open(Activity home, String cell) throws Exception {
		// The cell is waited for first because the grid fills in after the home screen opens.
		Jobs3Support.waitForText(Jobs3Support.root(home), cell);
		Jobs3Support.clickOn(Jobs3Support.root(home), cell);
		return Jobs3Support.nextStarted(home);
	}

	/** Waits for the list row that shows the text. */
	private static View row(Activity a, String text) throws Exception {
		View root = Jobs3Support.root(a);
		Jobs3Support.waitForText(root, text);
		// The text is waited for before rowWithText searches, so the list has been filled by then.
		return Jobs2Support.rowWithText(root, text);
	}
}
