/*
 * Shows one trip order, fetched by the id from the intent, and lets the user pay for it through
 * WeChat or cancel it. Every TripDao answer arrives in OnMessageResponse: a cancel reloads the
 * detail, the payment-order call builds a PayReq, and any other answer refills the screen from
 * tripDao.tripdetail. For an order awaiting payment, setdata starts a one-second Handler loop. The
 * loop shows the time left in a 30-minute window counted from the order's creation time, and asks
 * the server to cancel the order once that window has passed. Static flags in Util and
 * OrderTripListActivity, and TripOrderActivity.sn, are set before the WeChat request is sent.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.dao.TripDao;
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

public class TripOrderDetailActivity extends BaseActivity implements BusinessResponse {
    private TextView top_view_text;
    private ImageView top_view_back;
    private TextView title;
    private TextView num;
    private TextView time;
    private TextView goTime;
    private TextView numandprice;
    private TextView phone;
    private TextView pricecount;
    private TextView cancle;
    private LinearLayout gotopay;
    private TextView name;
    private String id;
    private TextView state;
    private TextView sn;
    private LinearLayout detail;
    private TripDao tripDao;
    private IWXAPI wxApi;
    /**
     * Set the first time the countdown finds the window expired, so cancleorder1 is sent at most
     * once per activity instance.
     */
    private boolean iscancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_order_detail_activity);
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        id = getIntent().getStringExtra("id");
        // With no id, nothing is fetched and the views keep their layout defaults.
        if (!TextUtil.isEmpty(id))
            tripDao.getordertail(id);
        initView();
        // Set here, after initView has assigned gotopay. Paying again uses the order's sn, and the
        // answer on the pay/wechat/order URL leads to pay.
        gotopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信支付
                if (tripDao.tripdetail != null)
                    tripDao.addorder1(tripDao.tripdetail.sn);
            }
        });
    }


    private void initView() {
        time = (TextView) findViewById(R.id.time);
        name = (TextView) findViewById(R.id.name);
        sn = (TextView) findViewById(R.id.sn);
        num = (TextView) findViewById(R.id.num);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        top_view_text.setText("订单详情");
        state = (TextView) findViewById(R.id.state);
        title = (TextView) findViewById(R.id.title);
        detail = (LinearLayout) findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripDao.tripdetail == null)
                    return;
                // Opens the trip itself, by its sojournTripId, not this order.
                Intent intent = new Intent(TripOrderDetailActivity.this, Tripactivitydeatialpay.class);
                intent.putExtra("id", tripDao.tripdetail.sojournTripId);
                startActivity(intent);
            }
        });
        goTime = (TextView) findViewById(R.id.goTime);
        numandprice = (TextView) findViewById(R.id.numandprice);
        phone = (TextView) findViewById(R.id.phone);
        cancle = (TextView) findViewById(R.id.cancle);
        pricecount = (TextView) findViewById(R.id.pricecount);
        gotopay = (LinearLayout) findViewById(R.id.gotopay);
        name = (TextView) findViewById(R.id.name);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoudilog();
            }
        });
    }

    private void shoudilog() {
        final MyDialog dialog = new MyDialog(this, "提示", "是否确认取消订单？");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel answer on cancelSojournEntity makes OnMessageResponse fetch the
                // detail again, which refreshes the state and the buttons.
                tripDao.cancleorder(id);
                dialog.dismiss();

            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    Handler handler = new Handler();
    /**
     * These three are used only in getTimeDuring, to take the minutes part of an elapsed time.
     */
    long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
    long nh = 1000 * 60 * 60;//一小时的毫秒数
    long nm = 1000 * 60;//一分钟的毫秒数
    /**
     * Payment window in ms, set to 30 minutes in getTimeDuring.
     */
    private long chaoshitime;
    /**
     * Remaining time in ms. Only the shown text depends on it; the stop decision uses the creation
     * time instead.
     */
    private long countdownTime;
    private String timefromServer;
    /**
     * Each tick takes one second off countdownTime and re-posts itself. It stops once the time
     * since creation reaches the payment window, e.g. 30 min after creation. A parse failure also
     * ends the loop silently.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                // handler自带方法实现定时器
                countdownTime = countdownTime - 1000;
                // countdownTime is formatted in UTC as a time since the epoch, keeping only minutes
                // and seconds, e.g. 1,500,000 ms gives "25:00".
                SimpleDateFormat minforamt = new SimpleDateFormat("mm:ss");
                minforamt.setTimeZone(TimeZone.getTimeZone("UTC"));
                String hms = minforamt.format(countdownTime);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                // Elapsed time is worked out again on every tick from timefromServer and the
                // device clock, so the window ends on real time even if ticks run late.
                Date serverDate = df.parse(timefromServer);
                Date date = new Date();
                long diff = date.getTime() - serverDate.getTime();
                // Once the window has passed, the loop is not posted again, so it stops after
                // asking for the cancellation.
                if (diff >= chaoshitime) {
                    if (!iscancle) {
                        iscancle = true;
                        tripDao.cancleorder1(id);
                    }
                } else {
                    time.setText("剩余" + hms.split(":")[0] + "分" + hms.split(":")[1] + "秒自动关闭");
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
            }
        }

    };

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Any URL other than these two refreshes the screen, so setdata has to handle answers that
        // leave tripdetail null.
        if (url.endsWith("/rs/sojournEntity/cancelSojournEntity.jhtml")) {
            tripDao.getordertail(id);
        } else if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
            pay();
        } else {
            setdata();
        }
    }

    private void pay() {
        if (tripDao.weiXinPayment == null) {
            return;
        }
        WeiXinPayment payment = tripDao.weiXinPayment;
        PayReq request = new PayReq();
        // Unlike TripOrderActivity.pay, there is no direct-success path here: every payment goes
        // to WeChat, and Util.Tripid is not set.
        TripOrderActivity.sn = payment.getSn();
        request.appId = payment.getAppId();
        request.partnerId = payment.getPartnerId();
        request.prepayId = payment.getPrepayId();
        request.nonceStr = payment.getNonceStr();
        request.timeStamp = payment.getTimeStamp();
        request.packageValue = payment.getPackageInfo();
        request.sign = payment.getSign();
        OrderTripListActivity.ispay = true;
        Util.isTrip = true;
        final Boolean result = wxApi.sendReq(request);
        System.out.println(result);
    }

    private void setdata() {
        if (tripDao.tripdetail == null)
            return;
        state.setText(tripDao.tripdetail.state);
        title.setText(tripDao.tripdetail.title);
        sn.setText(tripDao.tripdetail.sn);
        num.setText(tripDao.tripdetail.number);
        numandprice.setText(tripDao.tripdetail.pricedes);
        goTime.setText(tripDao.tripdetail.createDate);
        name.setText(tripDao.tripdetail.name);
        phone.setText(tripDao.tripdetail.phone);
        pricecount.setText(tripDao.tripdetail.total + " 元");
        // Only the awaiting-payment state 待付款 shows the pay button and starts the countdown; every
        // other state hides both the button and the timer.
        if (tripDao.tripdetail.state.equals("待付款")) {
            gotopay.setVisibility(View.VISIBLE);
            getTimeDuring();
        } else {
            gotopay.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }
        // Cancel is hidden for cancelled, rejected and registered orders (已取消, 已拒绝, 已报名) and shown
        // for every other state, including 待付款.
        if (tripDao.tripdetail.state.equals("已取消") || tripDao.tripdetail.state.equals("已拒绝") || tripDao.tripdetail.state.equals("已报名")) {
            cancle.setVisibility(View.GONE);
        } else {
            cancle.setVisibility(View.VISIBLE);
        }
    }

    private void getTimeDuring() {
        chaoshitime = 30 * 60 * 1000;
        timefromServer = tripDao.tripdetail.createDate;//订单创建时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date serverDate;
        try {
            // createDate is parsed with the pattern yyyy-MM-dd HH:mm:ss in the device's default
            // time zone. If parsing fails, no countdown starts.
            serverDate = df.parse(timefromServer);
            Date date = new Date();
            long diff = date.getTime() - serverDate.getTime();
            // diff % nd % nh / nm is the minutes part within the hour, not the total minutes. For
            // example, 90 min 10 s gives 30, so the detail is fetched again instead of counting
            // down.
            if ((diff % nd % nh / nm) == 30l) {
                tripDao.getordertail(id);
            } else {
                // For example, 12 minutes elapsed gives 1,800,000 − 720,000 = 1,080,000 ms, shown
                // as 17 min 59 s after the first tick. An order already past the window gets a
                // negative value, but the first tick checks the elapsed time and asks for the
                // cancel without showing it.
                countdownTime = chaoshitime - diff;
                //倒计时
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the shared pasus flag is set, the detail is fetched again each time this screen
        // resumes.
        if (OrderTripListActivity.pasus && tripDao != null) {
            tripDao.getordertail(id);

        }
    }

}
