/*
 * Loads the manager's paged list of service organizations into serveOrganizeList, mirrors it to a
 * per-user cache file, and posts two brand updates: a location with photo URL and a
 * business-status switch. Every request sends the session singleton inside a JSON body passed as
 * the single json parameter behind a progress dialog. Listeners are notified through
 * OnMessageResponse only when the reply's succeed is 1. List items go through
 * ManagerServeOrganize.toJson into the cache, and readCacheData turns them back with fromJson.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerServeOrganize;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerServeOrganizeListDAO extends BaseModel {
	/**
	 * Page size sent as pagination.count by getServeOrganizeList.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Cumulative list: page 1 clears it and later pages append to it. readCacheData replaces it
	 * only when the cache holds items.
	 */
	public ArrayList<ManagerServeOrganize> serveOrganizeList = new ArrayList<ManagerServeOrganize>();
	public ManagerPaginated paginated;
	/**
	 * Suffix of the cache key; nothing shown changes it from 1.
	 */
	private int status_type = 1;
	/**
	 * Built from the session uid when the DAO is created, so a later uid change does not alter
	 * this key. uid 35 gives distribution35 and the cache key distribution35_1.
	 */
	private String cacheFileName = "distribution" + ManagerSession.getInstance().uid;
	private String cacheFileNameForStat = "distribution_stat" + ManagerSession.getInstance().uid;
	
	public ManagerServeOrganizeListDAO(Context context) {
		super(context);
	}
		
	//服务机构列表
	public void getServeOrganizeList(final int page,
			                         String keyword, 
			                         String brandBusinessStatus,
			                         long userId){
		
		// Requests one page filtered by keyword, brandBusinessStatus and distributionUserId. A
		// null keyword or status is dropped from the body by JSONObject.put.
		String url = "/rs/manager/distributionBusiness/brandList";
		
		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerServeOrganizeListDAO.this.callback(url, jo, status);
				if(jo != null){
					ManagerStatus responseStatus;
					try {
						responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Clearing on page 1 happens even when the page is empty, so a refresh
							// with no results empties the list.
							if (page == 1) {
								serveOrganizeList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								// Each element is converted by ManagerServeOrganize.fromJson. A
								// JSONException from any element skips the rest, the paginated
								// update, the cache write and notification, while the elements
								// already added stay in the list.
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									ManagerServeOrganize serveOrganize = ManagerServeOrganize.fromJson(object);
									serveOrganizeList.add(serveOrganize);
								}
							}
							
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							// The full accumulated list is cached before listeners run, so a later
							// readCacheData restores every page loaded so far.
							writeCacheData();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

	    ManagerSession session = ManagerSession.getInstance();
	    ManagerPagination pagination = new ManagerPagination();
	    pagination.count=PAGE_COUNT;
	    pagination.page=page;
	    
	    JSONObject requestJsonObject = new JSONObject();
 	    Map<String, Object> params = new HashMap<String, Object>();

	    // Failures while building the body are ignored, and the request goes out with the fields
	    // put so far.
	    try {
	    	requestJsonObject.put("session", session.toJson());
	    	requestJsonObject.put("keyword", keyword);
	    	requestJsonObject.put("brandBusinessStatus", brandBusinessStatus);
	    	requestJsonObject.put("distributionUserId", userId);
	    	requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
			
		}
	    params.put("json", requestJsonObject.toString());
	    cb.url(url).type(JSONObject.class).params(params).method(1);
	    MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
	    aq.progress(mPro.mDialog).ajax(cb);
	}
	
   /**
    * 缓存
    */
	public  void writeCacheData(){
		// Each item's toJson is collected into a JSONArray and stored under distribution<uid>_1.
		// An exception, including one from toJson, is logged and nothing is written.
		try {
			JSONArray array = new JSONArray();
			for(int i=0;i<serveOrganizeList.size();i++){
				array.put(serveOrganizeList.get(i).toJson());
			}
			
			String result = array.toString();
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(result, cacheFileName+"_"+status_type);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 缓存
	 * 
	 * @return 是否读取成功
	 */
	public  boolean readCacheData(){
        // Returns true only when the cached array has at least one item; an empty or missing cache
        // leaves serveOrganizeList unchanged.
        boolean hasData = false;
    	try {
    		ManagerCacheUtil.getInstance(mContext);
    		String result = ManagerCacheUtil.readCacheData(cacheFileName+"_"+status_type);
    		if(result!=null){
    			JSONArray dataJsonArray = new JSONArray(result);
    			if (dataJsonArray != null && dataJsonArray.length() > 0) {
    				// Cleared only after the array is known to be non-empty. If an element then
    				// fails to parse, the list keeps the items parsed so far and false is
    				// returned.
    				serveOrganizeList.clear();
    				for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject object = dataJsonArray.getJSONObject(i);
						ManagerServeOrganize serveOrganize = ManagerServeOrganize.fromJson(object);
						serveOrganizeList.add(serveOrganize);
					}
    				hasData = true;
    			}
    		}
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	return hasData;
    }

	public void setaddres(String longitude , String latitude,String brandId,String imgurl){

		// Posts a brand's longitude, latitude and location photo URL, with the coordinates sent as
		// the strings given. Success only triggers notification, and no field is updated.
		String url = "/rs/manager/distributionBusiness/agentBrandPosition.jhtml";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerServeOrganizeListDAO.this.callback(url, jo, status);
				if(jo != null){
					ManagerStatus responseStatus;
					try {
						responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {

							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();


		JSONObject requestJsonObject = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			requestJsonObject.put("longitude",longitude);
			requestJsonObject.put("latitude",latitude);
			requestJsonObject.put("brandId",brandId);
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("locationPhotoUrl",imgurl);

		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	public void changestatus(String brandId,String status){

		// Requests a business-status change for brandId; a successful reply only notifies
		// listeners.
		String url = "/rs/manager/distributionBusiness/updateBrandBusinessStatus.jhtml";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerServeOrganizeListDAO.this.callback(url, jo, status);
				if(jo != null){
					ManagerStatus responseStatus;
					try {
						responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {

							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();


		JSONObject requestJsonObject = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			// Sends the opposite of the given status: "注销" is sent as "在营", and any other value,
			// including null, is sent as "注销".
			if ("注销".equals(status)) {
				requestJsonObject.put("brandBusinessStatus", "在营");
			}else{
				requestJsonObject.put("brandBusinessStatus", "注销");
			}

			requestJsonObject.put("brandId",brandId);

			requestJsonObject.put("session", session.toJson());

		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

}
