/*
 * Shows the waiting-for-pickup screen for a taxi order and tracks the assigned driver until the
 * passenger boards. onCreate reads the TaxiOrder from the intent. findViews then centres a Baidu
 * map on the driver, marks the passenger's position and requests a driving route from passenger to
 * driver. The route callback calls drawCar, which draws the car marker with a bubble giving the
 * distance and travel time. Boarding runs GetOnOrderTask on a background thread, and its outcome
 * reaches handleMessage through the handler. Broadcasts about driver cancellation or the fare
 * either clear the app's current order or open the payment screen, and onDestroy stops the timer
 * and receiver that findViews starts.
 */
package com.belvovia.taxi;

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
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.task.DriverLocationTask;
import com.belvovia.taxi.task.GetOnOrderTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Constant to use HOME_OPTION, SUBMIT and LOGIN_ERROR without a prefix, and
 * Handler.Callback so messages sent to its handler are processed in handleMessage.
 */
public class OrderGetOnActivity extends BaseActivity  implements Constant ,Handler.Callback {
	
	private TextView tvTitle;
	private TextView carCodeTv;
	private TextView driverNameTv;
	
	/**
	 * Created in onCreate on the main thread with this activity as its callback, and handed out
	 * through getHandler.
	 */
	private Handler handler;
	private LinearLayout getOnLayout;
	
	
	private TaxiOrder taxiOrder;
	private Button backBtn;
	private LinearLayout backLayout;
	private TextView rightTv;//取消用车
	
	/**
	 * Holds the latest GetOnOrderTask thread so that submitGetOn can interrupt an earlier one that
	 * is still alive.
	 */
	Thread thread;
	private BelvoviaApp myApp;
	
	
	private String orderId;
	private String driverId;
	private String driverPhone;
	private BroadcastReceiver receiver;
	Timer timer = new Timer();
	/**
	 * Checked on the main thread by the timer task before each driver location request is started.
	 */
	boolean isRunning = false;
	

	
	private MapView mMapView;
	private InfoWindow carInfoWindow;
	private Marker driverMarker;
	private View carPopView = null;
	/**
	 * The default of 30 is replaced in findViews by the intrinsic pixel height of the car_position
	 * drawable, and drawCar lifts the bubble by this amount.
	 */
	private int carLocationHeight = 30;
	/**
	 * Replaced by setDriver or searchDistance; drawCar reads its latitude and longitude, so it
	 * must be set before a route result arrives.
	 */
	private Driver driver;
	private BaiduMap mBaiduMap;
	private RoutePlanSearch mRoutePlanSearch;
	/**
	 * Read from the intent; decides whether a successful boarding returns RESULT_OK to the caller
	 * or opens OrderDetailActivity.
	 */
	private boolean fromOrderDetail = false;
	
	/**
	 * Only stores the driver; the map is redrawn only when a later route result calls drawCar.
	 */
	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	public Handler getHandler() {
		return handler;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.taxi_order_get_on);
		
		myApp =  (BelvoviaApp)getApplication();
		// Created before findViews, so it exists before the timer started there launches its first
		// location task.
		handler = new Handler(this);
		
		// findViews calls getOrderId and getDriver on this without a null check, so the intent
		// must carry the order.
		taxiOrder = (TaxiOrder) getIntent().getSerializableExtra("taxiOrder");
		
