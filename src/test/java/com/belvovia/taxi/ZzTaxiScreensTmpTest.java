package com.belvovia.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzTaxiScreensTmpTest {

	private String open(Class<? extends Activity> c, Intent i) {
		try {
			Robolectric.buildActivity(c, i).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return "OK   " + c.getName();
		} catch (Throwable t) {
			Throwable r = t;
			while (r.getCause() != null && r.getCause() != r) r = r.getCause();
			StackTraceElement where = null;
			for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.")) { where = e; break; } }
			return "FAIL " + c.getName() + " : " + r + " @ " + where;
		}
	}

	@Test
	public void openAll() throws Exception {
		BelvoviaApp app = (BelvoviaApp) RuntimeEnvironment.getApplication();
		TaxiOrder order = new TaxiOrder();
		order.setOrderId("1"); order.setStartLat("27.8"); order.setStartLng("113.1"); order.setEndLat("27.9"); order.setEndLng("113.2");
		order.setStartAddr("起点"); order.setEndAddr("终点");
		app.setCurTaxiOrder(order);
		final BDLocation[] loc = new BDLocation[1];
		LocationClient lc = new LocationClient(app);
		lc.registerLocationListener(new BDLocationListener() { public void onReceiveLocation(BDLocation l) { loc[0] = l; } });
		lc.start(); shadowOf(Looper.getMainLooper()).idle(); lc.stop();
		app.setCurLocation(loc[0]);
		StringBuilder sb = new StringBuilder();
		TaxiOrderDetails d = new TaxiOrderDetails();
		d.carNum = "湘B12345"; d.lati = "27.8"; d.longti = "113.1"; d.endLati = "27.9"; d.endLongti = "113.2"; d.addr = "起点"; d.endAddr = "终点";
		sb.append(open(com.belvovia.taxicall.SubmitSuccessActivity.class, new Intent().putExtra("details", d))).append('\n');
		sb.append(open(ChoiceLiQuanqqActivity.class, new Intent().putExtra("arrayidList", new ArrayList<com.belvovia.model.LiQuan>()))).append('\n');
		sb.append(open(OrderComfirmActivity.class, new Intent())).append('\n');
		sb.append(open(OrderGetOnActivity.class, new Intent().putExtra("taxiOrder", order))).append('\n');
		sb.append(open(OrderWaitingActivity.class, new Intent())).append('\n');
		sb.append(open(PayResultActivity.class, new Intent().putExtra("payStatus", "0").putExtra("payModel", "1").putExtra("orderId", "1"))).append('\n');
		System.out.println("SCREENS\n" + sb);
	}
}
