package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.CaseUser;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案场人员：楼盘的案场人员列表、报备/带看对应的案场人员
 */
public class CaseUserDAO extends BaseModel {

	public ArrayList<CaseUser> caseUserList = new ArrayList<CaseUser>();

	public CaseUserDAO(Context context) {
		super(context);
	}

	private void post(String url, String key, String value) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Base handling runs first. Listeners hear only about replies with succeed == 1.
				CaseUserDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							// Only the getCaseUsers reply replaces caseUserList. The info calls
							// leave it as it was, and listeners read data.caseUserInfo from jo.
							if (url.endsWith("/rs/case/getCaseUsers")) {
								// Cleared before filling, so a reply without data leaves an empty
								// list.
								caseUserList.clear();
								JSONArray array = jo.optJSONArray("data");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										caseUserList.add(CaseUser.fromJson(array.getJSONObject(i)));
									}
								}
							}
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			request.put("session", Session.getInstance().toJson());
			request.put(key, value);
		} catch (JSONException e) {
		}
		// The whole request goes as one form field, "json".
		params.put("json", request.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		// A progress dialog is shown while the request runs.
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 楼盘的案场人员，放入 caseUserList
	 */
	public void getCaseUsers(String realty_id) {
		post("/rs/case/getCaseUsers", "realty_id", realty_id);
	}

	/**
	 * 案场人员详情；回复 data.caseUserInfo
	 */
	public void getCaseUserInfo(String case_user) {
		post("/rs/case/getCaseUserInfo", "case_user", case_user);
	}

	/**
	 * 带看单对应的案场人员；回复 data.caseUserInfo
	 */
	public void getCaseUserInfoByView(String sn) {
		post("/rs/case/getCaseUserInfoByView", "sn", sn);
	}
}