		findViews();
		setListeners();
	}

	private void findViews() {
		tvTitle  = (TextView) findViewById(io.rong.imkit.R.id.title);
		tvTitle.setText("等待接驾");

		carCodeTv = (TextView) findViewById(R.id.carCodeTv);
		driverNameTv = (TextView) findViewById(R.id.driverNameTv);
		
		getOnLayout = (LinearLayout) findViewById(R.id.getOnLayout);
		
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		rightTv = (TextView) findViewById(R.id.rightBtn);
		// Clearing the background leaves the right-hand button as plain white text.
		rightTv.setBackgroundResource(0);
		rightTv.setTextColor(getResources().getColor(R.color.white));
		rightTv.setText("取消用车");
		rightTv.setVisibility(View.VISIBLE);
		
        // 打车视图
        carPopView = super.getLayoutInflater().inflate(R.layout.taxi_popview_car, null);

        // This ImageView is never added to a layout; it exists only to measure the car icon's
        // height.
        ImageView carPositionImageView = new ImageView(this);
		carPositionImageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		carPositionImageView.setImageResource(R.drawable.car_position);
		carLocationHeight = carPositionImageView.getDrawable().getIntrinsicHeight();
		
		mMapView = (MapView)findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultlistener);
		
		// Makes the map's own zoom controls and other RelativeLayout or ImageView children
		// invisible; INVISIBLE still keeps their space in the layout.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls
				|| child instanceof RelativeLayout || child instanceof ImageView) {

				child.setVisibility(View.INVISIBLE);
			}
		}
		
		
		fromOrderDetail = getIntent().getBooleanExtra("fromOrderDetail", false);
		
		orderId = taxiOrder.getOrderId();
		
		// Without a driver, driverId and driverPhone stay null, no route is requested and the map
		// is not recentred.
		driver = taxiOrder.getDriver();
		if (null != driver) {
			driverId = "" +driver.getDriverId();
			driverPhone = driver.getTel();
			searchDistance(driver);
			carCodeTv.setText(driver.getCarCode());
			driverNameTv.setText(driver.getDriverName());
			
			// The map is centred on the driver at zoom level 16.
			LatLng driverLatLng = new LatLng(driver.getLati(), driver.getLongi());
			MapStatus mMapStatus = new MapStatus.Builder().target(driverLatLng).zoom(16).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			// 改变地图状态
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		
		System.out.println("走到了空指针的地方"+ myApp.getCurLocation() + "---------");
		// The passenger marker is drawn only when the app already has a location; searchDistance
		// makes the same check, so without one no car is drawn either.
		if (myApp.getCurLocation() != null) {
		LatLng curLatLng = new LatLng(myApp.getCurLocation().getLatitude(), myApp.getCurLocation().getLongitude());
		
        BitmapDescriptor bdMyLocation = BitmapDescriptorFactory.fromResource(R.drawable.pick_me_up_here);  
        
        OverlayOptions ooA = new MarkerOptions().position(curLatLng).icon(bdMyLocation)
      		    .zIndex(9).draggable(false);
        mBaiduMap.addOverlay(ooA);
		}
		
		
		
		// The first run is 10 seconds after creation and later runs follow every 10 seconds, so
		// setting isRunning on the next line is in time for the first check.
		timer.schedule(task, 10*1000, 10*1000); 
		isRunning  = true;
		
		// initReceiver must run first, because registerReceiver registers the receiver field it
		// fills.
		initReceiver();
		registerReceiver();
	}

	
	/**
	 * Requests a driving route from the passenger's current location to the driver, with the
	 * ECAR_DIS_FIRST policy. The answer arrives asynchronously in routePlanResultlistener, which
	 * calls drawCar. The method returns without searching when the app has no location or
	 * mRoutePlanSearch is null.
	 */
	public void searchDistance(Driver driver) {
		this.driver = driver;
		
		BDLocation bdLocation = myApp.getCurLocation();
		
		if (bdLocation != null) {
			
			double startLati = bdLocation.getLatitude();
			
			double startLongti = bdLocation.getLongitude();
			
			PlanNode stNode = PlanNode.withLocation(new LatLng(startLati, startLongti));
			
			LatLng endLocation = new LatLng(driver.getLati(), driver.getLongi());
			
			PlanNode enNode = PlanNode.withLocation(endLocation);
			if (mRoutePlanSearch != null) {
				try {
					System.out.println("----mRoutePlanSearch---");
					mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNode)
							.to(enNode)
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 显示车辆
	public void drawCar(int distanceInt, int duration){
		System.out.println("---------绘制车辆位置-----");
		if (null != carInfoWindow) {
			mBaiduMap.hideInfoWindow();
		}
		
		if (null != driverMarker) {
			driverMarker.remove();
		}
		
		LatLng driverLatLng = new LatLng(driver.getLati(), driver.getLongi());
		//绘制标记点
        BitmapDescriptor carLocation = BitmapDescriptorFactory.fromResource(R.drawable.car_position);  
        OverlayOptions ooAcar = new MarkerOptions().position(driverLatLng).icon(carLocation)
      		    .zIndex(9).draggable(false);
        
        driverMarker = (Marker)mBaiduMap.addOverlay(ooAcar);
        
		TextView distanct = (TextView) carPopView.findViewById(R.id.distanct);
		distanct.setText(CommMethod.convertMoneyString(distanceInt/1000f, "####0.0"));
		
		TextView useTime = (TextView) carPopView.findViewById(R.id.useTime);		
		// Durations under 60 seconds are shown in seconds. Longer ones use integer division, so
		// 150 seconds shows as 2 minutes.
		if(duration < 60){
			useTime.setText(duration+"秒");
		}else{
			duration = duration/60;
			useTime.setText(duration+"分钟");
		}
		
		// The projection can be null before the map is laid out, and then no bubble is shown.
		// Otherwise the car's point is moved up on screen by the icon height and converted back to
		// map coordinates, so the bubble sits above the marker, with an extra y offset of 10.
		if(mBaiduMap.getProjection() != null){
			Point carPoint = mBaiduMap.getProjection().toScreenLocation(driverLatLng);
			carPoint.y -= carLocationHeight; 
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(carPoint);
			carInfoWindow = new InfoWindow(carPopView,llInfo,10);
			//显示车辆气泡
			if(carInfoWindow != null){
				mBaiduMap.showInfoWindow(carInfoWindow);
			}
		}
		
	}
	
    /**
     * Only driving results are handled; the other route types have empty callbacks.
     */
    OnGetRoutePlanResultListener routePlanResultlistener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		}
		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {
		}
		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
			
		}
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if(result != null){
				System.out.println("result.error:" + result.error);
			}
			
			// A null result or any error code leaves the map unchanged, with no message to the
			// user.
			if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ){

			} else{
				
				if (null != mBaiduMap) {
					// Only the first route line is used for the distance and duration.
					DrivingRouteLine route = result.getRouteLines().get(0);
					System.out.println(" title :" + route.getTitle() + " distance:" + route.getDistance() + " Duration" +route.getDuration());
					
					drawCar(route.getDistance(), route.getDuration());
				}				
			}
		}
		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
			
		}
		@Override
		public void onGetBikingRouteResult(BikingRouteResult arg0) {
			
		}
	};
	
	/**
	 * Runs on the Timer's own thread. It moves to the UI thread to read isRunning and then starts
	 * a new thread with DriverLocationTask for driverId on each tick.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isRunning) {
						new Thread(new DriverLocationTask(OrderGetOnActivity.this,driverId)).start();
					}
				}
			});			
		}
	};
		

	/**
	 * Empty; it has no effect when called.
	 */
	public void setListView(List<SuggestionResult.SuggestionInfo> suggestionInfos) {
		
	}
	
	private void setListeners() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opens the cancel-reason screen for this order. A RESULT_OK from it finishes this
		// activity in onActivityResult.
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(OrderGetOnActivity.this,NoGetOnReasonActivity.class);
				i.putExtra("orderId",taxiOrder.getOrderId());
				startActivityForResult(i,HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT);
			}
		});
		
		getOnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfireGetOn();
			}
		});
		
		findViewById(R.id.callDriverImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callDriver(driverPhone);
			}
		});
	}
	
	/**
	 * Asks for confirmation before calling. The call intent starts only when CALL_PHONE is already
	 * granted; otherwise the dialog just closes.
	 */
	public void callDriver(String tel){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("呼叫" + tel + "？");
		builder.setTitle("提示");
		// Final copy so the anonymous click listener can read the number.
		final String tempTel = tel;
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempTel));
				if (ActivityCompat.checkSelfPermission(OrderGetOnActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	/**
	 * The dialog is shown first, and its window content is then replaced with the custom confirm
	 * layout. Cancel only closes it, while submit closes it and calls submitGetOn.
	 */
	private void comfireGetOn(){
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.taxi_dialog_comfirm_msg);
		TextView messageTv = (TextView) window.findViewById(R.id.messageTv);
		messageTv.setText("确定上车吗？");
		LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.cancelLayout);
		LinearLayout submitLayout = (LinearLayout) window.findViewById(R.id.submitLayout);
		
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
		
		submitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
				submitGetOn();
			}
		});
	}
	
	/**
	 * Shows the progress dialog, interrupts any earlier boarding thread that is still alive, then
	 * starts a new GetOnOrderTask for the current order.
	 */
	public void submitGetOn() {
		showProgressDialog();
		if(thread != null && thread.isAlive())
			thread.interrupt();
		thread = new Thread (new GetOnOrderTask(OrderGetOnActivity.this,taxiOrder));
		thread.start();
	}

	/**
	 * Consumes the back key with a toast. The screen is left through the title-bar back controls,
	 * cancelling, boarding or payment.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK ) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

			Toast.makeText(getApplicationContext(), "请稍后，订单进行中。", Toast.LENGTH_SHORT).show();
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	ProgressDialog dialog = null;
	
	/**
	 * The user may cancel the progress dialog, which only dismisses it; the task keeps running and
	 * handleMessage still gets its result.
	 */
	protected void showProgressDialog(){   //START THE PROGRESSDIALOG
        dialog = ProgressDialog.show(this,null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}});
    }
    
    /**
     * Null-checked and reset, so it can be called when no dialog is open.
     */
    protected void closeProgressDialog(){
    	if(dialog !=null){
 		   dialog.dismiss();
 		   dialog = null;
    	}	
    }

	/**
	 * Closes the progress dialog for every message. On SUBMIT.OK the screen finishes, either
	 * returning RESULT_OK to the order detail caller or first opening OrderDetailActivity with the
	 * order id. Errors show a toast and keep the screen open. It returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		switch (msg.what) {
		case SUBMIT.OK:
			if (fromOrderDetail) {
				setResult(Activity.RESULT_OK);
			}else {
				Intent intent = new Intent(OrderGetOnActivity.this,
						OrderDetailActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
			finish();
			break;
		case SUBMIT.ERROR:
			myApp.displayToast("请求失败。");
			break;
		case LOGIN_ERROR:
			myApp.displayToast("登录失败。");
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Cancelling the timer stops future location ticks, and the receiver registered in findViews
	 * is removed here.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		unregisterReceiver(receiver);
		super.onDestroy();
		mRoutePlanSearch.destroy();
	}
	
    /**
     * The cancel-reason result and request codes 3 and 18 each finish the screen on RESULT_OK. A
     * payment result finishes it and opens OrderDetailActivity only when payResult equals
     * "success".
     */
    protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("TAXI_PASSENGER", "onActivityResult");
		if (requestCode==HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {//取消用车
			if (resultCode==Activity.RESULT_OK) {
				finish();
			}
		} else if (requestCode==3) {
			if (resultCode==Activity.RESULT_OK) {
				finish();
			}
		} else if (requestCode==18) {
			if (resultCode==Activity.RESULT_OK) {
				finish();
			}
		} else if (requestCode==HOME_OPTION.REQUEST_PAY_RESULT&&resultCode==Activity.RESULT_OK) {//钱包
			if (data.getStringExtra("payResult").equals("success")) {
				finish();
				Intent i = new Intent(this,OrderDetailActivity.class);
				i.putExtra("orderId", orderId);
				startActivity(i);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TAXI_PASSENGER", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Both actions carry JSON in the response_for_new_order extra, which is parsed into a
	 * TaxiOrder, and they act only when its id matches this screen's order. A driver cancellation
	 * only clears the app's current order and leaves this screen open. A fare message also clears
	 * it and opens WallectPayWayActivity with price, model, order id and driver id, expecting
	 * REQUEST_PAY_RESULT. Malformed JSON is printed and ignored.
	 */
	private void initReceiver(){
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent intent) {
				String action = intent.getAction();
				if(action.equals("receive_driver_cancel_order")){
					String result = intent.getStringExtra("response_for_new_order");
					try {
						System.out.println("司机接单情况result====:" + result);
						JSONObject object = new JSONObject(result);
						TaxiOrder order = new TaxiOrder(object);
						if(taxiOrder.getOrderId().equals(order.getOrderId())){
							myApp.setCurTaxiOrder(null);
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				else if (action.equals("receive_car_price")) {
						String result = intent.getStringExtra("response_for_new_order");
						try {
							System.out.println("收到司机发送支付页面====:" + result);
							JSONObject object = new JSONObject(result);
							final TaxiOrder order = new TaxiOrder(object);
							if(taxiOrder.getOrderId().equals(order.getOrderId())){
								myApp.setCurTaxiOrder(null);
								Intent intent1 = new Intent(OrderGetOnActivity.this,WallectPayWayActivity.class);
								intent1.putExtra("payPrice", ""+order.getPayPrice());
								intent1.putExtra("payModel", "taxi_price");
								intent1.putExtra("orderId", order.getOrderId());
								intent1.putExtra("driverId", (""+order.getDriver().getDriverId()));
								startActivityForResult(intent1,HOME_OPTION.REQUEST_PAY_RESULT);
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
			}
		};
	}
	
	/**
	 * Listens for both actions. From Android 13 (TIRAMISU) on, the receiver is not exported.
	 * Earlier versions accept only senders holding Constant.RECEIVER_PERMISSION.
	 */
	private void registerReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("receive_driver_cancel_order");
		filter.addAction("receive_car_price");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}
}
