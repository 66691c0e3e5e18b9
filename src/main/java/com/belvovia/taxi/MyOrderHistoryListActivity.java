/*
 * Shows the passenger's past taxi orders in a pull-to-refresh XListView and routes a tapped order
 * to the right follow-up screen. Pages are normally requested through TaxiHomeDao, whose replies
 * come back to ZhiYOnMessageResponse and are told apart by URL. A second loader, GetDataTask,
 * posts parsed pages to the Handler, and handleMessage updates the views on the UI thread. Opening
 * an unfinished order fetches its details and then starts either the payment screen or
 * SubmitSuccessActivity, as chosen by isGoPay. Several steps share the activity's coordinate and
 * city fields, and the helper tasks share static fields, so a new order must reset that state
 * before its chain starts.
 */
package com.belvovia.taxi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterTaxiOrder;
import com.belvovia.taxi.entity.PageList;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.util.CommEnum;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.CallCarOrderDetailActivity;
import com.belvovia.taxicall.SubmitSuccessActivity;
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
 * Handler.Callback receives GetDataTask results, IXListViewListener receives pull-to-refresh and
 * load-more gestures, and VelteTiaBusinessResponse receives TaxiHomeDao replies.
 */
public class MyOrderHistoryListActivity extends BaseActivity implements Handler.Callback, Constant, XListView.IXListViewListener,VelteTiaBusinessResponse{

	BelvoviaApp	myApp;
	Handler      	handler;	
	/**
	 * Filled only by GetDataTask; the click handlers and the adapter read taxiHomeDao.orderList
	 * instead.
	 */
	private List<TaxiOrder> list = new ArrayList<TaxiOrder>();
	TextView 		tvTitle;
	Button 			leftBtn;
	Thread thread;
	private LinearLayout backLayout;
	private ProgressDialog dialog = null;
	private AdapterTaxiOrder adapterOrder;
	private View nonContentLayout;
	private XListView xListView;
	private PageList pageList;
	private TaxiHomeDao taxiHomeDao;

	private Button moreBtn;
	private View moreView;
	private ProgressBar morePb;

