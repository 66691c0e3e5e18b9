/*
 * Checks that the main screen's second tab lists the new houses of the city stored before launch.
 * setUp starts the stub server and stores 株洲 as the picked city. The test opens the main activity,
 * clicks tab two and waits until the fragment container holds a NewHouseListFragment. It then
 * waits for two 株洲 rows and checks that a 长沙 name is absent. tearDown stops the server after each
 * test.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.fragment.NewHouseListFragment;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Job 5: tab 2 lists the new houses of the picked city (株洲) from the server, not another city's. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseListJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		// the city the region picker stored (see HomeSearchJobTest)
		JobTestSupport.pickZhuzhou();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void tabTwoListsTheCitysRealties() throws Exception {
		final BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.two).performClick();
		// The fragment swap need not happen on the click itself; waitFor pumps the main looper
		// until the container holds the new fragment, or fails after 15 s.
		JobTestSupport.waitFor("the new-house tab", new Callable<Boolean>() {
			public Boolean call() {
				return shown(main) instanceof NewHouseListFragment;
			}
		});
		ListView list = (ListView) shown(main).getView().findViewById(R.id.realty_listview);
		// rows builds every row through the list's adapter, so both names are found even when the
		// small test window lays out only some rows.
		JobTestSupport.waitForRow(list, "湘江壹号");
		JobTestSupport.waitForRow(list, "星河湾一期");
		// This runs only after both 株洲 rows have arrived, so the list is loaded; on an empty list
		// this assertion would pass without proving anything.
		assertFalse("a 长沙 property in the 株洲 list", JobTestSupport.rows(list).contains("麓山学府"));
	}

	private static Fragment shown(BelvoviaMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}
}
