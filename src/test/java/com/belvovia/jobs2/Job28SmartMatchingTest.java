/*
 * Runs three searches, each on a fresh IntelligentActivity so no input carries into the next: by
 * keyword, by layout and price radio buttons, and by a city chosen in the region picker. Each
 * search goes through match, which taps search and builds the list screen from the intent it
 * started. Every check pairs a property that must be listed with one that must be absent.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.PeipanListActivity;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 28 智能配盘: a keyword match opens the match list with the matching property only; 三居 and 100-200万 match 星河湾一期 by
 * its plan A; the city 长沙, picked, matches 长沙's property.
 */
@RunWith(RobolectricTestRunner.class)
public class Job28SmartMatchingTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void keywordMatchListsTheMatchingProperty() throws Exception {
		startServer(0);
		login(false);
		IntelligentActivity a = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_key)).setText("湘江");
		PeipanListActivity list = match(a);
		waitForText(list, "湘江壹号");
		waitForText(list, "匹配如下楼盘：");
		// texts also gathers the adapter's rows, so this absence check covers the whole list, not
		// only the rows laid out.
		assertFalse(texts(list.getWindow().getDecorView()).contains("星河湾一期"));

		a = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
		a.findViewById(R.id.huxing_radio_3).performClick();
		a.findViewById(R.id.jiage_radio_2).performClick();
		list = match(a);
		waitForText(list, "A 户型 三室两厅两卫");
		waitForText(list, "105万");
		assertFalse(texts(list.getWindow().getDecorView()).contains("湘江壹号"));

		a = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
		a.findViewById(R.id.city_go).performClick();
		Intent toPicker = nextStarted(a);
		NewRegionPickActivity picker = Robolectric.buildActivity(NewRegionPickActivity.class, toPicker).setup().get();
		ListView cities = (ListView) picker.findViewById(R.id.customer_list);
		// The picker's city list loads later, so the wait lasts until its adapter has a 长沙 row.
		waitFor("长沙 listed", () -> rowOf(cities, "长沙") >= 0);
		// performItemClick with a null view calls the list's item-click listener for that
		// position, as a tap on the row would.
		cities.performItemClick(null, rowOf(cities, "长沙"), 0);
		// The picker's result does not reach the form by itself, so its result code and intent are
		// handed to the form as the reply to the intent that opened the picker.
		shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		list = match(a);
		waitForText(list, "麓山学府");
		assertFalse(texts(list.getWindow().getDecorView()).contains("星河湾一期"));
	}

	/** 搜索: the match list the form opens with the reply. */
	private static PeipanListActivity match(IntelligentActivity a) throws Exception {
		a.findViewById(R.id.sousuo).performClick();
		Intent next = nextStarted(a);
		assertEquals(PeipanListActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PeipanListActivity.class, next).setup().get();
	}

	/**
	 * Builds each row view from the adapter and returns the first index whose text contains the
	 * text. For example, an adapter whose second row shows 长沙 gives 1.
	 */
	private static int rowOf(ListView list, String text) {
		// The adapter check sits in the loop condition, so a list with no adapter yet returns -1
		// instead of throwing, which lets the waitFor above keep polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}
}
