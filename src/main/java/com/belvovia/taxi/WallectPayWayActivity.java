/*
 * Lets a passenger pay a finished taxi order either from a wallet balance, optionally reduced by
 * coupons, or through WeChat Pay. onCreate loads the order through ChioceDAO. When a pay model was
 * passed, TaxiOnMessageResponse shows the price and starts two background tasks that fetch the
 * wallet balance with its signing key and a suggested coupon. Their results reach the UI thread as
 * Handler messages read in handleMessage. The pay button dispatches on payType, which the two
 * option rows set, and the coupon row hands selection to another activity whose reply comes back
 * in onActivityResult. The amount due is kept in pay_money as the order price minus the coupon
 * value in p_price, floored at zero.
 */
package com.belvovia.taxi;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.BelvoviaApp;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.model.LiQuan;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.taxi.dao.TaxiBusinessResponse;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.PayMD5Util;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxi.task.PushOrderTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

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
 * Listens for DAO replies in TaxiOnMessageResponse and is also the Handler callback, so results
 * from the DAO and from the AsyncTasks both end up in this class.
 */
public class WallectPayWayActivity extends Activity implements  Constant,TaxiBusinessResponse,Handler.Callback{
	private LinearLayout backLayout;
	private Button backBtn;
	private TextView tvTitle;
	private TextView pay_money,p_price;
	private String orderId;
	private TextView walletMoneyText,payPriceText;
	private ImageView walletPayImage,aliPayImage;
	private LinearLayout walletPayLayout,wxpaylayout,layout_pay,p_layout;
	private String orderType;	
	private String driverId;
	private String payModel;
	/**
	 * Selected payment route: P for wallet, W for WeChat. The pay button dispatches on this value,
	 * and only the two option rows change it.
	 */
	private String payType="P";
	private String payStatus="0";
	private TaxiOrderDetails details;
	private com.belvovia.taxi.dao.ChioceDAO dao;
	/**
	 * Coupons currently applied. setWallect adds the suggested coupon here, result code 3 from the
	 * chooser replaces the whole list, and the list is passed to the chooser so it can show the
	 * current choice.
	 */
	private ArrayList<LiQuan> arrayidList=new ArrayList<LiQuan>(); 	//礼券
	/**
	 * Message codes for handleMessage. getHandler exposes the handler, so code outside these tasks
	 * can post them.
	 */
	public static final int PAY_ORDER_SUCCESS=3;
	private static final int SDK_PAY_FLAG = 1;
	private static final int UPDATE_ORDER_PAY_SUCCESS=4;
	private Handler handler;
	private String result;
	private static final int WX_PAY_ORDER_INIT=5;
	private static final int WX_PAY_ORDER_SUCCESS=6;
	/**
	 * Wallet balance as text, written by GetDataTask and shown by setWallect.
	 */
	private String money="0";
	/**
	 * Key returned with the balance. The wallet and WeChat requests fold it into their MD5
	 * signatures, so it stays at its initial value until the balance fetch succeeds.
	 */
	private String payKey="";
	private String sn="";
	private IWXAPI wxApi;

	private String enterType;
	/**
	 * Replaced by WeixinPaymentTask with the parsed prepay data and read by weixinpay.
	 */
	public WeiXinPayment weiXinPayment=new WeiXinPayment();
	/**
	 * Single slot shared by the progress and wait dialogs; showing one overwrites the reference to
	 * any other still open.
	 */
	ProgressDialog dialog=null;
	private Gson gson=new Gson();
	public Handler getHandler(){
		return handler;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_wallet_pay_way);
		myApp=(BelvoviaApp) this.getApplication();
		passenger=myApp.getCurPassenger();
		// Created on the main thread with this activity as callback, so background tasks post here
		// to get back to the UI thread.
		handler=new Handler(this);
		// The WeChat API object must be created and registered before weixinpay can send a
		// request.
		wxApi= WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID");

