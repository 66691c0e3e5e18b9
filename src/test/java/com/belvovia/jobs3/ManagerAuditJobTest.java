package com.belvovia.jobs3;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvovia.activity.PropertyConsultantsActiviti;
import com.soldatec.newhouse.R;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 36: the manager's report list (grid 报备) shows the broker's report waiting for audit; approving it (审核 → 通过,
 * which the app sends as 0) makes it a valid (有效) report.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerAuditJobTest {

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
	public void reportListShowsThePendingReport() throws Exception {
		Intent i = new Intent();
		i.putExtra("selected_tab_index", 1);
		ManagerBaoBeiMainFragment a = Jobs3Support.start(ManagerBaoBeiMainFragment.class, i);
		Jobs3Support.waitForText(Jobs3Support.root(a), "赵女士");

		// the pending report's 审核, then 通过
		Jobs3Support.clickOn(rowShowing(Jobs3Support.root(a), "赵女士"), "审核");
		final PropertyConsultantsActiviti audit = Jobs3Support.start(PropertyConsultantsActiviti.class, Jobs3Support.nextStarted(a));
		audit.findViewById(R.id.yes).performClick();
		Jobs3Support.waitFor("the audit done", audit::isFinishing);

		ManagerBaoBeiMainFragment valid = Jobs3Support.start(ManagerBaoBeiMainFragment.class, new Intent().putExtra("selected_tab_index", 2));
		Jobs3Support.waitForText(Jobs3Support.root(valid), "赵女士");
	}

	/** The report row that shows the text, as its list's adapter makes it. */
	private static View rowShowing(View v, String text) {
		if (v instanceof ListView && v.getId() == R.id.baobei_listview) {
			ListView list = (ListView) v;
			for (int k = list.getHeaderViewsCount(); list.getAdapter() != null && k < list.getAdapter().getCount() - list.getFooterViewsCount(); k++) {
				View row = list.getAdapter().getView(k, null, list);
				if (Jobs3Support.texts(row).contains(text)) {
					return row;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View row = rowShowing(((ViewGroup) v).getChildAt(k), text);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}
}
