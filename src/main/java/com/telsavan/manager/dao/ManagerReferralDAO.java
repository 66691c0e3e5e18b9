/*
 * Fetches and caches manager-side referral data: a paged referral list, one referral's details,
 * the brand or member choices for assignment, and the audit submission. Each request method builds
 * a JSON body from the session singleton plus its arguments, posts it as the single json parameter
 * behind a progress dialog, and parses the reply in an anonymous callback. On success the reply is
 * stored in this object's public fields (referrals, paginated, referralDetails, referralAudit,
 * referralIdAndName) before OnMessageResponse runs, so listeners read those fields after
 * notification. The referral list is also written to a per-type, per-user cache that readCacheData
 * loads back into referrals.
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
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerReferral;
import com.telsavan.manager.model.ManagerReferralArea;
import com.telsavan.manager.model.ManagerReferralAudit;
import com.telsavan.manager.model.ManagerReferralBrandOrMembers;
import com.telsavan.manager.model.ManagerReferralDetails;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerReferralDAO extends BaseModel {
	/**
	 * Page size sent as pagination.count by both list requests.
	 */
	public static final int PAGE_COUNT = 10;
    /**
     * Accumulated referral list: it is cleared when page 1 arrives, appended to for later pages,
     * and replaced by readCacheData when a cache exists.
     */
    public  List<ManagerReferral> referrals = new ArrayList<ManagerReferral>();
	public ManagerPaginated paginated;
	public ManagerReferralDetails referralDetails = new ManagerReferralDetails();
	public ManagerReferralAudit referralAudit = new ManagerReferralAudit();
	public List<ManagerReferralBrandOrMembers> referralIdAndName = new ArrayList<ManagerReferralBrandOrMembers>();
	public List<ManagerReferralArea> referralAreas = new ArrayList<ManagerReferralArea>();
	/**
	 * Empty by default, and then no adminId key is sent with the list request.
	 */
	private String adminId = "";
	/**
	 * Sent as followup by getRefferralList only; callers set it before the call, and -1 is sent
	 * while it is left untouched.
	 */
	public int followup = -1;
	/**
	 * Sent as order by getRefferralList; while it is null, Android's JSONObject.put removes the
	 * key instead of sending null.
	 */
	public String order;
	public ManagerReferralDAO(Context context) {
		super(context);
		
	}
	
	/**
	 * Use this constructor to scope getRefferralList to one admin; a null or empty adminId behaves
	 * like the one-argument constructor.
	 */
	public ManagerReferralDAO(Context context,String adminId) {
		super(context);
		this.adminId = adminId;
	}

	/**
	 * Requests one page of referrals. type selects the list and also the cache key,
	 * referral_status_type is sent as status, and filter.keywords is sent as sn, or an empty sn
	 * when filter is null.
	 */
	public void getRefferralList(final int page,ManagerFilter filter, final int type, int referral_status_type,String beginDate,String endDate){
		String url = "/rs/manager/referral/list";
		
		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The raw reply goes to the inherited callback first, whatever its outcome;
				// parsing below continues only for a non-null body.
				ManagerReferralDAO.this.callback(url, jo, status);
				if(jo != null){
					ManagerStatus responseStatus;
					try {
                        responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						// Only a succeed value of 1 updates state or notifies listeners; any other
						// reply is dropped here without notification.
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
                            // Clearing only on page 1 makes paging cumulative: after pages 1 and 2
                            // of 10 items each the list holds 20. A page 1 with no data leaves the
                            // list empty.
                            if (page == 1) {
                                referrals.clear();
                            }
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                Gson gson = new Gson();

                                // The anonymous TypeToken subclass carries the generic
                                // List<ManagerReferral> type, so Gson builds ManagerReferral
                                // elements rather than maps.
                                List<ManagerReferral> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerReferral>>() {
                                }.getType());

                                referrals.addAll(infDaos);
							}
							
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
                            // The whole accumulated list, not just this page, is cached under the
                            // request's type before listeners are told.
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
	    ManagerPagination pagination = new ManagerPagination();
	    pagination.count=PAGE_COUNT;
	    pagination.page=page;
	    
	    JSONObject requestJsonObject = new JSONObject();
 	    Map<String, String> params = new HashMap<String, String>();
	    // A JSONException here is swallowed, so the request still goes out with whichever fields
	    // were put before the failure.
	    try {
	    	requestJsonObject.put("session", session.toJson());
	    	requestJsonObject.put("pagination", pagination.toJson());
	    	requestJsonObject.put("type", type);
	    	if (filter != null) {
	    		requestJsonObject.put("sn", filter.keywords);
	    	}else{
	    		requestJsonObject.put("sn", "");
	    	}
	    	if(adminId != null && !adminId.equals("")){
	    		requestJsonObject.put("adminId", adminId);
	    	}
	    	requestJsonObject.put("beginDate", beginDate);
	    	requestJsonObject.put("endDate", endDate);
	    	requestJsonObject.put("status", referral_status_type);
            requestJsonObject.put("followup", followup);
            requestJsonObject.put("order", order);
		} catch (JSONException e) {
			
		}
	    // The server receives the body as the string value of the single parameter named json.
	    params.put("json", requestJsonObject.toString());
	    // Method code 1 is POST in AndroidQuery's method constants.
	    cb.url(url).type(JSONObject.class).params(params).method(1);
	    MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
	    // A new dialog is built on each call and handed to aq.progress, so it is shown for the
	    // duration of this request.
	    aq.progress(mPro.mDialog).ajax(cb);
    }

	/**
	 * Uses the same endpoint, reply parsing and cache write as getRefferralList, but the body
	 * carries only session, pagination, type, sn and status; adminId, the dates, followup and
	 * order are not sent.
	 */
	public void getRefferralListcount(final int page,ManagerFilter filter, final int type, int referral_status_type){
		String url = "/rs/manager/referral/list";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerReferralDAO.this.callback(url, jo, status);
				if(jo != null){
					ManagerStatus responseStatus;
					try {
						responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (page == 1) {
								referrals.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								Gson gson = new Gson();

								List<ManagerReferral> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerReferral>>() {
								}.getType());

								referrals.addAll(infDaos);
							}

							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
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
		ManagerPagination pagination = new ManagerPagination();
		pagination.count=PAGE_COUNT;
		pagination.page=page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("type", type);
			if (filter != null) {
				requestJsonObject.put("sn", filter.keywords);
			}else{
				requestJsonObject.put("sn", "");
			}
			requestJsonObject.put("status", referral_status_type);
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	//客户详情
	public void referralCustomerDetail(String sn,int type){
		
		// Fetches one referral by sn and type. On success referralDetails is replaced by a
		// Gson-parsed ManagerReferralDetails before listeners are notified.
		String url = "/rs/manager/referral/referralDetail";
		
		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerReferralDAO.this.callback(url, jo, status);
				if(jo != null){
					ManagerStatus responseStatus;
					try {
						responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
                            Gson gson = new Gson();
                            // A fresh object replaces the previous one, so details from an earlier
                            // referral are not kept.
                            referralDetails = gson.fromJson(object.toString(), ManagerReferralDetails.class);
							OnMessageResponse(url, jo, status);
						}
						// Checked independently of succeed: error_code 200 closes the screen,
						// which needs mContext to be an Activity, otherwise the cast throws
						// ClassCastException.
						if(responseStatus.error_code == 200){							
							((Activity) mContext).finish();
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
	    	requestJsonObject.put("sn", sn);
	    	requestJsonObject.put("type", type);
		} catch (JSONException e) {
			
		}
		    params.put("json", requestJsonObject.toString());
		    cb.url(url).type(JSONObject.class).params(params).method(1);
		    MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		    aq.progress(mPro.mDialog).ajax(cb);
	 }
	
	//品牌机构和支持人员
	public void referralBrandOrMemberList(String sn,int type, final Long auditType){

		// Loads the brand or member choices for a referral into referralIdAndName and its
		// assignType into referralAudit. auditType only decides whether the placeholder entry is
		// added.
		String url = "/rs/manager/referral/referralBrandOrMember";
		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerReferralDAO.this.callback(url, jo, status);
				if(jo != null){
					ManagerStatus responseStatus;
					try {
						responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							// assignType arrives as a string and is parsed to Long; getString
							// throws JSONException if the key is absent, which skips notification.
							referralAudit.setAssignType(Long.valueOf(object.getString("assignType")));
							// The list is rebuilt on each successful reply, so repeated calls do
							// not duplicate entries.
							referralIdAndName.clear();

							// With assignType 0 and auditType 1, a placeholder with id -1 goes
							// first; two members from the server then give a list of three, with
							// the placeholder at index 0.
							if (referralAudit.getAssignType() == 0 && auditType == 1 ){
								ManagerReferralBrandOrMembers managerReferralBrandOrMembers = new ManagerReferralBrandOrMembers();
								managerReferralBrandOrMembers.setId(-1L);
								managerReferralBrandOrMembers.setName("随机选择人员");
								referralIdAndName.add(managerReferralBrandOrMembers);
							}

						    // Each element's id is read as a string and parsed to Long; entries
						    // keep the server's order after any placeholder.
						    JSONArray referralBrandOrMembers = object.getJSONArray("referralBrandOrMembers");
							for (int i = 0; i < referralBrandOrMembers.length(); i++) {
								ManagerReferralBrandOrMembers idAndName = new ManagerReferralBrandOrMembers();
								idAndName.setId(Long.valueOf(referralBrandOrMembers.getJSONObject(i).getString("id")));
								idAndName.setName(referralBrandOrMembers.getJSONObject(i).getString("name"));
								referralIdAndName.add(idAndName);
							}

							OnMessageResponse(url, jo, status);
						}
						// Handles error_code 200 the same way as referralCustomerDetail.
						if(responseStatus.error_code == 200){							
							((Activity) mContext).finish();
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
	    	requestJsonObject.put("sn", sn);
	    	requestJsonObject.put("type", type);
		} catch (JSONException e) {
			
		}
		    params.put("json", requestJsonObject.toString());
		    
		    cb.url(url).type(JSONObject.class).params(params).method(1);
		    MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		    aq.progress(mPro.mDialog).ajax(cb);
	}
	
	//审核推荐
	public void referralAudit(String sn, int result, String content, String leavetime, String arrivetime, String travelMode, Long assignType, Long id,Long auditType){
		
		// Submits an audit decision for referral sn with visit times, travel mode, the chosen
		// assignType and a target id. Nothing is stored, and the reply only drives listeners.
		String url = "/rs/manager/referral/dealReferral";
		
		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerReferralDAO.this.callback(url, jo, status);
				// Unlike the other requests, a missing body is still reported: listeners get
				// OnMessageResponse with a null status, which tells it apart from success.
				if(jo == null){
					try {
						OnMessageResponse(url, jo, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					ManagerStatus responseStatus;
					try {
						responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
						else{
							// error_code 200 closes the Activity without notifying; any other
							// failure is passed on with a null status, just like a missing body.
							if(responseStatus.error_code == 200){							
								((Activity) mContext).finish();
							}
							else{
								OnMessageResponse(url, jo, null);
							}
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
	    	requestJsonObject.put("sn", sn);
	    	requestJsonObject.put("result", result);
	    	requestJsonObject.put("content", content);
	    	requestJsonObject.put("leaveTime", leavetime);
	    	requestJsonObject.put("arriveTime", arrivetime);
	    	requestJsonObject.put("travelMode", travelMode);
	    	// JSONObject.put removes the key for a null value, so a null assignType, id or
	    	// auditType leaves that key out of the body.
	    	requestJsonObject.put("assignType", assignType);
	    	requestJsonObject.put("id", id);
	    	requestJsonObject.put("auditType", auditType);
		} catch (JSONException e) {
			
		}

		    params.put("json", requestJsonObject.toString());
		    cb.url(url).type(JSONObject.class).params(params).method(1);
		    MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		    aq.progress(mPro.mDialog).ajax(cb);
	 }
    /**
     * 客户缓存
     */
    public  void writeCacheData(int type){
        // Serializes the whole referrals list with Gson and stores it under referral_<type>_<uid>;
        // for type 2 and uid 35 the key is referral_2_35. Any failure is only logged.
        try {
            Gson gson = new Gson();
            String result = gson.toJson(referrals);
            // getInstance is called with mContext before the static write, and its return value is
            // not used.
            ManagerCacheUtil.getInstance(mContext);
            ManagerCacheUtil.writeCacheData(result, "referral_" + type + "_" + ManagerSession.getInstance().uid);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 客户缓存
     *
     * @return 是否读取成功
     */
    public  boolean readCacheData(int type){
        // Reads the list stored under the same key writeCacheData uses. It returns true only when
        // at least one referral was restored.
        boolean hasData = false;
        try {
            ManagerCacheUtil.getInstance(mContext);
            String result = ManagerCacheUtil.readCacheData("referral_" + type + "_" + ManagerSession.getInstance().uid);
            // A missing cache leaves referrals untouched. A present one replaces the list, and if
            // parsing then throws, the list stays cleared and false is returned.
            if(result!=null ){
                referrals.clear();
                Gson gson = new Gson();
                List<ManagerReferral> list = gson.fromJson(result, new TypeToken<List<ManagerReferral>>() {
                }.getType());
                referrals.addAll(list);
                if(referrals.size()>0){
                    hasData = true;
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return hasData;
    }

}
