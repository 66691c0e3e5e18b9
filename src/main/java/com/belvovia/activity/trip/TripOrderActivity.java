/*
 * Lets the user sign up for a trip. It loads the trip for the id passed in the intent, shows its
 * title, per-person price and labels, lets the user choose a quantity and a coupon, and submits
 * the order through TripDao. Answers come back through OnMessageResponse, which routes by URL
 * suffix: the trip-info answer fills the screen and the order answer leads to pay. In pay, an
 * order that needs no payment opens its detail screen; any other order goes to the WeChat SDK as a
 * PayReq, after the order number is left in the static sn and trip flags in Util. tripDao.trip is
 * shared by the quantity buttons and setdata.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.TripDao;
import com.belvovia.fragment.WtliquanFragment2;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TripOrderActivity extends BaseActivity implements BusinessResponse {
    private TextView top_view_text;
    private ImageView top_view_back;
    private TextView title;
    private TextView delete;
    private TextView type;
    private TextView mantype;
    private TextView price;
    private TextView up;
    private TextView num;
    /**
     * Ticket quantity. It starts at 1, the minus button never lets it drop below 1, and submit
     * sends it as the order quantity.
     */
    private int baycount = 1;
    private TextView add;
    private EditText people;
    private TextView youhuinum;
    private LinearLayout youhui;
    private TextView pricecount;
    private EditText phone;
    /**
     * Read from the intent in onCreate. initView uses it to show the type view, and setdata uses
     * it to indent the title.
     */
    private boolean isShowVip;
    private LinearLayout gotopay;
    private String id;
    private IWXAPI wxApi;
    /**
     * Static, so the number of the last order handed to WeChat outlives this activity.
     * TripOrderDetailActivity writes it too.
     */
    public static String sn;
    private TextView paytypetxt;
    private LinearLayout paytype;

    private LayoutInflater mInflater;
    private FlowLayout id_flowlayout;
    /**
     * Null until an activity returns data in onActivityResult. It is passed to addorder as it is,
     * so an order without a coupon sends null.
     */
    private String couponId;
    TripDao tripDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jion_activity);
        mInflater = LayoutInflater.from(this);
        tripDao = new TripDao(this);
        // Must be read before initView, which sets the type view's visibility from it.
        isShowVip = getIntent().getBooleanExtra("isShowVip", isShowVip);
        tripDao.addResponseListener(this);
        id = getIntent().getStringExtra("id");
        initView();
        title = (TextView) findViewById(R.id.title);
        // Runs after initView because it writes to num and sets listeners on add and up, which
        // initView looks up.
        addonclick();
        // The answer arrives through OnMessageResponse, which calls setdata. Until tripDao.trip is
        // set, both quantity buttons only show an error toast.
        tripDao.getlookhousedetail(id);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void addonclick() {
        num.setText("" + baycount);
        //加的点击事件
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripDao.trip == null) {
                    Util.showToastView(TripOrderActivity.this, "网络请求错误，请退出重试");
                    return;
                }
                baycount += 1;
                num.setText("" + baycount);
                // Only the exact string "0.0" counts as zero. A nonzero discount amount is used as
                // the unit price, otherwise the list price; e.g. price "100.0", discount "80.0"
                // and count 3 give "¥240.0". If both are "0.0", the total text is left unchanged.
                if (!tripDao.trip.preferentialAmount.equals("0.0") || !tripDao.trip.price.equals("0.0")) {
                    String unitPrice;
                    if (tripDao.trip.preferentialAmount.equals("0.0")) {
                        unitPrice = tripDao.trip.price;
                    } else {
                        unitPrice = tripDao.trip.preferentialAmount;
                    }
                    // BigDecimal keeps the scale of the price string, so the shown total has no
                    // binary rounding digits.
                    BigDecimal a = new BigDecimal(unitPrice);
                    BigDecimal b = new BigDecimal(baycount);
                    pricecount.setText("¥" + a.multiply(b));
                }

            }
        });
        //减的点击事件
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripDao.trip == null) {
                    Util.showToastView(TripOrderActivity.this, "网络请求错误，请退出重试");
                    return;
                }
                baycount -= 1;
                // A step below one is undone at once, so baycount stays at 1 and the shown count
                // and total are left as they were.
                if (baycount == 0) {
                    Util.showToastView(TripOrderActivity.this, "商品数量不能少于一张");
                    baycount += 1;
                    return;
                }
                num.setText("" + baycount);
                // Uses the same unit-price choice as the add button; e.g. discount "80.0" and a
                // count going from 3 to 2 give "¥160.0".
                if (!tripDao.trip.preferentialAmount.equals("0.0") || !tripDao.trip.price.equals("0.0")) {
                    String unitPrice;
                    if (tripDao.trip.preferentialAmount.equals("0.0")) {
                        unitPrice = tripDao.trip.price;
                    } else {
                        unitPrice = tripDao.trip.preferentialAmount;
                    }
                    BigDecimal a = new BigDecimal(unitPrice);
                    BigDecimal b = new BigDecimal(baycount);
                    pricecount.setText("¥" + a.multiply(b));
                }


            }
        });
    }


    private void initView() {
        delete = (TextView) findViewById(R.id.delete);
        delete.setVisibility(View.INVISIBLE);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("我要报名");
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type = (TextView) findViewById(R.id.type);
        if (isShowVip)
            type.setVisibility(View.VISIBLE);
        id_flowlayout = (FlowLayout) findViewById(R.id.id_flowlayout);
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
        //选择支付方式
        paytypetxt = (TextView) findViewById(R.id.paytypetxt);
        paytype = (LinearLayout) findViewById(R.id.paytype);

        pricecount = (TextView) findViewById(R.id.pricecount);
        gotopay = (LinearLayout) findViewById(R.id.gotopay);
        gotopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripOrderActivity.this, WtliquanFragment2.class);
                // Request code 100 is not checked on return; onActivityResult takes the coupon id
                // from any returned data.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void submit() {
        // validate
        String peopletext = people.getText().toString().trim();
        if (TextUtils.isEmpty(peopletext)) {
            Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
            return;
        }

        String phonetext = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phonetext)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a minimum length is checked here; longer text or text that is not all digits
        // passes.
        if (phonetext.length() < 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The quantity is sent as a string and couponId may be null. The server's answer arrives
        // on the launchSojournEntity URL and leads to pay.
        tripDao.addorder(id, couponId, peopletext, phonetext, baycount + "");

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two suffix checks are independent, and answers on any other URL are ignored.
        if (url.endsWith("/rs/sojournTrip/getTripInfo.jhtml")) {
            setdata();
        }
        if (url.endsWith("/rs/sojournEntity/launchSojournEntity.jhtml")) {
            pay();
        }
    }

    private void pay() {
        if (tripDao.weiXinPayment == null) {
            return;
        }
        WeiXinPayment payment = tripDao.weiXinPayment;
        // An isDirection order needs no WeChat step. Success is shown, the detail screen opens
        // only when iid is non-empty, and this screen closes either way.
        if (payment.isDirection) {
            Util.showToastView(this, "报名成功");
            if (payment.iid != null && !"".equals(payment.iid)) {
                Intent intent = new Intent();
                intent.setClass(this, TripOrderDetailActivity.class);
                intent.putExtra("id", payment.iid);
                startActivity(intent);
            }
            finish();
        } else {
            PayReq request = new PayReq();
            // sn, Util.isTrip and Util.Tripid are all set before sendReq, so they already hold
            // this order's values when the request leaves.
            sn = payment.getSn();
            request.appId = payment.getAppId();
            request.partnerId = payment.getPartnerId();
            request.prepayId = payment.getPrepayId();
            request.nonceStr = payment.getNonceStr();
            request.timeStamp = payment.getTimeStamp();
            request.packageValue = payment.getPackageInfo();
            request.sign = payment.getSign();

            Util.isTrip = true;
            Util.Tripid = payment.getIid();
            // The returned flag is only printed; nothing here depends on it.
            Boolean result = wxApi.sendReq(request);
            System.out.println(result);
        }
    }
    /**
     * When the discount is "0.0" the list price is shown; any other discount is shown as both the
     * unit price and the total. The total starts at one unit, matching baycount's starting value.
     */
    private void setdata() {
        if (tripDao.trip == null)
            return;
        if (tripDao.trip.preferentialAmount.equals("0.0")) {
            title.setText(tripDao.trip.title);
            if (isShowVip) {
                // With isShowVip, the title gets a three-character prefix with a transparent
                // colour span. The prefix keeps its width, so the visible title starts indented.
                SpannableStringBuilder builder = new SpannableStringBuilder("缩进进" + tripDao.trip.title);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                //前三个占位字符设为透明
                builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                title.setText(builder);
            }
            pricecount.setText("¥" + tripDao.trip.price);
            price.setText("¥" + tripDao.trip.price + "/人");
        } else if (tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")) {
            pricecount.setText("免费");
            price.setText("免费");
        } else {
            title.setText(tripDao.trip.title);
            if (isShowVip) {
                SpannableStringBuilder builder = new SpannableStringBuilder("缩进进" + tripDao.trip.title);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                //前三个占位字符设为透明
                builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                title.setText(builder);
            }
            pricecount.setText("¥" + tripDao.trip.preferentialAmount);
            price.setText("¥" + tripDao.trip.preferentialAmount + "/人");
        }
        // Cleared first so that a repeated trip-info answer does not add the labels twice.
        id_flowlayout.removeAllViews();
        ArrayList<String> strlist = new ArrayList<>();
        // Labels are comma-separated and each gets its own inflated view. An empty labels string
        // still yields one empty label.
        String[] s = tripDao.trip.labels.split(",");
        if (s.length > 0)
            for (int i = 0; i < s.length; i++) {
                TextView tv = (TextView) mInflater.inflate(R.layout.trip_detial_lable, id_flowlayout, false);
                tv.setText(s[i]);
                id_flowlayout.addView(tv);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity with data sets couponId, whatever its requestCode or resultCode.
        // The next submit sends it.
        if (data != null) {
            couponId = data.getStringExtra("id");
        }
    }
}
