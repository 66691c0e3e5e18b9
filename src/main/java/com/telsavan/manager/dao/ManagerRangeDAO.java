/*
 * Fetches ranking data from two server endpoints and keeps the parsed results in public lists for
 * callers to read. Each request packs the shared session, the kinds selector and pagination into
 * one JSON object sent as the "json" parameter, then runs asynchronously behind a progress dialog.
 * The anonymous callback changes the lists only when the reply's status has succeed == 1, and only
 * then calls OnMessageResponse, so that call always sees the updated lists. The two-argument
 * getRangesInfo replaces rangeList on every success. The four-argument form fills one of three
 * kind-specific lists, clears them only for page 1, and stores the reply's paginated object.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerRangeBaoBei;
import com.telsavan.manager.model.ManagerRangeChengjiao;
import com.telsavan.manager.model.ManagerRangeDaiKan;
import com.telsavan.manager.model.ManagerRangeInfo;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDAO extends BaseModel {
	
	private Context context;
	private ManagerPaginated paginated;
	/**
	 * Filled only by the two-argument getRangesInfo, in the order of the reply's data array.
	 */
	public List<ManagerRangeInfo> rangeList = new ArrayList<ManagerRangeInfo>();
	/**
	 * This list and the next two are filled by the four-argument getRangesInfo, one per kinds
	 * value 0, 1 and 2, and pages after the first add onto them.
	 */
	public List<ManagerRangeBaoBei> rangeBaoBeis = new ArrayList<ManagerRangeBaoBei>();
	public List<ManagerRangeDaiKan> rangeDaiKans = new ArrayList<ManagerRangeDaiKan>();
	public List<ManagerRangeChengjiao> rangeChengjiaos = new ArrayList<ManagerRangeChengjiao>();
	/**
	 * Both are set from the arguments when the request is sent, not from the reply, so they hold
	 * the latest requested values before any reply arrives.
	 */
	public int time = 0;
	public int kind = 0;

	public ManagerRangeDAO(Context context) {
		super(context);
		
		this.setContext(context);
	}
	
	/**
	 * Only page is set on the pagination here, so unlike the four-argument form no count is sent.
	 */
	public void getRangesInfo(int page, int kinds) {
		String url = "/rs/manager/count/ranking2";
		kind = kinds;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited callback runs first, before any checks, so it also sees null or
				// failed replies.
				ManagerRangeDAO.this.callback(url, jo, status);
				
				if (jo != null) {
					try{
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						// Any other succeed value leaves every list untouched and skips
						// OnMessageResponse.
						if( responseStatus.succeed == 1){

							// The list is cleared on each successful reply whatever the page, so
							// it only ever holds the latest reply.
							rangeList.clear();
							
							JSONArray dataJsonArray = jo.optJSONArray("data");
							
							// A success reply without a "data" array makes optJSONArray return
							// null and leaves the list empty.
							for (int i = 0; dataJsonArray != null && i < dataJsonArray.length(); i++) {
								ManagerRangeInfo rangeInfo = new ManagerRangeInfo();
								
								// each entry is an array; its second element holds the ranking info
								JSONArray rangInfoArray = dataJsonArray.getJSONArray(i);
								// A null second element still adds an empty ManagerRangeInfo, so
								// positions in rangeList keep matching positions in data.
								if (!rangInfoArray.isNull(1)) {
									JSONObject object = rangInfoArray.getJSONObject(1);
									rangeInfo = ManagerRangeInfo.fromJson(object);
									rangeList.add(rangeInfo);
								} else {
									rangeList.add(rangeInfo);
								}
							}
							
							OnMessageResponse(url, jo, status);
						}
					}
					catch (JSONException e) {
						// An entry that is not an array, or a second element that is not an
						// object, ends up here with rangeList partly refilled and
						// OnMessageResponse skipped.
						e.printStackTrace();
					}
				}
			}
		};
		
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.page = page;
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		// A JSONException from put is swallowed, so the request still goes out with whatever keys
		// were added before it.
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("kinds", kinds);
			requestJsonObject.put("pagination", pagination.toJson());
		}
		catch (JSONException e) {
		}
		
		params.put("json", requestJsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
    	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Requests one page of count entries for the given times and kinds.
	 */
	public void getRangesInfo(int page, int times, int kinds, int count) {
		String url = "/rs/manager/count/ranking";
		time = times;
		kind = kinds;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerRangeDAO.this.callback(url, jo, status);
				
				if (jo != null) {
					try{
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if( responseStatus.succeed == 1){
							
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// page is the captured argument, so page 1 clears all three lists,
							// even those of other kinds, and later pages append. Example: page 1
							// then page 2 with kinds 1 leaves rangeDaiKans holding both pages.
							if (page == 1) {
								rangeBaoBeis.clear();
								rangeDaiKans.clear();
								rangeChengjiaos.clear();
							}

							if ( (dataJsonArray != null) && (dataJsonArray.length() > 0) ){
								
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									// Any kinds value other than 0, 1 or 2 parses nothing, but
									// paginated is still stored and OnMessageResponse still runs.
									if (kinds == 0) {
										ManagerRangeBaoBei rangeBaoBei = ManagerRangeBaoBei.fromJson(object);
										rangeBaoBeis.add(rangeBaoBei);
									} else {
										if (kinds == 1) {
											ManagerRangeDaiKan rangeDaiKan = ManagerRangeDaiKan.fromJson(object);
											rangeDaiKans.add(rangeDaiKan);
										}
										if (kinds == 2) {
											ManagerRangeChengjiao rangeChengjiao = ManagerRangeChengjiao.fromJson(object);
											rangeChengjiaos.add(rangeChengjiao);
										}
									}
								}

							}
							
							// This is stored even when data is empty or missing, so getPaginated
							// reflects the latest successful reply.
							setPaginated(ManagerPaginated.fromJson(jo.optJSONObject("paginated")));
							
							OnMessageResponse(url, jo, status);
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = count;
		pagination.page = page;
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("times", times);
			requestJsonObject.put("kinds", kinds);
			requestJsonObject.put("pagination", pagination.toJson());
		}
		catch (JSONException e) {
		}
		
		params.put("json", requestJsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
    	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public ManagerPaginated getPaginated() {
		return paginated;
	}

	public void setPaginated(ManagerPaginated paginated) {
		this.paginated = paginated;
	}
}
