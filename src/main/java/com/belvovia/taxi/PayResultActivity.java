/*
 * Shows whether a payment succeeded, using the "payStatus" extra, where "0" means success. It then
 * leaves the screen three seconds later, or sooner when the user goes back. On success it also
 * reports the result to the server. A taxi payment posts an order-status update through ChioceDAO.
 * A trip payment sets OrderTripListActivity.pasus and checks the payment state of
 * TripOrderActivity.sn. close() decides where to go next from enterType and the static flags
 * Util.isTrip and OrderTripListActivity.ispay, and it clears those flags for trip payments.
 */
package com.belvovia.taxi;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.dao.TripDao;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.TaxiHomeActivity;

/**
 * 支付结果查看
 */
public class PayResultActivity extends Activity implements Constant, Handler.Callback {
	private TextView tvTitle;
	private Button backBtn;
    private LinearLayout backLayout;

    private BelvoviaApp myApp;
    private ChioceDAO dao;

    private LinearLayout paySuccessLayout;
    private LinearLayout payErrorLayout;

    private String enterType;
    private String orderId;

    private Handler handler;
    Thread thread;
    ProgressDialog dialog = null;
    /**
     * Only "0" gives the success layout, the server call and the redirect in close(); findViews()
     * overwrites this default from the intent.
     */
    private String payStatus = "0";
    private String payModel = "1";
    private boolean payResult = false;
    
    private TripDao tripDao;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_pay_result);

		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);

		enterType = getIntent().getStringExtra("enterType");

		findViews();
		 setListeners();
		
		 /**
			 * 延迟跳转
			 */
		 Handler handler = new Handler();
		 // This local Handler hides the field of the same name. The task runs close() on the main
		 // thread after 3000 ms, and close() returns early if the screen is already finishing.
		 handler.postDelayed(new Runnable(){
			 public void run(){
				 System.out.println("延迟5秒后执行 支付成功");
				 close();
			 }
		 }, 3000);
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		backLayout = (LinearLayout)findViewById(R.id.leftLayout);
		tvTitle.setText("支付");

		paySuccessLayout = (LinearLayout) findViewById(R.id.paySuccessLayout);
		payErrorLayout = (LinearLayout) findViewById(R.id.payErrorLayout);

		Intent intent = getIntent();
		payStatus = intent.getStringExtra("payStatus");
		payModel = intent.getStringExtra("payModel");
		// When this extra is null, the update request below falls back to
		// SubmitSuccessActivity.orderId.
		orderId = intent.getExtras().getString("orderId");
		System.out.println("====orderId payResult:"+orderId);
		if (payStatus.equals("0")) {
			paySuccessLayout.setVisibility(View.VISIBLE);
			payErrorLayout.setVisibility(View.GONE);
			if(!Util.isTrip)
			{
				dao = new ChioceDAO(this);
				// Both values are URL-encoded, so an orderId of "A 1&x" is sent as "A+1%26x" and
				// cannot add extra parameters.
				String url = "/mobile/passenger/order/UpdateOrderStatus.jhtml?orderId=" + encodeParam(orderId==null ? SubmitSuccessActivity.orderId : orderId) + "&payType=" + encodeParam(getIntent().getStringExtra("payType"));
				dao.post(url, null);
			}
			else
			{
				OrderTripListActivity.pasus=true;
				tripDao = new TripDao(this);
				tripDao.checkpaystate(TripOrderActivity.sn);
			}
		} else {
			paySuccessLayout.setVisibility(View.GONE);
			payErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null value into the text "null". UTF-8 is a charset every
			// Java platform must support, so the catch branch is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void close() {
		// Back pressed within the delay has closed the screen already: the delayed call does nothing.
		if (isFinishing()) {
			return;
		}
		// A failed payment only finishes the screen, with no redirect.
		if(payStatus.equals("0")) {
			Intent data = new Intent();
			if (enterType != null && enterType.equals("order")) {
				data.setClass(PayResultActivity.this, MyOrderHistoryListActivity.class);
				startActivity(data);
			}else if(Util.isTrip){ 
				// When ispay is set, both flags are cleared and the screen just finishes,
				// returning to whatever is underneath. Otherwise TripMainActivity is opened.
				// Util.isTrip ends up false on both paths.
				if(OrderTripListActivity.ispay)
				{
					OrderTripListActivity.ispay=false;
					Util.isTrip=false;
			    }else
			    {
			    	data.setClass(PayResultActivity.this, TripMainActivity.class);
			    	startActivity(data);
					Util.isTrip=false;
			    }
			}else {
				data.setClass(PayResultActivity.this, TaxiHomeActivity.class);
				startActivity(data);
			}
		}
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

    /**
     * Every message dismisses any progress dialog; no message code has its own handling.
     */
    public boolean handleMessage(Message msg) {
        closeProgressDialog();
        switch (msg.what) {
        }
        return false;
    }

    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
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
     * Returns the Handler(this) built in onCreate, not the local one used for the delayed close.
     */
    public Handler getHandler() {
        return handler;
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false still lets the default back handling run after close().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
		
		return false;
	}
}
