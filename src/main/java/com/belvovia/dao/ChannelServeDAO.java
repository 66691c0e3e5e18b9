package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.model.ChannelServeResponse;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道服务人员
 */
public class ChannelServeDAO extends BaseModel {

	/**
	 * 没有绑定服务人员时为 null
	 */
	public ChannelServeResponse channelServe;

	public ChannelServeDAO(Context context) {
		super(context);
	}

	/**
	 * Runs without a progress dialog. Listeners hear only about succeed == 1; after a failed
	 * reply, channelServe keeps its earlier value.
	 */
	public void getServePersonnel() {
		String url = "/rs/distributionBinding/userinfo";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChannelServeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							channelServe = ChannelServeResponse.fromJson(jo.optJSONObject("data"));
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
			// The session is the only field sent.
			request.put("session", Session.getInstance().toJson());
		} catch (JSONException e) {
		}
		params.put("json", request.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
}
