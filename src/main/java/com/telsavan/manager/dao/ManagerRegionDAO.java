/*
 * Fetches the child areas of a given parent. The request posts the session and parentId as a
 * "json" form field with a progress dialog. On a response whose status has succeed equal to 1,
 * regionsList is emptied, refilled from "data", and listeners are notified.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.protocol.ManagerApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域选择：parentId 的下级区域放入 regionsList
 */
public class ManagerRegionDAO extends BaseModel {

	/**
	 * This same list instance is reused for every request, so an adapter holding it sees new
	 * contents after notifyDataSetChanged.
	 */
	public ArrayList<ManagerRegions> regionsList = new ArrayList<ManagerRegions>();

	public ManagerRegionDAO(Context context) {
		super(context);
	}

	public void getRegionsList(String parentId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class callback runs for every response, including failed ones.
				ManagerRegionDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						// A failed status keeps the previous areas and sends no notification.
						if (managerStatus.succeed == 1) {
							// Cleared before "data" is read, so a success without a data array
							// leaves an empty list.
							regionsList.clear();
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (dataJsonArray != null) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									regionsList.add(ManagerRegions.fromJson(dataJsonArray.getJSONObject(i)));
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
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			requestJsonObject.put("parentId", parentId);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(ManagerApiInterface.AREA_LIST).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