		wxApi.registerApp("WEIXIN_APP_ID");
		Intent localIntent=getIntent();
		orderId=localIntent.getStringExtra("orderId");
		orderType=localIntent.getStringExtra("orderType");
		driverId=localIntent.getStringExtra("driverId");
		payModel=localIntent.getStringExtra("payModel");
		sn = localIntent.getStringExtra("sn");
		// Normalised so paySuccessToHome can compare it without worrying about null; only the
		// value order routes back to the order history.
		enterType = localIntent.getStringExtra("enterType")==null?"":localIntent.getStringExtra("enterType");
		findViews();
		setListeners();

		// This dialog stays up until TaxiOnMessageResponse or handleMessage closes it.
		showProgressDialog();
		dao = new com.belvovia.taxi.dao.ChioceDAO(this);
		dao.addResponseListener(this);
		// The reply arrives in TaxiOnMessageResponse, which recognises it by this path.
		String url = "/mobile/passenger/order/taxiOrder.jhtml"+"?orderId="+orderId;
		dao.post(url, null);
	}

	private Passenger passenger;
	private BelvoviaApp myApp;
	/**
	 * Order price from the server. It is null until the order query returns, and the click
	 * handlers unbox it, so they depend on that query having completed.
	 */
	private Double payPrice;
	private void findViews() {
		backBtn = (Button) findViewById(R.id.leftBtn);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);

		tvTitle=(TextView) findViewById(io.rong.imkit.R.id.title);
		pay_money=(TextView) findViewById(R.id.pay_money);

		tvTitle.setText("司机收款");
		walletPayImage=(ImageView) findViewById(R.id.walletPayImage);
		aliPayImage=(ImageView) findViewById(R.id.wxPayImage);
		walletPayLayout=(LinearLayout) findViewById(R.id.walletPayLayout);
		wxpaylayout=(LinearLayout) findViewById(R.id.wxpayLayout);
		payPriceText=(TextView) findViewById(R.id.payPriceText);
		layout_pay=(LinearLayout) findViewById(R.id.layout_pay);
		walletMoneyText=(TextView) findViewById(R.id.walletMoneyText);

		p_layout=(LinearLayout) findViewById(R.id.p_layout);
		p_price=(TextView) findViewById(R.id.p_price);
	}

	/**
	 * Starts the balance and coupon lookups in parallel behind a wait dialog. Each posts RESULT.OK
	 * when it gets any response, so setWallect may run twice.
	 */
	private void getAccountMoney() {
		if (!myApp.isNetworkAvailable() ) {
			myApp.displayToast(getResources().getString(R.string.no_network));
		} else {			
			showWaitDialog("正在获取数据…");
			new GetDataTask().execute();
			new GetLiQuanTask().execute();
		}
	}


	/**
	 * Shows the balance and, when liq is set and addliq is true at this moment, applies that
	 * coupon. It fills p_price, keeps the coupon id for the spend request, appends the coupon to
	 * arrayidList and recomputes the amount due with two decimals. For example, payPrice 25.5 with
	 * a denomination of 10 gives 15.50, and a coupon worth more than the fare shows 0. Both tasks
	 * write addliq from their worker threads, so here it holds whichever value was written last.
	 */
	public void setWallect() {
		walletMoneyText.setText(money);
		if( liq != null  && addliq ){
			p_price.setText(liq.getDenomination());
			id = liq.getId();
			arrayidList.add(liq);

			double p = Double.valueOf(payPrice);
			double p2 = Double.parseDouble(p_price.getText().toString());
			BigDecimal beichushu = new BigDecimal(p);
			BigDecimal zhifu = new BigDecimal(p2);
			double value = beichushu.subtract(zhifu).doubleValue();
			DecimalFormat df = new DecimalFormat("######0.00");
			String st=df.format(value);
			if( value > 0  ){
				pay_money.setText(st);
			}else{
				pay_money.setText("0");
			}
		}

	}
	

	private void setListeners() {		

		// Choosing the wallet shows the coupon row again and recomputes the amount due. Unlike
		// setWallect this prints the raw double, so 25.5 minus 10 shows as 15.5, not 15.50.
		walletPayLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Log.d("TAXI_PASSENGER","walletPayLayout");
				aliPayImage.setImageResource(R.drawable.no_select);
				walletPayImage.setImageResource(R.drawable.xuanzhongtubiao);
				
				double p = Double.valueOf(payPrice);
				double p2 = Double.parseDouble(p_price.getText().toString());
				BigDecimal beichushu = new BigDecimal(p);
				BigDecimal zhifu = new BigDecimal(p2);
				double value = beichushu.subtract(zhifu).doubleValue();
				if( value>0  ){
					pay_money.setText(""+value);
				}else{
					pay_money.setText("0");
				}
				payType="P";
				p_layout.setVisibility(View.VISIBLE);
			}
		});		
		// WeChat pays the full rounded order price with no coupon, so the coupon row is hidden and
		// pay_money copies payPriceText.
		wxpaylayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Log.d("TAXI_PASSENGER","wxpaylayout");
				aliPayImage.setImageResource(R.drawable.xuanzhongtubiao);
				walletPayImage.setImageResource(R.drawable.no_select);
				payType="W";
				pay_money.setText(payPriceText.getText().toString().trim());
				p_layout.setVisibility(View.GONE);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// For the wallet route the amount due is recomputed and then compared with the displayed
		// balance. With a price of 30, a coupon of 5 and a balance of 20, the due amount of 25
		// exceeds the balance by 5, so only a toast appears. With a balance of 25 the difference
		// is 0 and the spend request is sent.
		layout_pay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Publishes the order id through a static field of SubmitSuccessActivity before
				// any payment starts.
				SubmitSuccessActivity.orderId=orderId;
				if( payType.equals("C") ) {
					payOrder();
				} else if( payType.equals("P") ){
					double curMoney = Double.parseDouble(walletMoneyText.getText().toString());
					double p = Double.valueOf(payPrice);
					double p2 = Double.parseDouble(p_price.getText().toString());
					BigDecimal beichushu = new BigDecimal(p);
					BigDecimal zhifu = new BigDecimal(p2);
					double value = beichushu.subtract(zhifu).doubleValue();
					if( value>0  ){
						pay_money.setText(value+"");
					}else{
						pay_money.setText("0");
					}

					double p3 = Double.parseDouble(pay_money.getText().toString());
					BigDecimal beichushu1 = new BigDecimal(p3);
					BigDecimal zhifu1 = new BigDecimal(curMoney);
					double value1 = beichushu1.subtract(zhifu1).doubleValue();
					if(value1>0){
						myApp.displayToast("钱包余额不足，请使用其他支付。");
					}else{
						payOrderUseWallet();
					}
				} else if( payType.equals("W") ){
					payOrderUseWx();
				}
			}
		});

		// Opens the coupon chooser with the passenger, the order price and the coupons already
		// applied. Its answer comes back in onActivityResult with result code 3 or 6.
		p_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(WallectPayWayActivity.this,ChoiceLiQuanqqActivity.class);
				intent.putExtra("passenger",passenger);
				intent.putExtra("payPriceText",payPriceText.getText().toString());
				intent.putExtra("arrayidList",arrayidList);
				startActivityForResult(intent, 66);
			}});
	}

	/**
	 * Cancelling this dialog only dismisses it and leaves the activity open, unlike
	 * showWaitDialog.
	 */
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) { 
				dialog.dismiss();
			}
		});

	}

	/**
	 * Nulls the shared reference so a repeated call does nothing; closeWaitDialog does the same on
	 * the same field.
	 */
	protected void closeProgressDialog() {
		if(dialog!=null){
			dialog.dismiss();
			dialog =null;
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful payment result leaves this screen; the coupon replies below are checked
		// independently of this.
		if ( requestCode==REQUEST_PAY_RESULT_SUCCESS&&resultCode == RESULT_OK) {
			paySuccessToHome();
		}

		if (data != null) {
			// Code 3 returns a list of coupons whose denominations are summed as integers, so 5
			// and 10 give 15. Each denomination must be a whole-number string for parseInt.
			if (resultCode == 3) {
				arrayidList.clear();
				arrayidList= (ArrayList<LiQuan>) data.getSerializableExtra("quanAll");
				denomination = 0;
				for (int i = 0; i < arrayidList.size(); i++) {
					denomination = denomination + Integer.parseInt(arrayidList.get(i).getDenomination());
				}
				p_price.setText("" + denomination);

				try {
					double p = Double.valueOf(payPrice);
					double p2 = Double.parseDouble("" + denomination);
					BigDecimal beichushu = new BigDecimal(p);
					BigDecimal zhifu = new BigDecimal(p2);
					double value = beichushu.subtract(zhifu).doubleValue();
					if (value > 0) {
						String st = value + "";
						pay_money.setText(value + "");
					} else {
						pay_money.setText("0");
					}


				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (resultCode == 6) {//金额使用判断
				arrayidList.clear();
				result = data.getStringExtra("rl_price");
				id = data.getLongExtra("id", 0);
				p_price.setText(result);

				// A returned price that is not a number is caught here and leaves pay_money as it
				// was.
				try {
					double p = Double.valueOf(payPrice);
					double p2 = Double.parseDouble(result);
					BigDecimal beichushu = new BigDecimal(p);
					BigDecimal zhifu = new BigDecimal(p2);
					double value = beichushu.subtract(zhifu).doubleValue();
					if (value > 0) {
						String st = value + "";
						pay_money.setText(value + "");
					} else {
						pay_money.setText("0");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * The order value of enterType returns to the order history, and any other value goes to the
	 * taxi home screen; either way this activity finishes.
	 */
	private void paySuccessToHome(){
		Intent intent=new Intent();
		if (enterType != null && enterType.equals("order")){
			intent.setClass(WallectPayWayActivity.this,MyOrderHistoryListActivity.class);
		}else{
			intent.setClass(WallectPayWayActivity.this, TaxiHomeActivity.class);
		}
		startActivity(intent);
		finish();
	}
	/**
	 * Closes the progress dialog before dispatching, so any posted message dismisses it even when
	 * its code matches no case. Returning false lets the Handler also run its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		switch(msg.what){
			case WX_PAY_ORDER_SUCCESS:// 查询结果 返回
				closeProgressDialog();
				new WeixinPaymentResultTask().execute();
				break;
			case WX_PAY_ORDER_INIT:
				closeProgressDialog();
				weixinpay(weiXinPayment);
				break;
			case RESULT.OK:
				closeProgressDialog();
				setWallect();
				break;
			case PAY_ORDER_SUCCESS:
				closeProgressDialog();
				finish();
				break;
			case SUBMIT.ERROR:
				closeProgressDialog();
				Util.showToastView(this, error_code);
				break;
		}
		return false;
	}
	/**
	 * Text shown for SUBMIT.ERROR. The wallet task writes it on its worker thread before posting.
	 */
	String error_code;
	/**
	 * Reports the order as paid with the current payType through PayOrderTask; on success the
	 * activity finishes via PAY_ORDER_SUCCESS.
	 */
	public void payOrder() {
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(R.string.no_network));
		} else {
			showProgressDialog();
			new PayOrderTask().execute();
		}
	}

	@Override
	public void TaxiOnMessageResponse(String url, JSONObject jo)throws JSONException {

		// Only the order detail reply is handled; any other DAO url is ignored.
		if (url.contains("/mobile/passenger/order/taxiOrder.jhtml")){
			closeProgressDialog();
			JSONObject object = jo.optJSONObject("data");
			details  = gson.fromJson(object.toString() , TaxiOrderDetails.class);
			// payPrice keeps full precision for later arithmetic, while payPriceText shows it
			// rounded to two places with ROUND_HALF_DOWN, so 12.3456 shows as 12.35. The coupon
			// query and the WeChat amount both read payPriceText.
			payPrice = details.payPrice;
			BigDecimal b = new BigDecimal(payPrice);
			payPriceText.setText(""+b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue());

			double p2 = Double.parseDouble(p_price.getText().toString());
			BigDecimal beichushu = new BigDecimal(payPrice);
			BigDecimal zhifu = new BigDecimal(p2);
			double value = beichushu.subtract(zhifu).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
			if( value>0  ){
				pay_money.setText(""+value);
			}else{
				pay_money.setText("0");
			}
			// Without a pay model the wallet row is hidden and no balance or coupon is fetched, so
			// money, payKey and liq keep their initial values.
			if( payModel != null ){
				getAccountMoney();
			}else{
				walletPayLayout.setVisibility(View.GONE);
			}
		}
	}
	public void payOrderUseWallet() {
		if (!myApp.isNetworkAvailable() ) {
			myApp.displayToast(getResources().getString(R.string.no_network));
		} else {
			showProgressDialog();
			new PayOrderUseWalletTask().execute();
		}
	}

	/**
	 * Spends the amount in pay_money from the wallet. The request carries the phone number, the
	 * amount, an MD5 of those joined with payKey, and coupon ids chosen by which of id and
	 * arrayidList is set. It starts PayResultActivity with payStatus 0 on success or 1 otherwise,
	 * and finishes this activity either way. Only transport or parsing errors post SUBMIT.ERROR.
	 */
	private class PayOrderUseWalletTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... arg0) {
			getquanId = getquanId();

			HttpClient httpclient = new DefaultHttpClient();
			String price=pay_money.getText().toString();
			String Accounturl= BelvoviaAppConst.SERVER_PRODUCTION;
			String keyStr = "mobile=" + passenger.getPhoneNum() + "&balance=" + price + "&key=" + payKey;
			// Three shapes are possible. With no coupon, none is sent. A single chooser coupon is
			// sent as nCouponId unless its price reads 0. A coupon list is sent as the getquanId
			// string in nCouponIds.
			if( id == 0 && arrayidList.size() == 0 ) {
				Accounturl += "/rs/pay/spend?" + "mobile=" + passenger.getPhoneNum() + "&balance=" + price + "&key="+PayMD5Util.MD5Encode(keyStr,"");
			} else if( id != 0  && arrayidList.size() == 0 ) {
				if( "0".equals(p_price.getText().toString())){
					Accounturl += "/rs/pay/spend?" + "mobile=" + passenger.getPhoneNum() + "&balance=" + price + "&key="+PayMD5Util.MD5Encode(keyStr,"");
				}else {
					Accounturl += "/rs/pay/spend?" + "mobile=" + passenger.getPhoneNum() + "&balance=" + price + "&key=" + PayMD5Util.MD5Encode(keyStr, "") + "&nCouponId=" + id;
				}
			}else if( arrayidList.size() > 0 ) {
				Accounturl+="/rs/pay/spend?"+"mobile="+passenger.getPhoneNum()+"&balance="+price+"&key="+PayMD5Util.MD5Encode(keyStr,"")+"&nCouponId="+"&nCouponIds="+getquanId;
			}
			Log.d("TAXI_PASSENGER", "url:"+Accounturl);

			HttpPost request=new HttpPost(Accounturl);
			Message msg=new Message();
			msg.what=RESULT.ERROR;
			try {
				String response_session=httpclient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text------------:"+response_session);
				response_session=response_session.trim();
				JSONObject jsonContent = new JSONObject(response_session);//创建JSON对象
				JSONObject status=jsonContent.optJSONObject("status");
				if( status != null && "1".equals(status.optString("succeed").toString())){
					Intent intent=new Intent(WallectPayWayActivity.this,PayResultActivity.class);
					intent.putExtra("payType", "TELSAVAN");
					intent.putExtra("payStatus", "0");
					intent.putExtra("enterType", enterType);
					startActivity(intent);
					finish();
				}else{
					if( status!=null && status.optJSONObject("error_code")!=null &&   "1".equals(status.optString("error_code").toString()) ){
						error_code = status.optString("error_code").toString();
					}else{
						error_code = "礼券不存在或者，操作失误";
					}
					Intent intent=new Intent(WallectPayWayActivity.this,PayResultActivity.class);
					intent.putExtra("payType", "TELSAVAN");
					intent.putExtra("payStatus", "1");
					intent.putExtra("enterType", enterType);
					startActivity(intent);
					finish();
				}
			}catch (ClientProtocolException e) {
				e.printStackTrace();
				error_code = "支付失败，请稍后重试";
				handler.sendEmptyMessage(SUBMIT.ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				error_code = "支付失败，请稍后重试";
				handler.sendEmptyMessage(SUBMIT.ERROR);
			}catch (Exception e) {
				e.printStackTrace();
				error_code = "支付失败，请稍后重试";
				handler.sendEmptyMessage(SUBMIT.ERROR);
			}finally{
				closeProgressDialog();
			}

			return null;

		}
	}
	/**
	 * Joins the coupon ids with a trailing comma, so ids 7 and 9 give 7,9, for the nCouponIds
	 * parameter.
	 */
	public String getquanId(){
		String qid="";
		for(int i=0;i<arrayidList.size();i++){
			qid+=arrayidList.get(i).getId()+",";
		}
		return qid;
	}
	/**
	 * Cancelling this dialog also finishes the activity.
	 */
	protected void showWaitDialog(String title) {
		dialog = ProgressDialog.show(this, null, title);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) { 
				dialog.dismiss();
				finish();
			}
		});
	}

	protected void closeWaitDialog() {
		if(dialog!=null){
			dialog.dismiss();
			dialog =null;
		}
	}
	/**
	 * Sum of the denominations chosen under result code 3.
	 */
	private int denomination;
	private String getquanId;
	/**
	 * Id of a single chosen coupon; 0 means none, and the wallet request checks for that.
	 */
	long id;
	/**
	 * Decides whether setWallect applies liq: GetLiQuanTask sets it and GetDataTask clears it.
	 */
	private boolean addliq;
	/**
	 * Suggested coupon parsed by GetLiQuanTask.
	 */
	private LiQuan liq;
	public void payOrderUseWx() {
		if (!myApp.isNetworkAvailable() ) {
			myApp.displayToast(getResources().getString(R.string.no_network));
		} else {
			showProgressDialog();
			new WeixinPaymentTask().execute();			
		}
	}
	
	/**
	 * Copies the prepay fields from the server into a PayReq and hands it to WeChat through wxApi,
	 * with extData set to fare. Any failure is only printed.
	 */
	@SuppressLint("HandlerLeak")
	private void weixinpay(WeiXinPayment weiXinPayment) {
		try{
			PayReq localPayReq=new PayReq();
			localPayReq.appId= weiXinPayment.getAppId();
			localPayReq.partnerId= weiXinPayment.getPartnerId();
			localPayReq.prepayId= weiXinPayment.getPrepayId();
			localPayReq.nonceStr= weiXinPayment.getNonceStr();
			localPayReq.timeStamp= weiXinPayment.getTimeStamp();
			localPayReq.packageValue= weiXinPayment.getPackageInfo();
			localPayReq.sign= weiXinPayment.getSign();
			localPayReq.extData= "fare";
			Boolean f1=wxApi.sendReq(localPayReq);
			System.out.println(f1);
		}catch(Exception localException){
			localException.printStackTrace();
		}
	}
	/**
	 * Asks the server to create a WeChat prepay order for the serial number sn and the full
	 * rounded price, signed with payKey in the same way as the wallet spend, and passes the notify
	 * url. On success it calls weixinpay directly from the worker thread. The message posted in
	 * finally carries an error code on every path, which at least closes the progress dialog.
	 */
	private class WeixinPaymentTask  extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground (Void... arg0) {
			HttpClient httpclient=new DefaultHttpClient();

			String notifyUrl = getResources().getString(R.string.api_http_url)+"/taxi_passenger/wechatOrder.faces";
			String url= BelvoviaAppConst.SERVER_PRODUCTION;
			String keyStr = "sn=" + sn + "&balance=" + payPriceText.getText().toString() + "&key=" + payKey;
			url += "/rs/pay/wxPay?" +
					"sn=" + sn + "&balance=" + payPriceText.getText().toString() + "&key=" + PayMD5Util.MD5Encode(keyStr, "")+
					"&url=" + notifyUrl;
			Log.d("TAXI_PASSENGER", "url:"+url);
			
			HttpPost request=new HttpPost(url);
			Message msg=new Message();
			msg.what=RESULT.ERROR;
			try {
				String response_session=httpclient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:"+response_session);
				if( response_session != null ){
					response_session=response_session.trim();
					if( !response_session.equals("") ){
						JSONObject jsonContent = new JSONObject(response_session);//创建JSON对象
						JSONObject status=jsonContent.getJSONObject("status");
						if( status!=null && "1".equals(status.getString("succeed")) ){
							JSONObject data=jsonContent.getJSONObject("data");
							weiXinPayment = WeiXinPayment.fromJson(data);
							if( weiXinPayment != null ){
								weixinpay(weiXinPayment);
							}
						}
					}else{
						msg.what=SUBMIT.ERROR;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			}
			return null;
		}
	}
	/**
	 * Reports the payment to the order service. The query holds the phone number encoded by
	 * PushOrderTask.enc, payType, payPrice and the order id, and the password goes in the form
	 * body. The plain-text reply ok, login_error, forbidden or error picks the message code; any
	 * other reply or a failure leaves RESULT.ERROR.
	 */
	private class WeixinPaymentResultTask  extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground (Void... arg0) {

			HttpClient httpclient=new DefaultHttpClient();
			Passenger passenger=myApp.getCurPassenger();
			String url=getResources().getString(R.string.api_http_url);	
			url+="/taxi_passenger/pay_order.faces?phoneNum="+PushOrderTask.enc(passenger.getPhoneNum())+"&payType="+payType+"&payPrice="+String.valueOf(payPrice)+"&orderId="+orderId;
			// the password goes in the form body, not in the url
			Log.d("TAXI_PASSENGER", "payOrderUrl:"+url);

			HttpPost request=new HttpPost(url);
			Message msg=new Message();
			msg.what=RESULT.ERROR;
			try {
				request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
				String response_session=httpclient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text------------:"+response_session);
				response_session=response_session.trim();
				if( response_session.equals("forbidden") ) {
					msg.what=SUBMIT.ERROR;
				}else if( response_session.equals("login_error") ) {
					msg.what=LOGIN_ERROR;
				}else if( response_session.equals("error") ) {
					msg.what=SUBMIT.ERROR;
				}else if( response_session.equals("ok") ) {
					msg.what=SUBMIT.OK;
				}

			}catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			}
			return null;

		}
	}
	/**
	 * Same request as WeixinPaymentResultTask, except that ok maps to PAY_ORDER_SUCCESS, which
	 * makes handleMessage finish the activity.
	 */
	private class PayOrderTask  extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground (Void... arg0) {

			HttpClient httpclient=new DefaultHttpClient();
			Passenger passenger=myApp.getCurPassenger();
			String url = getResources().getString(R.string.api_http_url);
			url += "/taxi_passenger/pay_order.faces?phoneNum=" + PushOrderTask.enc(passenger.getPhoneNum()) + "&payType=" + payType + "&payPrice=" + String.valueOf(payPrice) + "&orderId=" + orderId;

			// the password goes in the form body, not in the url
			Log.d("TAXI_PASSENGER", "url:"+url);
			HttpPost request=new HttpPost(url);
			Message msg=new Message();
			msg.what=RESULT.ERROR;
			try {
				request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
				String response_session=httpclient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text------------:"+response_session);
				response_session = response_session.trim();
				if (response_session.equals("forbidden")) {
					msg.what = SUBMIT.ERROR;
				} else if (response_session.equals("login_error")) {
					msg.what = LOGIN_ERROR;
				} else if (response_session.equals("error")) {
					msg.what = SUBMIT.ERROR;
				} else if (response_session.equals("ok")) {
					msg.what = PAY_ORDER_SUCCESS;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			}
			return null;

		}
	}
	/**
	 * Fetches the wallet balance and payKey for the passenger's phone. Any non-null response ends
	 * as RESULT.OK, so setWallect runs and shows whatever money holds; exceptions leave
	 * RESULT.ERROR.
	 */
	private class GetDataTask  extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground (Void... arg0) {

			HttpClient httpclient=new DefaultHttpClient();
			// Cleared so a RESULT.OK from this task does not reapply the coupon, unless
			// GetLiQuanTask sets it again before the message is handled.
			addliq = false;
			String Accounturl=BelvoviaAppConst.SERVER_PRODUCTION;
			Accounturl += "/rs/pay/balance?" + "mobile=" + passenger.getPhoneNum();
			Log.d("TAXI_PASSENGER", "url:"+Accounturl);

			HttpPost request=new HttpPost(Accounturl);
			Message msg=new Message();
			msg.what=RESULT.ERROR;
			try {
				String response_session=httpclient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:"+response_session);
				if( response_session != null ){
					response_session=response_session.trim();
					if( !response_session.equals("") ){
						JSONObject jsonContent = new JSONObject(response_session);//创建JSON对象
						JSONObject status=jsonContent.getJSONObject("status");
						if( status!=null && "1".equals(status.getString("succeed")) ){
							JSONObject data=jsonContent.getJSONObject("data");
							Double balance=data.getDouble("balance");
							money = "" + balance;
							payKey = data.getString("key");
						}
					}else{
						msg.what=SUBMIT.ERROR;
					}
					msg.what=RESULT.OK;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			}
			return null;
		}
	}	
	/**
	 * Asks for the best coupon for the displayed price with type 2 and stores it in liq. It sets
	 * addliq so the next setWallect applies the coupon, and, like GetDataTask, posts RESULT.OK for
	 * any non-null response.
	 */
	private class GetLiQuanTask  extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground (Void... arg0) {

			HttpClient httpclient=new DefaultHttpClient();
			addliq = true;
			String Accounturl= BelvoviaAppConst.SERVER_PRODUCTION;
			Accounturl+="/rs/pay/optimum?"+"mobile="+passenger.getPhoneNum()+"&money="+payPriceText.getText()+"&type=2";
			
			Log.d("TAXI_PASSENGER", "url:"+Accounturl);

			HttpPost request=new HttpPost(Accounturl);
			Message msg=new Message();
			msg.what=RESULT.ERROR;
			try {
				String response_session=httpclient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:"+response_session);
				if( response_session != null ){
					response_session=response_session.trim();
					if( !response_session.equals("") ){
						JSONObject jsonContent = new JSONObject(response_session);//创建JSON对象
						JSONObject status=jsonContent.getJSONObject("status");
						if( status!=null && "1".equals(status.getString("succeed")) ){
							JSONObject data=jsonContent.getJSONObject("data");
							Gson gson=new Gson();
							// The TypeToken gives Gson the LiQuan type, producing the same result
							// as passing the class directly.
							liq = gson.fromJson(data.toString(), new TypeToken<LiQuan>(){}.getType());
						}
					}else{
						msg.what=SUBMIT.ERROR;
					}
					msg.what=RESULT.OK;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			}
			return null;
		}
	}	
}
