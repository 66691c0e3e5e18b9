package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.model.Regions;
import com.soldatec.newhouse.R;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.activity.HousingActivity;
import com.veltetia.activity.VeltetiaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Dormant D1: the rental module's home, started as its host would, lists the apartments its server holds, with their tags;
 * its 日租 lists the flats let short-term (短租) in the app's city; 区域 → a district narrows the list to the flat there, its row once.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalModuleJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
		VelteTiaAppConst.SERVER_PRODUCTION = StubServer.baseUrl();
		Regions city = new Regions();
		city.areaId = "2432";
		city.areaName = "株洲";
		com.belvovia.Util.setArea(RuntimeEnvironment.getApplication(), city);
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void homeListsTheApartments() throws Exception {
		VeltetiaMainActivity a = Jobs3Support.start(VeltetiaMainActivity.class, null);
		Jobs3Support.waitForText(Jobs3Support.root(a), "星河青年公寓");
		Jobs3Support.waitForText(Jobs3Support.root(a), "近地铁");
		Jobs3Support.clickOn(Jobs3Support.root(a), "日租");
		HousingActivity daily = Jobs3Support.start(HousingActivity.class, Jobs3Support.nextStarted(a));
		Jobs3Support.waitForText(Jobs3Support.root(daily), "短租|8/18 层");
		assertFalse(Jobs3Support.texts(Jobs3Support.root(daily)).contains("湘江青年公寓 两室一厅"));
		assertEquals("株洲", ((TextView) daily.findViewById(R.id.radio_1)).getText().toString());
		final View rows = daily.findViewById(R.id.list_housing);
		Jobs3Support.waitForText(rows, "神农城青年公寓 两室一厅");
		assertFalse(Jobs3Support.texts(rows).contains("麓山青年公寓"));
		daily.findViewById(R.id.radio_1).performClick();
		Jobs3Support.tapRow((ListView) daily.findViewById(R.id.list_adress_parent), "湖南");
		Jobs3Support.tapRow((ListView) daily.findViewById(R.id.list_adress_chart), "株洲");
		Jobs3Support.tapRow((ListView) daily.findViewById(R.id.list_adress_xiaoqu), "天元区");
		Jobs3Support.waitFor("the 天元区 list", () -> !Jobs3Support.texts(rows).contains("神农城青年公寓"));
		assertEquals(1, Jobs3Support.texts(rows).split("星河青年公寓 一室一厅", -1).length - 1);
		assertEquals("天元区", ((TextView) daily.findViewById(R.id.radio_1)).getText().toString());
	}
}
