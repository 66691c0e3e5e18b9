/*
 * Sends one reviewer decision on a customer filing to the server and tells this model's listeners
 * when the server reports success. shenheAudit packs the shared session, the filing id, the status
 * code and the content text into a JSON object, posts it as the single "json" form field and shows
 * a waiting dialog while the request runs. Its callback first passes every reply to the base
 * model, then reads the "status" object and calls OnMessageResponse only when succeed equals 1.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerBroker;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客客推荐  审核提交
 * 
 */
public class ManagerShenHeTijiaoDAO extends BaseModel {

	/**
	 * 家人
	 */
	public List<ManagerBroker> brokerList = new ArrayList<ManagerBroker>();
	/** 页面数 **/
	public int page = 1;
	/**
	 * 页面参数
	 */
	public ManagerPaginated paginated;
	private String adminId = "";

	public ManagerShenHeTijiaoDAO(Context context) {
		super(context);
	}

	/**
	 * 审核
	 * 
	 * @param abroadCustomerFilingId
	 * @param status
	 * @param content
	 */
	public void shenheAudit(long abroadCustomerFilingId, long status, String content) {
		final String url = "/rs/manager/abroadCustomerFilingSaveCheck";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base handler gets every reply, including failed ones, before the success
				// check below.
				ManagerShenHeTijiaoDAO.this.callback(url, jo, status);
				// A null body, such as after a network failure, skips parsing, so listeners hear
				// nothing.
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
			requestJsonObject.put("status", status);
			requestJsonObject.put("content", content);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		// The dialog is built from the hold-on string and given to aq.progress, so it goes with
		// this request.
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

}
