/*
 * Shows a waiting screen for a taxi order. It centres a Baidu map on the order's pickup point,
 * fetches nearby cars, draws them as markers and pushes the order to the listed drivers one at a
 * time. A one-second Timer counts down a wait read from the "userInfo" preferences (default 120)
 * and offers a retry-or-quit dialog at zero. Background work reports back through handleMessage by
 * message code. A broadcast with the driver-response action hands the accepted order to
 * driverResponse, which stops the timer and opens the pickup screen. Every cancel button goes
 * through a confirm dialog to submitCancel.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.task.CancelOrderTask;
import com.belvovia.taxi.task.GetCarListTask;
import com.belvovia.taxi.task.PushOrderTask;
import com.belvovia.taxi.util.ClearEditText;
import com.belvovia.taxi.util.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单等待应答
 */
public class OrderWaitingActivity extends Activity implements Constant, Handler.Callback {

	// 百度地图控件
	private MapView mMapView;
	private TextView timeWait;
	private TextView rightTv;
	private TextView tvTitle;
	private TextView pushDriverCount;
	

	private BaiduMap mBaiduMap;
	private LatLng startLatLng;
	private BelvoviaApp myApp;
	private Handler handler;
	private ClearEditText otherPriceEdit;
	private BroadcastReceiver receiver;
	private SharedPreferences shared;
	
	/**
	 * Taken from the launching intent's "typeok" extra and passed unchanged to GetCarListTask on
	 * every refresh.
	 */
	private String typeok;

	private LinearLayout backLayout;
	
	private TextView leftBtn;
	
	private SharedPreferences.Editor editor;

	/**
	 * Holds one marker per driver, in the same order as myApp.getCurDriverList(), so
	 * indexOf(marker) on a tapped marker gives that driver's position; showCar rebuilds it each
	 * time.
	 */
	private List<Marker> carMarkerList;
	
	

