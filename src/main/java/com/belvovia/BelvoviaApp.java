/*
 * onCreate works in a fixed order. It registers the lifecycle counter that drives
 * isBackgroundStatic, copies any saved server URLs into the two constant classes, initialises
 * push, and only then starts LocationService, so the first location report already uses the
 * overridden server. The single instance is kept in a static field for static helpers such as
 * isLoginStatic. The taxi state lives in plain instance fields behind getters and setters. The
 * push action values are static, so code without an instance can use them.
 */
package com.belvovia;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.view.ToastView;
import com.baidu.location.BDLocation;
import com.belvovia.service.LocationService;
import com.belvovia.service.UMNotifyClickHandler;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.Car;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.telsavan.manager.ManagerAppConst;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's Application. It starts the SDKs (image loader through ZalteZaApp, Umeng push with its
 * notification click handler and device token, the location service that reports the app start)
 * and holds the state the screens share: the taxi passenger, order, drivers, cars and location,
 * and whether the app is in the background.
 */
public class BelvoviaApp extends ZalteZaApp {

	/**
	 * Set in onCreate; null until then, which isLoginStatic checks.
	 */
	private static BelvoviaApp instance;

	/** true while no screen of the app is started (the app is in the background) */
	public static boolean isBackgroundStatic = false;
	/**
	 * Number of activities between onStart and onStop; it goes up on each start and down on each
	 * stop.
	 */
	private static int startedActivities = 0;

	/** 推送消息带来的待处理动作：what、订单、支付 */
	private static int actionWhat = 0;
	private static String taxiOrderStr;
	private static String orderPayValue;
	private static boolean gotoTaxiMain = false;

