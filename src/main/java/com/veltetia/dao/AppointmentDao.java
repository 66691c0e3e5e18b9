/*
 * Sends the appointment, price and order requests to the server and hands each reply to the
 * listeners registered on the base class. Each public method shows the shared wait dialog and
 * issues one GET or JSON POST. All but getPayInfo send the stored token as the authorization
 * header. On a reply the code runs the base class's callbak check, which may show a server error
 * toast, then calls ZhiYOnMessageResponse with the endpoint path so listeners can tell the replies
 * apart. Transport failures go to the base onError, and both callbacks end by dismissing the
 * dialog.
 */
package com.veltetia.dao;

import android.content.Context;

import com.ZalteZa.view.MyProgressDialog;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.SigningBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDao extends BaseDao {
	/**
	 * Stored next to the base class's mContext; getdata, dataComit and signingDataComit read the
	 * token through it.
	 */
	private Context context;
	public AppointmentDao(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Set by getdata's reply; when the body does not parse as a SigningBean, it keeps its previous
	 * value, which is null before the first success.
	 */
	public SigningBean signingBean;
	/**
	 * This field initializer runs after super(context) has set mContext but before the constructor
	 * body assigns context, so it must use mContext. All requests of this object show and dismiss
	 * this one dialog instance.
	 */
	MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	/**
	 * The reply is parsed twice: once into signingBean, and once as a JSONObject for the
	 * listeners.
	 */
	public void getdata(String id) {
		String token = MyUtils.getToken(context);
		dialog.show();
		OkHttpUtils.get()
				.addHeader("authorization", token)
				.addHeader("content-type", "application/json")
				.url(VelteTiaAppConst.SERVER_PRODUCTION
						+ "/api/AptOrderApi/selectOrderData")
				.addParams("id", id)
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String result, int id) {
						Gson gson = new Gson();
						try {
							signingBean = gson.fromJson(result, new TypeToken<SigningBean>() {
							}.getType());
						} catch (JsonParseException e) {
							// A Gson failure is only printed, so the JSON path below still runs on
							// the same text.
							e.printStackTrace();
						}
						// The String overload parses the text again and only shows toasts. The
						// listeners below are told whatever the succeed flag says.
						callbak(result, "");
						JSONObject obj = null;
						try {
							obj = new JSONObject(result);
							// A body that is not JSON throws above, so the listeners are told
							// only of a parsed object.
							ZhiYOnMessageResponse("/api/AptOrderApi/selectOrderData", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
					@Override
					public void onError(Call call, Exception emasg, int id) {
						// The base class matches this message text against its 401 text to choose
						// between a re-login dialog and a generic toast.
						AppointmentDao.this.onError(emasg.getMessage());
						dialog.dismiss();
					}
				});

	}
	/**
	 * Serializes the map to a JSON body. Listeners hear of the reply only when its top-level
	 * succeed is 1. For example, {"succeed":0,"error_desc":"x"} only makes callbak show the toast
	 * x.
	 */
	public void dataComit(Map map) {
		dialog.show();
		final String token = MyUtils.getToken(context);
		OkHttpUtils.postString()
				.mediaType(MediaType.parse("application/json"))
				.addHeader("authorization", token)
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptReservation/aptReservation")
				.content(new Gson().toJson(map))
				.build()
				.execute(
						new StringCallback() {
							@Override
							public void onResponse(String result, int id) {
								try {
									JSONObject jo = new JSONObject(result);
									callbak(jo, "");
									if (jo.optInt("succeed") == 1) {
										ZhiYOnMessageResponse("/api/aptReservation/aptReservation", jo);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}

							@Override
							public void onError(Call call, Exception emasg, int id) {
								AppointmentDao.this.onError(emasg.getMessage());
								dialog.dismiss();
							}
						});
	}
	/**
	 * Reads the token through mContext rather than context.
	 */
	public void getpay(String id){
		dialog.show();
		OkHttpUtils.get()
				.addHeader("authorization", MyUtils.getToken(mContext))
				.addHeader("content-type", "application/json")
				.url(VelteTiaAppConst.SERVER_PRODUCTION
						+ "/api/AptOrderApi/selectApartmentPriceNmae")
				.addParams("id", id)
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String info, int id) {
						try {
							JSONObject jo = new JSONObject(info);
							callbak(jo, "");
							// optJSONObject returns null when "status" is absent, so it is
							// checked before the chained optInt is read.
							if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
								ZhiYOnMessageResponse("/api/AptOrderApi/selectApartmentPriceNmae", jo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onError(Call call, Exception exception, int id) {
						AppointmentDao.this.onError(exception.getMessage());
						dialog.dismiss();
					}
				});
	}

	/**
	 * Sends no authorization header. It uses the same status.succeed gate as getpay.
	 */
	public void getPayInfo(String id){
		dialog.show();
		OkHttpUtils.get()
				.url(VelteTiaAppConst.SERVER_PRODUCTION+ "/api/AptOrderApi/selectApartmentPrice")
				.addParams("id", id)
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String result, int id) {
						try {
							JSONObject jo = new JSONObject(result);
							callbak(jo, "");

							if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
								ZhiYOnMessageResponse("/api/AptOrderApi/selectApartmentPrice", jo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onError(Call call, Exception exception, int id) {
						AppointmentDao.this.onError(exception.getMessage());
						dialog.dismiss();
					}
				});
	}

	/**
	 * Every reply that parses as JSON reaches the listeners whatever its succeed flag, so they
	 * must check the outcome themselves.
	 */
	public void signingDataComit(Map map) {
		dialog.show();
		final String token = MyUtils.getToken(context);
		OkHttpUtils.postString()
				.mediaType(MediaType.parse("application/json"))
				.addHeader("authorization", token)
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/submitOrder")
				.content(new Gson().toJson(map))
				.build()
				.execute(
						new StringCallback() {
							@Override
							public void onResponse(String result, int id) {
								try {
									JSONObject jo = new JSONObject(result);
									callbak(jo, "");
									ZhiYOnMessageResponse("/api/AptOrderApi/submitOrder", jo);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
							@Override
							public void onError(Call call, Exception emasg, int id) {
								AppointmentDao.this.onError(emasg.getMessage());
								dialog.dismiss();
							}
						});
	}
}
