package com.belvovia.rules;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.activity.FangdaijisuanActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The fund-loan calculator (FangdaijisuanFragment): a rate above 10% is refused; with 等额本金 chosen (which alone
 * asks nothing) 计算 shows the first month's payment and the monthly decrease instead of the average.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorRuleTest {

	private FangdaijisuanActivity a;

	@Before
	public void setUp() throws Exception {
		RulesSupport.startServer(null);
		a = Robolectric.buildActivity(FangdaijisuanActivity.class).setup().get();
		((EditText) a.findViewById(R.id.daikuanjine)).setText("1000000");
		((EditText) a.findViewById(R.id.daikuannianfen)).setText("10");
	}

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	private String shown(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aRateAboveTenPercentIsRefused() throws Exception {
		((EditText) a.findViewById(R.id.lilv)).setText("10.5");
		a.findViewById(R.id.jisuan).performClick();
		assertEquals("利率不能高于10%", RulesSupport.lastToast().trim());
		// This waits so a late result would have time to show before the empty check.
		RulesSupport.settle(500);
		assertEquals("", shown(R.id.myyg));
	}

	@Test
	public void equalPrincipalShowsTheFirstMonthAndTheDecrease() throws Exception {
		// choosing the type before any result asks nothing
		((RadioButton) a.findViewById(R.id.ck_benjin)).setChecked(true);
		// This waits so any reaction to the choice would have shown before the check.
		RulesSupport.settle(500);
		assertEquals("", shown(R.id.myyg));
		a.findViewById(R.id.jisuan).performClick();
		RulesSupport.waitFor("the equal-principal result", new Callable<Boolean>() {
			public Boolean call() {
				return shown(R.id.change).startsWith("首月月供");
			}
		});
		// 1,000,000 / 120 + 1,000,000 * 3.25% / 12 in the first month, 8,333.33 * 3.25% / 12 less each month
		assertEquals("11041.7", shown(R.id.myyg));
		// For example, 8,333.33 * 0.0325 / 12 = 22.569..., shown to two decimals.
		assertEquals("22.57", shown(R.id.mydj));
		assertEquals(View.VISIBLE, a.findViewById(R.id.benjinshow).getVisibility());
	}
}
