/*
 * Sign-up and payment screen for one overseas trip, chosen by the "id" extra. onCreate asks
 * OverSeasDao for the trip detail, and OnMessageResponse routes each reply by its URL suffix: the
 * detail reply fills the screen through setdata, and the order reply goes to pay. The trip and
 * payment results live on the shared tripDao (trip, weiXinPayment), which the click handlers and
 * onResume read later. After a WeChat payment, onResume checks the static
 * OverSeasOrderActivity.suss flag to decide where to go next.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.fragment.WtliquanFragment2;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JionActivity extends BaseActivity  implements BusinessResponse{
	private FlowLayout id_flowlayout;
	private TextView type;
	private ImageView top_view_back;
	private TextView top_view_text;
	private TextView mantype;
	private TextView price;
	private TextView up;
	private TextView num;
	private TextView add;
	private EditText people;
	private EditText phone;
	private LinearLayout youhui;
	private TextView youhuinum;
	private LinearLayout paytype;
	private TextView paytypetxt;
	private TextView pricecount;
	private LinearLayout gotopay;
	OverSeasDao tripDao;
	private LayoutInflater mInflater;
	/**
	 * Ticket quantity, starting at 1; the minus button never lets it drop below 1, and submit
	 * sends it as a string.
	 */
	private int baycount=1;
	private TextView title;
	private IWXAPI wxApi;
	/**
	 * Coupon id returned by the coupon picker; it stays null until one is picked and is passed to
	 * addorder as it is.
	 */
	private String couponId;

	public static String sn;
	private String id;
	/**
	 * From the "isShowVip" extra; it shows the type badge and makes setdata indent the title to
	 * leave room for it.
	 */
	private boolean isShowVip;

	/**
	 * initView must run before addonclick, because addonclick uses the num, add and up views that
	 * initView looks up. The DAO listener is registered before the detail request so that the
	 * reply reaches OnMessageResponse.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jion_activity);
		mInflater = LayoutInflater.from(this);
		isShowVip = getIntent().getBooleanExtra("isShowVip",false);
		tripDao = new OverSeasDao(this);
		tripDao.addResponseListener(this);
		id=getIntent().getStringExtra("id");
		initView();
		
		title = (TextView) findViewById(R.id.title);
		addonclick();
		tripDao.getlookhousedetail(id);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void addonclick() {
		num.setText(""+baycount);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// trip stays null until the detail reply arrives, so the quantity can't change
				// before prices are known.
				if(tripDao.trip==null){
					Util.showToastView(JionActivity.this,"网络请求错误，请退出重试");
				}else{
					baycount++;
					num.setText(""+baycount);
					String paricr;
					// Unit price is preferentialAmount unless it is "0.0", otherwise price; if
					// both are "0.0", the total text is left alone. Example: preferentialAmount
					// "199.0" and quantity 3 give 199.0 × 3 = "¥597.0" (BigDecimal keeps one
					// decimal place).
					if(!tripDao.trip.preferentialAmount.equals("0.0")||!tripDao.trip.price.equals("0.0")){
						if(tripDao.trip.preferentialAmount.equals("0.0")){
							paricr=tripDao.trip.price;
						}else{
							paricr=tripDao.trip.preferentialAmount;
						}
						BigDecimal a=new BigDecimal(paricr);
						BigDecimal b=new BigDecimal(baycount);
						pricecount.setText("¥"+a.multiply(b));
					}
				}
			}
		});
		up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(tripDao.trip==null){
					Util.showToastView(JionActivity.this,"网络请求错误，请退出重试");
				}else{
					// Decrement first, then undo it if the result is 0. Example: at 1 the count
					// goes to 0, the "can't be fewer than one" toast shows, it returns to 1, and
					// the labels stay unchanged.
					baycount--;
					if(baycount==0){
						Util.showToastView(JionActivity.this,"商品数量不能少于一张");
						baycount++;
					}else{
						num.setText(""+baycount);
						String paricr;
						if(!tripDao.trip.preferentialAmount.equals("0.0")||!tripDao.trip.price.equals("0.0")){
							if(tripDao.trip.preferentialAmount.equals("0.0")){
								paricr=tripDao.trip.price;
							}else{
								paricr=tripDao.trip.preferentialAmount;
							}
							BigDecimal a=new BigDecimal(paricr);
							BigDecimal b=new BigDecimal(baycount);
							pricecount.setText("¥"+a.multiply(b));
						}
					}
				}
			}
		});
	}

	private void initView() 
	{

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text=(TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("我要报名");
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		type=(TextView) findViewById(R.id.type);
		if(isShowVip)
			  type.setVisibility(View.VISIBLE);

		id_flowlayout=(FlowLayout) findViewById(R.id.id_flowlayout);


		mantype = (TextView) findViewById(R.id.mantype);
		price = (TextView) findViewById(R.id.price);
		up = (TextView) findViewById(R.id.up);
		num = (TextView) findViewById(R.id.num);
		add = (TextView) findViewById(R.id.add);
		people = (EditText) findViewById(R.id.people);
		phone = (EditText) findViewById(R.id.phone);
		passemoji(phone, 11);
		passemoji(people, 20);
		youhuinum = (TextView) findViewById(R.id.youhuinum);

		youhui = (LinearLayout) findViewById(R.id.youhui);

		paytypetxt = (TextView) findViewById(R.id.paytypetxt);

		paytype = (LinearLayout) findViewById(R.id.paytype);

		pricecount = (TextView) findViewById(R.id.pricecount);

		gotopay = (LinearLayout) findViewById(R.id.gotopay);
		gotopay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Opens the coupon picker with request code 100; onActivityResult reads the returned "id"
		// without checking the code.
		youhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(JionActivity.this,WtliquanFragment2.class);
				startActivityForResult(intent, 100);
			}
		});



	}

	/**
	 * Checks run in order: contact not empty, phone not empty, phone at least 11 characters after
	 * trimming. Longer numbers pass. Only when all pass is the order sent with the trip id,
	 * coupon, contact, phone and quantity.
	 */
	private void submit() {
		String peo=people.getText().toString().trim();
		if(TextUtil.isEmpty(peo)){
			Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
		}else{
			String phones=phone.getText().toString().trim();
			if(TextUtil.isEmpty(phones)){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else{
				if(phones.length()<11){
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else{
					tripDao.addorder(id,couponId,peo, phones, baycount+"");
				}
			}
		}
	}
	/**
	 * Replies from any other URL are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/rs/abroadTrip/getTripInfo.jhtml")){
			setdata();
		}
		if(url.endsWith("/rs/abroadEntity/launchAbroadEntity.jhtml")){
			pay();
		}
	}

	/**
	 * If isDirection is set, no payment is needed: the user goes straight to the order detail
	 * using iid. Otherwise a WeChat PayReq is built from the payment fields. Before that, the
	 * serial number and the overseas flag are stored in shared static state. The boolean from
	 * sendReq is only printed.
	 */
	private void pay()
	{
		if(tripDao.weiXinPayment!=null)
		{
			WeiXinPayment payment = tripDao.weiXinPayment;
			if(payment.isDirection)
			{
				Util.showToastView(this, "报名成功");
				Intent intent = new Intent(this, OverSeasOrderDetailActivity.class);
				intent.putExtra("id", tripDao.weiXinPayment.iid);
				startActivity(intent);
				finish();
			}
			else
			{
				PayReq req = new PayReq();

				OverSeasOrderActivity.sn = payment.getSn();
				Util.isoverseas = true;

				req.appId = payment.getAppId();
				req.partnerId = payment.getPartnerId();
				req.prepayId = payment.getPrepayId();
				req.nonceStr = payment.getNonceStr();
				req.timeStamp = payment.getTimeStamp();
				req.packageValue = payment.getPackageInfo();
				req.sign = payment.getSign();

				Boolean flag = wxApi.sendReq(req);
				System.out.println(flag);
			}
		}
	}
	/**
	 * Nothing is shown if trip is null. Title and both price labels use preferentialAmount when it
	 * isn't "0.0", otherwise price.
	 */
	private void setdata() {
		if(tripDao.trip==null){
		}else{
			if(tripDao.trip.preferentialAmount.equals("0.0")){
				title.setText(tripDao.trip.title);
				if(isShowVip){
					SpannableStringBuilder style = new SpannableStringBuilder("缩进进"+tripDao.trip.title);
					// The three prefix characters are drawn transparent, so the visible title is
					// pushed right by their width.
					style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					title.setText(style);
				}
				pricecount.setText("¥"+tripDao.trip.price);
				price.setText("¥"+tripDao.trip.price);
			}else{
				if(tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
					pricecount.setText("免费");
					price.setText("免费");
				}else{
					title.setText(tripDao.trip.title);
					if(isShowVip){
						SpannableStringBuilder style = new SpannableStringBuilder("缩进进"+tripDao.trip.title);
						style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						title.setText(style);
					}
					pricecount.setText("¥"+tripDao.trip.preferentialAmount);
					price.setText("¥"+tripDao.trip.preferentialAmount);
				}
			}

			// Clearing first keeps a repeated detail reply from duplicating the tags.
			id_flowlayout.removeAllViews();
			List<String> lables=new ArrayList<String>();
			// Labels are split on commas, one inflated tag per piece. An empty labels string still
			// gives one empty tag, because split returns a single "" element.
			String[] a=tripDao.trip.labels.split(",");
			if(a.length>0){
				for (int i = 0; i < a.length; i++) {
					TextView tv=(TextView) mInflater.inflate(R.layout.trip_detial_lable,id_flowlayout,false);
					tv.setText(a[i]);
					id_flowlayout.addView(tv);
				}
			}
		}


	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without a result, so any earlier couponId is kept.
		if(data!=null){
			couponId=data.getStringExtra("id");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// suss is a static flag. It is reset before navigating so it is handled only once. The
		// user goes to the order detail when a payment iid is known, otherwise to the overseas
		// main screen, and this screen then finishes.
		if(OverSeasOrderActivity.suss)
		{
			OverSeasOrderActivity.suss = false;
			Intent intent;
			if(tripDao.weiXinPayment!=null&&!TextUtil.isEmpty(tripDao.weiXinPayment.iid)){
				intent = new Intent(this, OverSeasOrderDetailActivity.class);
				intent.putExtra("id", tripDao.weiXinPayment.iid);
				startActivity(intent);
			}else{
				intent = new Intent(this, OverseasMainActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}
}
