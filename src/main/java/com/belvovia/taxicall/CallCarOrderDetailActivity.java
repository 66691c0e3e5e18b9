/*
 * Shows one taxi order to the passenger as text fields plus an AMap map with start and end markers
 * and, for finished trips, the driven route. Each resume and each "update_order" broadcast calls
 * refresh, which asks TaxiHomeDao for the order. The reply arrives in ZhiYOnMessageResponse, which
 * stores it in orderDetail, fills the views through setData, and then either requests the recorded
 * GPS points or places markers straight away. Order coordinates are treated as Baidu ones and
 * converted before anything is drawn. handleMessage separately reacts to Handler messages from the
 * background geocoding threads and GetDataTask, which also write into orderDetail.
 */
package com.belvovia.taxicall;

import android.Manifest;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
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
import com.belvovia.taxi.OrderGetOnActivity;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.entity.Track;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.task.GetAddressForGaode;
import com.belvovia.taxicall.task.GetLogAndLat;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.taxi.task.PushOrderTask;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own Handler callback and as the response listener of its TaxiHomeDao, so both
 * Handler messages and dao replies come back to this instance.
 */
public class CallCarOrderDetailActivity extends BaseActivity implements Handler.Callback, Constant,VelteTiaBusinessResponse {

	private BelvoviaApp myApp;
	/**
	 * Created in onCreate with this activity as its callback; getHandler exposes it, and
	 * GetDataTask posts its result through it.
	 */
	Handler handler;

