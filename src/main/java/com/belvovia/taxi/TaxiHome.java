/*
 * Drives the passenger home screen of a taxi app: a map centred on the passenger, markers for
 * nearby cars, and buttons to order a ride now or book one. Location fixes reach
 * MyLocationListener and are stored as the current and last address on the shared application
 * object. Each fix is reverse-geocoded to name the pickup point and triggers a nearby-car request;
 * a RESULT.OK message arriving in handleMessage then has showCar draw the cars. A receiver
 * registered in onResume and removed in onPause opens the boarding or payment screen when a driver
 * accepts an order or sends a fare. findView must run before initMyLocation, because it creates
 * the location client and geocoder that the listener uses.
 */
package com.belvovia.taxi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.jpush.android.api.JPushInterface;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.soldatec.newhouse.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.Car;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.jpush.JPushUtil;
import com.belvovia.taxi.task.GetCarListTask;
import com.belvovia.taxi.task.JPushBindAccountTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 线下打车乘客端
 */
public class TaxiHome extends BaseActivity implements Handler.Callback, Constant {

	/**
	 * Action string that MessageReceiver matches; only intents carrying exactly this action are
	 * logged.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private static final String LOGTAG = LogUtil.makeLogTag(TaxiHome.class);
	public static final String KEY_TITLE = "title";
	/**
	 * Extra key that holds the push message body; the key itself is also printed as the label in
	 * front of the body.
	 */
	public static final String KEY_MESSAGE = "dingbu";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Static so other classes can read it; true between onResume and onPause of this screen.
	 */
	public static boolean isForeground = false;
	private BelvoviaApp myApp;
	private Handler handler;
	private LinearLayout locationLayout;// 获取当前位置
	private LinearLayout callTaxiLayout;// 即刻用车
	private LinearLayout reserveLayout;// 预订用车
	private LinearLayout startAddrLayout;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private TextView startAddressTv;// 起点
	private TextView carAddressTv;// 附近车辆的位置
	private Button leftBtn;
	private TextView titleText;
	private LinearLayout leftLayout;
	private View.OnClickListener leftClickListener;
	private MediaRecorder iMediaRecorder;
	private String iTempFileNameString;

	/**
	 * Set by showProgressDialog and reset by closeProgressDialog; null means no progress dialog is
	 * showing.
	 */
	private ProgressDialog dialog = null;

	// ---------------------侧滑菜单------------------------------
	private SlidingMenu slidingMenu = null;
	private boolean openMenu;
	private LinearLayout walletLayout;
	private LinearLayout profileLayout;
	private LinearLayout aboutLayout;
	private LinearLayout historyLayout;
	private LinearLayout bottemBtnlayout;
	private CountDownTimer countDownTimer;
	private Thread thread;
	private boolean isSDCardExit;
	private File iRecAudioDir;
	private File iRecAudioFile;
	/**
	 * Only a click on this marker opens carResponseWindow.
	 */
	private Marker carMarker;
	private InfoWindow carResponseWindow;

	private TextView noticeTv;

	File dirFile1;

	BitmapDescriptor mCurrentMarker;

	private Button subMoneyBtn;

	private Button addMoneyBtn;

	private TextView shitingTv;

	private EditText payPriceText;
	private Marker myLocationMarker;
	private TextView cancelTextBottom;
	private LinearLayout voiceLayout;
	private LinearLayout bottomPayLayout;
	private LinearLayout bottomOperateLayout;

	private LinearLayout paySubmitLayout;
	private LinearLayout closeBottomPayLayout;
	private LinearLayout voiceCallLayout;
	private ImageView playSoundImage;
	private LinearLayout closeVoiceLayout;

	private MediaPlayer mp;

	private Driver drawDriver;

	private String amrFileName;

	private String audioFileID;
	/**
	 * clearCarListMarker hides the map's info window only while this field is non-null.
	 */
	private InfoWindow carInfoWindow;
	/**
	 * Pixel size of the info bubble drawable, measured in onCreate from its intrinsic size.
	 */
	private int carInfoWidth;
	private int carInfoHeight;
	private TextView reserveDriverName;
	private TextView reserveCarCode;
	private LinearLayout reserveDriverLayout;
	private LinearLayout payLayout;
	private TextView phoneText;
	private TextView versionTxt;
	private TextView reserveStartAddr;
	private TextView reserveEndAddr;
	private TextView reserveBookTime;
	private TextView reserveResponseTime;

