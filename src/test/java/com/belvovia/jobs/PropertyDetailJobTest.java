package com.belvovia.jobs;

import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.housedetail.HouseDetailMapActivity;
import com.soldatec.newhouse.R;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6: a property's details screen, opened as the list rows open it, shows the server's record; its address
 * opens the map screen with the property's name and address.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyDetailJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		JobTestSupport.loginBroker();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void detailsShowTheRealtyFromTheServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousesmainActivity.class);
		intent.putExtra("realty_id", "501");
		intent.putExtra("realty_url", "");
		intent.putExtra("iscollect", false);
		HousesmainActivity a = Robolectric.buildActivity(HousesmainActivity.class, intent).setup().get();
		JobTestSupport.waitForText(a.getWindow().getDecorView(), "星河湾一期");
		JobTestSupport.waitForText(a.getWindow().getDecorView(), "天元区珠江北路");
		a.findViewById(R.id.dizhi).performClick();
		HouseDetailMapActivity map = Robolectric.buildActivity(HouseDetailMapActivity.class, JobTestSupport.nextStarted(a)).setup().get();
		JobTestSupport.waitForText(map.getWindow().getDecorView(), "天元区珠江北路 88 号");
	}
}
