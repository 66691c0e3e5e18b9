/*
 * Fetches distribution customer lists and distribution punch records from the manager service, and
 * keeps the parsed results in public fields for the UI to read. Each request method wraps the
 * session, paging and filter values in one JSON object and sends its string as the form parameter
 * "json" while a progress dialog is shown. Each reply is parsed in a callback that first hands it
 * to the base callback. Only replies whose status has succeed equal to 1 change the lists and
 * reach OnMessageResponse. The list, manager-list and history requests all overwrite the one
 * shared paginated field, so it describes whichever of their replies arrived last.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.DistribuHistory;
import com.telsavan.manager.model.ManagerDistribution;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.Util;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销客户
 */
public class ManagerDistributionDao extends BaseModel {
	/**
	 * Page size sent with every paged request in this class.
	 */
	public static final int PAGE_COUNT = 10;
	
	public ManagerPaginated paginated;
	
	/**
	 * Accumulates pages from getDistributionList and is the only list written to and restored from
	 * the file cache.
	 */
	public ArrayList<ManagerDistribution> distributionList = new ArrayList<ManagerDistribution>();
	
	public List<DistribuHistory> distribuHistoryList = new ArrayList<DistribuHistory>();
	
	/**
	 * Rows from the managerList endpoint, kept apart from distributionList and never cached.
	 */
	public ArrayList<ManagerDistribution> managerDistributions = new ArrayList<ManagerDistribution>();
	
	// 当前状态类别
	private int status_type = 1;
	
	/**
	 * Built once when the DAO is constructed, so it keeps the session uid of that moment; with
	 * status_type at 1 and uid 42 the cache file is "distribution42_1".
	 */
	private String cacheFileName = "distribution" + ManagerSession.getInstance().uid;
	private String cacheFileNameForStat = "distribution_stat" + ManagerSession.getInstance().uid;

	/**
	 * When set and the loaded user has aty_manager, getDistributionList sends it as
	 * distributionUserId.
	 */
	public String adminId;
	
	public ManagerDistributionDao(Context context) {
		super(context);
		
	}
	
