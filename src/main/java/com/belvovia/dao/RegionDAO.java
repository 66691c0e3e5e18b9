/*
 * Posts area lookups and routes each reply into one of three public fields that listeners read
 * once OnMessageResponse fires. sessionJson builds the request body and post sends it as the json
 * form field with a waiting dialog. listCallback makes a reply handler bound to one target list,
 * which it clears and refills from data on success. getRegionsList picks its target from
 * listLoaded, so the first call on an instance fills regionsList, and later calls with a parent
 * other than "1" fill regionsList2.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域：下级区域列表、全部城市、按定位查区域
 */
public class RegionDAO extends BaseModel {

	/**
	 * 第一级区域列表：本 DAO 的第一次 getRegionsList、对根 "1"（当前城市）的请求、newlist、getcheckregionlist
	 */
	public ArrayList<Regions> regionsList = new ArrayList<Regions>();
	/**
	 * 下级区域列表：之后对其它上级区域的 getRegionsList（筛选面板的第二、三列）
	 */
	public ArrayList<Regions> regionsList2 = new ArrayList<Regions>();
	/**
	 * Starts false, becomes true on the first getRegionsList call and is never reset in this
	 * class.
	 */
	private boolean listLoaded;
	/**
	 * 按定位查到的区域；当前城市无合作业务时为 null
	 */
	public Regions regions;
	/**
	 * getcheckregionlist 的请求路径（为空时用客户推荐的区域列表）
	 */
	public String url;

	public RegionDAO(Context context) {
		super(context);
	}

	/**
	 * A serialization failure is swallowed, and the returned object then has no session.
	 */
	private JSONObject sessionJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", Session.getInstance().toJson());
		} catch (JSONException e) {
		}
		return jsonObject;
	}

	/**
	 * Every request in this class goes through here, so each one shows the waiting dialog.
	 */
	private void post(String url, JSONObject jsonObject, BeeCallback<JSONObject> cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", jsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * The target list is captured by reference, so the handler writes into whichever field was
	 * passed when the request was made.
	 */
	private BeeCallback<JSONObject> listCallback(final ArrayList<Regions> list) {
		return new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegionDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (1 == responseStatus.succeed) {
							// The list is cleared only on success, so a failed reply keeps the
							// previous entries.
							list.clear();
							JSONArray jsonArray = jo.optJSONArray("data");
							if (null != jsonArray) {
								for (int i = 0; i < jsonArray.length(); i++) {
									// A non-object element throws, which ends the loop and skips
									// the listener call; the list stays partly filled.
									list.add(Regions.fromJson(jsonArray.getJSONObject(i)));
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
	}

	/**
	 * parentId 的下级区域（根 "1" 为当前城市的第一级区域）
	 */
	public void getRegionsList(String parentId) {
		getRegionsList(parentId, null);
	}

	/**
	 * 同 getRegionsList(parentId)，另带 type（如地图找房的 "ditu"）
	 */
	public void getRegionsList(String parentId, String type) {
		JSONObject jsonObject = sessionJson();
		try {
			jsonObject.put("parentId", parentId);
			if (type != null) {
				jsonObject.put("type", type);
			}
		} catch (JSONException e) {
		}
		// Example: the calls ("1"), then ("12"), then ("1") fill regionsList, then regionsList2,
		// then regionsList again. A first call with "12" still fills regionsList.
		ArrayList<Regions> list = (!listLoaded || "1".equals(parentId)) ? regionsList : regionsList2;
		listLoaded = true;
		post("/rs/area/list", jsonObject, listCallback(list));
	}

	/**
	 * 全部城市，放入 regionsList
	 */
	public void newlist() {
		post("/rs/area/listCity", sessionJson(), listCallback(regionsList));
	}

	/**
	 * 按关键字查区域，放入 regionsList
	 */
	public void getcheckregionlist(String keyword) {
		JSONObject jsonObject = sessionJson();
		try {
			jsonObject.put("keyword", keyword);
		} catch (JSONException e) {
		}
		String path = (url == null || url.equals("")) ? "/rs/manager/customerReferral/customerReferralArea" : url;
		post(path, jsonObject, listCallback(regionsList));
	}

	/**
	 * 按定位（城市名、经纬度、地址、区县）查合作区域，结果放入 regions
	 */
	public void getRegion(String city, double latitude, double longitude, String address, String district) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegionDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (1 == responseStatus.succeed) {
							JSONObject data = jo.optJSONObject("data");
							// Only a successful reply touches regions; a failed one keeps the last
							// located value.
							regions = data == null ? null : Regions.fromJson(data);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		JSONObject jsonObject = sessionJson();
		try {
			jsonObject.put("city", city);
			jsonObject.put("latitude", latitude);
			jsonObject.put("longitude", longitude);
			jsonObject.put("address", address);
			jsonObject.put("district", district);
		} catch (JSONException e) {
		}
		post("/rs/area/getArea", jsonObject, cb);
	}
}
