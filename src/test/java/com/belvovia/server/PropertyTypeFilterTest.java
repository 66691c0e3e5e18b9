package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvovia.activity.BelvoviaMainActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 新房 (tab 2) → 类型: the choices are the server's property attributes, by name (/rs/home/attributes). */
@RunWith(RobolectricTestRunner.class)
public class PropertyTypeFilterTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void typeFilterListsTheAttributeNames() throws Exception {
		startServer();
		// the city the user picked (the region picker keeps it in area_info), as seed.json's properties are in it
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("area_info", android.content.Context.MODE_PRIVATE).edit()
				.putString("areaId", "2432").putString("areaName", "株洲").putString("parentId", "2376").putInt("selectable", 1).commit();
		Activity main = start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.two).performClick();
		waitFor("tab 2", () -> main.findViewById(R.id.house_type) != null);
		main.findViewById(R.id.house_type).performClick();
		View choices = main.findViewById(R.id.listView3);
		// Once 刚需 shows, the choices are taken as loaded.
		waitForText(choices, "刚需");
		// The leading newline and the ones around each name make every choice match only a whole
		// line of the list.
		String shown = "\n" + texts(choices);
		for (String name : new String[] { "不限", "住宅", "学区", "江景", "刚需" }) {
			assertTrue(shown, shown.contains("\n" + name + "\n"));
		}
	}
}
