/*
 * Lets a passenger confirm a taxi order: choose start and end places, optional start and end
 * times, a car type, a passenger count and a radio choice, then submit. Place, time and car-type
 * choices happen in other activities opened with startActivityForResult, and onActivityResult
 * applies what they return. After a place change, a Baidu driving route search runs; its callback
 * sets distance and duration, draws the route and starts a price thread. Background tasks are
 * given this activity, and results arrive as messages on the handler, which handleMessage turns
 * into price text, toasts or the move to the waiting screen. The order being built is the
 * TaxiOrder held by the application object and shared with the picker screens.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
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
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.task.CountPriceTask;
import com.belvovia.taxi.task.NewOrderTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class OrderComfirmActivity extends Activity implements Constant, Handler.Callback{

	private TextView tvTitle;
	private LinearLayout backLayout;  
	private Button  backBtn ;
	private BelvoviaApp		myApp;  
	/**
	 * Rows used as buttons. Whether reserveTimeLayout and useEndTimeLayout are visible decides if
	 * the times are checked on submit and copied into the order.
	 */
	private LinearLayout reserveStartPlaceLayout,reserveEndPlaceLayout, reserveSubmitLayout, reserveTimeLayout ,useEndTimeLayout, priceLayout;
	private EditText peopleCountEdit;
	private RadioGroup radioGroup;
	/**
	 * Each Date is paired with a string field below. Both are set in onActivityResult: the Date is
	 * used for the start-before-end check and the string goes into the order.
	 */
	private Date reserveStartTimeDate;
	private Date reserveEndTimeDate;
	private String reserveTimeStr;
	private String useEndTimeStr;
	private String tip;
	private TextView  reserveStartText, reserveEndText, reserveDriverSign, reserveTimeText, useEndTimeText, priceTv, carTypetv;
	/**地图相关**/
	private TextView distanceTxt;
	private ProgressBar progressBar;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RoutePlanSearch mRoutePlanSearch;
	/** 
	 * 软键盘管理
	 */  
	InputMethodManager manager;
	private Handler handler;
	/**
	 * Message code that onCreate sends once to centre the map on the app's current location.
	 */
	private final int WHAT_NEW_LOCATION = 107;
	private int BAIDU_MAP_DEFAULT_ZOOM_LEVEL = 16;
	private final int MAP_ANIMATION_DEFAULT_DURATION = 300;
	/**
	 * Route distance in kilometres. setDistance sets it from the route callback or from the
	 * estimate in searchD. Submit rejects values below 0.1, and the price row only opens when it
	 * is above 0.
	 */
	private double distance;
	/**
	 * Receives the route duration divided by 60 in the route callback, and is passed on to the car
	 * type and price requests.
	 */
	private int useSecond;
	private String carTypeId = "1";
	private String carTypeName = "舒适型";
	private String countPrice;
	/**
	 * "1" or "0" from the radio group. It is passed on to OrderWaitingActivity after a successful
	 * submit.
	 */
	private String typeok="0";
	private String  peopleCount = "1";
	View view;
	int height, width;
	/**
	 * One worker slot shared by the price and order tasks. Starting either task interrupts any
	 * thread still alive in this slot.
	 */
	Thread thread;
	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	} 

	/**
	 * Formats the value with convertMoneyString for display before storing it. It touches a view,
	 * so it has to run on the UI thread, as both of its callers here do.
	 */
	public void setDistance(double distance) {
		String distanceStr = CommMethod.convertMoneyString(distance,null);
		distanceTxt.setText(distanceStr);
		this.distance = distance;
	}
	
	public void setUseSecond(int useSecond) {
		this.useSecond = useSecond;
	}
	
	/**
	 * Stores the raw price string. The COUNT_PRICE message later parses it as a double and formats
	 * it into priceTv.
	 */
	public void setCountPrice(String countPrice) {
		this.countPrice = countPrice;
	}
	/**
	 * Exposes the handler whose callback is handleMessage, so code holding this activity can post
	 * results to the UI thread.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * The handler is built first, and findViews runs before setListeners because the listeners
	 * attach to the views it looks up. The location message is queued last, so it is handled after
	 * onCreate returns.
	 */
	public void onCreate(Bundle savedInstanceState){  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_order_comfirm);  
		myApp = (BelvoviaApp) this.getApplication(); 
		// Handler(Callback) binds to the calling thread's looper, which here is the main thread,
		// so handleMessage may touch views.
		handler = new Handler(this);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultlistener);
		findViews();
		setListeners();
		manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		handler.sendEmptyMessage(WHAT_NEW_LOCATION);
	}   
	@Override  
	public boolean onTouchEvent(MotionEvent event) { 

		// Any touch-down on the activity hides the soft keyboard if a focused window holds it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {  
			if (getCurrentFocus() != null&& getCurrentFocus().getWindowToken() != null) { 
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);  
			} 
		}  

		return super.onTouchEvent(event);
	}    
	private void findViews(){

		tvTitle = (TextView) this.findViewById(io.rong.imkit.R.id.title);
		tvTitle.setText("信息确认");
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);  
		backBtn = (Button) findViewById(R.id.leftBtn);  
		reserveEndPlaceLayout = (LinearLayout) findViewById(R.id.reserveEndPlaceLayout); 
		reserveStartPlaceLayout = (LinearLayout) findViewById(R.id.reserveStartPlaceLayout); 
		reserveSubmitLayout = (LinearLayout) findViewById(R.id.reserveSubmitLayout);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		reserveTimeLayout = (LinearLayout) findViewById(R.id.reserveTimeLayout);
		useEndTimeLayout = (LinearLayout) findViewById(R.id.useEndTimeLayout);
		priceLayout = (LinearLayout) findViewById(R.id.priceLayout);
		reserveStartText = (TextView) findViewById(R.id.reserveStartText);
		reserveStartText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		reserveEndText = (TextView) findViewById(R.id.reserveEndText);
		reserveEndText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		distanceTxt = (TextView) findViewById(R.id.distanceTxt);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		reserveTimeText = (TextView) findViewById(R.id.reserveTimeText);
		reserveTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		useEndTimeText = (TextView) findViewById(R.id.useEndTimeText);
		useEndTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		priceTv = (TextView) findViewById(R.id.priceTv);
		carTypetv = (TextView) findViewById(R.id.carTypetv);
		 
		peopleCountEdit = (EditText) findViewById(R.id.peopleCountEdit);
 
		
		// Starts a fresh order from the app's current address and stores it as the shared order
		// only when an address exists. Otherwise the app keeps whatever order it already held.
		AddressInfo curAddressInfo = myApp.getCurAddressInfo();
		TaxiOrder order = new TaxiOrder();
		if(curAddressInfo != null ){
			reserveStartText.setText(curAddressInfo.getName());
			order.setStartAddr(curAddressInfo.getName());
			order.setStartLat(curAddressInfo.getLati());
			order.setStartLng(curAddressInfo.getLongi());
			myApp.setCurTaxiOrder(order); 
			
		}
		if(!CommMethod.isEmpty(order.getEndAddr())){
			reserveEndText.setText(order.getEndAddr());
		}

		// The "no_usetime" extra hides both time rows, and then no times are validated or sent.
		// Without extras, the rows keep their layout visibility.
		Bundle bundle =getIntent().getExtras();
		if(bundle!=null){
			String useTime = bundle.getString("useTime");
			if(useTime!=null && useTime.equals("no_usetime")){
				reserveTimeLayout.setVisibility(View.GONE);
				useEndTimeLayout.setVisibility(View.GONE);
			}else{
				reserveTimeLayout.setVisibility(View.VISIBLE);
				useEndTimeLayout.setVisibility(View.VISIBLE);
			}
		}		
	}
	private void setListeners() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup view, int checkedId) {
				// Reads the checked id from the group itself. Ids other than the two radios leave
				// typeok unchanged.
				int radioButtonId = view.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.radioFemale:
					typeok="1";
					break;
				case R.id.radioMale:
					typeok="0";
					break;
				default:
					break;
				}

			}
		});


		reserveSubmitLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Checks run in this order: network, times, start, end, distance. The first
				// failure shows a toast and stops the submit.
				if (!myApp.isNetworkAvailable()) {
					myApp.displayToast(getResources().getString(R.string.no_network));
					return;
				}		

				if(reserveTimeLayout.getVisibility() == View.VISIBLE){
					if(CommMethod.isEmpty(reserveTimeStr)){
						myApp.displayToast("请输入时间"); 
						return;
					}
				}				
				if(useEndTimeLayout.getVisibility() == View.VISIBLE){	
					if(CommMethod.isEmpty(useEndTimeStr)){
						myApp.displayToast("请预约结束时间"); 
						return;
					}
					if(reserveStartTimeDate != null){
						// This only runs when a start time was chosen. It expects
						// reserveEndTimeDate to be set as well, which the empty useEndTimeStr
						// check above guarantees, because both are set together in
						// onActivityResult for USE_END_TIME_SELECT.
						if(  reserveStartTimeDate.after(reserveEndTimeDate) ){
							myApp.displayToast("结束时间不能早于出发时间"); 
							return;
						}
					}
				}
				String start = reserveStartText.getText().toString();
				if (TextUtils.isEmpty(reserveStartText.getText())) {
					myApp.displayToast("请输入出发地");
					return;
				}
				String end = reserveEndText.getText().toString();
				if (TextUtils.isEmpty(reserveEndText.getText())) {
					myApp.displayToast("请输入目的地");
					return;
				}

				// distance is in kilometres, so 0.1 means 100 m. For example, a route of 80 m
				// gives 0.08 and is refused.
				if(distance < 0.1){
					myApp.displayToast("起点终点距离小于100米，距离过小，建议步行！");
					return;
				}

				chioceDriver(start, end,typeok);

			}		        	
		});

		reserveEndPlaceLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				Intent i = new Intent(OrderComfirmActivity.this, ReserveEndPlaceActivity.class);  
				// The HOME_OPTION request codes route each picker's result to its branch in
				// onActivityResult.
				OrderComfirmActivity.this.startActivityForResult(i, HOME_OPTION.RESERVE_END_PLACE_SELECT); 			

			}		        	
		});

		reserveStartPlaceLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				Intent i = new Intent(OrderComfirmActivity.this, ReserveStartPlaceActivity.class);  
				OrderComfirmActivity.this.startActivityForResult(i, HOME_OPTION.RESERVE_START_PLACE_SELECT);			

			}		        	
		});


		/** 
		 * 确定返回按钮 
		 */  
		backBtn.setOnClickListener(new View.OnClickListener(){ 
			@Override  
			public void onClick(View v) {
				OrderComfirmActivity.this.finish();	

			}   
		});

		/** 
		 * 确定返回按钮 
		 */  
		backLayout.setOnClickListener(new View.OnClickListener(){ 
			@Override  
			public void onClick(View v) {
				OrderComfirmActivity.this.finish();	

			}   
		});		

		reserveTimeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				Intent i = new Intent(OrderComfirmActivity.this, SelectTimeDialogActivity.class);  
				OrderComfirmActivity.this.startActivityForResult(i, HOME_OPTION.RESERVE_TIME_SELECT);

			}                   
		});

		useEndTimeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(OrderComfirmActivity.this, SelectTimeDialogActivity.class);  
				OrderComfirmActivity.this.startActivityForResult(i, HOME_OPTION.USE_END_TIME_SELECT);
			}                   
		});


		priceLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The car type picker opens only once a distance is known, and it receives
				// distance, useSecond and the current type. Its result returns under request code
				// 1073.
				if(distance > 0){
					
					Intent i = new Intent(OrderComfirmActivity.this, CarTypeActivity.class);  
					i.putExtra("distance", distance);  
					i.putExtra("useSecond", useSecond);  
					i.putExtra("carTypeId", carTypeId); 
					OrderComfirmActivity.this.startActivityForResult(i, 1073);				     
				
					
				}    
			}                   
		});


	}


	public void setListView(List<SuggestionResult.SuggestionInfo> res) {



	}

	/**
	 * Fills the shared order from the screen and submits it. The local peopleCount hides the field
	 * and takes the raw edit text, which may be empty.
	 */
	public void chioceDriver(String start, String end,String type){
		
		String peopleCount = peopleCountEdit.getText().toString();
		if(CommMethod.isEmpty(start) || CommMethod.isEmpty(end)){
			return;
		}
		String price;
		TaxiOrder order = myApp.getCurTaxiOrder();
		order.setPeopleCount(peopleCount);
		order.setTip(tip); 
		// Times are copied only for visible rows, which matches the validation in the submit
		// listener.
		if(reserveTimeLayout.getVisibility()==View.VISIBLE){
			order.setUseTime(reserveTimeStr);
		}
		if(useEndTimeLayout.getVisibility()==View.VISIBLE){
			order.setUseEndTime(useEndTimeStr);
		}
		price = priceTv.getText().toString();
		// The displayed price text is parsed as a double. This requires priceTv to hold a plain
		// number by this point, for example after message COUNT_PRICE has formatted countPrice.
		order.setPrice(Double.parseDouble(price)); 
		order.setCarTypeId(carTypeId);
		order.setPeopleCount(peopleCount);
		
		submitOrder(order);
	}

	ProgressDialog dialog = null;
	/**
	 * Shows a cancelable dialog. A 10-second timer closes it if nothing else has, and
	 * handleMessage closes it on any message.
	 */
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(OrderComfirmActivity.this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		//设置超时
		new Handler().postDelayed(new Runnable() {
			public void run() {
				System.out.println("10秒没有回复，关闭loading");
				//关闭ProgressDialog
				closeProgressDialog();
			}
		}, 10000);
	}	
	/**
	 * 关闭进度框
	 */
	protected void closeProgressDialog() {
		// Setting dialog to null makes a later call, such as the timer firing after a reply, do
		// nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	public boolean handleMessage(Message msg) {
		// Every message closes the progress dialog first, including location and price messages.
		closeProgressDialog();
		switch (msg.what) {
		// WHAT_NEW_LOCATION is sent once from onCreate. Without a location fix the map stays
		// where it is.
		case WHAT_NEW_LOCATION: 
			if (myApp.getCurLocation() != null)
			mapAnimateTo(myApp.getCurLocation().getLatitude(), myApp.getCurLocation().getLongitude(),
					BAIDU_MAP_DEFAULT_ZOOM_LEVEL, MAP_ANIMATION_DEFAULT_DURATION);
			break;
		case LOGIN_ERROR:
			myApp.displayToast("登录失败。");
			break;
		case SUBMIT.OK:
			// 下单成功，开始等待司机抢单
			finish();
			Intent i = new Intent(this,OrderWaitingActivity.class);
			i.putExtra("typeok", typeok);
			startActivity(i);
			break;   		
		case SUBMIT.ERROR:

			myApp.displayToast("请求失败。");
			break;
		case SUBMIT.NONE:

			myApp.displayToast("司机没有在上班或者没有注册随手车账号");
			break;	
		case COUNT_PRICE:
			if(countPrice != null){
				// Double.parseDouble throws NumberFormatException if countPrice is not numeric
				// text.
				double tempPrice = Double.parseDouble(countPrice);
				priceTv.setText(CommMethod.convertMoneyString(tempPrice,null));
			}
			break;			
		}			
		return false;
	}

	/**
	 * Releases the map view and the route search created in onCreate.
	 */
	protected void onDestroy() {    
		super.onDestroy();  
		mMapView.onDestroy();
		mRoutePlanSearch.destroy();
	}
	@Override
	protected void onActivityResult(int requestCode, final int resultCode,Intent data) {
		Log.d("TAXI_PASSENGER", "onActivityResult");
		// Each branch matches a request code started in setListeners, and most act only on
		// RESULT_OK.
		if ((requestCode == HOME_OPTION.RESERVE_START_PLACE_SELECT)) {
			if (resultCode == RESULT_OK) {
				reserveStartText.setText(myApp.getCurTaxiOrder().getStartAddr());
				searchDistance();
			}
		}else if ((requestCode == HOME_OPTION.RESERVE_END_PLACE_SELECT)) {

			if (resultCode == RESULT_OK) {
				reserveEndText.setText(myApp.getCurTaxiOrder().getEndAddr());
				searchDistance();
			}else if(resultCode == 10010){
				reserveEndText.setText(myApp.getCurTaxiOrder().getEndAddr());
				searchD();
			}
		}else if ((requestCode == HOME_OPTION.RESERVE_TIME_SELECT)) {

			if (resultCode == RESULT_OK) {
				// On RESULT_OK, data must carry the "reservetime" extra. Parsing and reformatting
				// with "yyyy-MM-dd HH:mm" keeps reserveTimeStr in that form, while getDateStr
				// gives the text shown.
				String reservetime = data.getStringExtra("reservetime");
				System.out.println("reservetime=="+reservetime);
				if (!CommMethod.isEmpty(reservetime)) {
					reserveStartTimeDate = CommMethod.convertStrToDate(reservetime, "yyyy-MM-dd HH:mm");
					reservetime = CommMethod.formatDate(reserveStartTimeDate, "yyyy-MM-dd HH:mm");
					reserveTimeStr = reservetime;
					String dateStr = CommMethod.getDateStr(reserveStartTimeDate);
					reserveTimeText.setText(dateStr);
				}
			}
		}else if ((requestCode == HOME_OPTION.USE_END_TIME_SELECT)) {

			if (resultCode == RESULT_OK) {
				String reservetime = data.getStringExtra("reservetime");
				System.out.println("reservetime useEndTime=="+reservetime);
				if (!CommMethod.isEmpty(reservetime)) {
					
					// Same handling as RESERVE_TIME_SELECT, but for the end time. useEndTimeStr and
					// reserveEndTimeDate are always set together.
					reserveEndTimeDate = CommMethod.convertStrToDate(reservetime, "yyyy-MM-dd HH:mm");
					reservetime = CommMethod.formatDate(reserveEndTimeDate, "yyyy-MM-dd HH:mm");
					useEndTimeStr = reservetime;
					String dateStr = CommMethod.getDateStr(reserveEndTimeDate);
					
					useEndTimeText.setText(dateStr);
				}
			}
		} 
		else if ((requestCode == 1073)) {
				if (resultCode == RESULT_OK) {
					// A non-empty type id replaces the current one, updates the label and requests
					// a new price with the current distance and useSecond.
					String carTypeId = data.getStringExtra("carTypeId");
					String carTypeName = data.getStringExtra("carTypeName");
					if (!CommMethod.isEmpty(carTypeId)) {
						this.carTypeId = carTypeId;
						carTypetv.setText(carTypeName);
						countPriceFromUrl(distance + "", carTypeId,
								useSecond);
						}
				}
		}
	}

 

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TAXI_PASSENGER", "onResume");
		// Highlights the submit row once both places have text. Nothing here resets it when they
		// are cleared.
		if(!TextUtils.isEmpty(reserveStartText.getText()) && !TextUtils.isEmpty(reserveEndText.getText())){
			reserveSubmitLayout.setBackgroundResource(R.drawable.rect_green_left_layout_selector);
		}

		mMapView.onResume();
		// The map's location layer is on only while the activity is in front, and onPause turns it
		// off.
		mBaiduMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		mBaiduMap.setMyLocationEnabled(false);
	}



	/**
	 * distance arrives as text, for example 3.2 becomes "3.2". Starting a new price request
	 * interrupts a thread still running in the shared slot.
	 */
	private void countPriceFromUrl(String distance, String carTypeId,
			int useSecond) {
		if ((thread != null) && thread.isAlive()) {
			thread.interrupt();
		}
		thread = new Thread(new CountPriceTask(
				this, distance, carTypeId, useSecond));
		thread.start();
	}

	/**
	 * Without a start address the order is not sent. Otherwise the dialog shows and NewOrderTask
	 * runs on the shared thread slot, and handleMessage handles its SUBMIT.OK, SUBMIT.ERROR and
	 * SUBMIT.NONE outcomes.
	 */
	public void submitOrder(TaxiOrder taxiOrder) {
		System.out.println("------submitOrder-----");
		if(CommMethod.isEmpty(taxiOrder.getStartAddr())){
			myApp.displayToast("当前无位置信息，请先定位。");
		}else{  
			showProgressDialog();
			if ((thread != null) && thread.isAlive()) {
				thread.interrupt();
			}   
			thread = new Thread(new NewOrderTask(this,
					String.valueOf(distance)));
			thread.start();
		}
	}	

	/**
	 * 百度地图坐标搜索路线
	 */
	private void searchDistance() {
		TaxiOrder order = myApp.getCurTaxiOrder();
		// Returns only when both coordinates of a point are null. The coordinates are stored as
		// strings and parsed into doubles for the route nodes.
		if (order.getStartLat() == null && order.getStartLng() == null)
			return;
		if (order.getEndLat() == null && order.getEndLng() == null)
			return;  
		double startLati = Double.parseDouble(order.getStartLat());
		double startLongti = Double.parseDouble(order.getStartLng());
		PlanNode stNode = PlanNode.withLocation(new LatLng(startLati,
				startLongti));
		double endLati = Double.parseDouble(order.getEndLat());
		double endLongti = Double.parseDouble(order.getEndLng());
		LatLng endLocation = new LatLng(endLati, endLongti);
		PlanNode enNode = PlanNode
				.withLocation(endLocation);

		if (mRoutePlanSearch != null) {
			try {
				// The progress bar stays visible until onGetDrivingRouteResult hides it.
				progressBar.setVisibility(View.VISIBLE);
				mRoutePlanSearch
				.drivingSearch(new DrivingRoutePlanOption()
				.from(stNode)
				.to(enNode)
				.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 百度地图坐标搜索路线
	 */
	private void searchD(){


		// Same route search as searchDistance, but it first shows an estimated distance through
		// setDistance.
		TaxiOrder order = myApp.getCurTaxiOrder();

		if (order.getStartLat() == null && order.getStartLng() == null)
			return;
		if (order.getEndLat() == null && order.getEndLng() == null)
			return; 

		double startLati = Double.parseDouble(order.getStartLat());
		double startLongti = Double.parseDouble(order.getStartLng());

		PlanNode stNode = PlanNode.withLocation(new LatLng(startLati,
				startLongti));
		double endLatis = Double.parseDouble(order.getEndLat());
		double endLongtis = Double.parseDouble(order.getEndLng());
		// The BigDecimal values are built from the parsed doubles, and the difference is converted
		// back with doubleValue.
		BigDecimal bigend = new BigDecimal(endLatis);
		BigDecimal bistart = new BigDecimal(startLati);
		// Approximates distance from the latitude difference alone, at about 111000 metres per
		// degree; longitude is ignored. Example: latitudes 30.000 and 30.001 give 0.001 * 111000 /
		// 1000.00 = 0.111. The result is in kilometres, as the route callback passes to setDistance.
		double dis = Math.abs(bigend.subtract(bistart).doubleValue()) * 111000 / 1000.00; 
		setDistance(dis); 
		PlanNode enNode = PlanNode.withLocation(new LatLng(endLatis, endLongtis));

		if (mRoutePlanSearch != null) {
			try {
				progressBar.setVisibility(View.VISIBLE);
				mRoutePlanSearch
				.drivingSearch(new DrivingRoutePlanOption()
				.from(stNode)
				.to(enNode)
				.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the driving callback has a body, because this activity runs driving searches only.
	 */
	OnGetRoutePlanResultListener routePlanResultlistener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			progressBar.setVisibility(View.GONE);
			// On a null or failed result, nothing changes apart from the hidden progress bar:
			// distance and price keep their earlier values.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

			} else if (mBaiduMap != null) {
				int i = 1;
				for (DrivingRouteLine line : result.getRouteLines()) {
					System.out.println("====" + i++ + " title :" + line.getTitle()
							+ " distance:" + line.getDistance());
				}
				// Takes the first route line. Its distance is in metres, so 2350 becomes 2.35.
				DrivingRouteLine route = result.getRouteLines().get(0);
				double distance = route.getDistance() / 1000.00;
				setDistance(distance);
				// Integer division: a duration of 125 becomes 2.
				setUseSecond(route.getDuration() / 60);
				// Each route result starts a new price request for the current car type. The
				// answer reaches this activity through the handler as message COUNT_PRICE, which reads
				// countPrice.
				countPriceFromUrl(distance + "", carTypeId,
						useSecond);
				// Draws the chosen route over the map and zooms so that the whole route is in
				// view.
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
				overlay.setData(route);
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

		}
	};

	/**
	 * 百度地图设置缩放地图级别和移动地图位置
	 * @param latitude
	 * @param longitude
	 * @param zoomLevel
	 * @param durationMs
	 */
	public void mapAnimateTo(double latitude,double longitude, int	zoomLevel, int durationMs) {
		// Runs two animations: a plain zoom when zoomLevel is positive, then a combined
		// zoom-and-centre over durationMs. onCreate uses level 16 and 300 ms.
		try {
			if (zoomLevel > 0){

				MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(zoomLevel);
				if (status != null && mBaiduMap != null){
					mBaiduMap.animateMapStatus(status);

				}
			}
			LatLng ll = new LatLng(latitude, longitude);
			MapStatus.Builder build = new MapStatus.Builder();
			// The combined status uses zoomLevel even when it is not positive. Errors from either
			// animation are only printed.
			MapStatus status = build.zoom(zoomLevel).target(ll).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(status);
			if (u != null && mBaiduMap != null){
				mBaiduMap.animateMapStatus(u, durationMs);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
