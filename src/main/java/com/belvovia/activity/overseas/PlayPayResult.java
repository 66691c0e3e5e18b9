/*
 * Shows the payment result for an order and then closes itself. The payStatus extra picks the
 * success layout when it is "0" and the failure layout otherwise. close() is reached from a
 * 3-second timer, a tap on the left header area or the back key, and only the first call before
 * finishing acts. On success it asks OverSeasDao to check the order status for
 * OverSeasOrderActivity.sn, and in every case it sets OverSeasOrderActivity.suss before finishing.
 */
package com.belvovia.activity.overseas;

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
import com.belvovia.dao.OverSeasDao;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.util.Constant;

public class PlayPayResult extends Activity implements Constant, Handler.Callback {
	private LinearLayout paySuccessLayout;
	private LinearLayout payErrorLayout;

	private BelvoviaApp myApp;
	private TextView tvTitle;
	private LinearLayout backLayout;
	
	private Button backBtn;
	private ChioceDAO dao;
	private Handler handler;
	Thread thread;
	ProgressDialog dialog = null;
	private OverSeasDao overSeasDao;
	/**
	 * findViews overwrites these defaults with intent extras; a payStatus extra is required
	 * because equals is later called on it.
	 */
	private String payStatus = "0";
	private String payModel = "1";
	private String orderId;
	/**
	 * 返回的Action
	 */
	private String enterType;
	private boolean payResult = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_pay_result);
		overSeasDao=new OverSeasDao(PlayPayResult.this);
		myApp = (BelvoviaApp) getApplication();
		// Uses this activity as the callback; handleMessage only dismisses the progress dialog.
		handler = new Handler(this);
		// 获得返回的Intent
		enterType = getIntent().getStringExtra("enterType");
		findViews();
		setListeners();
		//设置3秒后关闭当前Activity
		new Handler().postDelayed(new Runnable() {
			public void run() {
				System.out.println("延迟5秒后执行 支付成功");
				close();
			}
		}, 3000);
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);

		tvTitle.setText("支付");

		paySuccessLayout = (LinearLayout) findViewById(R.id.paySuccessLayout);
		payErrorLayout = (LinearLayout) findViewById(R.id.payErrorLayout);

		Intent intent = getIntent();
		payStatus = intent.getStringExtra("payStatus");
		payModel = intent.getStringExtra("payModel");
		// orderId is only logged here.
		orderId = intent.getExtras().getString("orderId");

		System.out.println("====orderId payResult:" + orderId);

		if (payStatus.equals("0")) {
			// 支付成功
			paySuccessLayout.setVisibility(View.VISIBLE);
			payErrorLayout.setVisibility(View.GONE);

		} else {
			// 支付失败
			paySuccessLayout.setVisibility(View.GONE);
			payErrorLayout.setVisibility(View.VISIBLE);
		}
	}
	private void close(){
		// Back pressed within the delay has closed the screen already: the delayed call does nothing.
		if (isFinishing()) {
			return;
		}
		// The status check runs only on success and uses the static sn from OverSeasOrderActivity,
		// not orderId.
		if(payStatus.equals("0") && overSeasDao!=null){
			overSeasDao.checkorderstatus(OverSeasOrderActivity.sn);//订单使用状态检查
		}
		// Set whether or not the payment succeeded.
		OverSeasOrderActivity.suss=true;
		finish();
	}

	private void setListeners() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
	@Override
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		int what = msg.what;
		return false;
	}
	protected void showProgressDialog() {
		// Keeps the dialog in a field so closeProgressDialog can dismiss it later.
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		// 在对话框取消的时候触发事件
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}
	protected void closeProgressDialog() {
		// The null check allows calls when no dialog is shown; clearing the field prevents a
		// second dismiss.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through close(), so the status check and the suss flag happen. The method
		// returns false, so no key is marked as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
		return false;
	}

}