	private ProgressDialog dialog = null;
	private MapView mMapView;
	private AMap mAmap;
	private TextView name, carNumText, statusText, startAddrText, endAddrText,bookingTimeText,peopleCountTv;
	private TextView payStatusText, evaluationText;
	private TextView tvPayType, tvPayPrice, tvPayTime;
	private LinearLayout backLayout, drivingServiceLayout, endLayout,
			shareLayout, payLayout, callLayout, evaluationAddLayout,bookingTimeLayout;
	private LinearLayout layout11,getOnLayout;
	private TextView title;
	private Button backBtn;
	/**
	 * Last order parsed from a server reply; it stays null until the first reply arrives, which is
	 * why several click handlers test it first.
	 */
	private TaxiOrder orderDetail;
	private LatLng mStartPosition, carLatlng;
	private LatLng mEndPosition;
	private String orderId;	private TextView priceTv;
	private int carLocationHeight = 30;
	/**
	 * Updated only for ARRIVED orders, as the text form of a double: a price of 23.5 gives "23.5",
	 * and a null price gives 0 promoted to double, so "0.0".
	 */
	private String payPrice = "0";
	/**
	 * Set by messages 41101 and 41103; while true, both back controls return RESULT_OK so the
	 * calling screen can reload its list.
	 */
	private boolean isParentRefresh = false;
	private BroadcastReceiver receiver;
	private TaxiHomeDao taxiHomeDao;
	/**
	 * When set, the next order reply opens the payment screen and finishes this one instead of
	 * rendering; it is cleared as soon as it is used.
	 */
	private boolean isGoPay;
	private List<Track> listtracks;
	/**
	 * Cities from the Baidu reverse geocoder; a null startcity means the next geocoder reply
	 * belongs to the start point, a non-null one means the end point.
	 */
	private String startcity = null,endcity = null;
	/**
	 * Start (log, lat) and end (elog, elat) in AMap coordinates; log still 0 marks the next AMap
	 * geocode reply as the start address.
	 */
	private double log,lat,elog,elat;
	private RouteSearch routeSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_order_detail);

		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);
		// The listener must be in place before onResume calls refresh, or the first order reply
		// would have no receiver.
		taxiHomeDao = new TaxiHomeDao(this);
		taxiHomeDao.addResponseListener(this);
		// The saved state is passed on because MapView.onCreate needs it before getMap returns a
		// usable map.
		findview(savedInstanceState);
		setListeners();
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// The receiver object has to exist before registerReceiver hands it to the system.
		initReceiver();
		registerReceiver();
	}

	private void findview(Bundle savedInstanceState) {
		callLayout = (LinearLayout) findViewById(R.id.callLayout);
		evaluationAddLayout = (LinearLayout) findViewById(R.id.evaluationAddLayout);
		getOnLayout = (LinearLayout) findViewById(R.id.getOnLayout);
		// This id comes from the io.rong.imkit library's R class, not from the app's own R.
		title = (TextView)findViewById(io.rong.imkit.R.id.title);
		title.setText("订单详情");
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		drivingServiceLayout = (LinearLayout) findViewById(R.id.drivingServiceLayout);
		endLayout = (LinearLayout) findViewById(R.id.endLayout);
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		payLayout = (LinearLayout) findViewById(R.id.payLayout);
		name = (TextView) findViewById(R.id.nameText);
		carNumText = (TextView) findViewById(R.id.carNumText);
		statusText = (TextView) findViewById(R.id.statusText);
		startAddrText = (TextView) findViewById(R.id.startAddrText);
		endAddrText = (TextView) findViewById(R.id.endAddrText);
		bookingTimeText = (TextView) findViewById(R.id.bookingTimeText);
		bookingTimeLayout = (LinearLayout) findViewById(R.id.bookingTimeLayout);
		payStatusText = (TextView) findViewById(R.id.payStatusText);
		evaluationText = (TextView) findViewById(R.id.evaluationText);
		peopleCountTv = (TextView)findViewById(R.id.peopleCountTv);
		tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
		tvPayTime = (TextView) findViewById(R.id.tvPayTime);
		mMapView = (MapView) findViewById(R.id.mapView);
		// MapView needs its own lifecycle calls; this one comes first, and onResume, onPause,
		// onSaveInstanceState and onDestroy forward the rest.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		mAmap.getUiSettings().setZoomControlsEnabled(true);
		mAmap.getUiSettings().setZoomPosition(1);
		// Later camera moves reuse the current zoom, so this level 15 stays in effect unless the
		// user zooms.
		mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}

	
	/**
	 * Fills the views from one order and toggles layouts by its status string; getDriver must not
	 * return null, since it is read without a check.
	 */
	private void setData(TaxiOrder orderDetail){
		name.setText(orderDetail.getDriver().getDriverName());
		carNumText.setText(orderDetail.getDriver().getCarCode());
		// The call layout is hidden when the status maps to the cancelled label, and nothing in
		// this method shows it again.
		if("已取消".equals(Utils.getStatusStr(orderDetail.getSstatus()))){
			callLayout.setVisibility(View.GONE);
		}
		statusText.setText(Utils.getStatusStr(orderDetail.getSstatus()));
		if (orderDetail.getPeopleCount() != null){
			peopleCountTv.setText(orderDetail.getPeopleCount() + "人");
			peopleCountTv.setVisibility(View.VISIBLE);
		}else
			peopleCountTv.setVisibility(View.GONE);
		// Only COMPLETE orders can show a rating; any other status grays the rating text and makes
		// its layout unclickable.
		if ("COMPLETE".equals(orderDetail.getSstatus())) {
			if (!CommMethod.isEmpty(orderDetail.getFromPassengerCommentText())) {
				String comment = orderDetail.getFromPassengerCommentText();
				// "good" and "bad" map to their own labels; any other non-empty value falls
				// through to the third label.
				if(comment.equals("good")){
					comment="好评";
				}else if(comment.equals("bad")){
					comment="差评";
				}else{
					comment="失约";
				}
				evaluationText.setText(comment);
				evaluationText.setTextColor(getResources().getColor(R.color.gray));
				evaluationAddLayout.setClickable(false);
			}
		} else {
			evaluationText.setTextColor(getResources().getColor(R.color.gray));
			evaluationAddLayout.setClickable(false);
		}
		// Only UNCOMPLETE orders offer the get-on action; every other status hides it.
		if("UNCOMPLETE".equals(orderDetail.getSstatus())){
			getOnLayout.setVisibility(View.VISIBLE);
		}else{
			getOnLayout.setVisibility(View.GONE);
			if ("COMPLETE".equals(orderDetail.getSstatus())) {
				// A completed order with a known price shows that price with the currency label
				// and hides the pay button.
				if(orderDetail.getPayPrice() != null){
					payStatusText.setText(orderDetail.getPayPrice() + "元 ");
					payLayout.setVisibility(View.GONE);
				}
			} else if ("ARRIVED".equals(orderDetail.getSstatus())) {
				payPrice = (orderDetail.getPayPrice() !=null ? orderDetail.getPayPrice().doubleValue() : 0) + "";
				// The pay button appears for ARRIVED orders only when the driver has set a price.
				if(orderDetail.getPayPrice() !=null ){
					payLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		startAddrText.setText(orderDetail.getStartAddr());
		endAddrText.setText(orderDetail.getEndAddr());
		if(CommMethod.isEmpty(orderDetail.getUseTime())){
			// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
			// no booking time exists.
			bookingTimeLayout.setVisibility(View.INVISIBLE);
		}else{
			bookingTimeText.setText(orderDetail.getUseTime());
			bookingTimeLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Sends the request only; the result is handled in ZhiYOnMessageResponse.
	 */
	private void refresh() {
		taxiHomeDao.getOrderDetalis(orderId);
	}
	// 点击事件监听
	private void setListeners() {
		// Both back controls behave the same way, so a change to one should be repeated in the
		// other.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isParentRefresh) {
					Intent intentData = new Intent();
					setResult(RESULT_OK, intentData);
				}
				finish();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isParentRefresh) {
					Intent intentData = new Intent();
					setResult(RESULT_OK, intentData);
				}

				finish();
			}
		});
		// A NaN price means the driver has not yet requested payment, so the screen reloads
		// instead of opening payment; otherwise the pay screen opens with REQUEST_PAY_RESULT,
		// handled in onActivityResult.
		payLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Double.isNaN(orderDetail.getPayPrice())) {
					Utils.showToastView(CallCarOrderDetailActivity.this,
							"司机还未发起收款");
					refresh();
					return;
				} else {
					Intent i = new Intent(CallCarOrderDetailActivity.this,
							WallectPayWayActivity.class);
					i.putExtra("payPrice", orderDetail.getPayPrice());
					i.putExtra("payModel", "taxi_price");
					i.putExtra("orderType", orderDetail.getType());
					i.putExtra("orderId", orderId);
					i.putExtra("enterType", "order");
					startActivityForResult(i, HOME_OPTION.REQUEST_PAY_RESULT);

				}

			}
		});
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A call is offered only when a driver with a non-empty phone number is present.
				if(orderDetail != null && orderDetail.getDriver() != null){
					if (!CommMethod
							.isEmpty(orderDetail.getDriver().getTel()))
						callDriver(orderDetail.getDriver().getTel());
				}
			}
		});

		evaluationAddLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orderDetail == null || !CommMethod.isEmpty(orderDetail.getFromPassengerCommentText())) return;
				
			}
		});
		getOnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orderDetail != null){
					Intent i = new Intent(CallCarOrderDetailActivity.this,OrderGetOnActivity.class);
					i.putExtra("taxiOrder", orderDetail);
					i.putExtra("fromOrderDetail", true);
					// Request code 40111 links this launch to the branch in onActivityResult that
					// reloads on RESULT_OK.
					startActivityForResult(i, 40111);
				}
			}
		});
	}

	private void addDriveRoute(LatLng start,LatLng end){
        LatLonPoint carLocation = new LatLonPoint(start.latitude,start.longitude);
        LatLonPoint myLocation = new LatLonPoint(end.latitude,end.longitude);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(carLocation,myLocation);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,RouteSearch.DrivingDefault,null,null,"");
		final RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.calculateDriveRouteAsyn(query);
		routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
				// Only result code 1000 is drawn; every other code leaves the map unchanged.
				if(i == 1000){
					if(driveRouteResult != null && driveRouteResult.getPaths() != null){
						DrivePath drivePath = driveRouteResult.getPaths().get(0);
						ArrayList<LatLonPoint> polylineList = new ArrayList<LatLonPoint>();
						// Joins the polylines of all steps, in step order, into one point list so
						// the route is drawn as a single line.
						for(int p = 0;p<drivePath.getSteps().size();p++){
							for(int k = 0; k < drivePath.getSteps().get(p).getPolyline().size(); k++){
								polylineList.add(drivePath.getSteps().get(p).getPolyline().get(k));
							}
						}
						PolylineOptions polylineOptions = new PolylineOptions();
						for (int c = 0; c < polylineList.size(); c++) {
							polylineOptions.add(new LatLng(polylineList.get(c).getLatitude(), polylineList.get(c).getLongitude()));
						}
						polylineOptions.width(5);
						polylineOptions.color(Color.GREEN);
						mAmap.addPolyline(polylineOptions);
					}
				}
			}

			@Override
			public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
			}

			@Override
			public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

			}
		});
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Cancelling this dialog also finishes the activity, unlike showProgressDialog, which only
	 * dismisses.
	 */
	protected void showWaitDialog(String title) {
		dialog = ProgressDialog.show(CallCarOrderDetailActivity.this, null,
				title);
		dialog.setCancelable(true);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * It shares the dialog field with showProgressDialog, so either close method dismisses
	 * whichever dialog is open; resetting the field to null makes repeated calls harmless.
	 */
	protected void closeWaitDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Geocoding runs as a chain of threads: the start city, then the end city (12345), then the
	 * start address coordinates, then the end address coordinates (22345), and finally setData.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case RESULT.OK:
			if(orderDetail != null){
				// The static city fields are cleared first, so the 12345 branch sees a null end
				// city and geocodes the end point before moving on.
				GetAddressForGaode.startcity = null;
				GetAddressForGaode.endcity = null;
				Thread thread = new Thread(
						new GetAddressForGaode(CallCarOrderDetailActivity.this,orderDetail.getStartLng(),orderDetail.getStartLat(),0));
				thread.start();
			}
			closeWaitDialog();
			break;
		case RESULT.ERROR:
			myApp.displayToast("加载数据失败，请稍候再试！");
			closeWaitDialog();
			break;
		case HISTORY_TRACK_OK:
			if(listtracks == null || listtracks.size() <= 0){
				closeProgressDialog();
			}
			break;
		case 12345:
			// While the end city is unknown, the end point is reverse geocoded and the break skips
			// the address lookup.
			if(GetAddressForGaode.endcity == null){
				Thread thread1 = new Thread(
						new GetAddressForGaode(CallCarOrderDetailActivity.this,orderDetail.getEndLng(),orderDetail.getEndLat(),0));
				thread1.start();
				break;
			}
			// Clearing the static log before the start address lookup stops an earlier run's value
			// from being read as the new result.
			GetLogAndLat.log = null;
			Thread thread2 = new Thread(
					new GetLogAndLat(CallCarOrderDetailActivity.this,GetAddressForGaode.startcity,orderDetail.getStartAddr(),0));
			thread2.start();
			break;
		case 22345:
			// While the end coordinates are missing, the end address is geocoded; once they exist,
			// the chain ends by rendering the order.
			if(GetLogAndLat.elog == null){
				Thread thread3 = new Thread(
						new GetLogAndLat(CallCarOrderDetailActivity.this,GetAddressForGaode.endcity,orderDetail.getEndAddr(),0));
				thread3.start();
				break;
			}
			setData(orderDetail);
			break;
		case RESULT.NO_DATA:
			closeWaitDialog();
			break;
		case 202:
			closeProgressDialog();
			myApp.displayToast("网络错误");
			break;
		case 40102:// 已经评价过
			closeProgressDialog();
			myApp.displayToast("您已经评价过了");
			break;
		case 40104:
			closeProgressDialog();
			break;
		case 41101:
			closeWaitDialog();
			isParentRefresh = true;
			if (orderDetail != null) {
				setData(orderDetail);
			}
			break;
		case 41102:
			closeWaitDialog();
			myApp.displayToast("收藏失败");
			break;
		case 41103:
			closeWaitDialog();
			isParentRefresh = true;
			if (orderDetail != null) {
				setData(orderDetail);
			}
			break;
		case 41104:
			closeWaitDialog();
			myApp.displayToast("取消收藏失败");
			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from the no-get-on-reason screen closes this screen as well.
		if (requestCode == HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}else if(requestCode==40111){
			if(resultCode == RESULT_OK){
				refresh();
			}
		} else if (requestCode == HOME_OPTION.REQUEST_PAY_RESULT) {
			if (resultCode == RESULT_OK) {
				// payResult is read only after RESULT_OK, and only "success" triggers a reload.
				String result = data.getStringExtra("payResult");
				if (result.equals("success")) {
					refresh();
				}
			}
		}

	};

	/**
	 * Uses the same dialog field as showWaitDialog; cancelling only dismisses it and keeps the
	 * activity open.
	 */
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(CallCarOrderDetailActivity.this, null,
				"正在发送，请稍后…");
		dialog.setCancelable(true);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Without a network only a toast is shown; with one, the progress dialog opens and any thread
	 * still running in the thread field is interrupted.
	 */
	public void storeDrivers(final String driverId) {
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(
					R.string.no_network));
		} else {
			showProgressDialog();
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
		}
	}

	public void abolirDriverStore(final String driverId) {
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(
					R.string.no_network));
		} else {
			showProgressDialog();
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
		}
	}

	/**
	 * Checked by storeDrivers and abolirDriverStore, which interrupt it while it is alive.
	 */
	Thread thread;

	public void callDriver(final String tel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CallCarOrderDetailActivity.this);
		builder.setMessage("呼叫" + tel + "？");
		builder.setTitle("提示");
		final String tempTel = tel;
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + tempTel));
						// The call starts only if CALL_PHONE is already granted; otherwise
						// confirming only closes the dialog.
						if (ActivityCompat.checkSelfPermission(CallCarOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							startActivity(intent);
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void initReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Three actions are registered, but only "update_order" reloads the order; the
				// other two are received and ignored.
				if (intent.getAction().equals("update_order")) {
					refresh();
				}
			}
		};
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receive_driver_cancel_order");
		filter.addAction("receive_car_price");
		filter.addAction("update_order");
		// From Android 13 the receiver is registered as not exported; older versions instead
		// require senders to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	// 加载数据任务
	private class GetDataTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
			Passenger passenger = myApp.getCurPassenger();
			String url = getResources().getString(R.string.api_http_url);
			url += "/taxi_passenger/orderDetail.faces";
			// The phone number is passed through PushOrderTask.enc before it goes into the URL.
			url = url + "?phoneNum=" + PushOrderTask.enc(passenger.getPhoneNum());
			url = url + "&orderId=" + orderId;

			Log.d("TAXI_PASSENGER", "orderId:" + orderId);

			HttpPost request = new HttpPost(url);

			Message msg = new Message();
			// Starts as ERROR, so any path that does not reach a successful parse reports failure.
			msg.what = RESULT.ERROR;

			try {
				request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
				String response = httpclient.execute(request, new BasicResponseHandler());

				Log.d("TAXI_PASSENGER", "response text------------:" + response);

				response = response.trim();
				// The server answers some failures with plain words instead of JSON, so these are
				// mapped to message codes before JSON parsing is tried.
				if (response.equals("forbidden")) {
					msg.what = SUBMIT.ERROR;
				} else if (response.equals("login_error")) {
					msg.what = LOGIN_ERROR;
				} else if (response.equals("error")) {
					msg.what = SUBMIT.ERROR;
				} else {
					JSONObject jsonObj = new JSONObject(response);
					 orderDetail = new TaxiOrder(jsonObj);
					 msg.what = RESULT.OK;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Runs even when a catch block returns, so the handler gets one message on every
				// path.
				handler.sendMessage(msg);
			}
			return null;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Reloading on each resume also covers returning from the pay or get-on screens.
		if (orderId != null) {
			refresh();
		}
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
		mMapView.onDestroy();
		// Pairs with the registration done in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		super.ZhiYOnMessageResponse(url,jo);
		if(url.equals("/mobile/passenger/order/taxiOrder.jhtml")){
			JSONObject jsonObject = jo.optJSONObject("data");
			// A reply without "data" keeps the earlier orderDetail, if any.
			if(jsonObject != null)
				orderDetail = TaxiOrder.formJson(jsonObject);
			if (isGoPay) {
				isGoPay = false;
				myApp.setCurTaxiOrder(null);
				if (jsonObject == null) {
					Util.showToastView(this, "数据错误，请重试");
				} else {
					// The same JSON is parsed again with Gson to get the price, driver id, sn and
					// order id; the ids are appended to "" so they are passed as strings.
					TaxiOrderDetails orderDetails = new Gson().fromJson(jsonObject.toString(),TaxiOrderDetails.class);
					Intent i = new Intent(this, WallectPayWayActivity.class);
					i.putExtra("payModel", "taxi_price");
					i.putExtra("payPrice",orderDetails.price);
					i.putExtra("driverId", orderDetails.driverId + "");
					i.putExtra("sn", orderDetails.sn);
					i.putExtra("orderId", orderDetails.id + "");
					startActivity(i);
					finish();
				}

			} else {
				if (orderDetail == null) {
					Util.showToastView(this, "数据错误，请重试");
					return;
				}
				// Resetting the city and coordinate state makes the next geocoder replies count as
				// the start point first, then the end point.
				startcity = null;
				endcity = null;
				log = 0;
				lat = 0;
				elog = 0;
				elat = 0;
				setData(orderDetail);
				// COMPLETE and ARRIVED orders fetch the recorded GPS track to draw; any other
				// status only gets start and end markers.
				if("COMPLETE".equals(orderDetail.getSstatus()) || "ARRIVED".equals(orderDetail.getSstatus())){
					taxiHomeDao.getOrderPosList(orderId);
				}else {
					setPosIcon();
				}
			}
		}else if(url.startsWith("http://api.map.baidu.com/geocoder/v2/")){
			// The first reply fills the start city and requests the end point; the second fills
			// the end city and starts AMap geocoding of the start address.
			if(startcity == null){
				startcity = jo.optJSONObject("result").optJSONObject("addressComponent").optString("city");
				taxiHomeDao.baiduPosToAddress(Double.parseDouble(orderDetail.getEndLng()),Double.parseDouble(orderDetail.getEndLat()));
			}else {
				endcity = jo.optJSONObject("result").optJSONObject("addressComponent").optString("city");
				taxiHomeDao.addressToGaodePos(startcity,orderDetail.getStartAddr());
			}
		}else if(url.startsWith("http://restapi.amap.com/v3/geocode/geo?")){
			String count = jo.optString("count");
			if(log == 0){
				// An empty or "0" count means AMap found no match, so the order's own coordinates
				// are converted instead.
				if("".equals(count) || "0".equals(count)){
					double [] doubles = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getStartLat()),Double.parseDouble(orderDetail.getStartLng()));
					lat = doubles[0];
					log = doubles[1];
				}else {
					JSONArray jsonArray = jo.optJSONArray("geocodes");
					JSONObject obj =jsonArray.getJSONObject(0);
					String mes = obj.optString("location");
					// location is "lng,lat": "116.48,39.99" gives log 116.48 and lat 39.99.
					log = Double.valueOf(mes.substring(0 ,mes.indexOf(",")));
					lat = Double.valueOf(mes.substring(mes.indexOf(",")+1 ,mes.length()));
				}
				taxiHomeDao.addressToGaodePos(endcity,orderDetail.getEndAddr());
			}else {
				if("".equals(count) || "0".equals(count)){
					double [] doubles1 = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getEndLat()),Double.parseDouble(orderDetail.getEndLng()));
					elat = doubles1[0];
					elog = doubles1[1];
				}else {
					JSONArray jsonArray = jo.optJSONArray("geocodes");
					JSONObject obj =jsonArray.getJSONObject(0);
					String mes = obj.optString("location");
					elog = Double.valueOf(mes.substring(0 ,mes.indexOf(",")));
					elat = Double.valueOf(mes.substring(mes.indexOf(",")+1 ,mes.length()));
				}

				// Reached on the end address reply; both points are known, so the camera moves to
				// the start and both markers are placed.
				mStartPosition = new LatLng(lat,log);
				mEndPosition = new LatLng(elat,elog);
				CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartPosition,mAmap.getCameraPosition().zoom);
				mAmap.animateCamera(cameraUpate);
				Utils.markerLocation(mAmap,mStartPosition,1);
				Utils.markerLocation(mAmap,mEndPosition,2);
				}
		}else if(url.equals("/mobile/driver/order/gpsPoints.jhtml")){
			List<LatLng>latLngs = new ArrayList<LatLng>();
			// data holds points separated by "-", each "lng,lat" in Baidu coordinates, so index 1
			// is the latitude.
			String posStr = jo.optString("data");
			String [] strings = posStr.split("-");
			// Two or fewer points, or an empty first entry, count as no usable track, and only
			// markers are drawn.
			if(strings == null || strings.length <= 2 || "".equals(strings[0])){
				setPosIcon();
			}else {
				LatLng latLng;
				for (int i=0; i<strings.length;i++){
					String s = strings[i];
					String [] strings1 = s.split(",");
					if(strings1 != null && strings1.length > 0){
						latLng = new LatLng(Double.parseDouble(strings1[1]),Double.parseDouble(strings1[0]));
						CoordinateConverter converter  = new CoordinateConverter();
						converter.from(CoordinateConverter.CoordType.BAIDU);
						converter.coord(latLng);
						LatLng desLatLng = converter.convert();
						// The first and last points are always kept; an inner point is kept only
						// when it lies more than 50 m from the last kept one. At 0, 30, 80 and 90
						// m, 30 is dropped, 80 is kept and 90 is kept as the last point.
						if(i <= 0 || i == strings.length-1){
							latLngs.add(desLatLng);
						} else{
							if(AMapUtils.calculateLineDistance(latLngs.get(latLngs.size()-1),desLatLng) > 50){
								latLngs.add(desLatLng);
							}
						}
					}
				}
				setAmapLine(latLngs);
			}

		}
	}

	/**
	 * Converts the order's start and end points with Utils.baiduToGaoDe, which takes latitude then
	 * longitude and returns them in the same order, then centres on the start and marks both
	 * points (1 = start, 2 = end).
	 */
	private void setPosIcon() {
		double [] doubles = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getStartLat()),Double.parseDouble(orderDetail.getStartLng()));
		lat = doubles[0];
		log = doubles[1];
		double [] doubles1 = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getEndLat()),Double.parseDouble(orderDetail.getEndLng()));
		elat = doubles1[0];
		elog = doubles1[1];

		mStartPosition = new LatLng(lat,log);
		mEndPosition = new LatLng(elat,elog);
		CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartPosition,mAmap.getCameraPosition().zoom);
		mAmap.animateCamera(cameraUpate);
		Utils.markerLocation(mAmap,mStartPosition,1);
		Utils.markerLocation(mAmap,mEndPosition,2);
	}

	/**
	 * With two or more points, the first and last replace the start and end positions; with fewer,
	 * the positions from earlier replies are used.
	 */
	private void setAmapLine(List<LatLng> latLngs) {
		if(latLngs.size()>1){
			mStartPosition = latLngs.get(0);
			mEndPosition = latLngs.get(latLngs.size()-1);
		}
		CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartPosition,mAmap.getCameraPosition().zoom);
		mAmap.animateCamera(cameraUpate);
		Utils.markerLocation(mAmap,mStartPosition,1);
		Utils.markerLocation(mAmap,mEndPosition,2);
		// Kept in a field; its listener draws the first returned path the same way addDriveRoute
		// does.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
			}

			@Override
			public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
				if(i == 1000){
					if(driveRouteResult != null && driveRouteResult.getPaths() != null){
						DrivePath drivePath = driveRouteResult.getPaths().get(0);
						ArrayList<LatLonPoint> polylineList = new ArrayList<LatLonPoint>();
						for(int p = 0;p<drivePath.getSteps().size();p++){
							for(int k = 0; k < drivePath.getSteps().get(p).getPolyline().size(); k++){
								polylineList.add(drivePath.getSteps().get(p).getPolyline().get(k));
							}
						}
						PolylineOptions polylineOptions = new PolylineOptions();
						for (int c = 0; c < polylineList.size(); c++) {
							polylineOptions.add(new LatLng(polylineList.get(c).getLatitude(), polylineList.get(c).getLongitude()));
						}
						polylineOptions.width(5);
						polylineOptions.color(Color.GREEN);
						mAmap.addPolyline(polylineOptions);
					}
				}
			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

			}
		});
		LatLonPoint star = new LatLonPoint(mStartPosition.latitude,mStartPosition.longitude);
		LatLonPoint end = new LatLonPoint(mEndPosition.latitude,mEndPosition.longitude);
		RouteSearch.FromAndTo fromandto = new RouteSearch.FromAndTo(star,end);
		List<LatLonPoint> latLonPoints = new ArrayList<>();
		// Only inner points become waypoints, so the route passes through them: 5 track points
		// give 3 waypoints.
		for(int i= 1; i < latLngs.size()-1;i++){
			LatLonPoint lonPoint = new LatLonPoint(latLngs.get(i).latitude,latLngs.get(i).longitude);
			latLonPoints.add(lonPoint);
		}
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromandto,RouteSearch.DrivingDefault,latLonPoints,null,"");
		routeSearch.calculateDriveRouteAsyn(query);
	}

}
