package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.belvovia.AESUtil;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.MyOrderHistoryListActivity;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 20 叫车: the car service logs the broker in with the stored login, takes a car order, and the
 * screen's 订单 button lists it among the broker's orders. (The car service is the string
 * api_http_url, http://127.0.0.1:18080.)
 */
@RunWith(RobolectricTestRunner.class)
public class Job20CallACarTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void orderedCarIsListed() throws Exception {
		startServer(18080);
		login(false);
		// what LoginActivity keeps of a remembered login
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("last_login_id", "13800000001").putString("last_login_name", "张经纪")
				.putString("13800000001", AESUtil.encrypt("abc12345")).commit();

		TaxiHomeActivity home = Robolectric.buildActivity(TaxiHomeActivity.class).setup().get();
		BelvoviaApp app = (BelvoviaApp) home.getApplication();
		TaxiHomeDao dao = new TaxiHomeDao(home);
		dao.taxiLogin();
		waitFor("the car service's token", () -> app.getCurPassenger().getTaxiToken() != null && !app.getCurPassenger().getTaxiToken().isEmpty());

		// the order as the home screen fills it from the map (start, end, car type, people)
		TaxiOrder order = new TaxiOrder();
		order.setStartAddr("株洲火车站");
		order.setStartLat("27.820000");
		order.setStartLng("113.140000");
		order.setEndAddr("星河湾一期");
		order.setEndLat("27.830000");
		order.setEndLng("113.080000");
		order.setPeopleCount("2");
		order.setCarTypeId("1");
		order.setPrice(26.0);
		app.setCurTaxiOrder(order);
		dao.setorder("6.3", "0");
		waitFor("the order id", () -> app.getCurTaxiOrder().getOrderId() != null && !app.getCurTaxiOrder().getOrderId().isEmpty());

		home.findViewById(R.id.rightBtn).performClick(); // 订单
		Intent next = nextStarted(home);
		assertEquals(MyOrderHistoryListActivity.class.getName(), next.getComponent().getClassName());
		MyOrderHistoryListActivity list = Robolectric.buildActivity(MyOrderHistoryListActivity.class, next).setup().get();
		waitForText(list, "株洲火车站");
		waitForText(list, "星河湾一期");
	}
}
