package com.telsavan.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.activity.LoginActivity;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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
		// Listeners are called in registration order; one that throws stops the rest and passes
		// the exception to the caller.
		for (BusinessResponse listener : businessResponses) {
			listener.OnMessageResponse(url, jo, status);
		}
	}

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	/**
	 * A null JSON object is treated as a network failure: the toast is shown and the status is not
	 * parsed.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			ToastView toast = new ToastView(mContext,
					"\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		try {
			Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
			// The error description is shown only when it is non-empty; error code 100 then also
			// triggers the logout path.
			if (resultStatus.succeed != 1) {
				if (resultStatus.error_desc != null
						&& !resultStatus.error_desc.equals("")) {
					ToastView toast = new ToastView(mContext,
							resultStatus.error_desc);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				if (resultStatus.error_code == 100) {
					// 会话失效：跳转登录并清除保存的登录信息
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("sessionError", 0);
					mContext.startActivity(intent);
					// Both uid and sid are overwritten with "" and committed synchronously, then
					// the Session is reloaded from preferences so that it matches the cleared
					// values.
					shared = mContext.getSharedPreferences("managerInfo",
							Context.MODE_PRIVATE);
					editor = shared.edit();
					editor.putString("uid", "");
					editor.putString("sid", "");
					editor.commit();
					Session.getInstance().uid = shared.getString("uid", "");
					Session.getInstance().sid = shared.getString("sid", "");
				}
			}

		} catch (Exception e) {

		}
	}
}