	// if manager user, set @param distributionUserId
	public void getDistributionList(final int page, String status) {
		// The status argument is sent as the search keyword. Page 1 replaces distributionList and
		// later pages append to it, so pages 1 and 2 of 10 rows each leave 20 entries.
		String url = "/rs/manager/distributionBusiness/list";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
	        
	        @Override
	        public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs for every reply, including null or failed ones, before
				// any parsing.
				ManagerDistributionDao.this.callback(url, jo, status);
				
				if (null != jo) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (1 == managerStatus.succeed) {
							
							JSONArray jsonArray = jo.optJSONArray("data");
							
							// Clearing here, in the reply rather than before the request, keeps
							// the old rows in place until page 1 actually arrives.
							if (page == 1) {
								distributionList.clear();
							}
							
							if (null != jsonArray && jsonArray.length() > 0) {
								for (int i = 0; i<jsonArray.length(); i++) {
									JSONObject itemJson = jsonArray.getJSONObject(i);
									ManagerDistribution item = ManagerDistribution.fromJson(itemJson);
									
									distributionList.add(item);
								}
							}
							
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							
							// The cache is rewritten after each successful page, so it holds every
							// page loaded so far, not only the last one.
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
	    
	    com.telsavan.manager.model.ManagerPagination pagination = new com.telsavan.manager.model.ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

	    JSONObject jsonObject = new JSONObject();
	    
	    Map<String, Object> params = new HashMap<String, Object>();
		// A JSONException here is swallowed, so the request still goes out with the keys added
		// before it.
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("keyword", status);
			jsonObject.put("pagination", pagination.toJson());
			// distributionUserId is added only when a user is loaded, that user is a manager and
			// adminId is set; otherwise the key is absent.
			if(ManagerUserDAO.user != null){
				if(ManagerUserDAO.user.aty_manager && adminId !=null){
					jsonObject.put("distributionUserId", adminId);
				}
			}
		} catch (JSONException e) {
			
		}
		
		params.put("json", jsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Same request flow as getDistributionList, but against managerList: it fills
	 * managerDistributions, sends no distributionUserId and writes no cache.
	 */
	public void getManagerDistributionList(final int page, String status) {
		String url = "/rs/manager/distributionBusiness/managerList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDistributionDao.this.callback(url, jo, status);

				if (null != jo) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (1 == managerStatus.succeed) {

							JSONArray jsonArray = jo.optJSONArray("data");

							if (page == 1) {
								managerDistributions.clear();
							}

							if (null != jsonArray && jsonArray.length() > 0) {
								for (int i = 0; i<jsonArray.length(); i++) {
									JSONObject itemJson = jsonArray.getJSONObject(i);
									ManagerDistribution item = ManagerDistribution.fromJson(itemJson);

									managerDistributions.add(item);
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

		com.telsavan.manager.model.ManagerPagination pagination = new com.telsavan.manager.model.ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jsonObject = new JSONObject();

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("keyword", status);
			jsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}

		params.put("json", jsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}


	/**
	 * Serialises the whole distributionList into a JSON array stored under cacheFileName plus "_"
	 * and status_type; any failure is only printed.
	 */
	public void writeCacheData() {
		
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i=0; i<distributionList.size(); i++) {
				ManagerDistribution distribution = distributionList.get(i);
				jsonArray.put(distribution.toJson());
			}
			
			String cacheString = jsonArray.toString();
			
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(cacheString, cacheFileName+"_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores distributionList from the cache and returns true only when a non-empty array was
	 * read. A missing file or an empty array leaves the list untouched and returns false.
	 */
	public boolean readCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String cacheString = ManagerCacheUtil.readCacheData(cacheFileName+"_" + status_type);

			if (null != cacheString) {
				JSONArray jsonArray = new JSONArray(cacheString);
				
				if (null != jsonArray && jsonArray.length() > 0) {
					
					// Cleared only after the cached array proved non-empty. If an item then fails
					// to parse, the list keeps just the items before it and false is returned.
					distributionList.clear();
					
					for (int i = 0; i<jsonArray.length(); i++) {
						JSONObject itemJson = jsonArray.getJSONObject(i);
						ManagerDistribution item = ManagerDistribution.fromJson(itemJson);
						
						distributionList.add(item);
					}
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hasData;
	}
	
	/**
	 * Period totals and rates from the last successful history reply, read as text from the
	 * reply's data object; a key absent from the reply leaves empty text.
	 */
	public String toweek = "";
	public String today  = "";
	public String tomonth  = "";
	public String tomonthRate = "";
	public String toweekRate = "";
	public String todayRate = "";
	
	/**
	 * The caller's object is changed in place: session and pagination are added to it before it is
	 * sent, so the same object carries them afterwards.
	 */
	public void getDistributionHistoryList(final int page, JSONObject object) {
		String url = "/rs/manager/punchrecord/findDistributionPunch.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDistributionDao.this.callback(url, jo, status);
				// error_code 100: report with an empty url and stop
				try {
					// If jo is null this line throws, the catch drops the exception, and the null
					// check below then skips all parsing.
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.error_code==100){
						url = "";
						OnMessageResponse(url, jo, status);
						return;
					}
				}catch (Exception e){
				}
				if (null != jo) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (1 == managerStatus.succeed) {

							// The rows sit one level down, in the data array inside the data
							// object that also carries the totals.
							JSONArray jsonArray = jo.optJSONObject("data").optJSONArray("data");

							if (page == 1) {
								distribuHistoryList.clear();
							}
							toweek = jo.optJSONObject("data").optString("toweek");
							today = jo.optJSONObject("data").optString("today");
							tomonth = jo.optJSONObject("data").optString("tomonth");
							todayRate = jo.optJSONObject("data").optString("todayRate");
							toweekRate = jo.optJSONObject("data").optString("toweekRate");
							tomonthRate = jo.optJSONObject("data").optString("tomonthRate");

							if (null != jsonArray && jsonArray.length() > 0) {
								for (int i = 0; i<jsonArray.length(); i++) {
									JSONObject itemJson = jsonArray.getJSONObject(i);
									DistribuHistory item = DistribuHistory.fromJson(itemJson);

									distribuHistoryList.add(item);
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

		com.telsavan.manager.model.ManagerPagination pagination = new com.telsavan.manager.model.ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			object.put("session", session.toJson());
			object.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}

		params.put("json", object.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * Adds the session to the caller's object in place and posts it as a new punch record. On
	 * success the server's data text is shown as a toast before listeners are told.
	 */
	public void addDistributionHistoryList(JSONObject object) {
		String url = "/rs/manager/punchrecord/addDistributionPunch.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDistributionDao.this.callback(url, jo, status);
				// error_code 100: report with an empty url and stop
				try {
					// As in the history request, a null jo ends in the swallowed exception here
					// and is then ignored below.
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.error_code==100){
						url = "";
						OnMessageResponse(url, jo, status);
						return;
					}
				}catch (Exception e){
				}
				if (null != jo) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (1 == managerStatus.succeed) {
							Util.showToastView(mContext,jo.optString("data"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();

		com.telsavan.manager.model.ManagerPagination pagination = new com.telsavan.manager.model.ManagerPagination();

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			object.put("session", session.toJson());
		} catch (JSONException e) {

		}

		params.put("json", object.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
