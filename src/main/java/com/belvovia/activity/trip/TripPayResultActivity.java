/*
 * Shows the result of a payment and then leaves the screen. The result comes from the starting
 * intent's "payStatus", "payModel" and "orderId" extras. A status of "0" shows the success layout,
 * sets the static OrderTripListActivity.pasus flag and calls tripDao.checkpaystate with
 * TripOrderActivity.sn; any other status shows the error layout. close() runs after a 3000 ms
 * timer, on a tap of the back layout or on the back key. It reads and clears static flags on Util
 * and OrderTripListActivity to decide whether to open TripOrderDetailActivity before finishing.
 */
package com.belvovia.activity.trip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.dao.TripDao;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.util.Constant;

/**
 * 支付状态页面
 */
public class TripPayResultActivity extends Activity implements Constant , Handler.Callback{

    private BelvoviaApp myApp;
    private Handler handler;
    private String enterType;
    private ChioceDAO dao;
    private LinearLayout payErrorLayout,paySuccessLayout;
    private LinearLayout backLayout;
    private Button backBtn;
    private TextView tvTitle;
    private TripDao tripDao;
    /**
     * Non-null only between showProgressDialog and closeProgressDialog; closeProgressDialog nulls
     * it so a second call does nothing.
     */
    ProgressDialog dialog = null;
    Thread thread;
    /**
     *支付状态
     * 0 成功
     * 其他 失败
     */
    private String payStatus = "0";
    /**
     *付款方式
     */
    private String payModel = "1";

    private String orderId;
    private boolean payResult=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_pay_result);
        myApp=(BelvoviaApp)this.getApplication();
        // Messages sent through this handler reach handleMessage below, which dismisses any open
        // progress dialog.
        handler=new Handler(this);
        enterType = getIntent().getStringExtra("enterType");
        findViews();
        setListeners();
        // This handler is bound to the main thread, so close() runs on the UI thread 3000 ms after
        // onCreate even if the user does nothing.
        Handler x = new Handler();
        //延时3秒后关闭
        x.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("延迟5秒后执行 支付成功");
                close();
            }
        }, 3000);
    }
    private void findViews(){
        tvTitle=(TextView)findViewById(R.id.title);
        backLayout = (LinearLayout)findViewById(R.id.leftLayout);
        tvTitle.setText("支付");
        paySuccessLayout = (LinearLayout)findViewById(R.id.paySuccessLayout);
        payErrorLayout = (LinearLayout)findViewById(R.id.payErrorLayout);
        Intent intent=getIntent();
        // The intent must carry "payStatus": both this method and close() call equals on it
        // directly.
        payStatus=intent.getStringExtra("payStatus");
        payModel = intent.getStringExtra("payModel");
        orderId = getIntent().getExtras().getString("orderId");
        System.out.println("====orderId payResult:"+orderId);

        // Only the exact string "0" counts as success.
        if(payStatus.equals("0")){
            paySuccessLayout.setVisibility(View.VISIBLE);
            payErrorLayout.setVisibility(View.GONE);
            OrderTripListActivity.pasus=true;
            tripDao = new TripDao(this);
            tripDao.checkpaystate(TripOrderActivity.sn);
        }else{
            paySuccessLayout.setVisibility(View.GONE);
            payErrorLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The outcome depends on payStatus, Util.isTrip and OrderTripListActivity.ispay. For example,
     * on success with isTrip true and ispay true, both flags are cleared and nothing is opened. On
     * success with ispay false, or on failure, with isTrip true, the detail screen opens and
     * isTrip is cleared. With isTrip false, the screen only finishes.
     */
    private void close(){
        if(payStatus.equals("0")){
            Intent intent = new Intent();
            if (Util.isTrip){
                if(OrderTripListActivity.ispay ){
                    OrderTripListActivity.ispay = false;
                    Util.isTrip = false;
                }else{

                    // The "id" extra is added only when Util.Tripid is neither null nor empty;
                    // otherwise the detail screen starts without it.
                    if(Util.Tripid!=null&&!"".equals(Util.Tripid))
                        intent.putExtra("id",Util.Tripid);
                    intent.setClass(this, TripOrderDetailActivity.class);
                    startActivity(intent);
                    Util.isTrip = false;
                }
            }
        }else{
            if (Util.isTrip){
                Intent intent = new Intent();
                if(Util.Tripid!=null&&!"".equals(Util.Tripid))
                    intent.putExtra("id",Util.Tripid);
                intent.setClass(this, TripOrderDetailActivity.class);
                startActivity(intent);
                Util.isTrip = false;
            }
        }
        // Runs on every path, so each trigger of close() ends this activity.
        finish();
    }

    private void setListeners(){
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        // Any message, whatever its what value, dismisses the dialog; returning false leaves the
        // message unconsumed.
        closeProgressDialog();
        switch (message.what) {
            default:
                break;
        }
        return false;
    }

    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        // A cancelable dialog lets the back key or an outside tap dismiss it through the cancel
        // listener.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                arg0.dismiss();
            }
        });
    }

    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Lets other code post messages that end up in handleMessage.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to close() instead of the default handling, and false is returned for
        // every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            {
                close();
            }
        }

        return false;
    }

}
