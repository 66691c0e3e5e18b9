/*
 * Reads the property name shown in the list, taps the star, then polls the server's favourites
 * until they hold exactly that property.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;

import android.widget.TextView;

import com.belvovia.activity.OnlineShowingsActivity;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 27 在线看房: the list shows the properties; the star of a row stores it as the broker's favourite. */
@RunWith(RobolectricTestRunner.class)
public class Job27OnlineViewingTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void starOfARowStoresTheFavourite() throws Exception {
		startServer(0);
		login(false);
		OnlineShowingsActivity a = Robolectric.buildActivity(OnlineShowingsActivity.class).setup().get();
		waitForText(a, "星河湾一期");
		// findViewById returns the first view with that id in the tree, so the name here and the
		// star tapped next are both the first matching views.
		final String name = ((TextView) a.findViewById(R.id.realty_name)).getText().toString();
		a.findViewById(R.id.iscollect).performClick();
		// The star is stored by a request that finishes later, so the server is polled until the
		// list has one entry with that name, failing after the bounded wait.
		waitFor("the favourite at the server", () -> {
			JSONArray fav = post("/rs/realty/getFavoritesList", new JSONObject()).getJSONArray("data");
			return fav.length() == 1 && name.equals(fav.getJSONObject(0).getString("name"));
		});
	}
}
