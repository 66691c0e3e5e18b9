/*
 * Shows one group-tour order, lets the user pay for it through WeChat or cancel it, and counts
 * down the 30-minute payment window. onCreate registers the activity as the TripDao response
 * listener and requests the order detail. Every server reply comes back through OnMessageResponse,
 * which picks the next step from the request URL: a cancel leads to a fresh detail fetch, a
 * payment order leads to pay(), and anything else leads to setdata(). For an unpaid order,
 * setdata() starts getTimeDuring(), which posts the runnable once a second until the window closes
 * and the order is cancelled.
 */
package com.belvovia.activity.overseas;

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
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.activity.trip.Tripactivitydeatialpay;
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

public class OverSeasOrderDetailActivity extends BaseActivity implements BusinessResponse {

    private TextView state;
    private TextView title;
    private TextView  sn;
    private TextView  num;
    private TextView  time;
    private LinearLayout detail;
    private TextView  goTime;
    private TextView  numandprice;
    private TextView  phone;
    /**
     * Spelled as it stands; it is the cancel-order button and is wired to the confirmation dialog.
     */
    private TextView  cancle;
    private TextView  pricecount;
    private TextView  name;
    /**
     * Pay button container; it is visible only while the order state is 待付款.
     */
    private LinearLayout  gotopay;


    private ImageView top_view_back;
    private TextView top_view_text;

    private TripDao tripDao;

    private IWXAPI wxApi;

    /**
     * Order id from the launching intent; the same id is reused for every detail fetch and every
     * cancel request.
     */
    private String id;
    /**
     * createDate of the loaded order, kept so that each countdown tick can recompute the elapsed
     * time from it.
     */
    private String timefromServer;

