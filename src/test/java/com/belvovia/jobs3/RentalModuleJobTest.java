package com.belvovia.jobs3;

import com.veltetia.VelteTiaAppConst;
import com.veltetia.activity.VeltetiaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Dormant D1: the rental module's home, started as its host would, lists the apartments its server holds, with their tags. */
@RunWith(RobolectricTestRunner.class)
public class RentalModuleJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
		VelteTiaAppConst.SERVER_PRODUCTION = StubServer.baseUrl();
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
	}
}
