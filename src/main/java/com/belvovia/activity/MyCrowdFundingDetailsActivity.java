/*
 * Shows one crowdfunding entry, picked by the id in the launching Intent, with a live countdown,
 * and lets the user pay for it through WeChat. onResume asks CrowdFundingDao for the entry unless
 * it is already loaded. OnMessageResponse then builds the list adapter, hands it this activity's
 * handler and starts a one-second Timer whose ticks go through that handler to count the remaining
 * time down. The pay button leads through a confirm dialog and a payment-type dialog to a payment
 * request. Its response feeds weixinpay, which installs a one-shot result handler and sends the
 * WeChat request. onDestroy stops the timer and drops queued ticks.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.MyCrowdFundingDetailsAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的众筹 界面
 **/
public class MyCrowdFundingDetailsActivity extends BaseActivity implements BusinessResponse {
    /**
     * 众筹ID
     */
    public Long id;
    /**
     * Read from the Intent with a default of 0.
     */
    public Long paycopies;
    /**
     * Starts at the Intent's value, or 1 when absent, and is set to 2 once the payment screen
     * reports result 0.
     */
    public int status;
    /**
     * Created lazily in netData or onResume, with this activity registered as its response
     * listener.
     */
    private CrowdFundingDao crowdFundingDao;
    /**
     * Order number passed to the payment request and copied into the static CrowdFundingDao.sn
     * just before the WeChat request is sent.
     */
    public String sn;
    public String title;
    // UI
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public LinearLayout topLinearLayout;
    public XListView listView;
    private MyCrowdFundingDetailsAdapter adapter;
    public LinearLayout buttomLinearLayout;
    /**
     * Runs on the main thread and gets messages from the timer's background thread and from the
     * adapter, which receives it as parHandler.
     */
    private Handler handler;

    public TextView moneyTextView, paymentTextView;

