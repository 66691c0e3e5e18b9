/*
 * Loads the customer linkage list and the details of a single linkage from the manager service,
 * parsing replies with Gson into the public linkage list and linkageDetails. Both requests send
 * the session inside a JSON string posted as the "json" parameter while a progress dialog is
 * shown. Their callbacks first pass every reply to the base callback. Only a reply with succeed
 * equal to 1 changes the stored data and is forwarded to OnMessageResponse. The list is cached per
 * type value and session uid, so writeCacheData and readCacheData must be given the same type to
 * share data.
 */
package com.telsavan.manager.dao;

import android.app.Activity;
import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerLinkage;
import com.telsavan.manager.model.ManagerLinkageDetails;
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

/**
 * 客户联动
 */
public class ManagerLinkageDAO extends BaseModel {
	public static final int PAGE_COUNT = 10;

	/**
	 * Accumulates list pages: page 1 replaces its contents and later pages append.
	 */
	public List<ManagerLinkage> linkage = new ArrayList<ManagerLinkage>();
	
	public ManagerLinkageDetails linkageDetails = new ManagerLinkageDetails();
	
	public ManagerPaginated paginated;
	
	public ManagerLinkageDAO(Context context) {
		super(context);
	}
	
	/**
	 * type is sent to the server and also used as the cache key, and linkage_status_type is sent
	 * as status. The filter's keywords go out as sn, or an empty sn when no filter is given.
	 */
	public void getLinkageList(final int page, ManagerFilter filter, final int type, int linkage_status_type) {
		String url = "/rs/manager/linkage/list";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
	        
	        @Override
	        public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerLinkageDAO.this.callback(url, jo, status);
				
				if (null != jo) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (1 == managerStatus.succeed) {
							
							JSONArray jsonArray = jo.optJSONArray("data");
							
							if (page == 1) {
								linkage.clear();
							}
							
							if (null != jsonArray && jsonArray.length() > 0) {
								Gson gson = new Gson();
								// Gson maps the whole array in one step, so item fields follow
								// ManagerLinkage's field names.
								List<ManagerLinkage> infDaos = gson.fromJson(jsonArray.toString(), new TypeToken<List<ManagerLinkage>>(){}.getType());	
								linkage.addAll(infDaos);
							}
							
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							
							// Written after each successful page under this type, so the cache
							// holds all pages loaded so far.
							writeCacheData(type);
							
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
	        }
	    }; 
	    ManagerSession session = ManagerSession.getInstance();
	    
	    // This is the dao package's own ManagerPagination, not the model one.
	    ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

	    JSONObject jsonObject = new JSONObject();
	    
	    Map<String, String> params = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("pagination", pagination.toJson());
			jsonObject.put("type", type);// 我看过的状态
			if(filter != null){
				jsonObject.put("sn", filter.keywords);// 报备编号
			}else{
				jsonObject.put("sn", "");
			}
			jsonObject.put("status", linkage_status_type);
		
		} catch (JSONException e) {
			
		}
		
		params.put("json", jsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * The status argument is sent as "type". On success, linkageDetails is replaced with the
	 * parsed "data", or with null when the reply has none.
	 */
	public void linkageCustomerDetail(String linkSn, final int status) {
		String url = "/rs/manager/linkage/linkageDetail";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerLinkageDAO.this.callback(url, jo, status);
				
				if (null != jo) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (1 == managerStatus.succeed) {
							
							JSONObject jsonObject = jo.optJSONObject("data");
							
							
							Gson gson = new Gson();
							linkageDetails = null == jsonObject ? null : gson.fromJson(jsonObject.toString(), ManagerLinkageDetails.class);
							
							OnMessageResponse(url, jo, status);
						} 
						// Checked whether or not succeed is 1. Error code 200 closes the host
						// screen, which needs mContext to be an Activity; otherwise the cast
						// throws an exception that is not caught here.
						if (200 == managerStatus.error_code) {
							((Activity)mContext).finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}; 
		ManagerSession session = ManagerSession.getInstance();
		
		JSONObject jsonObject = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("linkSn", linkSn);// 编号
			jsonObject.put("type", status);// 报备状态
			
		} catch (JSONException e) {
			
		}
		
		params.put("json", jsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Stores the whole linkage list as Gson JSON under "linkage_" + status + "_" + uid, reading
	 * the uid at write time; type 2 and uid 42 give "linkage_2_42".
	 */
	public void writeCacheData(int status) {
		
		try {
			Gson gson = new Gson();
			String cacheString = gson.toJson(linkage);
						
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(cacheString, "linkage_"+status+"_" + ManagerSession.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the cache for this type held at least one item.
	 */
	public boolean readCacheData(int status) {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String cacheString = ManagerCacheUtil.readCacheData("linkage_"+status+"_" + ManagerSession.getInstance().uid);

			if (null != cacheString) {
				// The list is cleared before parsing, so a cache that fails to parse leaves it
				// empty and the method returns false.
				linkage.clear();

				Gson gson = new Gson();
				List<ManagerLinkage> infDaos = gson.fromJson(cacheString,
						new TypeToken<List<ManagerLinkage>>() {
						}.getType());
				linkage.addAll(infDaos);
				if(linkage.size() > 0){
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hasData;
	}
	
}
