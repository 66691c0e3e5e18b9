package com.belvovia.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.IntegralExchangeListActivity;
import com.belvovia.activity.MyIntegral;
import com.belvovia.jobs3.Jobs3Support;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 5 → 积分: the broker's points screen shows his points, and its 兑换 opens the exchange list. */
@RunWith(RobolectricTestRunner.class)
public class IntegralScreenTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void pointsScreenOpensTheExchangeList() throws Exception {
		Activity main = Jobs3Support.start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "tab_six"));
		main.findViewById(R.id.five).performClick();
		Jobs3Support.waitFor("the broker's tab 5", () -> main.findViewById(R.id.jifen) != null);
		main.findViewById(R.id.jifen).performClick();
		Intent toPoints = Jobs3Support.nextStarted(main);
		assertEquals(MyIntegral.class.getName(), toPoints.getComponent().getClassName());
		MyIntegral points = Jobs3Support.start(MyIntegral.class, toPoints);
		TextView count = (TextView) points.findViewById(R.id.count);
		Jobs3Support.waitFor("the broker's points", () -> count.getText().length() > 0);
		Jobs3Support.clickOn(Jobs3Support.root(points), "兑换");
		assertEquals(IntegralExchangeListActivity.class.getName(), Jobs3Support.nextStarted(points).getComponent().getClassName());
	}
}