    /**
     * Non-null while the countdown runs, so a pull-to-refresh does not start a second timer.
     */
    private Timer timer;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_funding_details);

        // Creates the WeChat API client and registers the app id, which weixinpay needs before it
        // can call sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        paycopies = intent.getLongExtra("paycopies", 0);
        status = intent.getIntExtra("status", 1);
        sn = intent.getStringExtra("sn");
        title = intent.getStringExtra("title");
        // initView must run before addListener, which uses the views it looks up.
        initView();
        addListener();
    }

    @SuppressLint("HandlerLeak")
    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Built here, after the views exist, and before onResume's first request, so the handler
        // is set by the time the first response passes it to the adapter.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 is a countdown tick: five ticks take a remaining time of 10000 ms down
                // to 5000 ms, and the time view is redrawn after each one.
                if (msg.what == 1) {
                    if (adapter != null && adapter.crowdFundingInfo != null) {
                        adapter.crowdFundingInfo.setRemainTime(adapter.crowdFundingInfo.getRemainTime() - 1000);
                        adapter.updateTimeView();
                    }
                } else if (msg.what == 2) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        listView.setAdapter(adapter);
                    }
                }
            }
        };
    }

    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        topLinearLayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);
        listView = (XListView) findViewById(R.id.detail_list_view);
        buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
        moneyTextView = (TextView) buttomLinearLayout.findViewById(R.id.detail_payment_money);
        paymentTextView = (TextView) buttomLinearLayout.findViewById(R.id.detail_payment_btn);
        paymentTextView.setText(R.string.cf_go_pay);
        paymentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first, and only the positive button goes on to the
                // payment-type chooser.
                final MyDialog dialog = new MyDialog(MyCrowdFundingDetailsActivity.this,
                        getResources().getString(R.string.reminder),
                        getResources().getString(R.string.cf_confirm_payment_tips));
                dialog.positive.setText(R.string.immediately_pay);
                dialog.negative.setText(R.string.cancel_pay);
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payment();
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
        });
        topViewTextView.setText(R.string.cf_detail_title);
        topViewBackImageView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        buttomLinearLayout.setVisibility(View.VISIBLE);
        topLinearLayout.setVisibility(View.VISIBLE);


        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more is off because one entry is shown, while pull-to-refresh reloads it through
        // netData.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                netData();
            }

            @Override
            public void onLoadMore(int id) {

            }
        }, 0);
    }

    @SuppressLint("InflateParams")
    private void payment() {
        // Touching outside does not close the dialog, so the user must pick WeChat, Alipay or
        // cancel.
        final Dialog mDialog = new Dialog(MyCrowdFundingDetailsActivity.this, R.style.dialog);
        View view = (LayoutInflater.from(MyCrowdFundingDetailsActivity.this)).inflate(R.layout.payment_type_dialog,
                null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout payment_weixin = (LinearLayout) view.findViewById(R.id.payment_weixin);
        LinearLayout payment_alipay = (LinearLayout) view.findViewById(R.id.payment_alipay);
        TextView negative = (TextView) view.findViewById(R.id.no);

        payment_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only requests the payment parameters; the WeChat step happens when the response
                // reaches OnMessageResponse on the payment URL.
                crowdFundingDao.payment(sn);
                mDialog.dismiss();
            }
        });

        payment_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MyCrowdFundingDetailsActivity.this, R.string.temporarily_not_supported_alipay_pay, Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the shared static order number.
                CrowdFundingDao.sn = "";
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Reuses one DAO, so the listener is registered once however often the list is refreshed.
     */
    private void netData() {
        if (crowdFundingDao == null) {
            crowdFundingDao = new CrowdFundingDao(this);
            crowdFundingDao.addResponseListener(this);
        }
        crowdFundingDao.getCrowdFundingInfo(id);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Runs only when the info response has filled crowdFundingInfo, and builds a new adapter
        // each time so a refresh shows fresh data.
        if (crowdFundingDao.crowdFundingInfo != null && url.endsWith("/rs/crowdfunding/info")) {
            listView.setRefreshTime();
            listView.stopRefresh();
            listView.setVisibility(View.VISIBLE);
            buttomLinearLayout.setVisibility(View.VISIBLE);
            TextView forecastIncome = (TextView) findViewById(R.id.forecastIncome_textView);
            // Shows the forecast income with a percent sign, so 8 is shown as "8%".
            forecastIncome.setText(crowdFundingDao.crowdFundingInfo.getForecastIncome() + "%");
            adapter = new MyCrowdFundingDetailsAdapter(this, crowdFundingDao.crowdFundingInfo);
            adapter.parHandler = handler;
            listView.setAdapter(adapter);
            // Without this check each refresh would add another timer, and two timers would take
            // 2000 ms off per second.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread, so it posts to the handler instead of touching
                        // views.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }, 1000, 1000);
            }
        }
        // 微信支付
        else if (url.endsWith("/rs/crowdfunding/payment")) {
            // Uses the WeChat payment fields that the DAO stored from this response.
            weixinpay(crowdFundingDao.weiXinPayment);
        }

    }

    @SuppressLint("HandlerLeak")
    private void weixinpay(WeiXinPayment weiXinPayment) {
        try {
            PayReq req = new PayReq();
            req.appId = weiXinPayment.getAppId();
            req.partnerId = weiXinPayment.getPartnerId();
            req.prepayId = weiXinPayment.getPrepayId();
            req.nonceStr = weiXinPayment.getNonceStr();
            req.timeStamp = weiXinPayment.getTimeStamp();
            req.packageValue = weiXinPayment.getPackageInfo();
            req.sign = weiXinPayment.getSign();
            // Builds the WeChat PayReq from the prepay fields that the payment response returned.
            req.extData = "app data"; // optional
            CrowdFundingDao.sn = sn;
            // Static one-shot hook: on res 0 it marks the entry paid (status 2) and rebinds the
            // list, and it always clears itself after one message.
            CrowdFundingPaymentResActivity.handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    int res = bundle.getInt("res");
                    if (res == 0) {
                        status = 2;
                        listView.setAdapter(adapter);
                    }
                    CrowdFundingPaymentResActivity.handler = null;
                };
            };
            // The result only says whether the request was handed to WeChat, and it is just
            // printed. Any exception, such as from missing payment data, is printed and the
            // payment is dropped.
            Boolean flag = wxApi.sendReq(req);
            System.out.println(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (crowdFundingDao == null) {
            crowdFundingDao = new CrowdFundingDao(this);
            crowdFundingDao.addResponseListener(this);
        }
        // Fetches only when nothing with an id is loaded, so coming back from the payment screen
        // keeps the current data.
        if (crowdFundingDao.crowdFundingInfo == null || crowdFundingDao.crowdFundingInfo.getId() == null) {
            netData();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and queued messages are removed before super.onDestroy, so no
        // tick reaches the handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
