package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.Util;
import com.belvovia.activity.RealtySearchActivity;
import com.belvovia.model.Regions;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Job 4: from the home tab, search by keyword, and pick the city whose listings the app shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void keywordSearchListsTheMatchingRealty() throws Exception {
		RealtySearchActivity a = Robolectric.buildActivity(RealtySearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RealtySearchActivity.class)).setup().get();
		EditText key = (EditText) a.findViewById(R.id.editSearchKey);
		key.setText("湘江");
		key.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView results = (ListView) a.findViewById(R.id.listInlandRealty);
		JobTestSupport.waitForRow(results, "湘江壹号");
		assertFalse(JobTestSupport.rows(results).contains("星河湾一期"));
	}

	@Test
	public void pickedCityBecomesTheAppsArea() throws Exception {
		final NewRegionPickActivity a = Robolectric.buildActivity(NewRegionPickActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewRegionPickActivity.class)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.customer_list);
		JobTestSupport.waitFor("the server's cities in the list", new Callable<Boolean>() {
			public Boolean call() {
				return position(list, "株洲") >= 0;
			}
		});
		int at = position(list, "株洲");
		list.performItemClick(null, at, list.getItemIdAtPosition(at));
		assertEquals("2432", Util.getArea(a).areaId);
		assertEquals("株洲", Util.getArea(a).areaName);
		assertTrue(a.isFinishing());
	}

	private static int position(ListView list, String city) {
		if (list.getAdapter() == null) {
			return -1;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Regions && city.equals(((Regions) item).areaName)) {
				return i;
			}
		}
		return -1;
	}
}