	/**
	 * Starts as an empty Passenger, so the taxi state is never null until SetCurPassenger is given
	 * null.
	 */
	private Passenger curPassenger = new Passenger();
	private TaxiOrder curTaxiOrder;
	private List<Driver> curDriverList = new ArrayList<Driver>();
	private List<Car> curCarList = new ArrayList<Car>();
	private AddressInfo curAddressInfo;
	private AddressInfo lastAddressInfo;
	public BDLocation curLocation;
	private BDLocation lastLocation;
	private String registrationID = "";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				// Any started activity means the app is in the foreground.
				startedActivities++;
				isBackgroundStatic = false;
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Background only when the count drops to zero or below; with two screens started,
				// stopping one leaves the count at 1 and the app still in the foreground.
				startedActivities--;
				isBackgroundStatic = startedActivities <= 0;
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		// Runs before the location service starts, so the first report is built with the
		// overridden address.
		applyServerUrls();
		// Failures inside are caught, so onCreate still goes on to start the location service.
		initPush();
		// 启动定位：第一次定位后上报一次打开应用（/rs/home/addActiveUser）
		Util.upload = 1;
		startService(new Intent(this, LocationService.class));
	}

	/**
	 * 自定义服务器地址：userInfo / managerInfo 里保存的 serverUrl 从进程启动起就生效（与
	 * BelvoviaMainActivity、ManagerMainActivity 的做法相同），so the requests sent before those
	 * screens open (the location report) go to the same server.
	 */
	private void applyServerUrls() {
		String serverUrl = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("serverUrl", "");
		// A blank or whitespace-only value keeps the built-in address; a non-blank one replaces
		// both the production and the development address, so the mode switch no longer changes
		// the server.
		if (serverUrl != null && !serverUrl.trim().equals("")) {
			BelvoviaAppConst.SERVER_PRODUCTION = serverUrl;
			BelvoviaAppConst.SERVER_DEVELOPMENT = serverUrl;
		}
		// Same rule for the manager side, read from its own preferences file.
		String managerUrl = getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("serverUrl", "");
		if (managerUrl != null && !managerUrl.trim().equals("")) {
			ManagerAppConst.SERVER_PRODUCTION = managerUrl;
			ManagerAppConst.SERVER_DEVELOPMENT = managerUrl;
		}
	}

	/**
	 * Umeng push: notification taps go to UMNotifyClickHandler; the device token is kept in
	 * userInfo "UMToken" and this install's id in "UMUUID", which the logins send.
	 */
	private void initPush() {
		final SharedPreferences userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Generated only when missing, so the id stays the same for the life of the install.
		if (TextUtils.isEmpty(userInfo.getString("UMUUID", ""))) {
			userInfo.edit().putString("UMUUID", UUID.randomUUID().toString()).commit();
		}
		try {
			PushAgent pushAgent = PushAgent.getInstance(this);
			pushAgent.setNotificationClickHandler(new UMNotifyClickHandler());
			pushAgent.register(new IUmengRegisterCallback() {
				@Override
				public void onSuccess(String deviceToken) {
					// Overwritten on each successful registration; it stays empty if registration
					// never succeeds.
					userInfo.edit().putString("UMToken", deviceToken).commit();
				}

				@Override
				public void onFailure(String s, String s1) {
					Log.e("BelvoviaApp", "umeng push register failed: " + s + " " + s1);
				}
			});
		} catch (Throwable e) {
			// 推送不可用时应用照常运行，登录时 UMToken 为空
			Log.e("BelvoviaApp", "umeng push unavailable: " + e);
		}
	}

	/** 自助呼车是否已登录（有乘客的 token） */
	public boolean isLogin() {
		// Only the in-memory passenger is checked, not the taxiToken preference written by
		// SetCurPassenger.
		return curPassenger != null && !TextUtils.isEmpty(curPassenger.getTaxiToken());
	}

	public static boolean isLoginStatic() {
		// False before onCreate has run, when there is no instance.
		return instance != null && instance.isLogin();
	}

	public void displayToast(String msg) {
		ToastView toast = new ToastView(this, msg);
		// Centred on screen; since ToastView cancels the previous toast, quick successive calls
		// leave only the latest message visible.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Needs a network that is connected, not only present; no active network gives false.
		return info != null && info.isConnected();
	}

	public boolean isGPSLaunched() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider counts; network-based location being on still gives false.
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public Passenger getCurPassenger() {
		return curPassenger;
	}

	/** Also keeps the car service's token where Utils.getTaxiToken reads it (cleared again on logout). */
	public void SetCurPassenger(Passenger passenger) {
		curPassenger = passenger;
		// Passing null writes an empty string rather than removing the key, and commit writes it
		// synchronously.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("taxiToken", passenger == null ? "" : passenger.getTaxiToken()).commit();
	}

	public TaxiOrder getCurTaxiOrder() {
		return curTaxiOrder;
	}

	public void setCurTaxiOrder(TaxiOrder taxiOrder) {
		curTaxiOrder = taxiOrder;
	}

	public List<Driver> getCurDriverList() {
		return curDriverList;
	}

	public void setCurDriverList(List<Driver> driverList) {
		// Keeps the caller's list reference; later changes to that list show up here.
		curDriverList = driverList;
	}

	public List<Car> getCurCarList() {
		return curCarList;
	}

	public AddressInfo getCurAddressInfo() {
		return curAddressInfo;
	}

	public void setCurAddressInfo(AddressInfo addressInfo) {
		curAddressInfo = addressInfo;
	}

	public AddressInfo getLastAddressInfo() {
		return lastAddressInfo;
	}

	public void setLastAddressInfo(AddressInfo addressInfo) {
		lastAddressInfo = addressInfo;
	}

	public BDLocation getCurLocation() {
		return curLocation;
	}

	public void setCurLocation(BDLocation location) {
		curLocation = location;
	}

	public BDLocation getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(BDLocation location) {
		lastLocation = location;
	}

	public String getRegistrationID() {
		return registrationID;
	}

	public void setRegistrationID(String registrationID) {
		this.registrationID = registrationID;
	}

	public static int getActionWhat() {
		return actionWhat;
	}

	public static void setActionWhat(int what) {
		actionWhat = what;
	}

	public static String getTaxiOrderStr() {
		return taxiOrderStr;
	}

	public static void setTaxiOrderStr(String orderStr) {
		taxiOrderStr = orderStr;
	}

	public static String getOrderPayValue() {
		return orderPayValue;
	}

	public static void setOrderPayValue(String value) {
		orderPayValue = value;
	}

	public static void setGotoTaxiMain(boolean gotoMain) {
		gotoTaxiMain = gotoMain;
	}
}
