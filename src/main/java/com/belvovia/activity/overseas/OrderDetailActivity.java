/*
 * Shows one overseas appointment order and lets the user act on it according to its state. The
 * order is loaded through OverSeasDao, and every server reply comes back into OnMessageResponse,
 * which picks what to do from the URL suffix: refill the views, reload after a cancel or confirm
 * call, or start a WeChat payment. The field type holds which action is waiting for the handle
 * reply, and that value is copied into the shared Util.planorderdetail. For orders in the "wait"
 * state, a Handler runnable counts down the 30-minute payment window once a second and reloads the
 * order when the window ends.
 */
package com.belvovia.activity.overseas;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements BusinessResponse {
	private String id;
	private OverSeasDao overSeasDao ;
	
	private TextView cancle,guwen,button,top_view_text,sn,status,remark,ordertime,orderpeople,ordertel;
	private ImageView phone,top_view_back;
	/**
	 * Code of the action waiting for the abroadMakeApplyHandle reply: 1 is cancel, 2 is the
	 * reserved-state button, 3 is the confirm button, and -1 means none.
	 */
	private int type = -1 ;
	
	private TextView startordertime;
	//剩余时间
	private TextView time ;
	//服务器下单时间
	private String timefromServer;
	//超时时间
	private long chaoshitime;
	//剩余时间
	private long countdownTime;
	
	private IWXAPI wxApi ;
	Handler handler = new Handler();
	
	/**
	 * Read from the launching intent, defaulting to 0; only the value 100 brings back a confirm
	 * button on "makeing" and "make" orders.
	 */
	private int TYPE = -1 ;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		overSeasDao = new OverSeasDao(this);
		overSeasDao.addResponseListener(this);
		// Both the order id and TYPE must be set before the detail request, because the reply
		// handlers read them.
		id = getIntent().getStringExtra("id");
		TYPE = getIntent().getIntExtra("type", 0);
		
		setContentView(R.layout.overdetail_activity);
		initView();
		// Sent after initView, because the reply's setdata writes into the views found there.
		overSeasDao.getplanordertail(id);
	}
	
	//初始化控件
	private void initView(){
		phone = (ImageView) findViewById(R.id.phone);
		phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(overSeasDao != null && overSeasDao.order != null && overSeasDao.order.mobile != null && !TextUtil.isEmpty(overSeasDao.order.mobile)){
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + overSeasDao.order.mobile);
					intent.setData(data);
					// Without CALL_PHONE granted the tap does nothing, and no permission request
					// is made here.
					if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
				}
			}
		});
		startordertime = (TextView) findViewById(R.id.startordertime);
		sn = (TextView) findViewById(R.id.sn);
		status = (TextView) findViewById(R.id.status);
		time = (TextView) findViewById(R.id.time);
		
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("预约详情");
		
		ordertime = (TextView) findViewById(R.id.ordertime);
		remark = (TextView) findViewById(R.id.remark);
		orderpeople = (TextView) findViewById(R.id.orderpeople);
		ordertel = (TextView) findViewById(R.id.ordertel);
		guwen = (TextView) findViewById(R.id.guwen);
		cancle = (TextView) findViewById(R.id.cancle);
		
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				overSeasDao.cancleplanorder(id,1);
			}
		});
		
		button = (TextView) findViewById(R.id.button);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// What the button does depends on the order's last loaded state: "wait" asks for a
				// payment order, whose reply triggers pay(), and "reserved" sends handle action 2.
				if(overSeasDao.order != null){
					if("wait".equals(overSeasDao.order.state)){
						overSeasDao.addorder2(overSeasDao.order.sn);
					}
					if("reserved".equals(overSeasDao.order.state)){
						type = 2 ;
						overSeasDao.cancleplanorder(id,2);
					}
				}
			}
		});
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/abroadMakeApplyMobile/getAbroadMakeApplyDetail")) {
			setdata() ;
		}
		if (url.endsWith("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle")) {
			// Only action codes 1 to 3 update the shared flag; if type is -1, Util.planorderdetail
			// keeps its old value.
			if(type == 1){
	            Util.planorderdetail = 1 ;
			}
			if(type == 2){
				Util.planorderdetail = 2 ;
			}
			if(type == 3){
				Util.planorderdetail = 3 ;
			}
			overSeasDao.getplanordertail(id);
			// Resetting after the reload request means a later handle reply without a new click
			// does not repeat the flag.
			type = -1 ;
		}
		if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
			pay() ;
		}
	}
	
	/**
	 * 微信支付
	 */
	private void pay() {
		if(overSeasDao.weiXinPayment != null){
			WeiXinPayment payment = overSeasDao.weiXinPayment;
			PayReq req = new PayReq();
			// The order sn is kept in a static field of TripOrderActivity, and Util.isoverseas is
			// set, so code outside this activity can see which payment is in progress.
			TripOrderActivity.sn = payment.getSn();
			req.appId = payment.getAppId();
			req.partnerId = payment.getPartnerId();
			req.prepayId = payment.getPrepayId();
			req.nonceStr = payment.getNonceStr();
			req.timeStamp = payment.getTimeStamp();
			req.packageValue = payment.getPackageInfo();
			req.sign = payment.getSign();
			Util.isoverseas = true ;
			Boolean flag = wxApi.sendReq(req);
			System.out.println(flag);
			
		}
	}
	
	//设置值
	private void setdata(){
		if(overSeasDao.order != null){
			
			String str = overSeasDao.order.date +" "+ overSeasDao.order.time ;
			
			startordertime.setText(overSeasDao.order.createDate);
			status.setText(overSeasDao.order.stateDescription);
			ordertime.setText(str);
			remark.setText(overSeasDao.order.remark);
			orderpeople.setText(overSeasDao.order.name);
			ordertel.setText(overSeasDao.order.mobile);
			guwen.setText(overSeasDao.order.abroadDynatownName);
			
			// In "makeing" and "make" the pay button is hidden, and "make" also hides cancel; when
			// TYPE is 100 the button is shown again as a confirm action.
			if("makeing".equals(overSeasDao.order.state) || "make".equals(overSeasDao.order.state)){
				button.setVisibility(View.GONE);
				if("make".equals(overSeasDao.order.state)){
					cancle.setVisibility(View.GONE);
				}
				if(TYPE == 100){
					button.setVisibility(View.VISIBLE);
					button.setText("确定");
					// Replaces the listener set in initView, so in this state the button sends
					// action 3 through the same call with argument 2.
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							type = 3 ;
							overSeasDao.cancleplanorder(id,2);
						}
					});
				}
			}
			// Any state other than "wait" hides the countdown text.
			if("wait".equals(overSeasDao.order.state)){
				getTimeDuring() ;
				button.setText("去支付");
				time.setVisibility(View.VISIBLE);
			}else{
				time.setVisibility(View.GONE);
			}
			if("reserved".equals(overSeasDao.order.state)){
				button.setText("预约完成");
			}
			if("cancelReserved".equals(overSeasDao.order.state) || "accomplish".equals(overSeasDao.order.state) || "nothingMake".equals(overSeasDao.order.state)){
				button.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
			}
			if(overSeasDao.order.sn != null){
				sn.setText(overSeasDao.order.sn);
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The static flag is cleared before reloading, so a later resume does not reload the order
		// again.
		if(OverSeasOrderActivity.suss){
			OverSeasOrderActivity.suss = false ;
			if(overSeasDao == null){
				overSeasDao = new OverSeasDao(this);
				overSeasDao.addResponseListener(this);
			}
			overSeasDao.getplanordertail(id);
			Util.planorderdetail = 3 ;
		}
	}
	
	/*
	 * 计算倒计时
	 */
	private void getTimeDuring() {
		//获得超时半个小时的毫秒数
		 chaoshitime = 1* 30 * 60 * 1000;
		 // createDate must match yyyy-MM-dd HH:mm:ss; on a parse error the exception is printed
		 // and no countdown starts.
		 timefromServer = overSeasDao.order.createDate;
     
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date parse = df.parse(timefromServer);
			// Example: an order created 10 minutes ago gives 600,000 ms elapsed, so countdownTime
			// is 1,800,000 − 600,000 = 1,200,000 ms.
			long time = new Date().getTime() - parse.getTime();
			countdownTime = chaoshitime - time;
			// The first tick runs one second later, so the first text shown is 19:59 for the
			// 10-minute example.
			handler.postDelayed(runnable, 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	Runnable runnable = new Runnable() {
		public void run() {
			// Each run takes one second off and posts itself again, so the field keeps the
			// remaining milliseconds between runs.
			countdownTime = countdownTime - 1000;
			SimpleDateFormat minforamt = new SimpleDateFormat("mm:ss");
			minforamt.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The remaining milliseconds, never below zero, are formatted as a UTC time of day, so
			// only the minute and second fields are shown.
			String hms = minforamt.format(Math.max(countdownTime, 0));
			// A remaining time below one second, or a negative one, formats as 00:00; the runnable
			// then stops posting itself and reloads the order so the server state can take over.
			if(hms.equals("00:00")){
				//重新调用网络获取数据
				overSeasDao.getplanordertail(id);
			}else{
				time.setText("剩余"+ hms.split(":")[0]+""+"分"+hms.split(":")[1] +"秒自动关闭");
				handler.postDelayed(this, 1000);
			}
		}
	};
}
