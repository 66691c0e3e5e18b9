/*
 * Fetches promotions for one brand, three per page, and keeps the accumulated rows and the last
 * paging info in a shared instance. getPromotionList posts the session, brand id and pagination as
 * one JSON string. Its callback passes every reply to the base callback before parsing. Only a
 * reply with succeed equal to 1 changes promotionList and paginated and reaches OnMessageResponse.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPromotion;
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
 * 促销优惠
 */
public class ManagerPromotionDAO extends BaseModel {
	public static final int PAGE_COUNT = 3;
	
	/**
	 * Created by the first getInstance call and kept in a static field, so it holds the first
	 * context passed in, and later context arguments are ignored.
	 */
	private static ManagerPromotionDAO instance = null;
	
	public List<ManagerPromotion> promotionList = new ArrayList<ManagerPromotion>();
	
	public ManagerPaginated paginated;
	
	/**
	 * Public, so callers can still build separate instances that do not share the singleton's
	 * lists.
	 */
	public ManagerPromotionDAO(Context context) {
		super(context);
	}
	
	public static ManagerPromotionDAO getInstance(Context context)
	{	
		if(instance == null)
		{
			instance = new ManagerPromotionDAO(context);
		}
		return instance;
	}
	
	/**
	 * brandId is sent as bid. Page 1 replaces promotionList and later pages append, so loading
	 * pages 1 then 2 leaves up to six promotions.
	 */
	public void getPromotionList(final int page, String brandId) {
		String url = "/rs/promotion/getPromotionInfoByBrand";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
	        
	        @Override
	        public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerPromotionDAO.this.callback(url, jo, status);
				
				if (null != jo) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (1 == managerStatus.succeed) {
							
							JSONArray jsonArray = jo.optJSONArray("data");
							
							if (page == 1) {
								promotionList.clear();
							}
							
							if (null != jsonArray && jsonArray.length() > 0) {
								for (int i = 0; i<jsonArray.length(); i++) {
									JSONObject itemJson = jsonArray.getJSONObject(i);
									ManagerPromotion item = ManagerPromotion.fromJson(itemJson);
									
									promotionList.add(item);
								}
							}
							
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							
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
		pagination.count = PAGE_COUNT;
		pagination.page = page;

	    JSONObject jsonObject = new JSONObject();
	    
	    Map<String, String> params = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("bid", brandId);
			jsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
			
		}
		
		params.put("json", jsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
