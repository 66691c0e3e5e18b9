/*
 * Fetches one page of the ranking detail for a single member from the rankinginfo endpoint and
 * collects the parsed entries into one of three public lists chosen by kinds. The request packs
 * the shared session, times, kinds, memberId and a fixed ten-item pagination into a JSON object
 * sent as the "json" parameter, and runs asynchronously behind a progress dialog. The callback
 * changes the lists and stores the reply's paginated object only when succeed == 1, then calls
 * OnMessageResponse.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerRangeDetailBaoBei;
import com.telsavan.manager.model.ManagerRangeDetailChengjiao;
import com.telsavan.manager.model.ManagerRangeDetailDaiKan;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailDAO extends BaseModel {
	
	private Context context;
	private ManagerPaginated paginated;
	/**
	 * One list per kinds value 0, 1 and 2. Pages after the first append, so a list holds every
	 * page loaded since the last page 1.
	 */
	public List<ManagerRangeDetailBaoBei> rangeDetailBaoBeis = new ArrayList<ManagerRangeDetailBaoBei>();
	public List<ManagerRangeDetailDaiKan> rangeDetailDaiKans = new ArrayList<ManagerRangeDetailDaiKan>();
	public List<ManagerRangeDetailChengjiao> rangeDetailChengjiaos = new ArrayList<ManagerRangeDetailChengjiao>();
	/**
	 * Both are recorded when the request is sent, not when the reply arrives.
	 */
	public int time = 0;
	public int kind = 0;

	public ManagerRangeDetailDAO(Context context) {
		super(context);
		
		this.setContext(context);
	}
	
	public void getRangesDetailInfo(int page, int times, int kinds, int memberId) {
		String url = "/rs/manager/count/rankinginfo";
		time = times;
		kind = kinds;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited callback is invoked before any checks, including for null replies.
				ManagerRangeDetailDAO.this.callback(url, jo, status);
				
				if (jo != null) {
					try{
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						// On any other status nothing is parsed or stored, and OnMessageResponse
						// is not called.
						if( responseStatus.succeed == 1){
							
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Page 1 clears all three lists, not just the one for kinds. Example:
							// after kinds 0 pages 1 and 2, a kinds 2 page 1 request empties
							// rangeDetailBaoBeis.
							if (page == 1) {
								rangeDetailBaoBeis.clear();
								rangeDetailDaiKans.clear();
								rangeDetailChengjiaos.clear();
							}
							
							if ( (dataJsonArray != null) && (dataJsonArray.length() > 0) ){
								
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									// A kinds value outside 0 to 2 adds nothing, but paginated is
									// still replaced below.
									if (kinds == 0) {
										ManagerRangeDetailBaoBei rangeBaoBei = ManagerRangeDetailBaoBei.fromJson(object);
										rangeDetailBaoBeis.add(rangeBaoBei);
									} else {
										if (kinds == 1) {
											ManagerRangeDetailDaiKan rangeDaiKan = ManagerRangeDetailDaiKan.fromJson(object);
											rangeDetailDaiKans.add(rangeDaiKan);
										}
										if (kinds == 2) {
											ManagerRangeDetailChengjiao rangeChengjiao = ManagerRangeDetailChengjiao.fromJson(object);
											rangeDetailChengjiaos.add(rangeChengjiao);
										} 
									}
								}
								
							}
							
							// This is set even when data is empty, so callers can tell from
							// getPaginated whether more pages exist.
							setPaginated(ManagerPaginated.fromJson(jo.optJSONObject("paginated")));
							
							OnMessageResponse(url, jo, status);
						}
					}
					catch (JSONException e) {
						// A non-object entry in data lands here, leaving the lists partly filled
						// and OnMessageResponse skipped.
						e.printStackTrace();
					}
				}
			}
		};
		
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		// The page size is fixed at 10 here, whereas ManagerRangeDAO takes it from its caller.
		pagination.count = 10;
		pagination.page = page;
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		// A failing put is swallowed, and the request is sent with the keys added so far.
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("times", times);
			requestJsonObject.put("kinds", kinds);
			requestJsonObject.put("memberId", memberId);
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
