/*
 * Sends three withdrawal requests to the server: saving a withdrawal, requesting a check code, and
 * fetching a text URL. Each builds a "json" form parameter containing at least the session, sends
 * it with method code 1 behind a "hold on" progress dialog, and routes the reply through the base
 * callback. OnMessageResponse is called only when the reply's status has succeed == 1, so callers
 * hear nothing on failure or a null body.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDAO extends BaseModel {
	
	public WithdrawDAO(Context context) {
		super(context);
	}

	/**
	 * Sends the check code, account, bank and amount along with the session; the amount goes into
	 * the JSON as a number, not a string.
	 */
	public void save(String checkcode, String account, String depositBank, double cashWithdrawal) {
		
		String url = "/rs/withdraw/save";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class handles every reply first; only a successful status is then
				// forwarded with the full response object.
				WithdrawDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							// The url passed on is the callback's own argument, which can tell a
							// listener which of the three requests succeeded.
							WithdrawDAO.this.OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("checkcode", checkcode);
			jo.put("account", account);
			jo.put("depositBank", depositBank);
			jo.put("cashWithdrawal", cashWithdrawal);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Requests a check code from the server; the request carries only the session.
	 */
	public void	getWithdrawMsgCode(){
		String url = "/rs/withdraw/checkcode";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				WithdrawDAO.this.callback(url, jo, status);
	
				
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
									
							WithdrawDAO.this.OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	
	}
	/**
	 * Fetches the withdrawal text URL; like getWithdrawMsgCode, it sends only the session and
	 * forwards the whole successful response without reading any field.
	 */
	public void	getWithdrawTextUrl(){
		String url = "/rs/withdraw/getWithdrawTextUrl";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				WithdrawDAO.this.callback(url, jo, status);
	
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
									
							WithdrawDAO.this.OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
}
