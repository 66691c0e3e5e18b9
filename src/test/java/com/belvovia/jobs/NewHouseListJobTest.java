package com.belvovia.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;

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

/** Job 5: tab 2 lists the new houses from the server. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseListJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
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
		JobTestSupport.waitFor("the new-house tab", new Callable<Boolean>() {
			public Boolean call() {
				return shown(main) instanceof NewHouseListFragment;
			}
		});
		JobTestSupport.waitForText(shown(main).getView(), "湘江壹号");
		JobTestSupport.waitForText(shown(main).getView(), "星河湾一期");
	}

	private static Fragment shown(BelvoviaMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}
}
