/*
 * Base for the request classes: it holds the context, a listener list and the shared reply
 * handling. Subclasses call callbak to show server error toasts, ZhiYOnMessageResponse to pass a
 * reply to each registered listener, and onError on transport failures. onError turns a 401
 * message into one modal dialog, guarded across all instances by the static ishow flag. The dialog
 * offers re-login through login(), which posts the saved credentials and stores the returned token
 * and profile in preferences, or finishes the activities in Util.activities.
 */
package com.veltetia.dao;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.AESUtil;
import com.belvovia.Util;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDao implements VelteTiaBusinessResponse{
	/**
	 * Static, so every instance shares it: while one 401 dialog is open, 401 messages from any
	 * other object show nothing. Only the dialog's two buttons clear it.
	 */
	public static boolean ishow = false;
	protected Context mContext;
	/**
	 * Listeners are kept in registration order. add skips a listener the list already contains (by
	 * equals), so each one is notified once per reply.
	 */
	protected  List<VelteTiaBusinessResponse> businessResponses = new ArrayList<VelteTiaBusinessResponse>();
	public BaseDao(Context mContext) {
		super();
		this.mContext = mContext;
	}

	protected  void  saveCache(){

	}
	
	protected void cleanCache(){}

	public void addResponseListener(VelteTiaBusinessResponse listener) {
		if(!businessResponses.contains(listener)) {
			businessResponses.add(listener);
        }
	}
	public void removeResponseListener(VelteTiaBusinessResponse listener) {
		// A listener must not remove itself from inside its callback, because the for-each loop in
		// ZhiYOnMessageResponse would then throw ConcurrentModificationException.
		businessResponses.remove(listener);	
	}

	/**
	 * 解析基础数据
	 * */
	public void callbak(String result, String extra) {
		try {
			JSONObject jo = new JSONObject(result);
			callbak(jo,extra);
		} catch (JSONException e) {
			// A body that is not JSON is only printed, with no toast.
			e.printStackTrace();
		}
	}
	/**
	 * Only shows toasts and never stops the caller. Branches are tried in order and the first
	 * match wins: a null object shows a network-error toast; a top-level succeed "0" with a
	 * non-empty error_desc shows that text; otherwise a "Status" object, then a "status" object,
	 * shows its error_desc only when error_code is 2. For example,
	 * {"status":{"error_code":2,"error_desc":"x"}} shows x, while error_code 1 shows nothing.
	 */
	public void callbak(JSONObject jo, String extra) {
			if (jo == null) {
				ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (jo.optString("succeed").equals("0")&& jo.optString("error_desc") != null && !jo.optString("error_desc").equals("")) {
				ToastView toast = new ToastView(mContext, jo.optString("error_desc"));
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
			} else if (jo.optJSONObject("Status") != null) {
				if (jo.optJSONObject("Status").optInt("error_code")== 2&& jo.optJSONObject("Status").optString("error_desc") != null && !jo.optJSONObject("Status").optString("error_desc").equals("")) {
					ToastView toast = new ToastView(mContext, jo.optJSONObject("Status").optString("error_desc"));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else if (jo.optJSONObject("status") != null) {
					if (jo.optJSONObject("status").optInt("error_code") == 2 && jo.optJSONObject("status").optString("error_desc") != null&& !jo.optJSONObject("status").optString("error_desc").equals("")) {
						ToastView toast = new ToastView(mContext,jo.optJSONObject("status").optString("error_desc"));
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
            }
	}

	public void onError(String ercode){
		// The whole message text must match. Any other text, including null, gets the generic
		// toast.
		if ("request failed , reponse's code is : 401".equals(ercode)) {
			if (!ishow) {
			ishow = true;
			final View view = LayoutInflater.from(
					mContext).inflate(
					R.layout.tokendefult, null);
			final Dialog dialog = new Dialog(mContext, R.style.dialog_alert);
			dialog.setContentView(view);
			dialog.show();
			// Being non-cancelable means the back key cannot close the dialog, so the user must
			// press a button, and only the buttons reset ishow.
			dialog.setCancelable(false);
			TextView login = (TextView) view.findViewById(R.id.login);
			TextView out = (TextView) view.findViewById(R.id.out);
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// login() only queues the request and ishow is cleared at once, so another 401
					// before the new token arrives can open the dialog again.
					login();
					ishow = false;
				}
			});
			out.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishes each activity held in Util.activities at the time of the click.
					for (int i = 0; i < Util.activities.size(); i++) {
						Util.activities.get(i).finish();
					}
					ishow = false;
					dialog.dismiss();
				}
			});
			}
		} else{
			ToastView toast = new ToastView(mContext, "数据获取失败");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Listeners are called in registration order. A JSONException from one listener propagates
		// and skips the rest.
		for (VelteTiaBusinessResponse businessResponse : businessResponses) {
			businessResponse.ZhiYOnMessageResponse(url,jo);
        }
	}
	private SharedPreferences sharedPreferences;
	private SharedPreferences shared;
	private JSONObject jo;
	private SharedPreferences.Editor editor;
	/**
	 * Logs in again with the stored credentials and saves the new token under the "veltetia"
	 * preferences.
	 */
	private void login(){
		try {
			// Two preference files are read: uid and last_login_id from userInfo, and the password
			// stored in passwordFile under the saved name, which is decrypted with AESUtil. If the
			// decrypted value is empty, the "localpsd" + name entry in userInfo is used instead.
			SharedPreferences sp = mContext.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
			SharedPreferences shared = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
			String id = shared.getString("uid", "");
			String tel = shared.getString("last_login_id", "");
			String name = sp.getString("name", "");
			String psd = sp.getString(name, "");
			String pssd = AESUtil.decrypt(psd);
			if (TextUtil.isEmpty(pssd)) {
				pssd = shared.getString("localpsd" + name, "");
			}
			Map map = new HashMap();
			map.put("id", id);
			map.put("loginName", tel);
			map.put("password", pssd);
			Gson gson = new Gson();
			OkHttpUtils.postString()
					.mediaType(MediaType.parse("application/json;charset=UTF-8"))
					.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/telsaVanApi/login")
					.content(gson.toJson(map))
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// A failing re-login goes back through onError. Because the login
							// button has already cleared ishow, a 401 here opens the dialog again.
							BaseDao.this.onError(e.getMessage());
						}
						@Override
						public void onResponse(String result, int id) {
							try {
								JSONObject jo = new JSONObject(result);
								callbak(jo, "");
								// Fields are stored only when status.succeed is 1. Each putString
								// is committed in its own edit, so each write reaches storage
								// before the next one starts.
								if(jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
									sharedPreferences = mContext.getSharedPreferences("veltetia",Context.MODE_PRIVATE);
									sharedPreferences.edit().putString("token", jo.optJSONObject("data").optString("token")).commit();
									sharedPreferences.edit().putString("id", jo.optJSONObject("data").optString("id")).commit();
									sharedPreferences.edit().putString("name", jo.optJSONObject("data").optString("name")).commit();
									sharedPreferences.edit().putString("tags", jo.optJSONObject("data").optString("tags")).commit();
									sharedPreferences.edit().putString("phone", jo.optJSONObject("data").optString("phone")).commit();
									sharedPreferences.edit().putString("tagsName", jo.optJSONObject("data").optString("tagsName")).commit();
									// Only this object's own listeners are told of the new login.
									ZhiYOnMessageResponse("/api/telsaVanApi/login", jo);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			// Any exception thrown while reading preferences or building the request is logged,
			// not rethrown, so the caller gets no sign of it.
			Log.e("emsbasedao", e);
		}
	}
}
