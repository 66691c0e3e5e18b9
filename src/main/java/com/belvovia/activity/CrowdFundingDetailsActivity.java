/*
 * Shows one crowdfunding project's details and lets the user buy a share of it through WeChat Pay.
 * onCreate reads the project id and title from the intent and builds the views, and onResume
 * fetches the project through CrowdFundingDao. Every server reply comes back through
 * OnMessageResponse, which branches on the URL suffix. A Timer posts one-second ticks to a
 * main-thread Handler, which counts down the remaining time held by the list adapter. Buying runs
 * through a validity check, order creation, a confirm dialog, a payment-type dialog, a payment
 * request and the WeChat SDK call, whose outcome returns through a static handler on
 * CrowdFundingPaymentResActivity.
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
import android.view.View.OnClickListener;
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
import com.belvovia.adapter.CrowdFundingDetailsAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.CrowdFundingInfo;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 众筹详情页面
 */
public class CrowdFundingDetailsActivity extends BaseActivity implements
        BusinessResponse {

    public ImageView topViewBackImageView;

    public TextView topViewTextView;

    public LinearLayout topLinearLayout;

    public TextView forecastIncomeTextView;

    public XListView listView;

    public LinearLayout buttomLinearLayout;

    public TextView moneyTextView, paymentTextView, paymentNoTextView;

    /**
     * Created lazily in netData or onResume; it holds the last fetched crowdFundingInfo and
     * weiXinPayment, which OnMessageResponse reads after each reply.
     */
    private CrowdFundingDao crowdFundingDao;

    /**
     * Project id from the intent extra "id"; it is 0 when the extra is missing.
     */
    public Long id;

    public String title;

    /**
     * Non-null only while the countdown runs; the null check in OnMessageResponse keeps a
     * pull-to-refresh from starting a second timer.
     */
    private Timer timer;

    /**
     * Main-thread handler: what 1 is a one-second countdown tick, what 2 ends the countdown.
     */
    private Handler handler;

    private CrowdFundingDetailsAdapter adapter;

    /**
     * Only used for the isValid check that runs before an order is placed; its replies also arrive
     * in OnMessageResponse.
     */
    private PromotionDAO promotiondao;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_funding_details);
        // Registers the app with WeChat here so that the later sendReq in weixinpay can reach
        // WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (promotiondao == null) {
            promotiondao = new PromotionDAO(this);
            promotiondao.addResponseListener(this);
        }
        Intent intent = getIntent();
        this.id = intent.getLongExtra("id", 0);
        this.title = intent.getStringExtra("title");
        // initView must run first because addListener sets listeners on views it looks up; the
        // handler is ready before onResume starts the first fetch, whose reply hands it to the
        // adapter.
        initView();
        addListener();
    }

    @SuppressLint("HandlerLeak")
    private void addListener() {
        topViewBackImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs on the main thread, so the Timer thread never touches views directly; the adapter
        // receives this handler as parHandler and can post to it too.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Each tick subtracts 1000 ms, e.g. a remainTime of 5000 becomes 4000, and then
                // the adapter redraws its time view.
                if (msg.what == 1) {
                    if (adapter != null && adapter.crowdFundingInfo != null) {
                        adapter.crowdFundingInfo.setRemainTime(adapter.crowdFundingInfo
                                .getRemainTime() - 1000);
                        adapter.updateTimeView();
                    }
                } else if (msg.what == 2) {
                    // The countdown has ended: the buy flag is cleared and the end text is shown,
                    // then replaced by the not-started or closed text when the status says so.
                    adapter.crowdFundingInfo.setShowShoppingBnt(false);
                    moneyTextView.setText(R.string.cf_end_activity);
                    if ("未开始".equals(crowdFundingDao.crowdFundingInfo
                            .getStatus())) {
                        moneyTextView.setText("未开始");
                    } else if ("已关闭".equals(crowdFundingDao.crowdFundingInfo
                            .getStatus())) {
                        moneyTextView.setText("已关闭");
                    }

                    paymentTextView.setVisibility(View.GONE);
                    paymentNoTextView.setVisibility(View.VISIBLE);
                    // Stops the ticks and sets the adapter again so the list rebuilds its rows
                    // from the updated info.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        listView.setAdapter(adapter);
                    }
                }
            }
        };

    }

    /**
     * Looks up the views and keeps the list and bottom bar hidden until the first project reply
     * arrives.
     */
    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        topLinearLayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);
        forecastIncomeTextView = (TextView) findViewById(R.id.forecastIncome_textView);

        listView = (XListView) findViewById(R.id.detail_list_view);

        buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
        moneyTextView = (TextView) buttomLinearLayout
                .findViewById(R.id.detail_payment_money);
        paymentTextView = (TextView) buttomLinearLayout
                .findViewById(R.id.detail_payment_btn);
        paymentNoTextView = (TextView) buttomLinearLayout
                .findViewById(R.id.detail_payment_no_btn);
        // The buy button only calls promotiondao.isValid(); the order itself is placed later, in
        // the isLoginTimeout branch of OnMessageResponse.
        paymentTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                promotiondao.isValid();
            }
        });
        topViewTextView.setText(title);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewBackImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setVisibility(View.GONE);
        buttomLinearLayout.setVisibility(View.GONE);
        // Pull-to-refresh is on and load-more is off, so a pull refetches the whole project
        // through netData.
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

    /**
     * Creates the DAO and registers this activity as listener on first use, then requests the
     * project with the current id; the result arrives in OnMessageResponse.
     */
    private void netData() {

        if (crowdFundingDao == null) {
            crowdFundingDao = new CrowdFundingDao(this);
            crowdFundingDao.addResponseListener(this);
        }
        crowdFundingDao.getCrowdFundingInfo(id);
    }

    /**
     * Dispatches on the URL suffix. The info branch also needs loaded info, so an info reply that
     * left crowdFundingInfo null drops to the other checks.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (crowdFundingDao.crowdFundingInfo != null
                && url.endsWith("/rs/crowdfunding/info")) {
            listView.setRefreshTime();
            listView.stopRefresh();
            // Shows the forecast income as a percentage, e.g. 8 shows as "8%".
            forecastIncomeTextView.setText(crowdFundingDao.crowdFundingInfo
                    .getForecastIncome() + "%");
            listView.setVisibility(View.VISIBLE);
            buttomLinearLayout.setVisibility(View.VISIBLE);
            // The adapter is built once and given the handler; later refreshes only swap its
            // crowdFundingInfo.
            if (adapter == null) {
                adapter = new CrowdFundingDetailsAdapter(this,
                        crowdFundingDao.crowdFundingInfo);
                adapter.parHandler = handler;
            }
            adapter.crowdFundingInfo = crowdFundingDao.crowdFundingInfo;
            listView.setAdapter(adapter);
            // Starts the countdown once, with the first tick after 1000 ms and then one every 1000
            // ms.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }, 1000, 1000);
            }

            CrowdFundingInfo crowdFundingInfo = crowdFundingDao.crowdFundingInfo;
            // When buying is not allowed, the server message is shown; otherwise zero remaining
            // copies (lastCopies == 0) also hides the buy button.
            if (!crowdFundingInfo.isShowShoppingBnt()) {
                moneyTextView.setText(crowdFundingInfo.getMessage());
                paymentTextView.setVisibility(View.GONE);
                paymentNoTextView.setVisibility(View.VISIBLE);
            } else {
                if (crowdFundingInfo.getLastCopies() == 0) {
                    moneyTextView.setText(R.string.cf_no_pay_copies);
                    paymentTextView.setVisibility(View.GONE);
                    paymentNoTextView.setVisibility(View.VISIBLE);
                } else {
                    paymentTextView.setVisibility(View.VISIBLE);
                    paymentNoTextView.setVisibility(View.GONE);
                }
            }
            // Runs last so that the not-started and ended status texts override whatever text the
            // earlier checks set.
            if ("未开始".equals(crowdFundingInfo.getStatus())) {
                moneyTextView.setText("未开始");
                paymentTextView.setVisibility(View.GONE);
                paymentNoTextView.setVisibility(View.VISIBLE);
            } else if ("已结束".equals(crowdFundingInfo.getStatus())) {
                moneyTextView.setText("已结束");
                paymentTextView.setVisibility(View.GONE);
                paymentNoTextView.setVisibility(View.VISIBLE);
            }
        } else if (url.endsWith("/rs/crowdfunding/shoppingAdd")) {
            // The order was created: the dialog offers paying now, which opens the payment-type
            // dialog, or later, which closes this screen.
            final MyDialog dialog = new MyDialog(this, getResources()
                    .getString(R.string.cf_tip), getResources().getString(
                    R.string.cf_success_order_tip));
            dialog.positive.setText(R.string.immediately_pay);
            dialog.negative.setText(R.string.later_pay);
            dialog.positive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment();
                    dialog.dismiss();
                }
            });
            dialog.negative.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result 200 tells the caller that this screen closed without a completed
                    // payment.
                    setResult(200);
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (url.endsWith("/rs/crowdfunding/payment")) {
            // The payment request returned the signed WeChat parameters, which are sent to WeChat
            // now.
            weixinpay(crowdFundingDao.weiXinPayment);
        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            // Places the order for the number of copies chosen in the adapter; the reply arrives
            // in the shoppingAdd branch.
            crowdFundingDao.shoppingAdd(id, adapter.copies);
        }
    }

    /**
     * Shows the payment-type dialog; the buy button is made unclickable first so it cannot start a
     * second order.
     */
    @SuppressLint("InflateParams")
    private void payment() {
        paymentTextView.setClickable(false);
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.payment_type_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout payment_weixin = (LinearLayout) view
                .findViewById(R.id.payment_weixin);
        LinearLayout payment_alipay = (LinearLayout) view
                .findViewById(R.id.payment_alipay);
        TextView negative = (TextView) view.findViewById(R.id.no);
        payment_weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat choice requests payment for the static order number
                // CrowdFundingDao.sn; the reply is handled in the payment branch.
                crowdFundingDao.payment(CrowdFundingDao.sn);

            }
        });
        payment_alipay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Alipay choice only shows a toast, so WeChat is the only path that reaches
                // payment.
                Toast.makeText(CrowdFundingDetailsActivity.this,
                        R.string.temporarily_not_supported_alipay_pay,
                        Toast.LENGTH_SHORT).show();

            }
        });
        // Cancelling closes both the dialog and this screen with result 200.
        negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                setResult(200);
                finish();
                Toast.makeText(CrowdFundingDetailsActivity.this,
                        R.string.cancel_pay, Toast.LENGTH_SHORT).show();
            }
        });
        mDialog.show();
    }

    /**
     * Copies the server's signed fields into a PayReq and hands it to the WeChat SDK.
     */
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
            req.extData = "app data"; // optional

            // Installs a static handler so the result screen can report back: what 1 sets result
            // 100 and what 2 sets result 200, each closing this screen. After one message it
            // clears itself, so later result screens do not post to this activity.
            CrowdFundingPaymentResActivity.handler = new Handler() {
                public void handleMessage(android.os.Message msg) {

                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        setResult(100);
                        finish();
                    } else if (msg.what == 2) {
                        setResult(200);
                        finish();
                    }
                    CrowdFundingPaymentResActivity.handler = null;
                }
            };

            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            Boolean ret = wxApi.sendReq(req);

            // Prints whether the SDK accepted the request; the payment result itself arrives later
            // through the static handler.
            System.out.println(ret);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the project only while no project with an id is loaded, so returning from another
     * screen does not reload it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (crowdFundingDao == null) {
            crowdFundingDao = new CrowdFundingDao(this);
            crowdFundingDao.addResponseListener(this);
        }
        if (crowdFundingDao.crowdFundingInfo == null
                || crowdFundingDao.crowdFundingInfo.getId() == null) {
            netData();
        }
    }

    /**
     * Cancels the timer and drops pending messages so that no tick reaches the handler after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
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
