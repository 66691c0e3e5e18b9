package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.AESUtil;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.BelvoviaStartActivity;
import com.belvovia.taxi.MyOrderHistoryListActivity;
import com.belvovia.taxi.OrderDetailActivity;
import com.belvovia.taxi.PayResultActivity;
import com.belvovia.taxi.TaxiHome;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.jpush.MyReceiver;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.ChooseEndPositionActivity;
import com.belvovia.taxicall.StartingChooseActivity;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.task.LocationTask;
import com.belvovia.taxicall.fragment.DestinationFragmet;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * 20 叫车: from 我的 → 随手车 the broker's start is the location fix's address, the destination is found by a
 * keyword, the route's fare is shown, 我要用车 places the order at the car service (the string api_http_url,
 * http://127.0.0.1:18080), and the screen's 订单 lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20CallACarTest {

	@After
	public void tearDown() {
		System.clearProperty("robolectric.validateReceiverExportFlags");
		stopServer();
	}

	@Test
	public void orderedCarIsListed() throws Exception {
		Context app = startServer(18080);
		login(false);
		// a returning user: what LoginActivity keeps of a remembered login, the guide seen
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("last_login_id", "13800000001")
				.putString("last_login_name", "张经纪").putString("13800000001", AESUtil.encrypt("abc12345")).commit();
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		// the phone's GPS fix (WGS-84) at 株洲火车站
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(27.8170);
		fix.setLongitude(113.1275);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		BelvoviaMainActivity main = startToTab5();
		ActivityController<TaxiHomeActivity> homeCtl = callACar(main);
		TaxiHomeActivity home = homeCtl.get();
		// the phone draws the screen: the map's first frame (onMapLoaded) starts the location
		View root = home.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		TextView start = home.findViewById(R.id.tvMyLocation);
		waitFor("the start from the location fix", () -> "湖南省株洲市芦淞区车站路".contentEquals(start.getText()));

		home.findViewById(R.id.btnCallCar).performClick(); // 请输入目的地
		Intent toChoose = nextStarted(home);
		assertEquals(ChooseEndPositionActivity.class.getName(), toChoose.getComponent().getClassName());
		homeCtl.pause().stop();
		ChooseEndPositionActivity choose = Robolectric.buildActivity(ChooseEndPositionActivity.class, toChoose).setup().get();
		DestinationFragmet destination = null;
		for (Fragment f : choose.getSupportFragmentManager().getFragments()) {
			destination = f instanceof DestinationFragmet ? (DestinationFragmet) f : destination;
		}
		((EditText) destination.getView().findViewById(R.id.destination_edittext)).setText("星河湾");
		ListView list = destination.getView().findViewById(R.id.recommend_list);
		waitFor("the places found", () -> texts(list).contains("星河湾一期"));
		int at = 0;
		while (!texts(list.getAdapter().getView(at, null, list)).contains("星河湾一期")) {
			at++;
		}
		list.performItemClick(null, at, list.getItemIdAtPosition(at));
		Intent back = nextStarted(choose);
		assertEquals(TaxiHomeActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(choose.isFinishing());
		homeCtl.newIntent(back).restart().resume();

		// the route from the start to 星河湾一期 priced by the car service
		TextView budget = home.findViewById(R.id.tvBudget);
		waitFor("the fare", () -> budget.getText().toString().matches("预估费用[1-9][0-9.]*元，距离[5-7]\\.[0-9]+km"));
		assertEquals("星河湾一期", ((TextView) home.findViewById(R.id.tvEndLocation)).getText().toString());
		TextView callCar = home.findViewById(R.id.btnCallCar);
		assertEquals("我要用车", callCar.getText().toString());
		callCar.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 在线司机
		waitFor("the order waiting for a driver", () -> "取消".contentEquals(((TextView) home.findViewById(R.id.rightBtn)).getText()));

		// back on 我的, 随手车 again: 订单 lists the order
		home.findViewById(R.id.leftBtn).performClick();
		homeCtl.pause().stop().destroy();
		TaxiHomeActivity again = callACar(main).get();
		again.findViewById(R.id.rightBtn).performClick(); // 订单
		Intent next = nextStarted(again);
		assertEquals(MyOrderHistoryListActivity.class.getName(), next.getComponent().getClassName());
		MyOrderHistoryListActivity orders = Robolectric.buildActivity(MyOrderHistoryListActivity.class, next).setup().get();
		waitForText(orders, "湖南省株洲市芦淞区车站路");
		waitForText(orders, "星河湾一期");
	}

	/** 上车地点 picked before the location fix came in: the start becomes the picked place. */
	@Test
	public void startPickedBeforeTheFix() throws Exception {
		Context app = startServer(18080);
		login(false);
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("last_login_id", "13800000001")
				.putString("last_login_name", "张经纪").putString("13800000001", AESUtil.encrypt("abc12345")).commit();
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();

		TaxiHomeActivity home = callACar(startToTab5()).get();
		home.findViewById(R.id.tvMyLocation).performClick();
		Intent toStart = nextStarted(home);
		assertEquals(StartingChooseActivity.class.getName(), toStart.getComponent().getClassName());
		StartingChooseActivity choose = Robolectric.buildActivity(StartingChooseActivity.class, toStart).setup().get();
		((EditText) choose.findViewById(R.id.starting_edittext)).setText("星河湾");
		choose.findViewById(R.id.starting_search).performClick();
		ListView list = choose.findViewById(R.id.starting_list);
		waitFor("the places found", () -> texts(list).contains("星河湾一期"));
		int at = 0;
		while (!texts(list.getAdapter().getView(at, null, list)).contains("星河湾一期")) {
			at++;
		}
		list.performItemClick(null, at, list.getItemIdAtPosition(at));
		assertTrue(choose.isFinishing());
		shadowOf(home).receiveResult(toStart, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("星河湾一期", ((TextView) home.findViewById(R.id.tvMyLocation)).getText().toString());
	}

	/** The driver sends the fare of the accepted order (a push while the app is in front): its payment screen opens. */
	@Test
	public void driversFareOpensThePaymentOfTheAcceptedOrder() throws Exception {
		// as Android 14 and later do for this app (target 34): a receiver must say whether other apps may reach it
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		startServer(18080);
		login(false);
		TaxiOrderDetails order = new TaxiOrderDetails();
		order.id = 3001L;
		order.sn = "TX3001";
		order.price = 23.5;
		order.driverId = 2201L;
		order.driverName = "钱师傅";
		order.carNum = "湘B·12345";
		order.carTypeId = 1L;
		order.sstatus = "UNCOMPLETE";
		Intent accepted = new Intent(RuntimeEnvironment.getApplication(), SubmitSuccessActivity.class).putExtra("orderId", "3001")
				.putExtra("slat", 27.8170).putExtra("slog", 113.1275).putExtra("elat", 27.85).putExtra("elog", 113.10)
				.putExtra("details", order).putExtra("prePos", 1);
		ActivityController<SubmitSuccessActivity> screenCtl = Robolectric.buildActivity(SubmitSuccessActivity.class, accepted).setup();
		SubmitSuccessActivity screen = screenCtl.get();

		driverPush(new JSONObject().put("pay_order", "3001"));
		Intent pay = nextStarted(screen);
		assertEquals(WallectPayWayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("3001", pay.getStringExtra("orderId"));
		assertEquals(23.5, pay.getDoubleExtra("payPrice", 0), 0);
		// the next test is a new start of the program: no location task kept from this one
		screenCtl.pause().stop().destroy();
		LocationTask.getInstance(screen).onDestroy();
	}

	/** On 订单 the driver takes the fare in cash: the payment's result goes back to the order list, once. */
	@Test
	public void cashPaymentGoesBackToTheOrderListOnce() throws Exception {
		Context app = startServer(18080);
		login(false);
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("last_login_id", "13800000001")
				.putString("last_login_name", "张经纪").putString("13800000001", AESUtil.encrypt("abc12345")).commit();
		ActivityController<TaxiHomeActivity> homeCtl = callACar(startToTab5());
		TaxiHomeActivity home = homeCtl.get();
		home.findViewById(R.id.rightBtn).performClick(); // 订单
		MyOrderHistoryListActivity orders = Robolectric.buildActivity(MyOrderHistoryListActivity.class, nextStarted(home)).setup().get();

		driverPush(new JSONObject().put("pay_by_cash", "3001"));
		Intent paid = nextStarted(orders);
		assertEquals(PayResultActivity.class.getName(), paid.getComponent().getClassName());
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
		result.findViewById(R.id.leftLayout).performClick(); // back, before the screen closes by itself
		assertEquals(MyOrderHistoryListActivity.class.getName(), nextStarted(result).getComponent().getClassName());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(result).getNextStartedActivity());
		homeCtl.pause().stop().destroy();
		LocationTask.getInstance(home).onDestroy();
	}

	/** On the older order detail screen the driver's fare (the order as JSON) opens the payment screen. */
	@Test
	public void driversFareOpensThePaymentFromTheOrderDetail() throws Exception {
		// as Android 14 and later do for this app (target 34): a receiver must say whether other apps may reach it
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		startServer(18080);
		login(false);
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "3001");
		OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();

		JSONObject order = new JSONObject().put("id", 3001).put("payPrice", 23.5).put("driver3", new JSONObject().put("driverId", 2201));
		driverPush(new JSONObject().put("pay_order", order.toString()));
		Intent pay = nextStarted(screen);
		assertEquals(WallectPayWayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("3001", pay.getStringExtra("orderId"));
		assertEquals("23.5", pay.getStringExtra("payPrice"));
	}

	/** On the older car home screen the driver's fare (the order as JSON) opens the payment screen. */
	@Test
	public void driversFareOpensThePaymentFromTheOlderCarHome() throws Exception {
		// as Android 14 and later do for this app (target 34): a receiver must say whether other apps may reach it
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		startServer(18080);
		login(false);
		TaxiHome home = Robolectric.buildActivity(TaxiHome.class).setup().get();
		while (shadowOf(home).getNextStartedActivity() != null) {
			// screens it opened on its own start
		}

		JSONObject order = new JSONObject().put("id", 3001).put("payPrice", 23.5).put("driver3", new JSONObject().put("driverId", 2201));
		driverPush(new JSONObject().put("pay_order", order.toString()));
		Intent pay = nextStarted(home);
		assertEquals(WallectPayWayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("3001", pay.getStringExtra("orderId"));
		assertEquals("23.5", pay.getStringExtra("payPrice"));
	}

	/** What JPush hands MyReceiver for a notification whose extras are these. */
	private static void driverPush(JSONObject extras) {
		Intent i = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		i.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
		i.putExtra("cn.jpush.android.EXTRA", extras.toString());
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), i);
	}

	/** The launcher, its splash, the main screen and tab 5 (我的) of the logged-in broker. */
	private static BelvoviaMainActivity startToTab5() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		BelvoviaStartActivity splash = Robolectric.buildActivity(BelvoviaStartActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class, nextStarted(splash)).setup().get();
		main.findViewById(R.id.five).performClick();
		waitFor("我的 on tab 5", () -> main.findViewById(R.id.suishouche) != null);
		return main;
	}

	/** 随手车: the car service's login, then its home screen. */
	private static ActivityController<TaxiHomeActivity> callACar(BelvoviaMainActivity main) throws Exception {
		while (shadowOf(main).getNextStartedActivity() != null) {
			// screens the main screen opened before (its permission request)
		}
		main.findViewById(R.id.suishouche).performClick();
		Intent toHome = nextStarted(main);
		assertEquals(TaxiHomeActivity.class.getName(), toHome.getComponent().getClassName());
		return Robolectric.buildActivity(TaxiHomeActivity.class, toHome).setup();
	}
}
