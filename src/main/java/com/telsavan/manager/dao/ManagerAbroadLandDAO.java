/*
 * Fetches overseas land areas and realty listings from the server and keeps the parsed results in
 * public lists that the UI reads after it is notified. Each request method builds a JSON body
 * holding the current session plus its filters, sends it as the single "json" parameter while a
 * progress dialog shows, and handles the reply in an anonymous callback. The callback first passes
 * the raw reply to the base class callback. Only when the status reports succeed equal to 1 does
 * it replace or extend the target list and then call OnMessageResponse, so listeners see the
 * updated data. readCacheData can fill the realty list from the per-user cache without a request.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerAbroadLandArea;
import com.telsavan.manager.model.ManagerAbroadLandMyCustomerFiling;
import com.telsavan.manager.model.ManagerAbroadLandRealty;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAbroadLandDAO extends BaseModel{
	
	/**
	 * Page size sent in every realty-list request; with 10, loading pages 1 and 2 leaves at most
	 * 20 realties in abroadLandRealties.
	 */
	public final static int PAGE_COUNT = 10;
	public List<ManagerAbroadLandRealty> abroadLandRealties = new ArrayList<ManagerAbroadLandRealty>();
	/**
	 * Areas requested with a parentId that is null or empty land here, and each such successful
	 * reply replaces the whole list.
	 */
	public List<ManagerAbroadLandArea> abroadLandAreas1 = new ArrayList<ManagerAbroadLandArea>();
	/**
	 * Areas requested with a non-empty parentId land here, so loading a child level never disturbs
	 * the top-level list in abroadLandAreas1.
	 */
	public List<ManagerAbroadLandArea> abroadLandAreas2 = new ArrayList<ManagerAbroadLandArea>();
	public ManagerAbroadLandMyCustomerFiling abroadLandMyCustomerFiling;
	/**
	 * Pagination block from the last successful realty-list reply; a failed reply leaves it at its
	 * previous value.
	 */
	public ManagerPaginated paginated;
	public ManagerAbroadLandDAO(Context context) {
		super(context);
	}

	/**
	 * Loads one level of areas. With parentId null or "" the reply fills abroadLandAreas1;
	 * otherwise it fills abroadLandAreas2, e.g. parentId "5" clears and refills only
	 * abroadLandAreas2. type is always sent, and parentId is sent only when it is non-empty.
	 */
	public void getAbroadLandAreaList(final String parentId,final int type)
	{
		String url = "/rs/abroad/area";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerAbroadLandDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// The target list is cleared before parsing, so a successful reply
							// with an empty or missing data array leaves that list empty rather
							// than stale.
							if(parentId != null && !parentId.equals("")){
								abroadLandAreas2.clear();
							}else{
								abroadLandAreas1.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) 
							{
								Gson gson = new Gson(); 
								List<ManagerAbroadLandArea> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerAbroadLandArea>>() {}.getType());
								if(parentId != null && !parentId.equals("")){
									abroadLandAreas2.addAll(infDaos);
								}else{
									abroadLandAreas1.addAll(infDaos);
								}
							}
							// Listeners are notified only on success; a failed status or a null
							// reply changes no list and sends no notification from here.
							OnMessageResponse(url,jo, status);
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
		// If building the body throws, the exception is ignored and the request still goes out
		// with whatever fields were already added.
		try {
			requestJsonObject.put("session", session.toJson());
			if(parentId != null && !parentId.equals("")){
				requestJsonObject.put("parentId",parentId);
			}
			requestJsonObject.put("type",type);
		} catch (JSONException e1) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		// The progress dialog is tied to this request, so it stays up until the reply arrives.
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Loads one page of realties, optionally narrowed by the filter's keywords and an area id.
	 * Page 1 replaces abroadLandRealties and any other page appends to it, so callers must request
	 * pages in order starting at 1 to avoid gaps or repeats.
	 */
	public void getAbroadLandRealtyList(final int page,ManagerFilter filter,final String areaId)
	{
		String url = "/rs/abroad/listProduct";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerAbroadLandDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if(page == 1){
								abroadLandRealties.clear();
							}
							
							if (dataJsonArray != null && dataJsonArray.length() > 0) 
							{
								Gson gson = new Gson(); 
								List<ManagerAbroadLandRealty> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerAbroadLandRealty>>() {}.getType());
								abroadLandRealties.addAll(infDaos);
							}
							
							// Set after the list update, so the list and the pagination describe
							// the same reply by the time OnMessageResponse fires.
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url,jo, status);
						}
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
			requestJsonObject.put("pagination", pagination.toJson());
			// keyword is sent only when a filter is given; areaId is skipped only when null, so an
			// empty string is still sent.
			if(filter != null){
				requestJsonObject.put("keyword",filter.keywords);
			}
			if(areaId != null){
				requestJsonObject.put("areaId",areaId);
			}
		} catch (JSONException e1) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Fills abroadLandRealties from the cache entry keyed by "abroadLandRealties_" plus the
	 * session uid, and returns true only if at least one realty was loaded. With no entry the list
	 * is left as it was. Once an entry exists the list is cleared first, so an entry that fails to
	 * parse leaves the list empty and returns false.
	 */
	public boolean readCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			String result = cacheUtil.readCacheData("abroadLandRealties_" + ManagerSession.getInstance().uid);
			if (result != null) {

				abroadLandRealties.clear();
				Gson gson = new Gson();
				List<ManagerAbroadLandRealty> list = gson.fromJson(result, new TypeToken<List<ManagerAbroadLandRealty>>() {
				}.getType());
				abroadLandRealties.addAll(list);
				if (abroadLandRealties.size() > 0) {
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
	
	
	/**
	 * Sends the same request and handles the reply the same way as getAbroadLandAreaList, writing
	 * into the same two area lists, so a reply from either method overwrites what the other
	 * loaded.
	 */
	public void getLaiYAreaList(final String parentId,final int type)
	{
		String url = "/rs/abroad/area";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerAbroadLandDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if(parentId != null && !parentId.equals("")){
								abroadLandAreas2.clear();
							}else{
								abroadLandAreas1.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) 
							{
								Gson gson = new Gson(); 
								List<ManagerAbroadLandArea> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerAbroadLandArea>>() {}.getType());
								if(parentId != null && !parentId.equals("")){
									abroadLandAreas2.addAll(infDaos);
								}else{
									abroadLandAreas1.addAll(infDaos);
								}
							}
							OnMessageResponse(url,jo, status);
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
			if(parentId != null && !parentId.equals("")){
				requestJsonObject.put("parentId",parentId);
			}
			requestJsonObject.put("type",type);
		} catch (JSONException e1) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
}
