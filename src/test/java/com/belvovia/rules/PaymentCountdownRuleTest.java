/*
 * Checks the deadline for paying an unpaid overseas order. Each test seeds the server with a trip
 * order whose createDate lies a chosen time in the past, logs a broker in and opens the order's
 * detail screen. It then reads either the on-screen countdown or the order's state as the server
 * reports it, so each test has its own server.
 */
package com.belvovia.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvovia.activity.overseas.OverSeasOrderDetailActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * An unpaid overseas order (OverSeasOrderDetailActivity) counts down the 30 minutes left to pay from its
 * createDate, and at minute 30 the screen cancels it at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCountdownRuleTest {

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	/** the broker's unpaid order 7001, made the given milliseconds ago */
	private static OverSeasOrderDetailActivity unpaidOrderMade(long agoMillis) throws Exception {
		// The creation time is formatted to the second in the JVM's default time zone, so the
		// order's age is off by under one second.
		String made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - agoMillis));
		String order = "\"tripOrders\": [{\"id\": \"7001\", \"sn\": \"TR7001\", \"ownerId\": \"1001\", \"title\": \"日本东京看房团\","
				+ " \"state\": \"待付款\", \"number\": \"1\", \"total\": \"100\", \"name\": \"张经纪\", \"phone\": \"13800000001\","
				+ " \"createDate\": \"" + made + "\"}],";
		// Replacing the opening of "collections" with itself plus the tripOrders entry puts the
		// order first in that object; the trailing comma separates it from the entries already
		// there.
		RulesSupport.startServer(RulesSupport.seedWith("\"collections\": {", "\"collections\": {" + order));
		RulesSupport.loginBroker();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OverSeasOrderDetailActivity.class).putExtra("id", "7001");
		return Robolectric.buildActivity(OverSeasOrderDetailActivity.class, i).setup().get();
	}

	/**
	 * Reads the order's state straight from the server, with the broker's session that loginBroker
	 * set.
	 */
	private static String state() throws Exception {
		return RulesSupport.post("/rs/abroadEntity/getTripEntityInfo.jhtml", new JSONObject().put("id", "7001"))
				.getJSONObject("data").getString("state");
	}

	@Test
	public void twelveMinutesAfterOrderingEighteenAreLeft() throws Exception {
		OverSeasOrderDetailActivity a = unpaidOrderMade(12 * 60 * 1000L);
		final TextView time = (TextView) a.findViewById(R.id.time);
		RulesSupport.waitFor("the countdown", new Callable<Boolean>() {
			public Boolean call() {
				return time.getText().toString().startsWith("剩余");
			}
		});
		String shown = time.getText().toString();
		// 30 min minus 12 min leaves 18:00. A few seconds pass before the first tick shows, so 17
		// min 50 to 59 s is accepted.
		assertTrue(shown, shown.matches("剩余17分5[0-9]秒自动关闭"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.gotopay).getVisibility());
		assertEquals("待付款", state());
	}

	@Test
	public void atMinuteThirtyTheOrderIsCancelled() throws Exception {
		// Five seconds past the 30-minute limit, the test only waits (up to 30 s) for the server
		// to report the order as 已取消.
		unpaidOrderMade(30 * 60 * 1000L + 5000);
		RulesSupport.waitFor("the order cancelled at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "已取消".equals(state());
			}
		});
	}
}