	private Button location;
	private String tempcoor = "bd09ll"; // 设置返回的定位结果坐标系，为了将结果直接显示在地图上，必须设置成bd09ll。
	private LocationClient locationc = null;
	private BDLocationListener location_listener = null;
	/**
	 * Cleared by the first location fix, so the zoom to 17 and the centring happen once per screen
	 * instance.
	 */
	private boolean isFirstLoc = true;
	LocationClientOption option;

	/**
	 * Read from the map in findView.
	 */
	float minZoomLevel;
	float maxZoomLevel;
	float curZoomLevel = 15.0f;
	BitmapDescriptor bdMyLocation = BitmapDescriptorFactory.fromResource(R.drawable.pick_me_up_here);
	BitmapDescriptor bdCarLocation = BitmapDescriptorFactory.fromResource(R.drawable.car_position);
	/**
	 * Markers of the cars currently drawn; null means none are on the map, because
	 * clearCarListMarker always ends by setting it to null.
	 */
	public List<Marker> carMarkerList = null;
	/**
	 * While true, map movement leaves an open info window in place; once false, any map move hides
	 * it.
	 */
	private volatile boolean isFristLocation = true;
	/**
	 * Defaults in pixels, replaced in onCreate by the intrinsic heights of the drawables.
	 */
	private int bdMyLocationHeight = 47;
	private int carLocationHeight = 30;
	private boolean isClickLocation = false;
	private int refreshLocalScan = 15;
	private long recordTimeLong;
	private boolean isStopRecord;
	private TextView rightTv;
	private MessageReceiver mMessageReceiver;
	/**
	 * Built once by initReceiver in onCreate, registered in onResume and unregistered in onPause,
	 * so driver events are handled only while this screen is in front.
	 */
	private BroadcastReceiver receiver;
	private long exitTime = 0L;

