/*
 * Receives JPush broadcasts and dispatches on the intent action. A registration ID is stored on
 * the BelvoviaApp instance. Custom messages are relayed as a local broadcast, and notification
 * extras are parsed as JSON to route order acceptance, driver payment requests and cash payment.
 * For received notifications, the static BelvoviaApp.isBackgroundStatic flag decides between
 * launching an activity with the order stored statically on BelvoviaApp, or sending an in-app
 * broadcast to already-running screens. Opened notifications launch an activity without checking
 * that flag, and printBundle supplies the log text for every incoming intent.
 */
package com.belvovia.taxi.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.PayResultActivity;
import com.belvovia.taxicall.TaxiHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * These three strings are JSON keys looked up in the notification extras in this order; only
	 * the first key present is handled, so extras holding both accept_order and pay_order are
	 * treated as an acceptance.
	 */
	public static String ACTION_ACCEPT_ORDER = "accept_order";
	public static String ACTION_DRIVER_NOTICE_PAY = "pay_order";
	public static String ACTION_DRIVER_XIANJIN_PAY = "pay_by_cash";
	
	/**
	 * Codes passed to BelvoviaApp.setActionWhat; the cash-payment branches also store code 2, so a
	 * reader of that value cannot tell a cash payment from a driver payment request.
	 */
	public static final int ACTION_ACCEPT_ORDER_INT = 1;
	public static final int ACTION_DRIVER_NOTICE_PAY_INT = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle
					.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			((BelvoviaApp) context.getApplicationContext()).setRegistrationID(regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString("cn.jpush.android.MESSAGE"));
			// Forwarded only while TaxiHomeActivity reports itself in the foreground; otherwise
			// the message is only logged here.
			processCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			System.out.println("收到：extras" + extras);
			// Notifications without an extras string are only logged.
			if (extras != null) {
				try {
					JSONObject jsonObject = new JSONObject(extras);
					if (jsonObject.has(ACTION_ACCEPT_ORDER)) {
						String acceptOrderValue = jsonObject
								.getString(ACTION_ACCEPT_ORDER);
						if (acceptOrderValue != null) {
							System.out.println("收到：" + acceptOrderValue);
							// In the background the order string and action code are stored
							// statically first, so the launched screen can read them even if it
							// ignores the intent extras.
							if(BelvoviaApp.isBackgroundStatic){
								BelvoviaApp.setTaxiOrderStr(acceptOrderValue);
								BelvoviaApp.setActionWhat(ACTION_ACCEPT_ORDER_INT);
							}
							if(BelvoviaApp.isBackgroundStatic){
								BelvoviaApp.setGotoTaxiMain(true);
								// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is
								// not an Activity and cannot start one into an existing task.
								Intent dialogIntent = new Intent(context,
										com.belvovia.taxicall.TaxiHomeActivity.class);
								dialogIntent.putExtra("orderId", acceptOrderValue);
								dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(dialogIntent);
							}else{
								// In the foreground no screen is launched; listeners registered
								// for this action receive the order string under
								// response_for_new_order.
								Intent i = new Intent("reveive_driver_resopnse_success");// 发送的行为
								i.putExtra("response_for_new_order",
										acceptOrderValue.toString());
								context.sendBroadcast(i);// 发送广播
							}							
						}
					} else if (jsonObject.has(ACTION_DRIVER_NOTICE_PAY)) {
						String orderValue = jsonObject
								.getString(ACTION_DRIVER_NOTICE_PAY);
						if (orderValue != null) {
							System.out.println("司机发起支付：" + orderValue);
							if(BelvoviaApp.isBackgroundStatic){
								BelvoviaApp.setTaxiOrderStr(orderValue);
								BelvoviaApp.setActionWhat(ACTION_DRIVER_NOTICE_PAY_INT);
								BelvoviaApp.setGotoTaxiMain(true);

								Intent dialogIntent = new Intent(context,
										com.belvovia.taxicall.TaxiHomeActivity.class);
								dialogIntent.putExtra("orderId", orderValue);
								// isGoPay tells TaxiHomeActivity that this launch is for a payment
								// request rather than an accepted order.
								dialogIntent.putExtra("isGoPay", true);
								dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);								
								context.startActivity(dialogIntent);
							}else{
								// The pay value is stored statically before broadcasting, so the
								// receiver of receive_car_price has it available alongside the
								// intent extra.
								BelvoviaApp.setOrderPayValue(orderValue);
								Intent i = new Intent("receive_car_price");// 发送的行为
								i.putExtra("response_for_new_order",
										orderValue.toString());
								context.sendBroadcast(i);// 发送广播
							}
						}
					}else if (jsonObject.has(ACTION_DRIVER_XIANJIN_PAY)) {
						String orderValue = jsonObject
								.getString(ACTION_DRIVER_XIANJIN_PAY);
						if (orderValue != null) {
							System.out.println("司机发起支付：" + orderValue);
							// Cash payment skips TaxiHomeActivity and opens PayResultActivity
							// directly with payStatus "0"; setGotoTaxiMain is not set on this
							// path.
							if(BelvoviaApp.isBackgroundStatic){
								BelvoviaApp.setTaxiOrderStr(orderValue);
								BelvoviaApp.setActionWhat(ACTION_DRIVER_NOTICE_PAY_INT);
								Intent i = new Intent(context,
										PayResultActivity.class);
								i.putExtra("payType", "TELSAVAN");
								i.putExtra("payStatus", "0");
								i.putExtra("orderId", orderValue);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							}else{
								BelvoviaApp.setOrderPayValue(orderValue);
								Intent i = new Intent("receive_xianjin_zhifu");// 发送的行为
								i.putExtra("response_for_new_order",
										orderValue.toString());
								context.sendBroadcast(i);// 发送广播
							}
						}
					}
				} catch (JSONException e) {
					// Malformed extras JSON is printed and the notification is otherwise ignored.
					e.printStackTrace();
				}
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			System.out.println("收到：extras" + extras);
			if (extras != null) {
				try {
					// When the user taps a notification, the target screen opens regardless of
					// background state.
					JSONObject jsonObject = new JSONObject(extras);
					if (jsonObject.has(ACTION_ACCEPT_ORDER)) {
						String acceptOrderValue = jsonObject
								.getString(ACTION_ACCEPT_ORDER);
							BelvoviaApp.setGotoTaxiMain(true);

							Intent dialogIntent = new Intent(context,
									com.belvovia.taxicall.TaxiHomeActivity.class);
							dialogIntent.putExtra("orderId", acceptOrderValue);
							dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// SINGLE_TOP lets an instance already on top of the task receive the
							// intent instead of stacking a second copy.
							dialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							context.startActivity(dialogIntent);
					} else if (jsonObject.has(ACTION_DRIVER_NOTICE_PAY)) {
						String orderValue = jsonObject
								.getString(ACTION_DRIVER_NOTICE_PAY);
						// Unlike the accept branch, the pay branch stores the order and action
						// code before launching, matching the received-notification background
						// path.
						BelvoviaApp.setTaxiOrderStr(orderValue);
						BelvoviaApp.setActionWhat(ACTION_DRIVER_NOTICE_PAY_INT);
						BelvoviaApp.setGotoTaxiMain(true);

						Intent dialogIntent = new Intent(context,
								com.belvovia.taxicall.TaxiHomeActivity.class);
						dialogIntent.putExtra("orderId", orderValue);
						dialogIntent.putExtra("isGoPay", true);
						dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						dialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(dialogIntent);
					}else if (jsonObject.has(ACTION_DRIVER_XIANJIN_PAY)) {
						String orderValue = jsonObject
								.getString(ACTION_DRIVER_XIANJIN_PAY);
						BelvoviaApp.setTaxiOrderStr(orderValue);
						BelvoviaApp.setActionWhat(ACTION_DRIVER_NOTICE_PAY_INT);
						Intent i = new Intent(context,
								PayResultActivity.class);
						i.putExtra("payType", "TELSAVAN");
						i.putExtra("payStatus", "0");
						i.putExtra("orderId", orderValue);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION"
				.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					"cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Two known keys are read with their real types; every other key goes through getString,
		// which yields null for non-string values. For example, a notification ID of 5 prints as
		// key:cn.jpush.android.NOTIFICATION_ID, value:5.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// TaxiHomeActivity 在前台时，将自定义消息以广播转发
	private void processCustomMessage(Context context, Bundle bundle) {
		// Messages arriving while TaxiHomeActivity is not in the foreground are dropped without a
		// broadcast.
		if (TaxiHomeActivity.isForeground) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Intent msgIntent = new Intent(
					"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			// The message text travels under the extra name dingbu.
			msgIntent.putExtra("dingbu", message);
			// Extras are attached only when they parse as a JSON object with at least one key, so
			// "{}" is omitted. If parsing fails, the exception is swallowed and the broadcast is
			// still sent with the message alone.
			if (!JPushUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent
								.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}

			}
			context.sendBroadcast(msgIntent);
		}
	}
}
