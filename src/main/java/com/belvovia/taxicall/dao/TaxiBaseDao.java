/*
 * Adds taxi-passenger session handling on top of BaseDao. Server replies that reach callbak or
 * onError with a 401 trigger taxiLogin. taxiLogin rebuilds credentials from the userInfo
 * preferences, posts them to the login endpoint and stores the returned tokens on the app's
 * current passenger. After a successful login the push token is registered as the JPush alias
 * through a Handler message, and the result callback records the accepted alias so an unchanged
 * token is not sent again.
 */
package com.belvovia.taxicall.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.AESUtil;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxicall.utils.Utils;
import com.veltetia.dao.BaseDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiBaseDao extends BaseDao {
	SharedPreferences shared;
	BelvoviaApp belvoviaApp ;
	/**
	 * The context must be an Activity, since its Application is cast to BelvoviaApp; any other
	 * Context fails the cast here.
	 */
	public TaxiBaseDao(Context mContext) {
		super(mContext);
		belvoviaApp = ((BelvoviaApp) ((Activity) mContext).getApplication());
	}

	@Override
	public void onError(String ercode) {
		// Only an error string exactly equal to this text starts a relogin; any other error is
		// ignored here.
		if("request failed , reponse's code is : 401".equals(ercode)){ //接口返回代码为401时，处理登陆过期的情况
			ToastView toast=new ToastView(mContext,"登录超时，正在重新登录..");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			taxiLogin();
		}
	}

	@Override
	public void callbak(JSONObject jo, String e) {
		// Null means no parsed reply; status 1 passes silently, while a missing status reads as 0
		// and so shows the msg toast, which is empty when msg is absent.
		if(jo==null){
			ToastView toast=new ToastView(mContext,"网络错误，请检查网络设置");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(jo.optInt("status")==401){//接口返回代码为401时，处理登陆过期的情况(也可再接口拦截器处理ZhiY)
			showProgressDialog("登录超时，正在重新登录...");
			taxiLogin();
		}else if(jo.optInt("status") !=1){
			ToastView toast=new ToastView(mContext,jo.optString("msg"));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	// 对参数值做 URL 编码
	private static String encodeParam(String value) {
		// Null passes through, so string concatenation then puts the text null in the query; UTF-8
		// is always supported, so the catch only returns the raw value as a fallback.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void taxiLogin(){
		String url="/mobile/passenger/login.jhtml";
		final String finalUrl=url; //传给 ZhiYOnMessageResponse
		final Passenger passenger=belvoviaApp.getCurPassenger();
		// Identity is restored from the last login stored in userInfo, and the stored encrypted
		// password is looked up under the phone number itself.
		SharedPreferences userInfo=mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		passenger.setPhoneNum(userInfo.getString("last_login_id",""));
		passenger.setName(userInfo.getString("last_login_name",""));
		passenger.setCompanyId(userInfo.getString("last_company_id",""));
		passenger.setPassword(userInfo.getString(passenger.getPhoneNum(),""));
		belvoviaApp.SetCurPassenger(passenger);

		String strDes="";
		try {
			String strEnc =passenger.getPassword(); // 加密后的
			// A blank stored password skips decryption; a decrypted result that is empty or
			// contains a space is replaced by the localpsd entry for the same login id.
			if(strEnc.trim().length()>0){
				strDes= AESUtil.decrypt(strEnc); //解密
				if(TextUtil.isEmpty(strDes)||strDes.contains(" ")){
					strDes=userInfo.getString("localpsd" + userInfo.getString("last_login_id",""),"");
				}
			}
		} catch (Exception e) {
			Util.showToastView(mContext,"sadasdsadasdasasdasdasdas");
			e.printStackTrace();
		}
		// Covers the blank-password and exception paths, which both leave strDes empty.
		if(TextUtil.isEmpty(strDes)){
			strDes=userInfo.getString("localpsd" + userInfo.getString("last_login_id",""),"");
		}
		// The phone number fills both username and mobile and is appended unencoded, while the
		// name goes through encodeParam.
		url+="?username="+passenger.getPhoneNum();
		url+="&name="+encodeParam(passenger.getName());
		url+="&mobile="+passenger.getPhoneNum();
		String body; //密码放在表单正文中，不进地址
		// With no password at all, the form body carries the literal text null.
		if("".equals(strDes)){
			body="password=null";
		}else{
			body="password="+encodeParam(strDes);
		}
		url+="&deviceType=ANDROID";
		url+="&appType=0";

		OkHttpUtils
				.postString()
				.mediaType(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"))
				.url(mContext.getResources().getString(R.string.api_http_url)+url)
				.content(body)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						closeProgressDialog();
						Utils.showToastView(mContext, "登录失败");
					}
					@Override
					public void onResponse(String response, int id) {
						/**成功需处理*/
						try {
							closeProgressDialog();
							JSONObject jsonObject=new JSONObject(response);
							if(jsonObject!=null){
								// A reply without status reads as -1 and falls through to the msg
								// toast.
								if(jsonObject.optInt("status",-1)==1){
									JSONObject data=jsonObject.optJSONObject("data");
									if(data!=null){

										String token = data.optString("token");
										String pushToken = data.optString("pushToken");
										// Missing numeric fields become 0 through optLong.
										Long waitTime = data.optLong("waitTime");
										Long timeFrequency = data.optLong("timeFrequency");

										Passenger passen=belvoviaApp.getCurPassenger();
										passen.setTaxiToken(token);
										passen.setTaxiPushToken(pushToken);
										passen.setWaitTime(waitTime);
										passen.setTimeFrequency(timeFrequency);

										belvoviaApp.SetCurPassenger(passen);
										/*设置极光推送的pushToken为别名*/
										setAlias(pushToken);

										// Receives the bare path captured before the query
										// parameters were appended, together with the whole reply.
										ZhiYOnMessageResponse(finalUrl, jsonObject);
									}
								}else{
									Utils.showToastView(mContext, jsonObject.optString("msg"));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	protected void closeProgressDialog() {
		// Nulling the field makes a repeated close, from either login callback, do nothing.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}
	//极光推送设置别名
	public void setAlias(String PushToken){
		// mAliasCallback also writes through this field, and only this method first posts
		// MSG_SET_ALIAS, so shared is always set before any alias result arrives.
		shared=mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String JpushAlias = shared.getString("JPushAlias", "");
		String user = shared.getString("last_login_id", "");
		// optString yields an empty string for a missing token, which matches the empty default,
		// so nothing is posted.
		if(!JpushAlias.equals(PushToken)) {//别名没设置或者与当前pushToken不同
			handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, PushToken));
		}
	}



	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					// Code 0 means success; saving the alias makes a later setAlias with the same
					// token skip the request.
					SharedPreferences.Editor edit = shared.edit();
					edit.putStringSet("JPushTags", tags);
					edit.putString("JPushAlias", alias);
					edit.commit();
					break;

				case 6002:
					// 超时，60秒后重试
					handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;

				default:
					break;
			}
		}

	};

	private static final int MSG_SET_ALIAS = 5555;
	/**
	 * The no-argument constructor binds the Handler to the Looper of the thread that builds this
	 * dao, so the JPush calls run on that thread.
	 */
	private Handler handler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_SET_ALIAS:
					JPushInterface.setAliasAndTags(mContext.getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;

				default:
					break;
			}
		}
	};
	private ProgressDialog dialog;
	protected void showProgressDialog() {
		showProgressDialog("正在发送，请稍后…");
	}

	protected void showProgressDialog(String str) {
		// Each call replaces the field, so closeProgressDialog can only close the newest dialog.
		dialog=ProgressDialog.show(mContext, null, str);
		// Cancelling only dismisses the dialog; the field stays set until closeProgressDialog
		// runs.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
	}
}
