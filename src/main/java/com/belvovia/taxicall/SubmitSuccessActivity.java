/*
 * Tracks a taxi order after it has been placed: it shows the assigned driver and car, polls the
 * driver's last position every 20 seconds, animates or draws that movement on an AMap view, and
 * shows the remaining distance to the destination. Server replies come back through
 * TaxiOnMessageResponse, and timer ticks come back through handleMessage. The mIsOnCar flag
 * divides the screen into a waiting phase and an on-board phase, and it changes the back button,
 * the map drawing and the layouts. Broadcasts about cancellation and payment move the user on to
 * the payment or result screens.
 */
package com.belvovia.taxicall;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.taxi.NoGetOnReasonActivity;
import com.belvovia.taxi.PayResultActivity;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.dao.TaxiBusinessResponse;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.task.LocationTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.BdToGcjencryptUtils;
import com.belvovia.taxicall.utils.CarRunUtil;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交成功
 */
public class SubmitSuccessActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener,
		RouteTask.OnRouteCalculateListener, TaxiBusinessResponse, OnLocationGetListener {

	private TextView title;

	private MapView mMapView;
	private TextView mTvCarId;
	private TextView mTvDriverName;
	private ImageView mImgCallDriver;
	private LinearLayout mLayoutGetOn;
	private LinearLayout mLayoutWaiting;
	private LinearLayout mLayoutGetOnCar;
	private Button canelRight;

	private TextView mTvConfirm;
	private TextView mTvDriverIdName;
	private TextView mTvGuestSum;
	private TextView mTvStartPos;
	private TextView mTvEndPos;
	private TextView mTvHint;
	private ImageButton backLeft;

	/**
	 * Seeded from the first successful driver-position reply, then replaced by each new position
	 * that differs from it. It is always the start point of the next movement segment.
	 */
	private LatLng mDriverStartPosition; // 司机定位起始位置
	/**
	 * Keeps the 20-second driver-position poll going; onDestroy clears it so a pending 9000
	 * message stops the loop.
	 */
	private boolean mIsGetDriverPos = true;
	/**
	 * False while waiting for the driver and true once boarding is confirmed. It picks the layout,
	 * the drawing mode in moveCar and whether the back button may cancel.
	 */
	private boolean mIsOnCar = false;

	private LatLng mEndPosition; // 目的地的位置
	private LatLng mMyPosition;
	private AMap mAmap;
	/**
	 * Driver marker, created only when the get-on step succeeds; the on-board branch of
	 * searchDistance moves it.
	 */
	private Marker mPositionMark;
	private BroadcastReceiver mReceiver;
	private BelvoviaApp myApp;
	/**
	 * One-shot flag so that only the first position reply seeds mDriverStartPosition.
	 */
	private boolean isDriverStartPosition = true;

	private TaxiOrderDetails mTaxiOrder;

	private ProgressDialog dialog;
	private ChioceDAO dao;
	private TaxiHomeDao taxiHomeDao;
	/**
	 * Static, so each new instance overwrites it; the broadcast receiver compares incoming order
	 * ids against this value.
	 */
	public static String orderId;
	private Thread mThread;
	private Map<String, Object> map = new HashMap<String, Object>();
	private Handler handler;
	private LocationTask mLocationTask;
	private Driver mDriver;
	private Context mContext;
	/**
	 * Taken from the "prePos" extra; a value of 1 makes the left button reopen TaxiHomeActivity
	 * before finishing.
	 */
	private int prePos = 0;
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_car_submit_order_success_activity);
		this.myApp = (BelvoviaApp) this.getApplication();
		mContext = SubmitSuccessActivity.this;
		if (dao == null) {
			dao = new ChioceDAO(this);
			dao.addResponseListener(this);
		}
		taxiHomeDao = new TaxiHomeDao(this);
		taxiHomeDao.addResponseListener(this);
		this.handler = new Handler(this);
		// Missing coordinate extras default to 0, so the start or end point becomes 0,0.
		double slat = this.getIntent().getDoubleExtra("slat", 0);
		double slog = this.getIntent().getDoubleExtra("slog", 0);
		double elat = this.getIntent().getDoubleExtra("elat", 0);
		double elog = this.getIntent().getDoubleExtra("elog", 0);
		orderId = this.getIntent().getStringExtra("orderId");
		prePos = this.getIntent().getIntExtra("prePos",0);
		mTaxiOrder = (TaxiOrderDetails) getIntent().getSerializableExtra("details");
		mMyPosition = new LatLng(slat, slog);
		mEndPosition = new LatLng(elat, elog);
		setupLayout(savedInstanceState);

		// The listener is registered before the first route search so that the distance result
		// reaches onRouteCalculate.
		RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);
		getRouteTask(mMyPosition);

		this.initReceiver();
		this.registerReceiver();
		// Starts the position poll; getDriverPosition sends nothing when driverId is null.
		getDriverPosition();
		// An order without a driver is handed back to TaxiHomeActivity with its id and car type,
		// and this screen closes.
		if(mTaxiOrder.driverId == null){
			Intent intent = new Intent(this, TaxiHomeActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("carTypeId",mTaxiOrder.carTypeId);
			startActivity(intent);
			finish();
		}


	}

	private void setupLayout(Bundle savedInstanceState) {
		title = (TextView) findViewById(io.rong.imkit.R.id.title);
		backLeft = (ImageButton) this.findViewById(R.id.leftBtn);
		backLeft.setOnClickListener(this);
		canelRight = (Button) this.findViewById(R.id.rightBtn);
		canelRight.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mapView);
		mTvCarId = (TextView) findViewById(R.id.tvCarId);
		mTvDriverName = (TextView) findViewById(R.id.tvDriverName);
		mImgCallDriver = (ImageView) findViewById(R.id.imgCallDriver);
		mLayoutGetOnCar = (LinearLayout) findViewById(R.id.llGetOnCar);
		mTvCarId.setText(mTaxiOrder.carNum);
		mTvDriverName.setText(mTaxiOrder.driverName);
		mImgCallDriver.setOnClickListener(this);
		mLayoutGetOnCar.setOnClickListener(this);
		// 上车布局
		mTvConfirm = (TextView) findViewById(R.id.tvConfirm);
		mLayoutWaiting = (LinearLayout) findViewById(R.id.llWaiting);
		mLayoutGetOn = (LinearLayout) findViewById(R.id.llGetOn);
		mTvDriverIdName = (TextView) findViewById(R.id.tvDriverIdName);
		mTvGuestSum = (TextView) findViewById(R.id.tvGuestSum);
		mTvStartPos = (TextView) findViewById(R.id.tvStartPos);
		mTvEndPos = (TextView) findViewById(R.id.tvEndPos);
		mTvHint = (TextView) findViewById(R.id.tvHint);
		// mIsOnCar is still false on first setup, so the waiting layout is the one shown.
		if (mIsOnCar) {
			mLayoutWaiting.setVisibility(View.GONE);
			mLayoutGetOn.setVisibility(View.VISIBLE);
		} else {
			mLayoutWaiting.setVisibility(View.VISIBLE);
			mLayoutGetOn.setVisibility(View.GONE);
		}
		// Tabs separate the plate number from the driver name on one line.
		mTvDriverIdName.setText(mTaxiOrder.carNum + "\t\t" + mTaxiOrder.driverName);
		mTvGuestSum.setText(mTaxiOrder.peopleCount+"");
		mTvStartPos.setText(mTaxiOrder.addr);
		mTvEndPos.setText(mTaxiOrder.endAddr);
		mTvHint.setVisibility(View.GONE);

		mMapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive onCreate with the saved state before getMap; the lifecycle
		// overrides below forward the remaining callbacks.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		mAmap.getUiSettings().setZoomControlsEnabled(true);
		mAmap.getUiSettings().setZoomPosition(1);
		mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
		mAmap.setOnMapLoadedListener(this);


		mLocationTask = LocationTask.getInstance(getApplicationContext());
		mLocationTask.setOnLocationGetListener(this);
		// One-shot fix of the passenger's position; the result arrives in onLocationGet.
		mLocationTask.startSingleLocate();
	}

	private void initReceiver() {
		this.mReceiver = new BroadcastReceiver() {
			private String result;

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// A driver cancellation only clears the app's current order when its id matches
				// this screen's orderId; the screen itself stays open.
				if (action.equals("receive_driver_cancel_order")) {
					result = intent.getStringExtra("response_for_new_order");
					TaxiOrder cancelOrder;
					try {
						System.out.println("司机接单情况result====:" + result);
						cancelOrder = new TaxiOrder(new JSONObject(result));
						if (orderId.equals(cancelOrder.getOrderId())) {
							myApp.setCurTaxiOrder(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (action.equals("receive_car_price")) {
					result = intent.getStringExtra("response_for_new_order");
					System.out.println("收到司机发送支付页面====:" + result);
					// For this order, the payment screen opens using the price, driver and sn
					// already held in mTaxiOrder. For any other order id, its details are
					// requested instead.
					if (orderId.equals(result)) {
						myApp.setCurTaxiOrder(null);
						Intent i = new Intent(SubmitSuccessActivity.this, WallectPayWayActivity.class);
						i.putExtra("payModel", "taxi_price");
						i.putExtra("payPrice", mTaxiOrder.price);
						i.putExtra("driverId", mTaxiOrder.driverId + "");
						i.putExtra("sn", mTaxiOrder.sn);
						i.putExtra("orderId", result);
						startActivity(i);
						finish();
					} else { // 其他订单：先查询订单详情
						taxiHomeDao.getOrderDetalis(result);
					}
				} else if (action.equals("receive_xianjin_zhifu")) {
					result = intent.getStringExtra("response_for_new_order");
					System.out.println("收到司机发送支付页面====:" + result);
					// Cash payment opens the result screen with status "0" for any order id
					// received, and this activity is not finished.
					Intent intent1 = new Intent(SubmitSuccessActivity.this, PayResultActivity.class);
					intent1.putExtra("payType", "TELSAVAN");
					intent1.putExtra("payStatus", "0");
					intent1.putExtra("orderId", result);
					intent1.putExtra("enterType", "xianjin");
					startActivity(intent1);
				}
			}
		};
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receive_driver_cancel_order");
		filter.addAction("receive_car_price");
		filter.addAction("receive_xianjin_zhifu");
		// On API 33 and later the receiver is registered as not exported. Earlier versions require
		// senders to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mReceiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftBtn:
				if(prePos==1){
					Intent intent = new Intent(this,TaxiHomeActivity.class);
					startActivity(intent);
				}
				this.finish();
				break;
			case R.id.imgCallDriver:
				callDriver(mTaxiOrder.driverMobile);
				break;
			case R.id.rightBtn:
				// Routes through onBackPressed, so cancelling is refused once the passenger is on
				// board.
				this.onBackPressed();
				break;

			case R.id.llGetOnCar:
				// Only acts while the confirm label still shows its initial get-on text.
				if (mTvConfirm.getText().toString().equals("上车")) {
					getOnCarDialog();
				}
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any pending progress dialog is closed first, whatever the message is.
		closeProgressDialog();
		switch (msg.what) {
			// Mirrors the getOn.jhtml reply branch. It switches to the on-board layout, redraws
			// the start and end markers, adds the driver marker and polls the position again.
			case Constant.SUBMIT.OK:// 上车
				mLayoutWaiting.setVisibility(View.GONE);
				mLayoutGetOn.setVisibility(View.VISIBLE);
				mLayoutGetOnCar.setVisibility(View.GONE);
				mIsOnCar = true;
				mAmap.clear();
				Utils.markerLocation(mAmap, mMyPosition, 1);
				Utils.markerLocation(mAmap, mEndPosition, 2);
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.anchor(0.5f,0.5f);
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_drive_select));
				mPositionMark = mAmap.addMarker(markerOptions);
				getDriverPosition();
				break;
			// Scheduled by searchDistance or by a failed position reply. Each tick asks for the
			// driver position again until onDestroy stops it.
			case 9000:
				if(mIsGetDriverPos){
					getDriverPosition();
				}
				break;
		}
		return false;
	}

	/**
	 * 移动画路线
	 */
	private void moveCar(LatLng start, LatLng end,boolean isOnCar) {

		// Runs an asynchronous drive-route search from the driver's previous point to the new one
		// and uses the first path only.
		LatLonPoint carLocation = new LatLonPoint(start.latitude, start.longitude);
		LatLonPoint myLocation = new LatLonPoint(end.latitude, end.longitude);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(carLocation, myLocation);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.calculateDriveRouteAsyn(query);
		routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

			@Override
			public void onWalkRouteSearched(WalkRouteResult result, int resultCode) {
			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int resultCode) {
				// Anything other than result code 1000, or a result without paths, leaves the map
				// unchanged.
				if (resultCode == 1000) {
					if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
						DrivePath drivePath = driveRouteResult.getPaths().get(0);

						ArrayList<LatLonPoint> polylineList = new ArrayList<LatLonPoint>();
						// Flattens every step's polyline into one ordered point list for the whole
						// path.
						for (int i = 0; i < drivePath.getSteps().size(); i++) {
							for (int j = 0; j < drivePath.getSteps().get(i).getPolyline().size(); j++) {
								polylineList.add(drivePath.getSteps().get(i).getPolyline().get(j));
							}
						}
						// On board, each segment adds a width-5 green polyline to earlier ones,
						// building a trail. While waiting, the map is cleared, the two end markers
						// are redrawn and CarRunUtil animates the car along the new segment.
						if(isOnCar){
							PolylineOptions polylineOptions = new PolylineOptions();
							for (int i = 0; i < polylineList.size(); i++) {
								polylineOptions.add(
										new LatLng(polylineList.get(i).getLatitude(), polylineList.get(i).getLongitude()));
							}
							polylineOptions.width(5);
							polylineOptions.color(Color.GREEN);
							mAmap.addPolyline(polylineOptions);
						}else{
							mAmap.clear();
							Utils.markerLocation(mAmap, mMyPosition, 1);
							Utils.markerLocation(mAmap, mEndPosition, 2);
							CarRunUtil carRunUtil = new CarRunUtil(mContext,mAmap,polylineList,mIsOnCar);
							carRunUtil.carRunning();
						}
					}
				}
			}

			@Override
			public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
			}

			@Override
			public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
			}
		});
	}

	// 获取司机定位
	private void getDriverPosition() {
		// Each reply goes to TaxiOnMessageResponse, which feeds searchDistance and so schedules
		// the next poll.
		map.clear();
		if (mTaxiOrder.driverId != null) {
			String url = "/mobile/passenger/getLastDriverPosition.jhtml?driverId=" + mTaxiOrder.driverId;
			dao.post(url, null);
		}

	}

	private void searchDistance(double latitude,double longitude) {
		// Re-arms the 20-second poll before anything else, so a later error in this method does
		// not stop it.
		handler.sendEmptyMessageDelayed(9000, 20000);
		// Compared in converted form because mDriverStartPosition was stored after the same
		// conversion. On the first reply both come from identical lat/lng, so nothing moves.
		LatLng newDriverPosition = BdToGcjencryptUtils.BdToGcj(new LatLng(latitude, longitude));
		if (mIsOnCar) {
			if (mDriverStartPosition.latitude != newDriverPosition.latitude
					|| mDriverStartPosition.longitude != newDriverPosition.longitude) {
				// On board, the remaining distance is recalculated from the driver's new position
				// and the marker follows it.
				getRouteTask(newDriverPosition);
				moveCar(mDriverStartPosition, newDriverPosition,true);
				mDriverStartPosition = newDriverPosition;
				mPositionMark.setPosition(mDriverStartPosition);
			}
		} else {
			if (mDriverStartPosition.latitude != newDriverPosition.latitude
					|| mDriverStartPosition.longitude != newDriverPosition.longitude) {
				moveCar(mDriverStartPosition, newDriverPosition,false);
				mDriverStartPosition = newDriverPosition;
			}
		}
	}

	/**
	 * 呼叫司机
	 */
	public void callDriver(final String tel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("呼叫" + tel + "？");
		builder.setTitle("提示");
		// Copies the number into a final local for use in the button listener.
		final String tempTel = tel;
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 打电话
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tempTel));
				// Dialing only happens when CALL_PHONE is already granted; otherwise confirming
				// does nothing.
				if (ActivityCompat.checkSelfPermission(SubmitSuccessActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(phoneIntent);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 弹出上车对话框
	private void getOnCarDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout is set
		// on a window that already exists.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.taxi_dialog_comfirm_msg);
		TextView messageTv = (TextView) window.findViewById(R.id.messageTv);
		messageTv.setText("确定上车吗？");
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
				// The confirm dialog is cancelled first, then the get-on request is sent.
				submitGetOn();

			}
		});
	}

	public void submitGetOn() {
		// The progress dialog stays up until the getOn.jhtml reply or a handler message closes it.
		showProgressDialog();
		map.clear();
		map.put("orderId", "");
		// The server is sent mTaxiOrder.id, not the static orderId taken from the intent.
		String url = "/mobile/passenger/order/getOn.jhtml?orderId=" + mTaxiOrder.id;
		dao.post(url, null);
	}

	protected void showProgressDialog() {
		// Cancelable with back; cancelling only dismisses it, and the request itself keeps
		// running.
		dialog = ProgressDialog.show(this,null,"正在发送，请稍后…");
		// 设置ProgressDialog 是否可以按退回按键取消
		dialog.setCancelable(true);
		// 取消时关闭对话框
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	protected void closeProgressDialog() {
		if (null != dialog) {
			dialog.dismiss();
			// Nulling the field makes repeated close calls harmless.
			dialog = null;
		}
	}

	@Override
	public void onMapLoaded() {
		// Marker indices 1, 2 and 3 are passed to Utils.markerLocation for the passenger,
		// destination and driver points.
		Utils.markerLocation(mAmap, mMyPosition, 1);
		Utils.markerLocation(mAmap, mEndPosition, 2);
		Utils.markerLocation(mAmap, mDriverStartPosition, 3);
	}

	private void getRouteTask(LatLng latLng) {
		// The destination is always mEndPosition; the start is whichever point the caller passes
		// in.
		RouteTask.getInstance(mContext).search(
				new PositionEntity(latLng.latitude, latLng.longitude, "", ""),
				new PositionEntity(mEndPosition.latitude, mEndPosition.longitude, "", ""));
	}

	@Override
	public void onRouteCalculate(float cost, float distance, int duration) {

		mTvHint.setVisibility(View.VISIBLE);
		// One decimal place, so a distance of 3.456 shows as 3.5.
		mTvHint.setText(String.format("距离目的地还有%.1f公里", distance));
	}

	private void showCannelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定取消用车？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(SubmitSuccessActivity.this, NoGetOnReasonActivity.class);
				intent.putExtra("orderId", mTaxiOrder.id);
				// The chosen reason comes back in onActivityResult under the same request code.
				startActivityForResult(intent, Constant.HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	/**
	 * REQUEST_NO_GET_ON_REASON_RESULT：取消用车返回；REQUEST_PAY_RESULT：支付结果返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constant.HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(this, TaxiHomeActivity.class);
				startActivity(intent);
				finish();
			}
		}else if (requestCode == Constant.HOME_OPTION.REQUEST_PAY_RESULT) {
			// Only a RESULT_OK whose "payResult" extra equals "0" completes the order. The route
			// task's points are reset and this listener is removed so that no later route result
			// reaches a finished screen.
			if (resultCode == Activity.RESULT_OK && data.getStringExtra("payResult").equals("0")) {
				Util.showToastView(this.getApplicationContext(), "订单完成！");
				RouteTask.getInstance(getApplicationContext()).setEndPoint(null);
				RouteTask.getInstance(getApplicationContext()).setStartPoint(null);
				RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before anything else so that a 9000 message still in the queue no longer starts
		// a new request.
		mIsGetDriverPos = false;
		mMapView.onDestroy();
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
		}
		// Pairs with registerReceiver in onCreate.
		this.unregisterReceiver(mReceiver);
		RouteTask.getInstance(mContext).removeRouteCalculateListener(this);
	}

	@Override
	public void onBackPressed() {
		// Once on board, back only shows a toast. Before that, it asks to cancel the ride.
		if (mIsOnCar) {
			Toast.makeText(getApplicationContext(), "订单进行中，请稍后操作。", Toast.LENGTH_SHORT).show();
		} else {
			showCannelDialog();
		}
	}

	/**
	 * dao 请求的回调
	 */
	@Override
	public void TaxiOnMessageResponse(String url, JSONObject jsonObject) throws JSONException {
		// Matched with contains because the request URL carries the order id as a query parameter.
		if (url.contains("/mobile/passenger/order/getOn.jhtml")) {
			closeProgressDialog();
			mLayoutWaiting.setVisibility(View.GONE);
			mLayoutGetOn.setVisibility(View.VISIBLE);
			mLayoutGetOnCar.setVisibility(View.GONE);
			mIsOnCar = true;
			mAmap.clear();
			Utils.markerLocation(mAmap, mMyPosition, 1);
			Utils.markerLocation(mAmap, mEndPosition, 2);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.anchor(0.5f,0.5f);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_drive_select));
			mPositionMark = mAmap.addMarker(markerOptions);
			getDriverPosition();
		}else if (url.contains("/mobile/passenger/getLastDriverPosition.jhtml")){
			try {
				JSONObject object = jsonObject.optJSONObject("data");
				// A missing "data" object or an unparsable coordinate lands in the catch block,
				// which schedules a retry unless a 9000 message is already queued.
				double lat = Double.parseDouble(object.optString("lastGpsLati"));
				double longit = Double.parseDouble(object.optString("lastGpsLongti"));

				if (isDriverStartPosition) {
					// Only the first reply seeds the start position, and it is converted the same
					// way searchDistance converts later ones.
					mDriverStartPosition = BdToGcjencryptUtils.BdToGcj(new LatLng(lat, longit));
					isDriverStartPosition = false;
				}
				searchDistance(lat,longit);
			} catch (Exception e) {
				e.getMessage();
				if (!handler.hasMessages(9000)) {
					handler.sendEmptyMessageDelayed(9000, 20000);
				}
			}

		}else if (url.equals("/mobile/passenger/order/taxiOrder.jhtml")) {
			JSONObject object = jsonObject.optJSONObject("data");
			Gson gs = new Gson();
			TaxiOrderDetails order = gs.fromJson(object.toString(), TaxiOrderDetails.class);
			myApp.setCurTaxiOrder(null);
			Intent i = new Intent(this, WallectPayWayActivity.class);
			i.putExtra("payModel", "taxi_price");
			i.putExtra("payPrice", order.price);
			i.putExtra("driverId", order.driverId + "");
			i.putExtra("sn", order.sn);
			i.putExtra("orderId", order.id + "");
			startActivity(i);
		}
	}

	@Override
	public void onLocationGet(PositionEntity entity) {
		// The fresh fix becomes the route task's start point, and the camera recentres on it at
		// the current zoom.
		RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
		mMyPosition = new LatLng(entity.latitue, entity.longitude);
		CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mMyPosition, mAmap.getCameraPosition().zoom);
		mAmap.animateCamera(cameraUpate);
	}

	@Override
	public void onRegecodeGet(PositionEntity entity) {
		// The entity's coordinates are overwritten with the last fix before it becomes the start
		// point, and then a new route search runs.
		entity.latitue = mMyPosition.latitude;
		entity.longitude = mMyPosition.longitude;
		RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
		RouteTask.getInstance(getApplicationContext()).search();
	}

}
