/*
 * Loads broker-related lists from the server page by page into the shared brokerList, and can save
 * that list to a per-user cache and restore it from there. getBandList and getBrokeriList each
 * post a JSON body with the session, filing id, member name and pagination, then parse the reply
 * in a callback that first forwards it to the base class. Both write into the same brokerList and
 * paginated fields, so whichever reply arrives last decides what the UI shows. writeCacheData and
 * readCacheData share one cache key, so a read returns the list last written, whichever request
 * filled it.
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
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人
 */
public class ManagerBrokerDAO extends BaseModel {
	/**
	 * Page size sent with both list requests; loading pages 1 to 3 leaves at most 60 entries in
	 * brokerList.
	 */
	public final static int PAGE_COUNT = 20;
	public List<ManagerBroker> brokerList = new ArrayList<ManagerBroker>();
	public ManagerPaginated paginated;
	public int page = 1;
	/**
	 * Built once at construction from the session uid, so an instance keeps using the uid that was
	 * current when it was created.
	 */
	private String cacheFileName = "brokerList" + ManagerSession.getInstance().uid;
	private String cacheFileNameForStat = "brokerList" + ManagerSession.getInstance().uid;
	Context context;
	
	public ManagerBrokerDAO(Context context) {
		super(context);
		this.context = context;
	}

	/*
	 * 获取品牌列表
	 */
	public void getBandList(final int page,String abroadCustomerFilingId,String findMemberName) {
		// Page 1 clears brokerList and later pages append to it. A failed status clears the list,
		// and OnMessageResponse is still called whenever the reply is non-null.
		String url = "/rs/manager/getBrands";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerBrokerDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (page == 1) {
								brokerList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) 
							{
								for (int i = 0; i < dataJsonArray.length(); ++i)
								{
									JSONObject object = dataJsonArray.getJSONObject(i);
									ManagerBroker distbution = ManagerBroker.fromJson(object);
									brokerList.add(distbution);
								}
							} 
							
							// paginated becomes null when the reply carries no pagination, so
							// callers must check it before asking for further pages.
							JSONObject jsonObject = jo.optJSONObject("paginated");
							if(jsonObject == null){
								paginated = null;
							}else{
								paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							}
							// After a successful reply the list can only be empty when page 1 came
							// back with no data, because later pages only append.
							if(brokerList.size() == 0){
								Util.showToastView(context, "搜索不到机构");
							}
						}else{
							brokerList.clear();
						}
						OnMessageResponse(url,jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			// Both values are put as given; with org.json a null value leaves that key out of the
			// body.
			requestJsonObject.put("abroadCustomerFilingId", abroadCustomerFilingId);
			requestJsonObject.put("findMemberName", findMemberName);
			requestJsonObject.put("pagination", pagination.toJson());
			// The page number is sent twice, inside pagination and as a top-level field.
			requestJsonObject.put("page", page);
		} catch (JSONException e1) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/*
	 * 跟进人列表
	 */
	public void getBrokeriList(final int page,long abroadCustomerFilingId,String findMemberName,String brandId) {
		// Lists follow-up brokers for a filing. It clears on page 1, appends on later pages and
		// clears when the status fails, the same as getBandList.
		String url = "/rs/manager/assign";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerBrokerDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (page == 1) {
								brokerList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) 
							{
								for (int i = 0; i < dataJsonArray.length(); ++i)
								{
									JSONObject object = dataJsonArray.getJSONObject(i);
									ManagerBroker distbution = ManagerBroker.fromJson(object);
									brokerList.add(distbution);
								}
							} 
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							if(brokerList.size() == 0){
								Util.showToastView(context, "搜索不到经纪人");
							}
						}else{
							brokerList.clear();
						}
						OnMessageResponse(url,jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			// The filing id is a primitive long here, so it is always present in the body.
			requestJsonObject.put("abroadCustomerFilingId", abroadCustomerFilingId);
			requestJsonObject.put("findMemberName", findMemberName);
			requestJsonObject.put("pagination", pagination.toJson());
			// brandId is sent as a number only when it is not null, not empty and not the literal
			// text "null"; e.g. "12" becomes 12L, while "null" leaves the field out.
			if(brandId != null && !brandId.equals("") && !"null".equals(brandId)){
				requestJsonObject.put("brandId", Long.valueOf(brandId));
			}
			requestJsonObject.put("page", page);
		} catch (JSONException e1) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}


	/**
	 * Serialises each broker with toJson into one JSON array and stores its text under
	 * cacheFileName plus "_1". Any failure is printed and swallowed.
	 */
	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();
			for(int i=0; i<brokerList.size(); i++) {
				array.put(brokerList.get(i).toJson());
			}
			String data = array.toString();
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			cacheUtil.writeCacheData(data, cacheFileName+"_"+1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Restores brokerList from the entry written by writeCacheData. The list is cleared and
	 * refilled only when the cached array has at least one element, so a missing or empty cache
	 * keeps the current list and returns false. A parse failure partway through leaves only the
	 * brokers read so far and returns false.
	 */
	public boolean readCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			String result = cacheUtil.readCacheData(cacheFileName+"_"+1);
			if (result != null) {
				JSONArray dataJsonArray = new JSONArray(result);
				if (dataJsonArray != null && dataJsonArray.length() > 0) {
					brokerList.clear();
					for (int i = 0; i < dataJsonArray.length(); ++i) {
						JSONObject object = dataJsonArray.getJSONObject(i);
						ManagerBroker distbution = ManagerBroker.fromJson(object);
						brokerList.add(distbution);
					}
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
}
