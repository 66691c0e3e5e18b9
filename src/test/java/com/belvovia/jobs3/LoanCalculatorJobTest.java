/*
 * Tests the loan calculator screen and its repayment detail screen against a local server started
 * before each test and stopped after it. A valid amount and term lead to the server's monthly
 * payment, interest and rate being shown where the user can see them. A term over thirty years or
 * a fractional term is refused with a toast and leaves the result empty. The helper opens the
 * detail screen for a fixed loan on either repayment tab, so the two recycling tests can compare a
 * freshly built row with one built into a reused view.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.FangdaijisuanActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the loan calculator sends amount/rate/term to /rs/calculator/fund and shows the server's repayment on screen. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void fundLoanShowsMonthlyPaymentAndInterest() throws Exception {
		// A null intent starts the calculator as if it were opened with no extras.
		FangdaijisuanActivity a = Jobs3Support.start(FangdaijisuanActivity.class, null);
		((EditText) a.findViewById(R.id.daikuanjine)).setText("1000000");
		((EditText) a.findViewById(R.id.daikuannianfen)).setText("10");
		a.findViewById(R.id.jisuan).performClick();
		final TextView myyg = (TextView) a.findViewById(R.id.myyg);
		// on the screen, where the user reads it
		Jobs3Support.waitFor("the monthly payment on screen", () -> myyg.getText().length() > 0 && myyg.getGlobalVisibleRect(new Rect()));
		// The expected figures are what the server returns for 1,000,000 over 10 years, and the
		// screen shows them as text unchanged.
		assertEquals("9771.9", ((TextView) a.findViewById(R.id.myyg)).getText().toString());
		assertEquals("17.3", ((TextView) a.findViewById(R.id.lixi)).getText().toString());
		assertEquals("3.25%", ((TextView) a.findViewById(R.id.lilv2)).getText().toString());
	}

	@Test
	public void termOverThirtyYearsIsRefusedWithoutAsking() throws Exception {
		FangdaijisuanActivity a = Jobs3Support.start(FangdaijisuanActivity.class, null);
		((EditText) a.findViewById(R.id.daikuanjine)).setText("1000000");
		((EditText) a.findViewById(R.id.daikuannianfen)).setText("31");
		a.findViewById(R.id.jisuan).performClick();
		// The toast text ends with a newline, so an exact compare needs it.
		assertEquals("贷款不能超过30年\n", Jobs3Support.lastToast());
		// The sleep and looper idle give any request time to return and post its result, so an
		// empty result afterwards shows nothing was fetched.
		Thread.sleep(500);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("", ((TextView) a.findViewById(R.id.myyg)).getText().toString());
	}

	@Test
	public void fractionalTermIsRefusedWithAToast() throws Exception {
		FangdaijisuanActivity a = Jobs3Support.start(FangdaijisuanActivity.class, null);
		((EditText) a.findViewById(R.id.daikuanjine)).setText("1000000");
		((EditText) a.findViewById(R.id.daikuannianfen)).setText("2.5");
		a.findViewById(R.id.jisuan).performClick();
		// A term of 2.5 fails the input check with its own message, not the thirty-year one.
		assertEquals("请输入正确的贷款金额或年份\n", Jobs3Support.lastToast());
		assertEquals("", ((TextView) a.findViewById(R.id.myyg)).getText().toString());
	}

	/** The repayment detail (DkinDetailActivity) of 1,000,000 over 10 years at 3.25%, on the tab of this type; returns its month list once filled. */
	private static android.widget.ListView detailList(long type) throws Exception {
		// The extras have different types: money is a String, rate a double, year an int and type
		// a long. A Bundle getter of a different type returns its default instead.
		android.content.Intent i = new android.content.Intent();
		i.putExtra("money", "1000000");
		i.putExtra("rate", 3.25);
		i.putExtra("year", 10);
		i.putExtra("type", type);
		com.belvovia.activity.DkinDetailActivity a = Jobs3Support.start(com.belvovia.activity.DkinDetailActivity.class, i);
		final android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.xiangqing);
		// The adapter is set only once the month list is filled, so a non-null adapter marks the
		// data as loaded.
		Jobs3Support.waitFor("the month list", () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void equalInstalmentDetailRowScrolledIntoARecycledViewShowsItsOwnMonth() throws Exception {
		android.widget.ListView list = detailList(0);
		// Row 0's view is built so it can be passed back as the convertView for row 1, the way a
		// scrolling ListView reuses views. The row must then show the same texts as a freshly
		// built row 1.
		View recycled = list.getAdapter().getView(0, null, list);
		// scrolling hands the first row's view back for the second month
		assertEquals(Jobs3Support.texts(list.getAdapter().getView(1, null, list)), Jobs3Support.texts(list.getAdapter().getView(1, recycled, list)));
	}

	@Test
	public void equalPrincipalDetailRowScrolledIntoARecycledViewShowsItsOwnMonth() throws Exception {
		android.widget.ListView list = detailList(1);
		// This is the same reuse check on the type 1 tab, which builds its rows separately from
		// the type 0 tab.
		View recycled = list.getAdapter().getView(0, null, list);
		assertEquals(Jobs3Support.texts(list.getAdapter().getView(1, null, list)), Jobs3Support.texts(list.getAdapter().getView(1, recycled, list)));
	}
}