    /**
     * Set the first time the countdown issues a cancel, so that later ticks do not send the cancel
     * request again.
     */
    private boolean iscancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_order_detail_activity);
        tripDao=new TripDao(this);
        // Registering here routes every TripDao reply to OnMessageResponse below.
        tripDao.addResponseListener(this);
        wxApi= WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        id=getIntent().getStringExtra("id");
        // With no id, no request is made, so the views keep their layout defaults.
        if(!TextUtil.isEmpty(id)) {
            tripDao.getordertail1(id);
        }

        initView();

        // This listener is attached only after initView(), because gotopay is null until
        // initView() looks it up.
        gotopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tripDao.tripdetail!=null){
                    // Asks the server for a WeChat payment order for this order number; the reply
                    // arrives under the wechat/order URL and leads to pay().
                    tripDao.addorder1(tripDao.tripdetail.sn);
                }
            }
        });


    }
    private void initView() {
        time = (TextView) findViewById(R.id.time);

        name= (TextView) findViewById(R.id.name);
        sn= (TextView) findViewById(R.id.sn);
        num= (TextView) findViewById(R.id.num);


        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);

        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text.setText("团购详情");


        state= (TextView) findViewById(R.id.state);
        title= (TextView) findViewById(R.id.title);
        
        detail= (LinearLayout) findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notesIntent = new Intent(OverSeasOrderDetailActivity.this, Tripactivitydeatialpay.class);
                // Nothing opens until the detail has loaded, since the trip id comes from it.
                if(tripDao.tripdetail!=null){
                    notesIntent.putExtra("id",tripDao.tripdetail.abroadTripId);
                    startActivity(notesIntent);
                }
            }
        });


        goTime = (TextView) findViewById(R.id.goTime);
        numandprice= (TextView) findViewById(R.id.numandprice);
        phone= (TextView) findViewById(R.id.phone);
        cancle= (TextView) findViewById(R.id.cancle);
        pricecount= (TextView) findViewById(R.id.pricecount);
        gotopay= (LinearLayout) findViewById(R.id.gotopay);
        name= (TextView) findViewById(R.id.name);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoudilog();
            }
        });
    }

    private void shoudilog() {
        MyDialog dialog=new MyDialog(this, "提示", "是否确认取消订单？");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));

        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply to this request re-fetches the detail, so the state text and buttons
                // refresh after the cancel.
                tripDao.cancleorder1(id);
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


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/abroadEntity/cancelAbroadEntity.jhtml")) {
            // The detail is reloaded instead of the state being edited locally, so the screen
            // shows what the server now reports.
            tripDao.getordertail1(id);
        }else if(url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")){
            pay();
        } else {
            // Any other URL, such as the detail fetch, is treated as fresh order data.
            setdata();
        }

    }


    private void pay() {
        if(tripDao.weiXinPayment!=null){
            WeiXinPayment payment=tripDao.weiXinPayment;
            PayReq req=new PayReq();
            // Static fields on other classes are set before the request is sent.
            TripOrderActivity.sn=payment.getSn();
            req.appId			= payment.getAppId();
            req.partnerId		= payment.getPartnerId();
            req.prepayId		= payment.getPrepayId();
            req.nonceStr		= payment.getNonceStr();
            req.timeStamp		= payment.getTimeStamp();
            req.packageValue	= payment.getPackageInfo();
            req.sign			= payment.getSign();

            OrderTripListActivity.ispay=true;

            Util.isTrip=true;
           // The SDK returns whether the request could be handed to WeChat; the payment result
           // itself does not come back through this call.
           Boolean isok= wxApi.sendReq(req);
            System.out.println(isok);
        }
    }

    private void setdata(){
        if(tripDao.tripdetail!=null){
            state.setText(tripDao.tripdetail.state);
            title.setText(tripDao.tripdetail.title);
            sn.setText(tripDao.tripdetail.sn);
            num.setText(tripDao.tripdetail.number);

            numandprice.setText( tripDao.tripdetail.pricedes);
            goTime.setText(tripDao.tripdetail.createDate);
            name.setText(tripDao.tripdetail.name);
            phone.setText(tripDao.tripdetail.phone);
            pricecount.setText(tripDao.tripdetail.total);

            // Only an unpaid order gets the pay button and the countdown; every other state also
            // hides the timer text.
            if(tripDao.tripdetail.state.equals("待付款")){
                gotopay.setVisibility(View.VISIBLE);
                getTimeDuring();
            }else {
                gotopay.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
            }

            // The cancel button is hidden for the four states 已取消, 已付款, 已拒绝 and 已确认, and stays
            // visible for any other state, including 待付款.
            if(tripDao.tripdetail.state.equals("已取消")||tripDao.tripdetail.state.equals("已付款")||
                    tripDao.tripdetail.state.equals("已拒绝")||tripDao.tripdetail.state.equals("已确认")){
                cancle.setVisibility(View.GONE);
            }else {
                cancle.setVisibility(View.VISIBLE);
            }

        }

    }
    private  long chaoshitime;
    private void getTimeDuring() {
         // Payment window of 30 minutes, which is 1,800,000 ms.
         chaoshitime=30*60*1000;
        timefromServer=tripDao.tripdetail.createDate;
        // Parsed in the device's default time zone. If parsing fails, neither the countdown nor
        // the cancel starts.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date serDate = df.parse(timefromServer);
            Date curDate = new Date();
            long during = curDate.getTime() - serDate.getTime();
            // This gives the whole minutes elapsed since creation. For example, 95 minutes
            // elapsed gives 95, so any value of 30 or more means the window has closed.
            long min = during / nm;
            if (min >= 30) {
                tripDao.cancleorder1(id);
            }else {
                // Remaining time is the window minus the elapsed time. For example, with 12
                // minutes elapsed, 1,800,000 − 720,000 = 1,080,000 ms remain.
                countdownTime=chaoshitime-during;
                handler.postDelayed(runnable, 1000);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posted ticks run on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler();
    long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
    long nh = 1000 * 60 * 60;// 一小时的毫秒数
    long nm = 1000 * 60;// 一分钟的毫秒数
    private long countdownTime;

    // Ticks the remaining payment time once per second, cancelling the order at the 30-minute mark
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            try {
                // Each tick subtracts one second from the remaining time instead of re-reading the
                // clock for the display.
                countdownTime = countdownTime - 1000;
                SimpleDateFormat minforamt = new SimpleDateFormat("mm:ss");
                minforamt.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The remaining milliseconds are formatted as mm:ss in UTC. For example, 1,079,000
                // ms shows as 17:59.
                String hms =minforamt.format(countdownTime);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date serDate = df.parse(timefromServer);
                Date curDate = new Date();
                long during = curDate.getTime() -serDate.getTime();
                // Minutes past the whole hour, which are compared with 30 below.
                long min = during % nd % nh / nm;
                if (min == 30) {
                    if (!iscancle) {
                        iscancle=true;
                        tripDao.cancleorder1(id);
                    }

                }else {
                    // On every tick that does not cancel, the text is refreshed and the next tick
                    // is scheduled; the cancel branch schedules nothing, so the countdown ends
                    // there.
                    time.setText("剩余"+ hms.split(":")[0] + "分" + hms.split(":")[1]
                            + "秒自动关闭");
                    handler.postDelayed(this, 1000);
                }


            } catch (Exception localException) {
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order only while the static flag on OverSeasOrderActivity is set.
        if(OverSeasOrderActivity.suss){
            if(tripDao==null){
                tripDao=new TripDao(this);
                tripDao.addResponseListener(this);
            }
            if(tripDao!=null){
                tripDao.getordertail1(id);
            }
        }
    }
}