	/**
	 * Runs on the main thread, since the handler is created in onCreate with this activity as
	 * callback. RESULT.OK redraws car markers from the stored driver list; code 10000 closes any
	 * progress dialog, shows a failure toast and opens the login screen. Returning false lets the
	 * Handler's own handleMessage run too.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case RESULT.OK:
			showCar();
			break;
		case 10000:// 请求失败
			closeProgressDialog();
			myApp.displayToast("请求失败");
			Intent intent = new Intent(TaxiHome.this, com.belvovia.activity.LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(LOGTAG, "-----------onCreate()------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_home);
		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);
		findView();
		initMyLocation();
		setListeners();

		initReceiver();

		// These ImageViews are never attached to a layout; they only load drawables so their
		// intrinsic pixel sizes can be read for marker and bubble layout.
		ImageView myPositionImageView = new ImageView(this);
		myPositionImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		myPositionImageView.setImageResource(R.drawable.my_position);
		bdMyLocationHeight = myPositionImageView.getDrawable().getIntrinsicHeight();

		ImageView carPositionImageView = new ImageView(this);
		carPositionImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		carPositionImageView.setImageResource(R.drawable.car_position);
		carLocationHeight = carPositionImageView.getDrawable().getIntrinsicHeight();

		ImageView carInfoImageView = new ImageView(this);
		carInfoImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		carInfoImageView.setImageResource(R.drawable.car_info_qipao);
		carInfoHeight = carInfoImageView.getDrawable().getIntrinsicHeight();
		carInfoWidth = carInfoImageView.getDrawable().getIntrinsicWidth();

		// 极光注册
		String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
		System.out.println("=======registrationID:" + registrationID);
		// Binding the push registration id to the account is done by a task on a new thread; a
		// null id skips both storing and binding.
		if (registrationID != null) {
			myApp.setRegistrationID(registrationID);
			new Thread(new JPushBindAccountTask(this, registrationID)).start();
		}

		// Uses whatever location the application object already holds; with none stored, this only
		// clears car markers.
		refreshCarList();
	}

	/**
	 * Registers a new MessageReceiver at the highest filter priority for MESSAGE_RECEIVED_ACTION;
	 * each call creates a fresh receiver instance.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Prints the pushed message and, when present, its extras; it changes no screen state.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!JPushUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				System.out.println(showMsg.toString());
			}
		}
	}

	private void promptToStartGpsIfNotStarted() {
		// Does nothing when the application reports GPS as launched. Otherwise the dialog is shown
		// first and its window content replaced afterwards, since an AlertDialog window takes a
		// custom layout only after show(); the confirm button closes it and opens location
		// settings.
		if (!myApp.isGPSLaunched()) {
			AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.taxi_dialog_comfirm_msg);
			TextView messageTv = (TextView) window.findViewById(R.id.messageTv);
			messageTv.setText(getResources().getString(R.string.start_gps_hint));
			LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.cancelLayout);
			LinearLayout submitLayout = (LinearLayout) window.findViewById(R.id.submitLayout);
			cancelLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			submitLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
					startActivityGPSSettings();
				}
			});
		}
	}

	/**
	 * Tries the location-source settings screen first and falls back to the general settings
	 * screen when no activity handles it; a failure of the fallback is only printed.
	 */
	protected void startActivityGPSSettings() {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public Handler getHandler() {
		return this.handler;
	}

	/**
	 * Binds views and prepares the map, the location client and the reverse geocoder whose
	 * listener turns each fix into the pickup name shown in startAddressTv.
	 */
	public void findView() {
		titleText = (TextView) this.findViewById(R.id.title);
		bottemBtnlayout = (LinearLayout) this.findViewById(R.id.bottem_btn_layout);
		locationLayout = (LinearLayout) this.findViewById(R.id.locationLayout);
		callTaxiLayout = (LinearLayout) this.findViewById(R.id.callTaxiLayout);
		reserveLayout = (LinearLayout) this.findViewById(R.id.reserveLayout);
		leftBtn = (Button) this.findViewById(R.id.leftBtn);
		leftLayout = (LinearLayout) this.findViewById(R.id.leftLayout);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationc = new LocationClient(this);
		location_listener = new MyLocationListener();
		locationc.registerLocationListener(location_listener);
		// 地图初始化
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setOnMarkerDragListener(null);

		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		// 隐藏地图自带的缩放控件、比例尺和图标
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
			if (child instanceof RelativeLayout) {
				child.setVisibility(View.INVISIBLE);
			}
			if (child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		// 起点
		startAddressTv = (TextView) this.findViewById(R.id.startAddressTv);
		startAddrLayout = (LinearLayout) this.findViewById(R.id.startAddrLayout);// 地址选择

		mSearch = GeoCoder.newInstance();
		// Only reverse geocoding is acted on; forward geocode results arrive here and are ignored.
		OnGetGeoCoderResultListener getoCoderlistener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					List<PoiInfo> poiInfoList = result.getPoiList();
					// 从当前所有的POI点中选择与地图中心最近的那个可用的POI点
					PoiInfo nearestInfo = null;
					double nearestDistanct = 0;
					// Linear scan keeping the POI with the smallest distance to the geocoded
					// point; with distances 120, 45 and 80 the second POI wins. Ties keep the
					// earlier POI, since only a strictly smaller distance replaces it.
					if (poiInfoList != null && poiInfoList.size() > 0) {
						for (PoiInfo info : poiInfoList) {
							double distanct = CommMethod.getShortDistance(result.getLocation().longitude, result.getLocation().latitude, info.location.longitude, info.location.latitude);
							System.out.println(info.name+" distanct:"+distanct);
							if (nearestInfo == null) {
								nearestInfo = info;
								nearestDistanct = distanct;
							} else {
								if (distanct < nearestDistanct) {
									nearestInfo = info;
									nearestDistanct = distanct;
								}
							}
						}
					}

					if (nearestInfo != null) {
						System.out.println("nearestInfo:"+nearestInfo.name);
						// The name is written into the stored current address object itself, so
						// later readers of getCurAddressInfo see the POI name.
						AddressInfo addressInfo = myApp.getCurAddressInfo();
						addressInfo.setName(nearestInfo.name);
						startAddressTv.setText(nearestInfo.name);
					} else {
						// Fallback when no POI is found: the full address with province and city
						// names removed, so ProvinceCity Main Road 5 becomes Main Road 5.
						startAddressTv.setText(result.getAddress().replace(result.getAddressDetail().province, "").replace(result.getAddressDetail().city, ""));
					}

				}
			}

		};
		mSearch.setOnGetGeoCodeResultListener(getoCoderlistener);
		
