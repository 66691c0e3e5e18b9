/*
 * Drives the loan calculator screen by typing an amount and a term in years and tapping the
 * calculate button. A valid term is checked by reading the result fields once the reply is on
 * screen; an invalid one by the refusal toast and an empty payment field.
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
		FangdaijisuanActivity a = Jobs3Support.start(FangdaijisuanActivity.class, null);
		((EditText) a.findViewById(R.id.daikuanjine)).setText("1000000");
		((EditText) a.findViewById(R.id.daikuannianfen)).setText("10");
		a.findViewById(R.id.jisuan).performClick();
		final TextView myyg = (TextView) a.findViewById(R.id.myyg);
		// on the screen, where the user reads it
		Jobs3Support.waitFor("the monthly payment on screen", () -> myyg.getText().length() > 0 && myyg.getGlobalVisibleRect(new Rect()));
		// The expected strings agree with each other: 120 monthly payments of 9771.9 total
		// 1172628, so the interest above the 1000000 lent is about 172600, shown as 17.3 in units
		// of ten thousand.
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
		// The expected text includes the trailing newline, as lastToast reports it.
		assertEquals("贷款不能超过30年\n", Jobs3Support.lastToast());
		// Half a second and a looper pass give any request that was sent anyway time to answer, so
		// the empty payment field shows that nothing came back.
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
		// Checked without any wait, so the refusal has to happen on the click itself, before
		// anything is asked of the server.
		assertEquals("请输入正确的贷款金额或年份\n", Jobs3Support.lastToast());
		assertEquals("", ((TextView) a.findViewById(R.id.myyg)).getText().toString());
	}
}