	/**
	 * Returns the Handler whose callback is this activity's handleMessage, so work holding this
	 * activity can post result codes to the UI thread.
	 */
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.taxi_order_waiting);
		
		myApp = (BelvoviaApp) this.getApplication();
		// Created on the UI thread, so it runs handleMessage on the main looper.
		handler = new Handler(this);
		
		typeok=this.getIntent().getStringExtra("typeok");
		
		shared=this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The preference is stored as a string and parsed here, so a non-numeric value throws
		// NumberFormatException. It must be read before findViews, which shows it in timeWait.
		timeFirst=Integer.valueOf(shared.getString("call_waiting_time", "120"));
		
		// findViews must run first, because setListeners attaches to the views it looks up.
		findViews();
		setListeners();
	}
	/**
	 * Seconds left in the current wait. The timer task lowers it by one per tick while isRunning,
	 * and resets it from preferences when it reaches zero.
	 */
	private int timeFirst;
	private void findViews() {
		// 获取订单
		final TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
		
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		tvTitle.setText("等待应答");
		
		timeWait = (TextView) findViewById(R.id.timeWait);
		timeWait.setText(""+timeFirst);
		
		rightTv = (TextView) findViewById(R.id.rightBtn);
		rightTv.setBackgroundResource(0);
		rightTv.setTextColor(getResources().getColor(R.color.white));
		rightTv.setText("取消用车");
		rightTv.setVisibility(View.VISIBLE);
		
		
		pushDriverCount = (TextView) findViewById(R.id.pushDriverCount);
		
		backLayout=(LinearLayout)findViewById(R.id.leftLayout);
		leftBtn=(Button)findViewById(R.id.leftBtn);
		
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		// Start coordinates are kept as strings on the order; a null or non-numeric value makes
		// parseDouble throw before the map is set up.
		double lati = Double.parseDouble(taxiOrder.getStartLat());
		double longti = Double.parseDouble(taxiOrder.getStartLng());
		
		// Starts the car fetch on a background thread; handleMessage draws the cars when a
		// RESULT.OK message arrives.
		refreshCarList();
		
		startLatLng = new LatLng(lati, longti);
		MapStatus mMapStatus = new MapStatus.Builder().target(startLatLng)
				.zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 定义Maker坐标点
		// 构建Marker图标
		BitmapDescriptor bdMyLocation = BitmapDescriptorFactory
				.fromResource(R.drawable.pick_me_up_here);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(startLatLng)
				.icon(bdMyLocation).zIndex(9).draggable(false);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(ooA);
		// Hides every direct child of the map view that is a ZoomControls, RelativeLayout or
		// ImageView.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof RelativeLayout
					|| child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		
		// First tick after one second, then one per second; isRunning must be true for the ticks
		// to count down.
		timer.schedule(task, 1000, 1000); // timeTask
		isRunning=true;
		
	    // The receiver registered here is unregistered in onDestroy.
	    initReceiver();
	    registerReceiver();
		
	}


	/**
	 * Installs one click listener for the whole map. It finds the tapped driver by the marker's
	 * index in carMarkerList, so the tap works only while that list and the driver list stay in
	 * the same order.
	 */
	private void onmakerck(final Driver driver) {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			private String s;

			public boolean onMarkerClick(final Marker marker) {
				int index = carMarkerList.indexOf(marker);
				// An index of -1 (a marker not in the list, such as the pickup marker) or one past
				// the driver list returns false, leaving the click to the map's default handling.
				if (index < 0 || index >= myApp.getCurDriverList().size()) {
					return false;
				}
				Driver clickedDriver = myApp.getCurDriverList().get(index);
				TextView location = new TextView(getApplicationContext());
				location.setBackgroundResource(R.drawable.map_bg);
				location.setTextColor(Color.DKGRAY);
				// A true getIs_online shows the busy label 忙碌状态, a false one the idle label 空闲状态,
				// under the driver's phone number.
				if (clickedDriver.getIs_online()) {
					s = "忙碌状态";
				} else {
					s = "空闲状态";
				}
				location.setText(clickedDriver.getTel() + "\n" + s);
				location.setTextSize(12);
				location.setGravity(Gravity.CENTER);

				LatLng ll = marker.getPosition();
				// Projects the marker to screen pixels, moves it 20 pixels up and projects back,
				// so the info window sits just above the car icon.
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 20;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				InfoWindow infoWindow = new InfoWindow(location, llInfo, 0);
				mBaiduMap.showInfoWindow(infoWindow);
				return true;
			}
		});
	}
	/**
	 * Resets the on-screen push count to "0" and the driver index to 0, so the next round of
	 * pushes starts again from the first driver. A null car type id falls back to 0; a non-numeric
	 * one makes parseInt throw.
	 */
	private void refreshCarList() {
		pushDriverCount.setText("0");
		driverListIndex=0;
		TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
		int carTypeId = 0;
		if (taxiOrder.getCarTypeId() != null) {
			carTypeId = Integer.parseInt(taxiOrder.getCarTypeId());
		}
		new Thread(new GetCarListTask(this, taxiOrder.getStartLat(),
				taxiOrder.getStartLng(), "OrderWaitingActivity", carTypeId,typeok)).start();
	}

	public void setListView(List<SuggestionResult.SuggestionInfo> list) {

	}

	private void setListeners() {
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogComfirm();
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialogComfirm();
			}
		});
		
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogComfirm();
			}
		});

	}

	

	/**
	 * 屏蔽掉返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press on ACTION_DOWN is consumed with a toast, so leaving this screen requires
		// the cancel dialog; all other keys keep the default behaviour.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Toast.makeText(getApplicationContext(), "请稍后，订单进行中。", Toast.LENGTH_SHORT)
					.show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	ProgressDialog dialog = null;

	int i = 0;

	/**
	 * 显示进度框
	 */
	protected void showProgressDialog() {
		// The dialog can be dismissed by the user, and a Handler closes it after 10 seconds even
		// if no reply has arrived.
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		// set timeout
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				closeProgressDialog();
			}
		}, 10000);
	}

	/**
	 * 关闭进度框
	 */
	protected void closeProgressDialog() {
		// Clearing the field makes a second call do nothing, because every handled message and the
		// 10-second timeout both call this.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Closes the progress dialog for every message code, including codes that fall through to
		// default.
		closeProgressDialog();
		switch (msg.what) {
		case SUBMIT.OK:
			successUpdatePrice();
			break;

		case RESULT.OK:
			showCar();
			break;

		case SUBMIT.ERROR:
			myApp.displayToast("请求失败。");
			break;	
		case PUSH_ORDER_SUCCESS:

			
			// The number shown in pushDriverCount doubles as the push counter. With 3 drivers, the
			// first success turns "0" into 1; 1 < 3 pushes driver 1, then driver 2. The third
			// success gives 3, which is not < 3, so pushing stops.
			String pushDriverCountStr = pushDriverCount.getText().toString();
			int pushCount = Integer.parseInt(pushDriverCountStr)+1;
			pushDriverCount.setText(""+pushCount);
			if (pushCount<myApp.getCurDriverList().size()) {
				driverListIndex = pushCount;
				pushDriver(driverListIndex);
			} else {
				System.out.println("已通知完:"+pushCount);
				startCheckStatus = true;
			}
			break;
		// The order is read from the "taxiOrder" Serializable in the message data, as GetOrderTask
		// packs it; a missing bundle or order is ignored.
		case DRIVER_RESPONSE_SUCCESS:
			Bundle data = msg.getData();
			if (data != null) {
				TaxiOrder taxiOrder = (TaxiOrder) data.getSerializable("taxiOrder");
				if (taxiOrder != null) {
					driverResponse(taxiOrder);
				}
			}
			break;
		// Returns to the order confirm screen with useTime "no_usetime", finishes this screen and
		// shows a toast saying the driver is not working or not registered.
		case SUBMIT.NONE:	
			Intent intes = new Intent(this, OrderComfirmActivity.class);
			intes.putExtra("useTime", "no_usetime");
			startActivity(intes);
			finish();
			myApp.displayToast("该司机没有上班，或者没有注册随手车");
			break;	
		// Same return to the confirm screen as above, without a toast.
		case CANCEL_ORDER_SUCCESS:
			Intent inte = new Intent(this, OrderComfirmActivity.class);
			inte.putExtra("useTime", "no_usetime");
			startActivity(inte);
			finish();
			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which for a plain
		// Handler does nothing.
		return false;
	}
	
	
	
	
	/**
	 * A cancelled Timer cannot be scheduled again, so once onDestroy or driverResponse cancels it,
	 * this activity has no countdown.
	 */
	Timer timer = new Timer();
	/**
	 * Only gates the countdown. The task keeps ticking every second, but lowers timeFirst only
	 * while this is true.
	 */
	boolean isRunning=false; 
	
	@Override 
	protected void onDestroy() { 
	    // Cancelling the timer stops the ticks that would touch views after destroy;
	    // unregisterReceiver pairs with the registration made in findViews.
	    timer.cancel(); 
	    unregisterReceiver(receiver);
	    super.onDestroy(); 
	} 	

	TimerTask task = new TimerTask(){ 
		public void run() { 
	      // TimerTask.run is on the Timer's own thread; posting to the UI thread keeps timeFirst,
	      // isRunning and the views on the same thread as the Handler and click listeners.
	      OrderWaitingActivity.this.runOnUiThread(new Runnable() { 
	       public void run() { 
	    	  
	    	   if (isRunning) {
	    		   
	    		   timeFirst--;
	    		   Log.d("TAXI_PASSENGER", "timeFirst=="+timeFirst);
	    		   timeWait.setText(""+timeFirst);
	    		   // At zero the wait is reset to the preference value and stopped before the
	    		   // dialog opens, so choosing retry starts again from the full time, e.g. 120.
	    		   if (timeFirst==0) {
						myApp.displayToast("附近没有司机应答！");
						
						timeFirst=Integer.valueOf(shared.getString("call_waiting_time", "120"));
						isRunning=false;
						showDialogNoDriverResponseInfo();
					}
				}
	    		   
	       } 
	      }); 
		} 
	}; 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TAXI_PASSENGER", "onActivityResult");
		// UPDATE_ORDER_PRICE with RESULT_OK resumes waiting; any other result finishes. Request
		// code 3 finishes only when RESULT_OK arrives with no extras.
		if (requestCode == HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				if (data.getExtras() == null) {
					finish();
				}
			}
		} else if (requestCode == UPDATE_ORDER_PRICE) { // 加价
			if (resultCode == RESULT_OK) {
				successUpdatePrice();
			} else {
				finish();
			}
		}
	}

	/**
	 * Resumes the countdown from the current timeFirst without resetting it, and fetches the car
	 * list again.
	 */
	private void successUpdatePrice() {
		isRunning=true;
		
		refreshCarList();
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
	private int driverListIndex = 0;

	/**
	 * Removes the previous car markers, then adds one marker per driver at zIndex 1001 + i. It
	 * then pushes the order to the driver at driverListIndex, which is 0 after a refresh. With no
	 * drivers, nothing is drawn or pushed.
	 */
	public void showCar() {
		Log.d("TAXI_PASSENGER", "showCar");
		if (carMarkerList!=null&& carMarkerList.size()>0) {
			for (Marker marker : carMarkerList) {
				marker.remove();
			}
		}
		int zIndex = 1001;
		BitmapDescriptor bdCarLocation = BitmapDescriptorFactory
				.fromResource(R.drawable.car_position);

		if (myApp.getCurDriverList() != null
				&& myApp.getCurDriverList().size() > 0) {
			carMarkerList = new LinkedList<>();
			int j = myApp.getCurDriverList().size();
			for (int i = 0; i < j; i++) {
				Driver driver = myApp.getCurDriverList().get(i);
				LatLng llcarLocation = new LatLng(driver.getLati(),
						driver.getLongi());

				OverlayOptions ooA = new MarkerOptions()
						.position(llcarLocation).icon(bdCarLocation)
						.zIndex(zIndex + i).draggable(false).visible(true);
				OverlayOptionslist.add(ooA);
				carMarkerList.add((Marker) mBaiduMap.addOverlay(ooA));
				mMapView.invalidate();
				onmakerck(driver);
				
			}
			pushDriver(driverListIndex);
		}
	}

	/**
	 * Indices at or past the end of the driver list push nothing. Each push runs PushOrderTask on
	 * a new thread with the driver's phone number and the order id.
	 */
	private void pushDriver(int index) {
		System.out.println("pushDriver----:"+index);
		TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
		if (myApp.getCurDriverList() != null
				&& myApp.getCurDriverList().size() > 0&&index<myApp.getCurDriverList().size()) {
			Driver driver = myApp.getCurDriverList().get(index);
			new Thread(new PushOrderTask(OrderWaitingActivity.this,
					driver.getTel(), taxiOrder.getOrderId()))
					.start();
		}
	}
	private List<OverlayOptions> OverlayOptionslist = new LinkedList<OverlayOptions>();

	private String tip = "0";
	
	private boolean isShowChangePrice = false;
	
	private boolean startCheckStatus = false;

	/**
	 * Keeps the latest cancel thread so that a repeated cancel interrupts the earlier one before
	 * starting a new one.
	 */
	Thread thread;
	
	/**
	 * Stops the countdown and finishes this screen. It then plays the success sound on its own
	 * thread and opens OrderGetOnActivity with the accepted order as the "taxiOrder" extra. It is
	 * reached both from the broadcast receiver and from DRIVER_RESPONSE_SUCCESS.
	 */
	private void driverResponse(TaxiOrder order) {
		timer.cancel();
		
		finish();
		
		playDingDong();
		Intent i = new Intent(OrderWaitingActivity.this,
				OrderGetOnActivity.class);
		i.putExtra("taxiOrder", order);
		startActivity(i);
		
	}
	
	
	
	private void initReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				// Parses the "response_for_new_order" extra as JSON into a TaxiOrder; malformed
				// JSON is printed and the broadcast is otherwise ignored.
				if (intent.getAction().equals(
						"reveive_driver_resopnse_success")) { // 司机响应成功

					String result = intent
							.getStringExtra("response_for_new_order");
					try {
						System.out.println("司机接单情况result====:"+result);
						TaxiOrder order = new TaxiOrder(new JSONObject(result));
						// 处理应答结果
						driverResponse(order);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("reveive_driver_resopnse_success");
		// On Android 13 and later the receiver is registered as not exported, so only this app's
		// broadcasts reach it. Older versions require senders to hold
		// Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	
	/**
	 * The player is released in both the completion and the error callback, so each playback frees
	 * its own MediaPlayer.
	 */
	private void playDingDong() {
		new Thread() {
			@Override
			public void run() {
				MediaPlayer player = MediaPlayer.create(OrderWaitingActivity.this,
						R.raw.order_success);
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
	 * Fetches the order detail from orderDetail.faces. The phone number is encoded into the query
	 * with PushOrderTask.enc, and the password is sent as a UTF-8 form field. It posts
	 * DRIVER_RESPONSE_SUCCESS only when the parsed order has a driver.
	 */
	private class GetOrderTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		String orderId = "";
		
		public GetOrderTask(String orderId) {
			this.orderId = orderId;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
			Passenger passenger = myApp.getCurPassenger();
			String url = getResources().getString(R.string.api_http_url);
			url += "/taxi_passenger/orderDetail.faces?phoneNum="
					+ PushOrderTask.enc(passenger.getPhoneNum()) + "&orderId=" + orderId;

			Log.d("TAXI_PASSENGER", "监听订单状态:" + orderId);
			HttpPost request = new HttpPost(url);
			try {
				request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
				String response = httpclient.execute(request,new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text------------:" + response);
				// The text replies "forbidden", "login_error" and "error" are ignored; anything
				// else must be JSON, and every exception is printed with null returned.
				response = response.trim();
				if (response.equals("forbidden")
						|| response.equals("login_error")
						|| response.equals("error")) {
				} else {
					JSONObject jsonObj = new JSONObject(response);
					TaxiOrder orderDetail = new TaxiOrder(jsonObj);
					if (orderDetail.getDriver() != null) {
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putSerializable("taxiOrder", orderDetail);
						msg.setData(data);
						msg.what = DRIVER_RESPONSE_SUCCESS;
						handler.sendMessage(msg);
					}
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
	
	
	
	/**
	 * Retry resumes the countdown from the already-reset timeFirst, shows it and fetches the car
	 * list again; cancel closes this screen.
	 */
	private void showDialogNoDriverResponseInfo(){
		AlertDialog dlg = new AlertDialog.Builder(OrderWaitingActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.taxi_no_driver_response);

		LinearLayout cancelLayout = (LinearLayout)window.findViewById(R.id.cancelLayout);
		LinearLayout recallLayout = (LinearLayout)window.findViewById(R.id.recallLayout);

		recallLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dlg.cancel();
				
				isRunning=true;
				timeWait.setText(""+timeFirst);
				refreshCarList();
				
			}
		});
		
		cancelLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dlg.cancel();
				finish();
				
			}
		});
		
	}
	/**
	 * Shared by the title-bar back, left and right buttons; only the submit choice cancels the
	 * order.
	 */
	private void showDialogComfirm(){
		AlertDialog dlg = new AlertDialog.Builder(OrderWaitingActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.taxi_dialog_comfirm_msg);

		LinearLayout cancelLayout = (LinearLayout)window.findViewById(R.id.cancelLayout);
		LinearLayout submitLayout = (LinearLayout)window.findViewById(R.id.submitLayout);

		cancelLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dlg.cancel();
				
			}
		});
		
		submitLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dlg.cancel();
				
				submitCancel();
				
			}
		});
		
		
	}
	
	
	/**
	 * 提交取消用车
	 */
	public void submitCancel(){
		// Shows the progress dialog first; the Handler closes it when CancelOrderTask reports
		// back, or the 10-second timeout does.
		showProgressDialog();
		
		if (thread!=null&&thread.isAlive()) {
			thread.interrupt();
		}
		
		TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
		// Passes an empty string and 2 to CancelOrderTask as given, along with the current order
		// id.
		thread = new Thread(new CancelOrderTask(this, "", taxiOrder.getOrderId(),2));
		thread.start();
		
	}
	
}
