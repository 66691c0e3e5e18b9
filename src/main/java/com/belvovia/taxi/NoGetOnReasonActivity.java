/*
 * Lets the user pick one of four reasons for cancelling a taxi order and asks for confirmation in
 * a dialog. It then sends the order id and reason to the server through ChioceDAO while a progress
 * dialog is shown. The server reply comes back to TaxiOnMessageResponse, which matches it by
 * request path, closes the progress dialog and finishes with RESULT_OK. Result codes arriving as
 * Handler messages go to handleMessage, which also closes the progress dialog before acting. The
 * reason field is shared by the option listeners and submitCancel, so the last option tapped
 * before confirming is the one sent.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.dao.TaxiBusinessResponse;
import com.belvovia.taxi.util.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消用车原因选择页面
 */
public class NoGetOnReasonActivity extends Activity implements Constant,
		Handler.Callback, TaxiBusinessResponse {

	private LinearLayout reason1Layout;
	private LinearLayout reason2Layout;
	private LinearLayout reason3Layout;
	private LinearLayout reason4Layout;
	private Button reason1Btn;
	private Button reason2Btn;
	private Button reason3Btn;
	private Button reason4Btn;
	private Button submitBtn;
	private BelvoviaApp myApp;
	private Handler handler;
	/**
	 * Read from the "orderId" extra in onCreate; it is 0 when the extra is missing.
	 */
	private long orderId;
	private Map<String, Object> map = new HashMap<String, Object>();
	private ChioceDAO dao;
	Thread thread;
	private TextView tvTitle;
	private Button backBtn;
	private LinearLayout backLayout;
	/**
	 * Starts as the first option's text, so confirming without tapping any option sends the first
	 * reason.
	 */
	private String reason = "我已和的哥协商，取消订单";
	/**
	 * Non-null only while the sending dialog is open; closeProgressDialog resets it.
	 */
	ProgressDialog dialog = null;

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_no_get_on_reason);
		myApp = (BelvoviaApp) getApplication();
		// Bound to the main thread; handleMessage receives codes such as CANCEL_ORDER_SUCCESS and
		// LOGIN_ERROR.
		handler = new Handler(this);
		findViews();
		setListeners();
		Intent intent = getIntent();
		orderId = intent.getLongExtra("orderId", 0);
		// The DAO is created once and this activity is registered as its listener, so replies to
		// dao.post reach TaxiOnMessageResponse.
		if (dao == null) {
			dao = new ChioceDAO(this);
			dao.addResponseListener(this);
		}
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		tvTitle.setText("取消用车");
		submitBtn = (Button) findViewById(R.id.submitBtn);
		reason1Btn = (Button) findViewById(R.id.reason1Btn);
		reason2Btn = (Button) findViewById(R.id.reason2Btn);
		reason3Btn = (Button) findViewById(R.id.reason3Btn);
		reason4Btn = (Button) findViewById(R.id.reason4Btn);
		reason1Layout = (LinearLayout) findViewById(R.id.reason1Layout);
		reason2Layout = (LinearLayout) findViewById(R.id.reason2Layout);
		reason3Layout = (LinearLayout) findViewById(R.id.reason3Layout);
		reason4Layout = (LinearLayout) findViewById(R.id.reason4Layout);
	}

	private void setListeners() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reason1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option listener stores its own reason text and gives only its own button
				// the select drawable. After any tap, only the tapped option looks chosen.
				reason = "我已和的哥协商，取消订单";
				reason1Btn.setBackgroundResource(R.drawable.select);
				reason2Btn.setBackgroundResource(R.drawable.no_select);
				reason3Btn.setBackgroundResource(R.drawable.no_select);
				reason4Btn.setBackgroundResource(R.drawable.no_select);
			}
		});
		reason2Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reason = "临时有事，暂不打车";
				reason1Btn.setBackgroundResource(R.drawable.no_select);
				reason2Btn.setBackgroundResource(R.drawable.select);
				reason3Btn.setBackgroundResource(R.drawable.no_select);
				reason4Btn.setBackgroundResource(R.drawable.no_select);
			}
		});
		reason3Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reason = "等太久了，取消打车";
				reason1Btn.setBackgroundResource(R.drawable.no_select);
				reason2Btn.setBackgroundResource(R.drawable.no_select);
				reason3Btn.setBackgroundResource(R.drawable.select);
				reason4Btn.setBackgroundResource(R.drawable.no_select);
			}
		});
		reason4Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reason = "其他原因";
				reason1Btn.setBackgroundResource(R.drawable.no_select);
				reason2Btn.setBackgroundResource(R.drawable.no_select);
				reason3Btn.setBackgroundResource(R.drawable.no_select);
				reason4Btn.setBackgroundResource(R.drawable.select);
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submitting first asks for confirmation; only the dialog's confirm area calls
				// submitCancel.
				showDialogComfirm();
			}
		});
	}
	
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		// Cancelling this dialog only dismisses it. A request already sent keeps running, and its
		// reply is still handled.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialogInterface.dismiss();
			}
		});
	}
	
	protected void closeProgressDialog() {
		// Clearing the field makes repeated calls harmless, since handleMessage and
		// TaxiOnMessageResponse both call it.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1366 with RESULT_OK shows the prompt; other results are ignored.
		if (requestCode == 1366 && resultCode == RESULT_OK) {
			myApp.displayToast("请选择原因。");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The progress dialog is closed for every message code, including codes the switch does
		// not handle.
		closeProgressDialog();
		switch (msg.what) {
		case CANCEL_ORDER_SUCCESS:
			// Returns RESULT_OK without extra data to the activity that started this one.
			setResult(RESULT_OK);
			finish();
			break;
		// Falls through to SUBMIT.ERROR and shows the same "request failed" toast.
		case 20006:
			closeProgressDialog();
		case SUBMIT.ERROR:
			myApp.displayToast("请求失败。");
			break;
		case LOGIN_ERROR:
			myApp.displayToast("登录失败。");
			break;
		}
		return false;
	}

	public void submitCancel() {
		showProgressDialog();
		// The order id and reason text travel in the query string of the request URL.
		// TaxiOnMessageResponse recognises the reply by the path part of that URL.
		map.put("orderId", orderId);
		map.put("reason", reason);
		String url = "/mobile/passenger/order/cancelOrder.jhtml?orderId="+orderId+"&reason="+reason;
		dao.post(url, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("TAXI_PASSENGER", "onResume");
		super.onResume();
	}

	BroadcastReceiver receiver;

	private void initReceiver() {
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// Registers the receiver field for the "cancel_order_no_driver" broadcast action.
		filter.addAction("cancel_order_no_driver");
		registerReceiver(receiver, filter);
	}

	private void successCancelToHome() {
		// Unlike the other success paths, this one also returns a "returnResult" extra set to
		// "cancel".
		Intent data = new Intent();
		data.putExtra("returnResult", "cancel");
		setResult(RESULT_OK, data);
		finish();
	}

	private void showDialogComfirm() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The custom layout is set after show() because an AlertDialog builds its own content when
		// first shown, which would replace a layout set earlier.
		dlg.show();
		Window window = dlg.getWindow();
		// 确认后提交取消订单请求
		window.setContentView(R.layout.taxi_dialog_comfirm_msg);
		LinearLayout cancelLayout = (LinearLayout) window
				.findViewById(R.id.cancelLayout);
		LinearLayout submitLayout = (LinearLayout) window
				.findViewById(R.id.submitLayout);
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		submitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog closes before submitCancel opens the progress dialog.
				dlg.cancel();
				submitCancel();
			}
		});
         
	}

	/**
	 * Any response whose URL contains the cancel path is treated as success and its JSON body is
	 * not inspected. Responses for other paths are ignored.
	 */
	@Override
	public void TaxiOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.contains("/mobile/passenger/order/cancelOrder.jhtml")) {
			closeProgressDialog();
			Toast.makeText(this, "取消订单成功！", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		}
	}

}