	/**
	 * Set by GetDataTask when a page comes back full (10 rows); processData uses it to enable
	 * pull-to-load.
	 */
	private boolean isMore = false;
	/**
	 * Zero-based page index for TaxiHomeDao requests: onRefresh resets it to 0, and each
	 * onLoadMore adds one, so two load-mores request page 2 of size 10.
	 */
	private int pager = 0;
	private int size = 10;
	
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_order_history);
		taxiHomeDao = new TaxiHomeDao(this);
		taxiHomeDao.addResponseListener(this);
		myApp = (BelvoviaApp) getApplication();
		// Created on the UI thread, so messages sent from GetDataTask's background thread run
		// handleMessage on the main thread.
		this.handler = new Handler(this);
		findViews();
		setListeners();
		// initReceiver must run first, because registerReceiver registers the mReceiver it
		// creates.
		initReceiver();
		registerReceiver();

	}

	/**
	 * Reloads through GetDataTask only when the network is available; otherwise it only shows a
	 * toast and starts no request.
	 */
	private void refresh() {
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(R.string.no_network));
		} else {
			showWaitDialog("正在获取数据…");
			new GetDataTask().execute();
		}
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		tvTitle.setText("历史订单");

		xListView = (XListView) this.findViewById(R.id.taxi_listview);
		xListView.setXListViewListener(this,0);
		// Load-more stays off until a response reports more rows.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setRefreshTime();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
				// Positions are shifted by one because row 0 is the list header, so the first
				// order is at position 1.
				TaxiOrder order = taxiHomeDao.orderList.get(position - 1);
				// For an unfinished order, the coordinate and city fields are cleared first so
				// that replies from an earlier order's geocoding chain don't feed into this one.
				if("UNCOMPLETE".equals(order.getSstatus())) {
					taxiOrder = order;
					MyOrderHistoryListActivity.this.startcity = null;
					MyOrderHistoryListActivity.this.endcity = null;
					log = 0;
					lat = 0;
					elog = 0;
					elat = 0;

					showProgressDialog();
					// Utils.baiduToGaoDe takes (lat, lng) and returns {lat, lng}, which is why
					// index 0 goes to lat and index 1 to log.
					double[] doubles = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getStartLat()), Double.parseDouble(taxiOrder.getStartLng()));
					lat = doubles[0];
					log = doubles[1];

					double[] doubles1 = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getEndLat()), Double.parseDouble(taxiOrder.getEndLng()));
					elat = doubles1[0];
					elog = doubles1[1];
					isGoPay = false;
					// isGoPay is false, so the details reply opens SubmitSuccessActivity rather
					// than the payment screen.
					taxiHomeDao.getOrderDetalis(taxiOrder.getOrderId());
				}else {
					Intent i = new Intent(MyOrderHistoryListActivity.this, CallCarOrderDetailActivity.class);
					i.putExtra("orderId", order.getOrderId());
					startActivityForResult(i,MYHISTORY_OPTION.REQUEST_REFRESH_RESULT);
				}
			}
		});
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		nonContentLayout = findViewById(R.id.xxx);
		// Ten rows per page, the same size GetDataTask uses to decide isMore.
		pageList = new PageList(10);

	}

	/**
	 * Runs after GetDataTask reports RESULT.OK. It shows the list or the empty view depending on
	 * whether list has rows, and it replaces the item click listener set in findViews.
	 */
	public void processData() {

		if (list != null && list.size() > 0) {
			xListView.setVisibility(View.VISIBLE);
			if(isMore) {
				xListView.setPullLoadEnable(true);
			}else {
				xListView.setPullLoadEnable(false);
			}

			xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
					TaxiOrder order = taxiHomeDao.orderList.get(position - 1);
					int status = Integer.parseInt(order.getStatus());
					// Here an unfinished order is chosen by numeric status. It starts the thread
					// chain that handleMessage continues with codes 12345 and 22345, after
					// clearing the static cities so the chain resolves them again.
					if(status == CommEnum.OrderStatus.UNFINISHED.getVauleInt()) {
						MyOrderHistoryListActivity.this.taxiOrder = order;
						GetAddressForGaode.startcity = null;
						GetAddressForGaode.endcity = null;
						Thread thread = new Thread(new GetAddressForGaode (MyOrderHistoryListActivity.this, order.getStartLng(), order.getStartLat(), 1));
						thread.start();
					}else {
						Intent i = new Intent(MyOrderHistoryListActivity.this, CallCarOrderDetailActivity.class);
						i.putExtra("orderId", order.getOrderId());
						startActivityForResult(i,MYHISTORY_OPTION.REQUEST_REFRESH_RESULT);
					}

				}
			});

			nonContentLayout.setVisibility(View.GONE);
		} else {
			xListView.setVisibility(View.GONE);
			nonContentLayout.setVisibility(View.VISIBLE);
		}
		adapterOrder.notifyDataSetChanged();
	}

	private void setListeners() {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderHistoryListActivity.this.finish();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderHistoryListActivity.this.finish();
			}
		});
	}
	/**
	 * City names from the Baidu geocoder replies; a null startcity marks the next reply as the
	 * start city.
	 */
	private String endcity = null;
	private String startcity = null;
	/**
	 * Start (lat, log) and end (elat, elog) positions; log == 0 tells the AMap reply handler that
	 * the start point is still unresolved.
	 */
	private double lat,log,elat,elog;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case RESULT.OK:
			processData();
			closeWaitDialog();
			break;
		case RESULT.ERROR:
			myApp.displayToast("加载数据失败，请稍候再试！");
			closeWaitDialog();
			break;
		case RESULT.NO_DATA:
			// On page 1, no data means there are no orders at all; on a later page it means the
			// end of the list.
			if (pageList.getCurPage() == 1) {
				xListView.setVisibility(View.GONE);
				myApp.displayToast("无订单！");
			}else {
				myApp.displayToast("没有更多数据了！");
			}
			xListView.setPullLoadEnable(false);
			closeWaitDialog();
			break;
		case 41101:
			closeWaitDialog();
			list.clear();
			pageList.setCurPage(1);
			refresh();
			break;
		case 41102:
			closeWaitDialog();
			myApp.displayToast("收藏失败");
		case 41103:
			closeWaitDialog();
			list.clear();
			pageList.setCurPage(1);
			refresh();
			break;
		case 41104:
			closeWaitDialog();
			myApp.displayToast("取消收藏失败");
			break;

		// When the end coordinate isn't known yet, GetLogAndLat is started for the end address;
		// once it is known, the four static coordinates from GetLogAndLat are passed to
		// SubmitSuccessActivity.
		case 22345:
			if(GetLogAndLat.elog == null) {
				Thread thread =  new Thread(new GetLogAndLat (MyOrderHistoryListActivity.this, GetAddressForGaode.endcity, taxiOrder.getEndAddr(), 1));
				thread.start();
			}else {
				Intent i = new Intent(this,SubmitSuccessActivity.class);
				i.putExtra("taxiOrder", taxiOrder);
				i.putExtra("slat", Double.valueOf(GetLogAndLat.lat));
				i.putExtra("slog", Double.valueOf(GetLogAndLat.log));
				i.putExtra("elat", Double.valueOf(GetLogAndLat.elat));
				i.putExtra("elog", Double.valueOf(GetLogAndLat.elog));
				startActivity(i);
			}
			break;
		// When the end city is missing, it is resolved from the end coordinates first. Otherwise
		// GetLogAndLat.log is cleared and GetLogAndLat is started for the start address, which
		// leads to code 22345.
		case 12345:
			if(GetAddressForGaode.endcity == null) {
				Thread thread =  new Thread(new GetAddressForGaode (MyOrderHistoryListActivity.this, taxiOrder.getEndLng(), taxiOrder.getEndLat(), 1));
				thread.start();
			}else {
				GetLogAndLat.log = null;
				Thread thread =  new Thread(new GetLogAndLat (MyOrderHistoryListActivity.this, GetAddressForGaode.startcity, taxiOrder.getStartAddr(), 1));
				thread.start();
			}
			break;
		default:
			break;
		}

		// Returning false tells the Handler the message was not consumed.
		return false;
	}

	/**
	 * Cancelling this dialog closes the whole activity, unlike showProgressDialog, which only
	 * dismisses.
	 */
	protected void showWaitDialog(String title) {
		dialog = ProgressDialog.show(this, null, title);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				dialog.dismiss();
				MyOrderHistoryListActivity.this.finish();
			}
		});
	}

	/**
	 * Both dialog helpers share the single dialog field, so this also closes a dialog opened by
	 * showProgressDialog.
	 */
	protected void closeWaitDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * After the no-get-on reason screen or the order detail screen returns RESULT_OK, the list is
	 * reloaded from page 1 through GetDataTask.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {
			if (resultCode == RESULT_OK) {
				gotoFirstPage();
			}
		}else if (requestCode == MYHISTORY_OPTION.REQUEST_REFRESH_RESULT) {
			if (resultCode == RESULT_OK) {
				gotoFirstPage();
			}
		}
	}

	/**
	 * Reloads the first page on every return to the screen, so changes made in other screens show
	 * up.
	 */
	@Override
	public void onResume() {

		super.onResume();
		onRefresh(0);

	}

	private void gotoFirstPage() {
		list.clear();
		pageList.setCurPage(1);
		refresh();

	}



	public void cancelOrder(String orderId) {
		Intent i = new Intent(this, NoGetOnReasonActivity.class);
		i.putExtra("orderId", orderId);
		startActivityForResult(i, HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT);
	}

	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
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

	@Override
	public void onRefresh(int id) {
		pager = 0;
		taxiHomeDao.getHistoryOrder(pager,size);
	}
	@Override
	public void onLoadMore(int id) {
		pager ++;
		taxiHomeDao.getHistoryOrder(pager,size);
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		super.ZhiYOnMessageResponse(url, jo);
		// Stops both list spinners, chooses between the list and the empty view by the size of the
		// DAO's orderList, and enables load-more only when isMore is "1".
		if(url.endsWith("/mobile/passenger/order/myHistoryOrders.jhtml")) {
			xListView.stopLoadMore();
			xListView.stopRefresh();
			if(taxiHomeDao.orderList.size() == 0) {
				xListView.setVisibility(View.GONE);
				nonContentLayout.setVisibility(View.VISIBLE);
			}else {
				xListView.setVisibility(View.VISIBLE);
				nonContentLayout.setVisibility(View.GONE);
			}
			if("1".equals(jo.optString("isMore"))) {
				xListView.setPullLoadEnable(true);
			}else {
				xListView.setPullLoadEnable(false);
			}
			// The adapter is created once, bound to taxiHomeDao.orderList; later replies only
			// notify it of changes.
			if(adapterOrder == null) {
				adapterOrder = new AdapterTaxiOrder(MyOrderHistoryListActivity.this,taxiHomeDao.orderList,xListView);
				xListView.setAdapter(adapterOrder);
			}else {
				adapterOrder.notifyDataSetChanged();
			}
		}else if(url.endsWith("/mobile/passenger/login.jhtml")) {
			onRefresh(0);
        }else if(url.startsWith("http://api.map.baidu.com/geocoder/v2/")) {
          	// The first geocoder reply gives the start city and requests the end city. The second
          	// gives the end city and starts AMap geocoding of the start address.
          	if(startcity == null) {
          		startcity = jo.optJSONObject("result").optJSONObject("addressComponent").optString("city");
				taxiHomeDao.baiduPosToAddress(Double.parseDouble(taxiOrder.getEndLng()),Double.parseDouble(taxiOrder.getEndLat()));
          	}else {
          		endcity = jo.optJSONObject("result").optJSONObject("addressComponent").optString("city");
				taxiHomeDao.addressToGaodePos(startcity,taxiOrder.getStartAddr());
          	}
        }else if(url.startsWith("http://restapi.amap.com/v3/geocode/geo?")) {
        	String count = jo.optString("count");
        	// The first AMap reply fills the start point and requests the end address; the next
        	// fills the end point and requests the order details.
        	if(log == 0) {
        		// A count that is missing or "0" means no match, so the order's Baidu coordinates
        		// are converted instead.
        		if("".equals(count) || "0".equals(count)) {
        			double[] doubles = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getStartLat()), Double.parseDouble(taxiOrder.getStartLng()));
        			lat = doubles[0];
        			log = doubles[1];
        		}else {
					JSONArray jsonArray = jo.optJSONArray("geocodes");
					JSONObject obj = jsonArray.getJSONObject(0);
					String mes = obj.optString("location");
					// The location string is "lng,lat": for "116.4,39.9", log becomes 116.4 and
					// lat becomes 39.9.
					log = Double.valueOf(mes.substring(0, mes.indexOf(",")));
					lat = Double.valueOf(mes.substring(mes.indexOf(",")+1, mes.length()));
				}
				taxiHomeDao.addressToGaodePos(endcity,taxiOrder.getEndAddr());
			}else {
				if("".equals(count) || "0".equals(count)) {
					double[] doubles = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getEndLat()), Double.parseDouble(taxiOrder.getEndLng()));
					elat = doubles[0];
					elog = doubles[1];
				}else {
					JSONArray jsonArray = jo.optJSONArray("geocodes");
					JSONObject obj = jsonArray.getJSONObject(0);
					String mes = obj.optString("location");
					elog = Double.valueOf(mes.substring(0, mes.indexOf(",")));
					elat = Double.valueOf(mes.substring(mes.indexOf(",")+1, mes.length()));
				}
				taxiHomeDao.getOrderDetalis(taxiOrder.getOrderId());
        	}
        }else if(url.equals("/mobile/passenger/order/taxiOrder.jhtml")) { //订单详情
			closeProgressDialog();
			JSONObject object = jo.optJSONObject("data");
			TaxiOrderDetails orderDetails = new Gson().fromJson(object.toString(),TaxiOrderDetails.class);
			// isGoPay set by the price broadcast leads to the payment screen and clears the app's
			// current taxi order; otherwise SubmitSuccessActivity receives converted start and end
			// points.
			if(isGoPay) {
				myApp.setCurTaxiOrder(null);
				Intent i = new Intent(MyOrderHistoryListActivity.this,WallectPayWayActivity.class);
				i.putExtra("payModel","taxi_price");
				i.putExtra("payPrice",orderDetails.price);
				i.putExtra("driverId",orderDetails.driverId+"");
				i.putExtra("sn",orderDetails.sn);
				i.putExtra("orderId",orderDetails.id+"");
				i.putExtra("enterType","order");
				startActivity(i);
			}else {
				Intent i = new Intent(MyOrderHistoryListActivity.this,SubmitSuccessActivity.class);
				// These local slat, slog, elat and elog values are computed from the details reply
				// and hide the fields of the same names.
				double[] doubles = Utils.baiduToGaoDe(Double.parseDouble(orderDetails.lati),Double.parseDouble(orderDetails.longti));
				double slat = doubles[0];
				double slog = doubles[1];
				double[] doubles1 = Utils.baiduToGaoDe(Double.parseDouble(orderDetails.endLati),Double.parseDouble(orderDetails.endLongti));
				double elat = doubles1[0];
				double elog = doubles1[1];
				i.putExtra("orderId",orderDetails.id+"");
				i.putExtra("slat",slat);
				i.putExtra("slog",slog);
				i.putExtra("elat",elat);
				i.putExtra("elog",elog);
				i.putExtra("details",orderDetails);
				startActivity(i);
			}
		}

	}

	private BroadcastReceiver mReceiver;
	/**
	 * Picks which screen the next order-details reply opens: payment when true,
	 * SubmitSuccessActivity when false.
	 */
	private boolean isGoPay;
	private TaxiOrder taxiOrder;
	/**
	 * Each of the first two actions requests order details for the order id in the extra, after
	 * setting isGoPay; the third opens PayResultActivity directly.
	 */
	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				String action = intent.getAction();
				if (action.equals("reveive_driver_resopnse_success")) {
					String result = intent.getStringExtra("response_for_new_order");
					System.out.println("司机接单情况result====:"+result);
					isGoPay = false;
					taxiHomeDao.getOrderDetalis(result);
				}else if(action.equals("receive_car_price")) {
					String result = intent.getStringExtra("response_for_new_order");
					isGoPay = true;
					taxiHomeDao.getOrderDetalis(result);
				}else if(action.equals("receive_xianjin_zhifu")) {
					String result = intent.getStringExtra("response_for_new_order");
					System.out.println("收到司机发送支付页面====:"+result);
					Intent intent1 = new Intent(MyOrderHistoryListActivity.this,PayResultActivity.class);
					intent1.putExtra("payType","TELSAVAN");
					intent1.putExtra("payStatus","0");
					intent1.putExtra("orderId",result);
					intent1.putExtra("enterType","order");
					startActivity(intent1);
				}
			}
		};
	}
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("reveive_driver_resopnse_success");
		filter.addAction("receive_car_price");
		filter.addAction("receive_xianjin_zhifu");
		// From API 33 the receiver is registered as not exported. Earlier versions require senders
		// to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(mReceiver);
	}

	/**
	 * Loads the page named by pageList over HTTP, appends the parsed orders to list, and reports
	 * the outcome to handler; its return value is always null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			if (list == null) {
				list = new ArrayList<TaxiOrder>();
			}

			HttpClient httpclient = new DefaultHttpClient();

			Passenger passenger = myApp.getCurPassenger();
			String url = getResources().getString(R.string.api_http_url);
			url += "/taxi_passenger/history_orders.faces?phoneNum=" + PushOrderTask.enc(passenger.getPhoneNum()) + "&curPage="
					+ pageList.getCurPage() + "&pageSize=" + pageList.getRowPerPage();
			// only the path is logged; the password goes in the form body, not in the url
			Log.d("TAXI_PASSENGER", "url:" + url.substring(0, url.indexOf('?')));
			Log.d("TAXI_PASSENGER", "加载页面:" + pageList.getCurPage());
			HttpPost request = new HttpPost(url);
			Message msg = new Message();
			// msg starts as ERROR and is sent in finally, so an exception or a null response
			// reaches handleMessage as RESULT.ERROR.
			msg.what = RESULT.ERROR;
			JSONArray array;
			try {
				request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
				String response = httpclient.execute(request, new BasicResponseHandler());
				System.out.println(response);

				if (response == null) {
					return null;
				}
				response = response.trim();
				// Both the login-failure marker and the no-data marker are reported as
				// RESULT.NO_DATA.
				if (response.indexOf("LOGIN_FAILED") > 0) {
					msg.what = RESULT.NO_DATA;
				} else if (response.indexOf("NO_DATA") > 0) {
					msg.what = RESULT.NO_DATA;
				} else {
					// An empty body still reports OK with no rows added, so processData shows the
					// empty view if list is still empty.
					if (!response.equals("")) {
						array = new JSONArray(response);
						// A full page of 10 means more may follow: 10 rows set isMore true, 7 rows
						// set it false.
						if(array.length() == 10) {
							isMore = true;
						} else {
							isMore = false;
						}
						// 获取远端数据
						JSONObject obj = null;
						TaxiOrder order = null;
						if (array != null && array.length() > 0) {
							for (int i = 0; array != null && array.length() > 0 && i < array.length(); i++) {
								obj = (JSONObject) array.opt(i);
								order = new TaxiOrder(obj);
								list.add(order);
							}
						}
					}
					msg.what = RESULT.OK;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
		}
	}

}
