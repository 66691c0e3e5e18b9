package com.belvovia.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The manager's home grid (tab 5) is the role's list of functions filtered by the /rs/manager/info flags: no
 * "分销经理" without aty_manager, no "带看" without the viewList authority; each cell keeps its own icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeGridRuleTest {

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	/** the manager's tab 5 grid, once it shows the role's functions */
	private static AdapterView<?> grid(String dataFile) throws Exception {
		RulesSupport.startServer(dataFile);
		RulesSupport.loginManager();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "tab_six");
		final BelvoviaMainActivity a = Robolectric.buildActivity(BelvoviaMainActivity.class, i).setup().get();
		// This lets the main screen settle before the manager tab is clicked.
		RulesSupport.settle(300);
		a.findViewById(R.id.five).performClick();
		RulesSupport.waitFor("the manager's grid", new Callable<Boolean>() {
			public Boolean call() {
				View g = a.findViewById(R.id.grid_view);
				// 成交 shows in both tests, so the wait does not depend on which cells are filtered
				// out.
				return g instanceof AdapterView && RulesSupport.rows((AdapterView<?>) g).contains("成交");
			}
		});
		return (AdapterView<?>) a.findViewById(R.id.grid_view);
	}

	/** the title and the icon's resource of one cell, as the grid's adapter makes it */
	private static String cell(AdapterView<?> grid, int position) {
		// A fresh cell is built with no recycled view, so its title and icon come only from this
		// position.
		View v = grid.getAdapter().getView(position, null, (ViewGroup) grid);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		ImageView icon = (ImageView) v.findViewById(R.id.iv_image);
		// The icon is compared by the resource it was created from, not by the bitmap.
		return title.getText() + "=" + shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aPlatformAdminWithoutDistributionSeesNoDistributionManager() throws Exception {
		AdapterView<?> grid = grid(null);
		String shown = RulesSupport.rows(grid);
		assertTrue(shown, shown.contains("带看"));
		assertTrue(shown, shown.contains("佣金结算"));
		assertFalse(shown, shown.contains("分销经理"));
		assertEquals("带看=" + R.mipmap.manager_daikan, cell(grid, 1));
		// 14 functions (also without 平台推荐 and 服务客户: no platform recommendation) in whole rows of four; the last
		// keeps its own icon after the three removals
		assertEquals("佣金结算=" + R.mipmap.manager_yongjinjiesuan, cell(grid, 13));
		// 14 functions are padded to whole rows of four: 4 rows, so 16 cells.
		assertEquals(16, grid.getAdapter().getCount());
	}

	@Test
	public void withoutTheViewingAuthorityTheViewingsAreNotOffered() throws Exception {
		AdapterView<?> grid = grid(RulesSupport.seedWith("\"viewList\": true", "\"viewList\": false"));
		String shown = RulesSupport.rows(grid);
		assertFalse(shown, shown.contains("带看"));
		assertEquals("成交=" + R.mipmap.manager_chengjiao, cell(grid, 1));
		// Without 带看, 13 functions remain. That still fills 4 rows, so the count is still 16 and
		// the last function moves to 12.
		assertEquals("佣金结算=" + R.mipmap.manager_yongjinjiesuan, cell(grid, 12));
		assertEquals(16, grid.getAdapter().getCount());
	}
}
