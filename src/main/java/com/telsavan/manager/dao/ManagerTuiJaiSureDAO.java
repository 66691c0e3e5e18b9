/*
 * Assigns a follow-up member to a customer filing under a given brand by posting the session,
 * filing id, numeric brand id and member id to the server. tuiJianAudit builds the request,
 * attaches a waiting dialog and sends it. The callback passes each reply to the base model and
 * calls OnMessageResponse only when the reply's status has succeed equal to 1.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定跟进人
 * 
 */
public class ManagerTuiJaiSureDAO extends BaseModel {

	public ManagerTuiJaiSureDAO(Context context) {
		super(context);
	}

	/**
	 * 审核
	 * 
	 * @param memberid
	 * @param abroadCustomerFilingId
	 * @param brandId
	 */
	public void tuiJianAudit(long memberid, long abroadCustomerFilingId, String brandId) {
		final String url = "/rs/manager/assignSave";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJaiSureDAO.this.callback(url, jo, status);
				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("abroadCustomerFilingId", abroadCustomerFilingId);
			// brandId arrives as text and is converted here. Null or non-numeric text throws
			// NumberFormatException, which the JSONException catch does not handle, so the call
			// fails before any request is sent.
			requestJsonObject.put("brandId", Long.valueOf(brandId));
			requestJsonObject.put("memberid", memberid);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

}
