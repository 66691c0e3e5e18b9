/*
 * Drives the manager's 排行 and 业务 screens against a stub server seeded per test, then checks the
 * counts they show. Each test starts its own server, sometimes with an edited seed, and logs in as
 * the manager. The test then walks from the home grid through the started intents. The wheelsIn
 * helper collects a dialog's NumberPickers so that the month picker can be set.
 */
package com.belvovia.routes;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerBusinessActivity;
import com.telsavan.manager.activity.ManagerRangeDetailInfoActivity;
import com.telsavan.manager.activity.ManagerRangeTabFragmentActivity;
import com.telsavan.manager.activity.ManagerjixiaoActivity;
import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The manager's ranking and business counts answer for the kind, period and range the screens send. */
@RunWith(RobolectricTestRunner.class)
public class ManagerCountsTest {

	/**
	 * Only teardown is shared, because each test starts the server with its own seed.
	 */
	@After
	public void tearDown() {
		stopServer();
	}

	/** 排行 → 今日: the broker with today's one report (not his older one), and that report in his details. */
	@Test
	public void todaysRankingAndItsReports() throws Exception {
		// Stamping the first seeded report with the current time puts exactly that report inside
		// 今日, while the broker's other report stays older.
		startServer(seedFile(seed -> {
			try {
				seed.getJSONObject("collections").getJSONArray("baobei").getJSONObject(0).put("create_time",
						new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		loginManager();
		Activity home = managerHome();
		clickOn(root(home), "排行");
		ManagerMyRangeMainFragment main = start(ManagerMyRangeMainFragment.class, nextStarted(home));
		waitForText(root(main), "张经纪");
		clickOn(root(main), "今日");
		ManagerRangeTabFragmentActivity today = start(ManagerRangeTabFragmentActivity.class, nextStarted(main));
		waitForText(root(today), "张经纪");
		ListView list = (ListView) today.findViewById(R.id.range_listview);
		// Passing the header count as the position fetches the first data row rather than a
		// header.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The numbers field must read 1: today's report only.
		assertEquals("1", ((TextView) row.findViewById(R.id.numbers)).getText().toString());
		row.performClick();
		ManagerRangeDetailInfoActivity details = start(ManagerRangeDetailInfoActivity.class, nextStarted(today));
		waitForText(root(details), "王先生");
		// 赵女士 is the older report's client and must not appear in today's details.
		assertFalse(texts(root(details)).contains("赵女士"));
	}

	/** 业务 → a month picked: its report total (the data's two November reports), not today's. */
	@Test
	public void reportsOfAPickedMonth() throws Exception {
		startServer();
		loginManager();
		Activity home = managerHome();
		clickOn(root(home), "业务");
		ManagerBusinessActivity business = start(ManagerBusinessActivity.class, nextStarted(home));
		business.findViewById(R.id.top_right_button).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<>();
		// Pickers are collected depth-first in child order, so index 0 is the first wheel in the
		// layout.
		wheelsIn(picker.getWindow().getDecorView(), wheels);
		// The test relies on the first wheel being the year and the second the month.
		wheels.get(0).setValue(2026);
		wheels.get(1).setValue(11);
		clickOn(picker.getWindow().getDecorView(), "确定");
		final ManagerjixiaoActivity month = start(ManagerjixiaoActivity.class, nextStarted(business));
		// contentEquals compares the CharSequence from getText directly; the total must be the two
		// November reports.
		waitFor("the month's report total", () -> "2".contentEquals(((TextView) month.findViewById(R.id.baobeiday)).getText()));
	}

	/** 业务 → a month picked, by a manager of no referral role (no platform admin): the month shows no 转介. */
	@Test
	public void monthOfAManagerWithoutReferralsHasNoReferralPanel() throws Exception {
		startServer(seedFile(seed -> {
			try {
				// Clearing isPlatformAdmin on the second seeded user removes the referral role for
				// this test.
				seed.getJSONObject("collections").getJSONArray("users").getJSONObject(1).put("isPlatformAdmin", false);
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		loginManager();
		Activity home = managerHome();
		clickOn(root(home), "业务");
		ManagerBusinessActivity business = start(ManagerBusinessActivity.class, nextStarted(home));
		business.findViewById(R.id.top_right_button).performClick();
		// Confirming without turning the wheels accepts the picker's default month.
		clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		ManagerjixiaoActivity month = start(ManagerjixiaoActivity.class, nextStarted(business));
		assertEquals(View.GONE, month.findViewById(R.id.zhuanjie).getVisibility());
	}

	/**
	 * Walks the view tree recursively; a NumberPicker is added without descending into its own
	 * children.
	 */
	private static void wheelsIn(View v, List<NumberPicker> out) {
		if (v instanceof NumberPicker) {
			out.add((NumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				wheelsIn(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
