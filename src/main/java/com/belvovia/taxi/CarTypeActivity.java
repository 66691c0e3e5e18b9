/*
 * Shows a fare estimate for each of three car types and returns the chosen type to the calling
 * screen. onCreate registers this as TaxiHomeDao's listener, requests car types and shows a wait
 * dialog. ZhiYOnMessageResponse parses the reply into carTypeList and posts CARTYPE_LIST.
 * handleMessage closes the dialog and preselects the type id passed in the intent. Taps on the
 * three layouts call showPrice with ids 1 to 3, which computes the price and updates the text,
 * highlight, carTypeId and carTypeName. The submit layout returns those two fields with RESULT_OK.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.CarType;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeActivity extends Activity implements Constant,
		Handler.Callback, VelteTiaBusinessResponse {
	private Button backBtn;
	private LinearLayout backLayout;
	private RelativeLayout shushiLayout;
	private RelativeLayout shangwuLayout;
	private RelativeLayout haohuaLayout;
	private ImageView shushiSelect;
	private ImageView shangwuSelect;
	private ImageView haohuaSelect;
	private LinearLayout submitLayout;
	private TextView description;
	private TextView priceDetail;
	private TextView tvTitle;
	private TextView showCarType;
	private TextView showPrice;
	private TextView showDistance;
	private ImageView showCarTypeImg;
	private Handler handler;
	private BelvoviaApp myApp;
	ProgressDialog dialog = null;
	/**
	 * Message code posted once car types have been parsed.
	 */
	private final int CARTYPE_LIST = 1;
	/**
	 * Trip distance passed in by the caller; it stays 0 when no extras are given, which leaves
	 * only the base price in the estimate.
	 */
	private double distance = 0.0;
	private int useSecond = 0;
	/**
	 * Id of the selected type, kept as text. It starts as the intent extra, showPrice overwrites
	 * it, and submit returns it.
	 */
	private String carTypeId;
	private List<CarType> carTypeList;
	private TaxiHomeDao taxiHomeDao;
	private String carTypeName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (BelvoviaApp) this.getApplication();

		setContentView(R.layout.taxi_car_type);
		taxiHomeDao = new TaxiHomeDao(CarTypeActivity.this);
		// The listener is registered before the request so that the reply reaches
		// ZhiYOnMessageResponse.
		taxiHomeDao.addResponseListener(this);
		taxiHomeDao.getCarType();
		handler = new Handler(this);
		findViews();
		setListeners();
		// The dialog stays open until handleMessage closes it.
		showWaitDialog("正在获取数据…");
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		tvTitle.setText("预估车费");
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		shushiLayout = (RelativeLayout) findViewById(R.id.shushiLayout);
		shangwuLayout = (RelativeLayout) findViewById(R.id.shangwuLayout);
		haohuaLayout = (RelativeLayout) findViewById(R.id.haohuaLayout);
		shushiSelect = (ImageView) findViewById(R.id.shushiSelect);
		shangwuSelect = (ImageView) findViewById(R.id.shangwuSelect);
		haohuaSelect = (ImageView) findViewById(R.id.haohuaSelect);
		showCarTypeImg = (ImageView) findViewById(R.id.showCarTypeImg);
		showPrice = (TextView) findViewById(R.id.showPrice);
		showCarType = (TextView) findViewById(R.id.showCarType);
		priceDetail = (TextView) findViewById(R.id.priceDetail);
		description = (TextView) findViewById(R.id.description);
		showDistance = (TextView) findViewById(R.id.showDistance);
		submitLayout = (LinearLayout) findViewById(R.id.submitLayout);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			distance = bundle.getDouble("distance");
			// "#.0" keeps one decimal and drops a leading zero. For example, 3.46 becomes "3.5"
			// and 0.8 becomes ".8".
			DecimalFormat df = new DecimalFormat("#.0");
			useSecond = bundle.getInt("useSecond");
			carTypeId = bundle.getString("carTypeId");
			showDistance.setText("预估" + df.format(distance) + "公里，用车" + useSecond + "分钟");
		}
	}

	private void setListeners() {
		backBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shushiLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three layouts map to fixed ids: shushiLayout 1, shangwuLayout 2,
				// haohuaLayout 3.
				showPrice(1);
			}
		});
		shangwuLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrice(2);
			}
		});
		haohuaLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrice(3);
			}
		});
		submitLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// carTypeName is still null if showPrice has not matched any type yet.
				Intent data = new Intent();
				data.putExtra("carTypeId", carTypeId);
				data.putExtra("carTypeName", carTypeName);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void showPrice(int carTypeId) {
		// Before car types have loaded, taps change nothing.
		if (carTypeList != null && carTypeList.size() > 0) {
			for (CarType carType : carTypeList) {
				if (carType.getId() == carTypeId) {
					priceDetail.setText(carType.getPriceDetail());
					description.setText(carType.getDescription());

					// Example: with base price 10, km price 2.5, distance 4.0, useSecond 12 and
					// min price 0.5, the total is 10 + 10 + 6 = 26, shown as "￥26.0".
					double totalPrice = carType.getBcBasePrice() + distance
							* carType.getBcKmPrice() + useSecond
							* carType.getMinPrice();
					DecimalFormat df = new DecimalFormat("#.0");
					showPrice.setText("￥" + df.format(totalPrice));
					showCarType.setText(carType.getName());
					// Stores the matched id, so handleMessage and submit see the type last shown.
					this.carTypeId = carType.getId() + "";
					this.carTypeName = carType.getName();
					break;
				}
			}
			// The highlight and image follow the argument, even when no list entry had that id.
			switch (carTypeId) {
			case 1:
				shushiSelect.setVisibility(View.VISIBLE);
				shangwuSelect.setVisibility(View.INVISIBLE);
				haohuaSelect.setVisibility(View.INVISIBLE);
				showCarTypeImg.setImageResource(R.drawable.img_shushi);
				break;
			case 2:
				shushiSelect.setVisibility(View.INVISIBLE);
				shangwuSelect.setVisibility(View.VISIBLE);
				haohuaSelect.setVisibility(View.INVISIBLE);
				showCarTypeImg.setImageResource(R.drawable.img_shangwu);
				break;
			case 3:
				shushiSelect.setVisibility(View.INVISIBLE);
				shangwuSelect.setVisibility(View.INVISIBLE);
				haohuaSelect.setVisibility(View.VISIBLE);
				showCarTypeImg.setImageResource(R.drawable.img_haohua);
				break;
			}
		}
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	protected void showWaitDialog(String title) {
		dialog = ProgressDialog.show(this, null, title);
		// Cancelling the dialog, for example with Back, closes this screen as well.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialogInterface.dismiss();
				CarTypeActivity.this.finish();
			}
		});
	}

	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field makes a later call a no-op.
			dialog = null;
		}
	}

	public boolean handleMessage(Message msg) {
		// Any message closes the wait dialog.
		closeProgressDialog();
		switch (msg.what) {
		case CARTYPE_LIST:
			// Preselects the caller's type. The id must be decimal text; for example, "2" calls
			// showPrice(2).
			if (!CommMethod.isEmpty(carTypeId)) {
				int carTypeId = Integer.parseInt(this.carTypeId);
				showPrice(carTypeId);
			}
			break;
		}
		return false;
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		// Only replies from the getCarTypes path are handled; other URLs are ignored.
		if (url.endsWith("/mobile/common/getCarTypes.jhtml")) {
			JSONArray jsonArray = jo.optJSONArray("data");
			// When "data" is missing or empty, no message is posted, so the wait dialog stays open
			// until cancelled.
			if (jsonArray != null && jsonArray.length() > 0) {
				// A successful reply replaces the list rather than adding to it.
				carTypeList = new ArrayList<CarType>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					CarType carType = new CarType(obj);
					carTypeList.add(carType);
				}
				Message msg = new Message();
				msg.what = CARTYPE_LIST;
				handler.sendMessage(msg);
			}
		}		
	}

	private class GetCarTypeTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			// 通过网络获取信息
			HttpClient httpclient = new DefaultHttpClient();
			String url = getResources().getString(R.string.api_http_url);

			url += "/taxi_passenger/car_type.faces";
			Log.d("TAXI_PASSENGER", "监听订单状态:" + url);
			HttpGet request = new HttpGet(url);
			Message msg = new Message();
			try {
				String response = httpclient.execute(request,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text------------:" + response);
				response = response.trim();

				if (!response.equals("forbidden")
						&& !response.equals("login_error")
						&& !response.equals("error")) {
					JSONObject jsonObj = new JSONObject(response);
					if (jsonObj.has("carTypeList")) {
						JSONArray array = jsonObj.getJSONArray("carTypeList");
						if (array != null && array.length() > 0) {
							carTypeList = new ArrayList<CarType>();
							for (int i = 0; array != null && array.length() > 0
									&& i < array.length(); i++) {
								JSONObject obj = (JSONObject) array.opt(i);
								CarType carType = new CarType(obj);
								carTypeList.add(carType);
							}
						}
						msg.what = CARTYPE_LIST;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);
			return null;
		}
	}
}
