/*
 * Sends the manager app's deal requests to the server and keeps the parsed results in public
 * fields and in per-user cache files. Each request puts the current ManagerSession and its own
 * filters into a JSON body, sends it as the form field "json" through aq with a progress dialog,
 * and gets the reply in an anonymous BeeCallback. That callback always hands the raw reply to the
 * inherited callback first. The list, detail and stat requests then act only when the status has
 * succeed equal to 1: they fill the matching field, write it to cache and call OnMessageResponse.
 * The read*CacheData methods refill the same fields from those files without a request, and
 * status_type, adminId and statFilter shape the list and stat requests.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerChengJiaoInfo;
import com.telsavan.manager.model.ManagerChengJiaoStat;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSaleStat;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.Util;
import com.belvovia.model.ChengJiao;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoDAO extends BaseModel {

	/**
	 * Parsed from the reply's "paginated" object by each of the three list methods on success. It
	 * therefore describes whichever list loaded last.
	 */
	public ManagerPaginated paginated;
	public int type;
	/**
	 * The list requests set ManagerPagination.count to this same number, 10, as a literal.
	 */
	public static final int PAGE_COUNT = 10;
	public int infotype;
	/**
	 * Read from the field when getChengJiaoListForSale builds its request, so it must be set
	 * before that call. As an int it starts at 0.
	 */
	public int sortType;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Filled by getChengJiaoList, getChengJiaoListForStat and readCacheData. A page-1 reply
	 * empties it first and later pages append, so it holds every page loaded so far.
	 */
	public ArrayList<ManagerChengJiao> chengjiaoList = new ArrayList<ManagerChengJiao>();
	
	/**
	 * Filled only by getChengJiaoListForSale and readSaleCacheData, with the same page-1-replaces
	 * rule.
	 */
	public ArrayList<ManagerChengJiao> saleList = new ArrayList<ManagerChengJiao>();
	
	/**
	 * Replaced on each successful getChengJiaoInfoById reply or cache read, so references taken
	 * earlier keep pointing at the old object.
	 */
	public ManagerChengJiaoInfo chengjiaoInfo = new ManagerChengJiaoInfo();
	
	/**
	 * A second parse of the same "data" object as chengjiaoInfo, into the other model type.
	 */
	public ChengJiaoInfo chengjiaoInfo1 = new ChengJiaoInfo();
	
	/**
	 * Shared by getChengJiaoStat and getChengJiaoStat1. Both write it to the one stat cache file,
	 * so the later reply overwrites the earlier one.
	 */
	public ManagerChengJiaoStat chengjiaoStat = new ManagerChengJiaoStat();

	/**
	 * Built from the same JSON objects as chengjiaoList by getChengJiaoList and readCacheData.
	 * getChengJiaoListForStat touches only chengjiaoList, so the two lists can differ in length
	 * afterwards.
	 */
	public ArrayList<ChengJiao> chengjiaoList1 = new ArrayList<ChengJiao>();
	
	public ManagerSaleStat saleStat = new ManagerSaleStat();
	
	/**
	 * An empty string means not set. In that case the stat list sends no adminId, and the stat
	 * counts fall back to the current user's id for managers.
	 */
	private String adminId = "";   //根据经纪人id查询成交列表
	
	/**
	 * Also part of the list cache file name, so each status value keeps its own cached list. A
	 * value equal to ManagerAppConst.CHENGJIAO_STATUS_ALL sends no "status" key.
	 */
	private int status_type = 1; // -1 表示不按状态筛选
	
	/**
	 * While this is null, getChengJiaoListForStat sends none of the filter keys.
	 */
	private ManagerStatFilter statFilter;  // 战报 筛选的条件
	
	/**
	 * Leaves status_type at 1 and adminId empty.
	 */
	public ManagerChengJiaoDAO(Context context) {
		super(context);
	}

	public ManagerChengJiaoDAO(Context context, int status_type) {
		super(context);
		this.status_type = status_type;
	}
	
	/**
	 * adminId affects only the stat list and the two stat-count requests.
	 */
	public ManagerChengJiaoDAO(Context context, int status_type, String adminId) {
		super(context);
		this.status_type = status_type;
		this.adminId = adminId;
	}
	public ManagerStatFilter getStatFilter() {
		return statFilter;
	}

	public void setStatFilter(ManagerStatFilter statFilter) {
		this.statFilter = statFilter;
	}
	
	
	/**
	 * 修改成交
	 * @param chengjiaoInfo
	 * @param option_type
	 */
	public void addOrEditChengJiaoInfott(ChengJiaoInfo chengjiaoInfo, final int option_type) {
		// Always posts to editDeal, with the deal under "deal" and the session under "session".
		String url = "/rs/manager/baobei/editDeal";
		// Unlike the list methods, this callback reports failure to the listener too. A null
		// reply, or succeed other than 1, reaches OnMessageResponse with a null AjaxStatus, so
		// listeners tell success from failure by whether status is null.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {		
				try {
					ManagerChengJiaoDAO.this.callback(url, jo, status);
					if (jo == null) {
						OnMessageResponse(url, jo, null);			
					} else {		
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);							
						} else {
							OnMessageResponse(url, jo, null);		
						}
					}
				} catch (JSONException e) {
					// If parsing the status throws, OnMessageResponse is never called for this
					// reply.
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();		
							
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// A JSONException here is swallowed, so the request still goes out with whatever keys
			// were added before it.
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("deal", chengjiaoInfo.toJson());		
		} catch (JSONException e) {}
		// The server receives the whole body as a single string in the form field "json".
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		// A new dialog is made per call. aq.progress ties it to this request, so it shows while
		// the request runs.
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * 新增 or 修改成交
	 * @param chengjiaoInfo
	 * @param option_type 1 新增，2 或 3 修改
	 */
	public void addOrEditChengJiaoInfot(ChengJiaoInfo chengjiaoInfo, final int option_type) {
		String url = "";
		// Example: option_type 1 posts the deal to addDeal, while 2 and 3 both post it to
		// editDeal.
		if (option_type == 1){
			url = "/rs/manager/baobei/addDeal";
		}else if (option_type == 2 || option_type == 3){
			url = "/rs/manager/baobei/editDeal";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			// Same reply handling as addOrEditChengJiaoInfott: OnMessageResponse is called either
			// way, with a null status on failure.
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {		
				try {
					ManagerChengJiaoDAO.this.callback(url, jo, status);
					if (jo == null) {
						OnMessageResponse(url, jo, null);			
					} else {		
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);							
						} else {
							OnMessageResponse(url, jo, null);		
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();		
							
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("deal", chengjiaoInfo.toJson());		
		} catch (JSONException e) {}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * 成交列表
	 * @param page
	 * @param keyword
	 */
	public void getChengJiaoList(final int page, String keyword) {
		// Loads one page of up to 10 deals matching keyword into both deal lists.
		String url = "/rs/manager/baobei/chenjiaolist";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited callback sees every reply, including null. A null reply, a failed
				// status or a parse error leaves the lists unchanged and the listener uncalled.
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Clearing happens only after the success check, so a failed page-1
							// refresh keeps the old rows.
							if (page == 1){
								chengjiaoList1.clear();
								chengjiaoList.clear();
							}
							// A missing or empty "data" array still counts as success. On page 1
							// the lists end up empty and that empty list is cached.
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									// getJSONObject throws if an element is not an object. The
									// catch below then leaves the rows added so far and skips
									// pagination, the cache write and the listener.
									JSONObject object = dataJsonArray.getJSONObject(i);
									ManagerChengJiao chengjiao = ManagerChengJiao.fromJson(object);
									ChengJiao chengjiao1 = ChengJiao.fromJson(object);
									chengjiaoList.add(chengjiao);
									chengjiaoList1.add(chengjiao1);
								}
							}
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							// Caches only chengjiaoList, all pages so far, under the status_type
							// key; readCacheData rebuilds chengjiaoList1 from the same rows.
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
		// The page number is passed through unchanged, and 1 is the first page, matching the
		// clear-on-page-1 check.
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("keyword", keyword);
			// Example: with the default status_type 1 the body gets "status":1. With
			// CHENGJIAO_STATUS_ALL no status key is sent.
			if (status_type != ManagerAppConst.CHENGJIAO_STATUS_ALL){
				requestJsonObject.put("status", status_type);
			}
			requestJsonObject.put("pagination", pagination.toJson());				
		} catch (JSONException e) {}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * 按日期范围获取战报成交列表
	 * @param page
	 * @param beginDate
	 * @param endDate
	 */
	public void getChengJiaoListForStat(final int page, String beginDate, String endDate) {
		// The statistics variant: same paging rules, but it fills only chengjiaoList and adds the
		// date range, adminId and the stat filter.
		String url = "/rs/manager/count/deallist";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Only chengjiaoList is cleared, and chengjiaoList1 keeps whatever it
							// held.
							if (page == 1){
								chengjiaoList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									ManagerChengJiao chengjiao = ManagerChengJiao.fromJson(object);
									chengjiaoList.add(chengjiao);
								}
							}
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							// Uses the same cache file as getChengJiaoList for this status_type,
							// so the two methods overwrite each other's cached list.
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
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			if (status_type != ManagerAppConst.CHENGJIAO_STATUS_ALL){
				requestJsonObject.put("status", status_type);
			}
			requestJsonObject.put("pagination", pagination.toJson());	
			requestJsonObject.put("beginDate",  beginDate);  //开始时间	
			requestJsonObject.put("endDate",  endDate);    //结束日期
			// A null or empty adminId sends no adminId key at all.
			if ((adminId !=null) && (!adminId.equals(""))){
				requestJsonObject.put("adminId",  adminId);    //经纪人 id
			}
			if (statFilter != null){
				// With a filter set, all four keys are added from its fields. An unset filter adds
				// none of them.
				requestJsonObject.put("followup",  statFilter.followup);    //跟进筛选
				requestJsonObject.put("keyType",  statFilter.search_type);    //搜索条件
				requestJsonObject.put("keyword",  statFilter.keyword);   //关键字搜索
				requestJsonObject.put("order",  statFilter.paixuorder);    //排序
			}
			
		} catch (JSONException e) {}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads one page of sale rows for the date range into saleList, with page 1 replacing the
	 * list. type is sent only when non-null, while sortType is always sent from the field.
	 */
	public void getChengJiaoListForSale(final int page, String beginDate, String endDate,final Long type) {
		String url = "/rs/manager/count/salelist";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					ManagerChengJiaoDAO.this.callback(url, jo, status);
					if (jo != null) {
						try {
							ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
							if (responseStatus.succeed == 1) {
								JSONArray dataJsonArray = jo.optJSONArray("data");
								// As with the deal lists, the list is cleared only after a
								// successful reply.
								if (page == 1){
									saleList.clear();
								}
								if (dataJsonArray != null && dataJsonArray.length() > 0) {
									for (int i = 0; i < dataJsonArray.length(); i++) {
										JSONObject object = dataJsonArray.getJSONObject(i);
										ManagerChengJiao chengjiao = ManagerChengJiao.fromJson(object);
										saleList.add(chengjiao);
									}
								}
								// Shares paginated with the deal lists, so after this reply it
								// describes the sale list.
								paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
								// Sale rows go to their own cache file, which does not depend on
								// status_type.
								writeSaleCacheData();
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
			pagination.count = 10;
			pagination.page = page;
			JSONObject requestJsonObject = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			try {
				requestJsonObject.put("sortType",sortType);
				requestJsonObject.put("session", session.toJson());
				requestJsonObject.put("pagination", pagination.toJson());
				requestJsonObject.put("beginDate",  beginDate);  //开始时间
				requestJsonObject.put("endDate",  endDate);    //结束日期
				if (type!=null){
					requestJsonObject.put("type", type);
				}
			} catch (JSONException e) {

			}
			params.put("json", requestJsonObject.toString());
			cb.url(url).type(JSONObject.class).params(params).method(1);
			MyProgressDialog mPro = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.manager_hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 根据成交id 获取信息
	 */
	public void getChengJiaoInfoById(String id) {
		// Fetches one deal by id and stores it twice, once per model type. Only the
		// ManagerChengJiaoInfo copy is written to cache here.
		String url = "/rs/manager/baobei/chenjiao";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							chengjiaoInfo = ManagerChengJiaoInfo.fromJson(object);
							chengjiaoInfo1 = ChengJiaoInfo.fromJson(object);
							// The cache key is cacheFileName plus the id parsed from the reply,
							// which is the name readChengJiaoInfoCacheData(id) later looks up.
							writeChengJiaoInfoCacheData();
							OnMessageResponse(url, jo, status);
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
			requestJsonObject.put("id", id);
			// Example: with pasdcustomer false and followcount true, "type" is first set to 1 and
			// then replaced by an empty string, since put overwrites the key. With both false it
			// stays 1. With pasdcustomer true and followcount false, no type is sent.
			if (!Util.pasdcustomer){
				requestJsonObject.put("type",1);

			}
			if (Util.followcount){
				requestJsonObject.put("type","");
			}
		} catch (JSONException e) {}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * 成交审核
	 * @param requestJsonObject
	 */
	public void chengjiaoAudit(JSONObject requestJsonObject) {
		// Sends the caller's own JSON object after adding the session to it, so the caller's
		// object is changed by this call.
		String url = "/rs/manager/baobei/chenjiaoAudit";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {		
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						// Only success reaches the listener; otherwise just the inherited callback
						// sees the reply.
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
							
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());					
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * 获取今天成交 统计信息
	 */
	public void getChengJiaoStat() {
		// Today's deal counts. The result replaces chengjiaoStat and the stat cache.
		String url = "/rs/manager/count/todayDeal";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							chengjiaoStat = ManagerChengJiaoStat.fromJson(object);
							writeChengJiaoStatCacheData();
							OnMessageResponse(url, jo, status);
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
			//指定了经纪人时传该经纪人的id，否则店长传自己的id
			if (adminId != null && !adminId.equals("")) {
				requestJsonObject.put("adminId", adminId);
			} else { 
				// If no adminId is set and the user is not a store manager, the body carries only
				// the session.
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) { // 是店长
					String id =  ManagerUserDAO.getUser(mContext).id;
					requestJsonObject.put("adminId", id);
				}
			}
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 登录状态检查
	 */
	public void checkLoginStatus() {
		// Checks the session with the server. It parses the status with Status rather than
		// ManagerStatus and shows the hold_on text instead of manager_hold_on.
		String url = "/rs/user/status";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {		
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							// Only a succeed of 1 reaches the listener.
							OnMessageResponse(url, jo, status);							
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
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	public void getSaleStat() {
		// Today's sales counts go into saleStat and its own cache file, and only the session is
		// sent.
		String url = "/rs/manager/count/todaySale";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							saleStat = ManagerSaleStat.fromJson(object);
							writeSaleStatCacheData();
							OnMessageResponse(url, jo, status);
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
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
// 缓存处理	
	
	public void writeChengJiaoInfoCacheData() {
		// Writes chengjiaoInfo under cacheFileName plus its id. Any exception, including one from
		// toJson, is printed and the write is skipped.
		try {
			if (chengjiaoInfo != null) {
					ManagerCacheUtil.getInstance(mContext);
					ManagerCacheUtil.writeCacheData(chengjiaoInfo.toJson().toString(), cacheFileName +chengjiaoInfo.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same name pattern as writeChengJiaoInfoCacheData. For one id both writes target a
	 * single file, and the last write wins.
	 */
	public void writeChengJiaoInfoCacheData1() {
		try {
			if (chengjiaoInfo1 != null) {
					ManagerCacheUtil.getInstance(mContext);
					ManagerCacheUtil.writeCacheData(chengjiaoInfo1.toJson().toString(), cacheFileName +chengjiaoInfo1.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a cached string existed and parsed, and only then is chengjiaoInfo
	 * replaced. For id "15" the file read is cacheFileName followed by "15".
	 */
	public boolean readChengJiaoInfoCacheData(String id) {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileName +  id);
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				chengjiaoInfo = ManagerChengJiaoInfo.fromJson(jo);
				hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
	
	/**
	 * Reads the same file name as readChengJiaoInfoCacheData but parses it into the ChengJiaoInfo
	 * model.
	 */
	public boolean readChengJiaoInfoCacheData1(String id) {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileName +  id);
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				chengjiaoInfo1 = ChengJiaoInfo.fromJson(jo);
				hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
	
	/**
	 * One file per user, not per date range, so the today and date-range stats share it.
	 */
	public void writeChengJiaoStatCacheData() {
		try {
			if (chengjiaoStat != null) {
					ManagerCacheUtil.getInstance(mContext);
					ManagerCacheUtil.writeCacheData(chengjiaoStat.toJson().toString(), cacheFileNameForStat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On a missing file or a parse failure it returns false and leaves chengjiaoStat as it was.
	 */
	public boolean readChengJiaoStatCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileNameForStat);
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				chengjiaoStat = ManagerChengJiaoStat.fromJson(jo);
				hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}

	/**
	 * Called only after a successful getSaleStat reply.
	 */
	public void writeSaleStatCacheData() {
		try {
			if (saleStat != null) {
				ManagerCacheUtil.getInstance(mContext);
				ManagerCacheUtil.writeCacheData(saleStat.toJson().toString(), cacheFileNameForSaleStat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false and keeps saleStat when no cached string exists or it fails to parse.
	 */
	public boolean readSaleStatCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileNameForSaleStat);
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				saleStat = ManagerSaleStat.fromJson(jo);
				hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}

	/**
	 * Field initializers run at construction, before any constructor body, so these names use the
	 * session uid current when the DAO is created. A DAO kept across a uid change keeps using the
	 * old names.
	 */
	private String cacheFileName = "chengjiao" + ManagerSession.getInstance().uid;
	
	private String cacheFileNameForStat = "chengjiao_stat" + ManagerSession.getInstance().uid;	
	
	private String cacheFileNameForSaleStat = "sale_stat" + ManagerSession.getInstance().uid;

	/**
	 * Single file per user for the sale list, independent of sortType, type and the date range.
	 */
	private String cacheFileNameForSaleList = "sale_list" + ManagerSession.getInstance().uid;
	
	/**
	 * Serializes the whole chengjiaoList and replaces the file for this status_type. An empty list
	 * writes an empty array.
	 */
	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < chengjiaoList.size(); i++) {
				array.put(chengjiaoList.get(i).toJson());
			}
			String result = array.toString();
			ManagerCacheUtil.getInstance(mContext);
			// Example: with uid u and status_type 1 the file name is "chengjiao" + u + "_1".
			ManagerCacheUtil.writeCacheData(result, cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing file or an empty cached array returns false without clearing anything. Only a
	 * non-empty array replaces both lists.
	 */
	public boolean readCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileName + "_" + status_type);
			if (result != null) {
				JSONArray dataJsonArray = new JSONArray(result);
				if (dataJsonArray != null && dataJsonArray.length() > 0) {
					chengjiaoList.clear();
					chengjiaoList1.clear();
					// If an element fails to parse, the catch below returns false, and the lists
					// hold the rows parsed up to that point.
					for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject object = dataJsonArray.getJSONObject(i);
						ManagerChengJiao chengjiao = ManagerChengJiao.fromJson(object);
						chengjiaoList.add(chengjiao);
						ChengJiao chengjiao1 = ChengJiao.fromJson(object);
						chengjiaoList1.add(chengjiao1);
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
	 * Serializes every loaded sale row into the single sale-list file.
	 */
	public void writeSaleCacheData() {

		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < saleList.size(); i++) {
				array.put(saleList.get(i).toJson());
			}
			String result = array.toString();
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(result, cacheFileNameForSaleList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rules as readCacheData, but it rebuilds only saleList.
	 */
	public boolean readSaleCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileNameForSaleList);
			if (result != null) {
				JSONArray dataJsonArray = new JSONArray(result);
				if (dataJsonArray != null && dataJsonArray.length() > 0) {
					saleList.clear();
					for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject object = dataJsonArray.getJSONObject(i);
						ManagerChengJiao chengjiao = ManagerChengJiao.fromJson(object);
						saleList.add(chengjiao);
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
	 * 按日期范围获取成交 统计信息
	 */
	public void getChengJiaoStat1(String beginData,String endDate) {
		// Same endpoint as getChengJiaoStat with beginDate and endDate added. The result
		// overwrites chengjiaoStat and the shared stat cache file.
		String url = "/rs/manager/count/todayDeal";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							chengjiaoStat = ManagerChengJiaoStat.fromJson(object);
							writeChengJiaoStatCacheData();
							OnMessageResponse(url, jo, status);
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

			// Same adminId fallback as getChengJiaoStat: an explicit adminId first, otherwise the
			// store manager's own id, otherwise none.
			if (adminId != null && !adminId.equals("")) {
				requestJsonObject.put("adminId", adminId);
			} else {
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) { // 是店长
					String id =  ManagerUserDAO.getUser(mContext).id;
					requestJsonObject.put("adminId", id);
				}
			}

			requestJsonObject.put("beginDate", beginData);
			requestJsonObject.put("endDate", endDate);
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