		// The picker is started for a result; onActivityResult redraws the start marker and cars
		// when it returns RESULT_OK.
		startAddrLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(TaxiHome.this, MyOptionLocationActivity.class);
				startActivityForResult(i, HOME_OPTION.OPTIONAL_MY_PLACE);
			}
		});
	}

	/**
	 * Created in findView and destroyed in onDestroy; every location fix sends it a reverse
	 * geocode request.
	 */
	GeoCoder mSearch;

	/**
	 * Draws the start marker and recentres the map first, then requests cars near the stored
	 * location.
	 */
	public void initOverlay() {
		setStartPlace();
		refreshCarList();
	}

	public void refreshCarList() {
		// Old car markers are removed before the request so stale cars never mix with new ones.
		// Coordinates are sent as decimal strings with car type 0 and this screen's tag; the
		// request runs on a new thread and the drawing happens later in showCar.
		clearCarListMarker();
		BDLocation dbLocation = myApp.getCurLocation();
		if (dbLocation != null) {
			int carTypeId = 0;
			new Thread(new GetCarListTask(TaxiHome.this, "" + dbLocation.getLatitude(), "" + dbLocation.getLongitude(), "TaxiHome", carTypeId, "")).start();
		}
	}

	/**
	 * Removes every overlay, the start and car markers included; the View parameter matches the
	 * signature used by layout onClick attributes.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * Clears car markers, then redraws the start point and requests cars again.
	 */
	public void resetOverlay(View view) {
		clearCarListMarker();
		initOverlay();
	}

	private void setListeners() {
		locationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts locating on demand and records that the user asked for it.
				initMyLocation();
				isClickLocation = true;
			}
		});

		// Shared by the back button and its surrounding layout; both close the screen.
		leftClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		leftBtn.setOnClickListener(leftClickListener);
		leftLayout.setOnClickListener(leftClickListener);

		reserveLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The useTime extra tells the confirm screen whether a booking time is needed:
				// usetime here, no_usetime for the immediate-ride button below.
				setEndPlace("usetime");
			}
		});
		callTaxiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEndPlace("no_usetime");
			}
		});

		// Returning true consumes every marker click; only the car marker opens an info window,
		// and a click on the start marker does nothing.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Log.d("TAXI_PASSENGER", "setOnMarkerClickListener");
				if (marker == myLocationMarker) {
				} else if (marker == carMarker) {

					mBaiduMap.showInfoWindow(carResponseWindow);

				}

				return true;
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangelistener);

		// A tap on the map background closes any open info window.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapPoiClick(MapPoi arg0) {
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	/**
	 * Both onMapStatusChangeStart overloads hide the open info window once isFristLocation is
	 * false; the progress and finish callbacks only log.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangelistener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
			if (!isFristLocation) {
				mBaiduMap.hideInfoWindow();
			}
		}

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			if (!isFristLocation) {
				mBaiduMap.hideInfoWindow();
			}
		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {
			Log.d("TAXI_PASSENGER", "onMapStatusChange");

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			Log.d("TAXI_PASSENGER", "onMapStatusChangeFinish");
		}
	};

	/**
	 * Finds the car whose stored coordinates equal the marker position exactly and logs it, or
	 * logs null when none matches; exact double comparison matches only when the marker was placed
	 * from the same values.
	 */
	public void pointCar(Marker marker) {

		Log.d("TAXI_PASSENGER", "pointCar" + marker.getPosition().latitude + "|" + marker.getPosition().longitude);
		Car car = null;
		List<Car> carList = myApp.getCurCarList();
		int j = carList.size();
		for (int i = 0; i < j; i++) {
			Car tempCar = carList.get(i);
			Log.d("TAXI_PASSENGER", "tempCar==" + tempCar.getLatitude() + "|" + tempCar.getLongitude());
			if (tempCar.getLatitude() == marker.getPosition().latitude && tempCar.getLongitude() == marker.getPosition().longitude) {
				car = tempCar;
				break;
			}
		}
		Log.d("TAXI_PASSENGER", "tag car driver==" + car);
	}

	private void initMyLocation() {
		System.out.println("-----开始定位------");

		// Shows the last known start point at once, so the screen has a pickup point before the
		// new fix arrives.
		BDLocation lastLocation = myApp.getLastLocation();
		if (lastLocation != null) {
			// 先以最后一次的有效坐标作为起点
			myApp.setCurAddressInfo(myApp.getLastAddressInfo());
			setStartPlace();
		}
		// A scan span of 300000 ms asks for a periodic fix every 300 seconds, that is, five
		// minutes.
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType(tempcoor);// 设置坐标类型
		option.setScanSpan(300000);

		locationc.setLocOption(option);
		// 需要地址信息
		option.setIsNeedAddress(true);
		locationc.start();

		// Uses the stored location, which may still be the previous fix rather than the one just
		// requested.
		refreshCarList();
	}

	@Override
	protected void onPause() {
		// Unregisters the driver-event receiver registered in onResume, keeping the two calls
		// paired.
		Log.d("TAXI_PASSENGER", "home onPause");
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		isForeground = false;
	}

	@Override
	protected void onResume() {
		// The map view resumes and the driver-event receiver is registered again. A pending action
		// left on the application object is then handled once: 1 opens the boarding screen for the
		// stored order, 2 either shows a cash notice or opens the payment screen.
		Log.d("TAXI_PASSENGER", "home onResume");
		mMapView.onResume();
		super.onResume();
		registerReceiver();
		isForeground = true;

		int actionWhat = BelvoviaApp.getActionWhat();
		switch (actionWhat) {
		case 1:// 订单已被确认,进入等待上车页面

			try {
				String taxiOrderStr = BelvoviaApp.getTaxiOrderStr();
				// The stored order is JSON text; a parse failure is printed and the action is
				// still reset below.
				TaxiOrder order = new TaxiOrder(new JSONObject(taxiOrderStr));
				
				Intent i = new Intent(TaxiHome.this, OrderGetOnActivity.class);
				i.putExtra("taxiOrder", order);
				startActivity(i);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reset to 0 so the same action is not replayed on the next resume.
			BelvoviaApp.setActionWhat(0);
			break;
		case 2:// 订单已完成,非现金支付时弹出付款方式选择
			try {
				String taxiOrderStr = BelvoviaApp.getTaxiOrderStr();
				TaxiOrder order = new TaxiOrder(new JSONObject(taxiOrderStr));
				// Only pay type C counts as cash; a null or other pay type opens the payment
				// screen with price, order id and driver id passed as string extras.
				if (order.getPayType() != null && order.getPayType().equals("C")) {// 现金支付
					myApp.displayToast("已现金支付");
				}  else {
					 Intent i = new Intent(TaxiHome.this, WallectPayWayActivity.class);
					 i.putExtra("payPrice", "" + order.getPayPrice());
					 i.putExtra("payModel", "taxi_price");
					 i.putExtra("orderId", order.getOrderId());
					 i.putExtra("driverId", ""+order.getDriver().getDriverId());
					 startActivity(i);
				   }

			} catch (JSONException e) {
				e.printStackTrace();
			}

			BelvoviaApp.setActionWhat(0);
			break;
		}

		if (BelvoviaApp.getOrderPayValue() != null) {
			// The pay value is cleared before parsing, so each payload is handled at most once
			// even when it is not valid JSON.
			String payOrder = BelvoviaApp.getOrderPayValue();
			BelvoviaApp.setOrderPayValue(null);
			try {
				TaxiOrder order = new TaxiOrder(new JSONObject(payOrder));
				System.out.println("---------收到-----支付");
				if (order.getPayType() != null) {
					if (order.getPayType().equals("C")) {
						// 现金支付
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Location updates stop and the geocoder is destroyed before the map view; setting
		// mMapView to null makes any fix that still arrives return early in MyLocationListener.
		locationc.unRegisterLocationListener(location_listener);
		locationc.stop();
		mSearch.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	public void animateMapCenter() {
		// Pans with animation to the current address without changing the zoom; its coordinates
		// are stored as strings and must parse as doubles.
		Log.d("TAXI_PASSENGER", "animateMapCenter");
		if (myApp.getCurAddressInfo() != null) {

			LatLng ll = new LatLng(Double.parseDouble(myApp.getCurAddressInfo().getLati()), Double.parseDouble(myApp.getCurAddressInfo().getLongi()));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);

		}

	}

	public void showCar() {
		// Rebuilds every car marker from the stored driver list; a null or empty list only clears
		// the old ones.
		Log.d("TAXI_PASSENGER", "showCar");
		int zIndex = 1001;

		Driver driver = null;

		// 附近汽车位置覆盖物
		if (myApp.getCurDriverList() != null && myApp.getCurDriverList().size() > 0) {

			clearCarListMarker();
			carMarkerList = new LinkedList<Marker>();

			int j = myApp.getCurDriverList().size();
			for (int i = 0; i < j; i++) {
				driver = myApp.getCurDriverList().get(i);
				LatLng llcarLocation = new LatLng(driver.getLati(), driver.getLongi());

				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions ooA = new MarkerOptions().position(llcarLocation).icon(bdCarLocation).zIndex(zIndex + i).draggable(false);
				Log.d("TAXI_PASSENGER", "add a car name==" + driver.getDriverName());

				Marker newMarker = (Marker) (mBaiduMap.addOverlay(ooA));
				carMarkerList.add(newMarker);

			}

		} else {
			clearCarListMarker();
		}

	}

	public void clearCarListMarker() {
		// Removes each car marker from the map and leaves carMarkerList null, the state other
		// methods read as no markers. The info window is hidden only when carInfoWindow is set.
		if (carInfoWindow != null) {
			mBaiduMap.hideInfoWindow();
			carInfoWindow = null;
		}

		if (carMarkerList != null && carMarkerList.size() > 0) {

			for (Marker marker : carMarkerList) {
				marker.remove();
			}

			carMarkerList.clear();

		} else {
			System.out.println("clearCarListMarker carMarkerList.size()==0");
		}
		carMarkerList = null;
	}

	public void clearCar() {

		// Removes all overlays, as clearOverlay does.
		mBaiduMap.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful return from the pickup picker is handled; it redraws the start marker
		// and requests cars around the current location.
		if (requestCode == HOME_OPTION.OPTIONAL_MY_PLACE) {
			if (resultCode == RESULT_OK) {
				clearCarListMarker();
				initOverlay();
			}
		}
	}

	public void setEndPlace(String useTime) {
		// Needs a current address; without one it only shows a toast. useTime goes to the confirm
		// screen unchanged.
		if (myApp.getCurAddressInfo() == null) {
			myApp.displayToast(getResources().getString(R.string.no_address));
		} else {
			Intent i = new Intent(TaxiHome.this, OrderComfirmActivity.class);

			i.putExtra("useTime", useTime);
			startActivity(i);
		}
	}

	public void setStartPlace() {
		// Requires a non-null current address, whose coordinates and name are read directly. A
		// marker is added only when the current address is a different object from the last fix
		// and both its latitude and longitude strings differ. A picked place at 31.20, 121.50
		// against a fix at 31.30, 121.40 gets one; 31.20, 121.40 does not. After a fix, current
		// and last are the same object, so the map's location layer marks the spot.
		System.out.println("setStartPlace==");
		if (myLocationMarker != null) {
			myLocationMarker.remove();
			myLocationMarker = null;
		}
		LatLng llmyLocation = new LatLng(Double.parseDouble(myApp.getCurAddressInfo().getLati()), Double.parseDouble(myApp.getCurAddressInfo().getLongi()));

		if (myLocationMarker == null && myApp.getCurAddressInfo() != myApp.getLastAddressInfo()) {
			AddressInfo curAddressInfo = myApp.getCurAddressInfo();
			AddressInfo lastAddressInfo = myApp.getLastAddressInfo();

			if (lastAddressInfo != null && curAddressInfo != null && !curAddressInfo.getLati().equals(lastAddressInfo.getLati()) && !curAddressInfo.getLongi().equals(lastAddressInfo.getLongi())) {
				System.out.println("======标注=======");
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions ooA = new MarkerOptions().position(llmyLocation).icon(bdMyLocation).zIndex(20).draggable(false);
				myLocationMarker = (Marker) (Marker) (mBaiduMap.addOverlay(ooA));
				myLocationMarker.setPosition(llmyLocation);
			}
		}

		startAddressTv.setText(myApp.getCurAddressInfo().getName());

		animateMapCenter();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down closes the screen and consumes the event; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initReceiver() {
		// Each handled action carries the order as JSON in the response_for_new_order extra.
		// Driver acceptance plays a sound and opens the boarding screen; a driver cancel only
		// parses the order; a fare from the driver clears the current order and opens the payment
		// screen, expecting a REQUEST_PAY_RESULT result.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				String action = intent.getAction();
				if (action.equals("reveive_driver_resopnse_success")) {
					String result = intent.getStringExtra("response_for_new_order");
					try {
						System.out.println("司机接单情况result====:" + result);
						TaxiOrder order = new TaxiOrder(new JSONObject(result));

						playDingDong();
						Intent i = new Intent(TaxiHome.this, OrderGetOnActivity.class);
						i.putExtra("taxiOrder", order);
						startActivity(i);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (action.equals("receive_driver_cancel_order")) {// 司机取消订单
					String result = intent.getStringExtra("response_for_new_order");
					try {
						System.out.println("司机接单情况result====:" + result);
						TaxiOrder order = new TaxiOrder(new JSONObject(result));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (action.equals("receive_car_price")) {// 司机发送车费
					String result = intent.getStringExtra("response_for_new_order");
					try {
						System.out.println("收到司机发送支付页面====:" + result);
						TaxiOrder order = new TaxiOrder(new JSONObject(result));
						myApp.setCurTaxiOrder(null);
						Intent i = new Intent(TaxiHome.this, WallectPayWayActivity.class);
						i.putExtra("payPrice", "" + order.getPayPrice());
						i.putExtra("payModel", "taxi_price");
						i.putExtra("orderId", order.getOrderId());
						i.putExtra("driverId", ""+order.getDriver().getDriverId());
						startActivityForResult(i, HOME_OPTION.REQUEST_PAY_RESULT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_order");
		filter.addAction("reveive_driver_resopnse_success");
		filter.addAction("receive_car_price");// 接收司机发送车费
		filter.addAction("receive_driver_cancel_order");// 接收司机取消订单
		filter.addAction("receive_driver_finish_order");// 接收司机完成订单
		// On API 33 and later the receiver is registered as not exported, so only this app's
		// broadcasts reach it; on older versions senders must hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	/**
	 * progress dialog show
	 */
	protected void showProgressDialog() {
		// Shows a cancelable progress message; cancelling simply dismisses it.
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		// 如果10秒内没有更新关闭进度条
		Handler handler = new Handler();
		// This local handler is bound to the calling thread's looper, so the method must run on a
		// thread that has one; after 10000 ms it calls closeProgressDialog, which does nothing
		// once the dialog is already closed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("10秒没有回复，关闭loading");
				closeProgressDialog();
			}
		}, 10000);

	}

	/**
	 * progress dialog close
	 */
	protected void closeProgressDialog() {
		// The null check makes repeated closes harmless, and resetting the field lets a later show
		// start fresh.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public String getAudioFileID() {
		return audioFileID;
	}

	public void setAudioFileID(String audioFileID) {
		this.audioFileID = audioFileID;
	}

	private void init() {

	}

	/**
	 * 侧滑菜单
	 */
	public void initSlidingMenu() {
		// The menu opens from the right, and TOUCHMODE_NONE means swipes over the content do not
		// open it, so it has to be opened from code.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// 设置菜单布局
		slidingMenu.setMenu(R.layout.taxi_menu);
		// 设置菜单展开后主界面留出的宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 使SlidingMenu附加在Activity上
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		phoneText = (TextView) slidingMenu.findViewById(R.id.phoneText);
		versionTxt = (TextView) slidingMenu.findViewById(R.id.versionTxt);
		// Only versionName is read from the package info; if the package is not found the version
		// text stays unchanged.
		try {
			PackageInfo packageInfo = myApp.getPackageManager().getPackageInfo(myApp.getPackageName(), PackageManager.GET_SIGNATURES);
			// 获取该程序的版本名
			String versionName = packageInfo.versionName;
			versionTxt.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		System.out.println("myApp.isLogin():" + myApp.isLogin());
		// The phone number is filled in only for a logged-in passenger.
		if (myApp.isLogin()) {
			Passenger curPassenger = myApp.getCurPassenger();
			phoneText.setText(curPassenger.getPhoneNum());
		}

		profileLayout = (LinearLayout) slidingMenu.findViewById(R.id.profileLayout);
		walletLayout = (LinearLayout) slidingMenu.findViewById(R.id.walletLayout);
		aboutLayout = (LinearLayout) slidingMenu.findViewById(R.id.aboutLayout);

		historyLayout = (LinearLayout) slidingMenu.findViewById(R.id.historyLayout);

		// openMenu mirrors whether the menu is open, set by the open and closed callbacks.
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				openMenu = true;
			}
		});

		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				openMenu = false;
			}
		});

	}

	/**
	 * Handles each fix: updates the map's location layer and, on the first fix only, switches to
	 * following mode, zooms to 17 and centres. It then stores the fix as current and last address,
	 * requests a reverse geocode to name the pickup point, and requests nearby cars again.
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 0, so the location icon never rotates; accuracy comes from the
			// fix radius.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;

				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

				MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);

				mBaiduMap.setMyLocationConfigeration(config);
				MapStatusUpdate u1 = MapStatusUpdateFactory.zoomTo(17.0f);
				mBaiduMap.setMapStatus(u1);

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

			}
			Log.d("TAXI_PASSENGER", "经纬度：" + location.getLongitude() + " : " + location.getLatitude());

			// The address text loses its province and city names, so ProvinceCity Main Road 5
			// becomes Main Road 5; coordinates are kept as strings.
			AddressInfo addressInfo = new AddressInfo();
			String addressStr = location.getAddrStr();
			if (location.getProvince() != null) {
				addressStr = addressStr.replace(location.getProvince(), "");
			}
			if (location.getCity() != null) {
				addressStr = addressStr.replace(location.getCity(), "");
			}
			addressInfo.setName(addressStr);
			addressInfo.setLati("" + location.getLatitude());
			addressInfo.setLongi("" + location.getLongitude());

			// The same AddressInfo object becomes both current and last below, which is why
			// setStartPlace draws no separate marker for a fresh fix.
			myApp.setCurAddressInfo(addressInfo);

			myApp.setCurLocation(location);

			Log.d("TAXI_PASSENGER", "===city：" + location.getCity());
			Log.d("TAXI_PASSENGER", "===城市：" + location.getCityCode());
			myApp.setLastLocation(location);
			myApp.setLastAddressInfo(addressInfo);

			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			ReverseGeoCodeOption reverseGeoCodeOptionnew = new ReverseGeoCodeOption();
			reverseGeoCodeOptionnew.location(ll);
			// The result arrives later in the geocoder listener built in findView and may replace
			// this name with the nearest POI's name.
			mSearch.reverseGeoCode(reverseGeoCodeOptionnew);

			refreshCarList();

		}
	}

	/** 播放叮咚 */
	private void playDingDong() {
		// Playback starts from a new thread, and the player releases itself on completion or on
		// error.
		new Thread() {
			public void run() {

				MediaPlayer player = MediaPlayer.create(TaxiHome.this, R.raw.order_success);
				player.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});

				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mp.release();
						return false;
					}
				});
			}
		}.start();
	}

	/**
	 * Posts a form request keyed by drawDriver's car number; on HTTP 200 with a Msg object it
	 * writes Latitude and Longitude into drawDriver, using 0 for a missing field. Any other status
	 * opens the login screen, and exceptions are printed. It always returns null, so the position
	 * reaches callers only through drawDriver.
	 */
	private class GetDriverInfoByTerminalTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... paramsTemp) {
			HttpClient httpclient = new DefaultHttpClient();
			String httpUrl = getResources().getString(R.string.api_http_url);
			HttpPost httpRequest = new HttpPost(httpUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair pair1 = new BasicNameValuePair("module", "Order");
			params.add(pair1);
			NameValuePair pair2 = new BasicNameValuePair("action", "GetDriverInfoByTerminal");
			params.add(pair2);
			NameValuePair pair3 = new BasicNameValuePair("driversID", "");
			params.add(pair3);
			NameValuePair pair4 = new BasicNameValuePair("terminal", "");
			params.add(pair4);
			// drawDriver must be set before the task runs, because its car code is read here.
			NameValuePair pair5 = new BasicNameValuePair("carNo", drawDriver.getCarCode());
			params.add(pair5);

			try {
				HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
				httpRequest.setEntity(httpentity);

				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String response = EntityUtils.toString(httpResponse.getEntity());
					Log.i("response", response);
					if (response != null) {
						response = response.trim();
						// An empty or whitespace-only body leaves drawDriver untouched.
						if (!response.equals("")) {
							JSONObject jsonObj = new JSONObject(response);
							if (jsonObj.has("Msg")) {
								JSONObject orderObj = jsonObj.getJSONObject("Msg");
								double latiDouble = 0;
								if (orderObj.has("Latitude")) {
									latiDouble = Double.parseDouble(orderObj.getString("Latitude"));
								}
								drawDriver.setLati(latiDouble);

								double longiDouble = 0;
								if (orderObj.has("Longitude")) {
									longiDouble = Double.parseDouble(orderObj.getString("Longitude"));
								}
								drawDriver.setLongi(longiDouble);

							}

						}
					}
				} else {
					Intent intent = new Intent(TaxiHome.this, com.belvovia.activity.LoginActivity.class);
					startActivity(intent);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

}
