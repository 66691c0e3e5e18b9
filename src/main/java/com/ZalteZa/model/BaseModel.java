package com.ZalteZa.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.belvovia.activity.LoginActivity;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the DAOs: aq sends their requests, callback(url, jo, status) checks each reply's status
 * and OnMessageResponse passes it on to the registered BusinessResponse listeners.
 */
public class BaseModel implements BusinessResponse {

	protected BeeQuery aq;
	protected List<BusinessResponse> businessResponses = new ArrayList<BusinessResponse>();
	protected Context mContext;

	public BaseModel(Context context) {
		aq = new BeeQuery<Context>(context);
		mContext = context;
	}

	protected void saveCache() {
	}

	protected void cleanCache() {
	}

	/**
	 * Duplicate registration is ignored, so each listener is notified once per response.
	 */
	public void addResponseListener(BusinessResponse l) {
		// contains compares with equals, so an equal listener counts as a duplicate.
		if (!businessResponses.contains(l)) {
			businessResponses.add(l);
		}
	}

	public void removeResponseListener(BusinessResponse l) {
		businessResponses.remove(l);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Iterating over a copy lets a listener remove itself during delivery without a
		// ConcurrentModificationException.
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponses)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}

	/** The preferences that hold the session of this model's server. */
	protected String sessionPreferences() {
		// Subclasses return their own file. "managerInfo" also clears ManagerSession on code 100.
		return "userInfo";
	}

	/**
	 * A null JSON object is a network failure: a toast says so. A reply whose status failed shows
	 * its error_desc; error code 100 (会话失效) clears the stored session and opens the login.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		// A null reply returns here, so no status is read and the listeners are not told anything
		// by this method.
		if (jo == null) {
			ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		try {
			Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
			// Anything other than exactly 1, including a missing status, counts as a failure.
			if (resultStatus.succeed != 1) {
				if (resultStatus.error_desc != null && !resultStatus.error_desc.equals("")) {
					ToastView toast = new ToastView(mContext, resultStatus.error_desc);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				if (resultStatus.error_code == 100) {
					// 会话失效：跳转登录并清除保存的登录信息
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("sessionError", 0);
					// Needed because mContext may not be an Activity. Starting an activity from
					// another context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					SharedPreferences shared = mContext.getSharedPreferences(sessionPreferences(),
							Context.MODE_PRIVATE);
					// commit writes synchronously, so the stored uid and sid are empty before this
					// method returns.
					shared.edit().putString("uid", "").putString("sid", "").commit();
					Session.uid = "";
					Session.sid = "";
					if ("managerInfo".equals(sessionPreferences())) {
						ManagerSession.getInstance().uid = "";
						ManagerSession.getInstance().sid = "";
					}
				}
			}
		} catch (JSONException e) {
			// A malformed status is only logged, and no toast is shown.
			e.printStackTrace();
		}
	}
}
