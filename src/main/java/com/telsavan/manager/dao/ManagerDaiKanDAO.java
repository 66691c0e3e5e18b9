/*
 * Wraps the server endpoints for 带看 records: editing, auditing, paged lists, detail lookup and
 * counts. It also caches the latest results in files keyed by the session uid. Each request method
 * builds a JSON body holding the session plus call-specific fields and sends it as the single
 * "json" form parameter. A progress dialog is shown while the request runs. The shared callback
 * parses the response into the public fields (daikanList, paginated, daikanInfo, daikanStat) and
 * usually writes them to cache before calling OnMessageResponse, so listeners see the fields
 * already updated. The read*CacheData methods fill the same fields from disk and report whether
 * anything was loaded.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerDaiKanInfo;
import com.telsavan.manager.model.ManagerDaiKanStat;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.Util;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDaiKanDAO extends BaseModel {

	/**
	 * Sent as pagination.count on every paged request, so each page asks for 10 rows; a call with
	 * page 3 sends count 10, page 3.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Replaced wholesale on each successful paged response; it is never merged with the previous
	 * page's value.
	 */
	public ManagerPaginated paginated;
	/**
	 * Shared by getDaiKanList, getDaiKanListForStat, getAuditList and readCacheData. Whichever
	 * call completes last decides its contents, and only a page-1 response or a non-empty cache
	 * read clears it first.
	 */
	public ArrayList<ManagerDaiKan> daikanList = new ArrayList<ManagerDaiKan>();
	/**
	 * Replaced, not updated in place, by getDaiKanInfoById and readDaiKanInfoCacheData.
	 */
	public ManagerDaiKanInfo daikanInfo = new ManagerDaiKanInfo();
	/**
	 * Replaced by getDaiKanStat, getDaiKanStat1 and readDaiKanStatCacheData.
	 */
	public ManagerDaiKanStat daikanStat = new ManagerDaiKanStat();
	
	/**
	 * When non-null, getDaiKanListForStat adds its followup, search_type, keyword and paixuorder
	 * values to the request; when null those keys are left out entirely.
	 */
	private ManagerStatFilter statFilter;
	public ManagerStatFilter getStatFilter() {
		return statFilter;
	}

	public void setStatFilter(ManagerStatFilter statFilter) {
		this.statFilter = statFilter;
	}

	/**
	 * Empty means "not set": the stat and stat-list requests send adminId only when this is
	 * non-null and non-empty.
	 */
	private String adminId = "";
	
	/**
	 * Sent as the "status" filter unless it equals DAIKAN_STATUS_TYPE_ALLL. It is also part of the
	 * list cache file name, so instances with different values cache separately.
	 */
	private int status_type = 1;
	// 缓存路径
	private String cacheFileName = "daikan" + ManagerSession.getInstance().uid;
	/**
	 * The stat cache has no per-admin or per-date suffix. Every stat request from instances
	 * created under the same uid overwrites this one file.
	 */
	private String cacheFileNameForStat = "daikan_stat"
			+ ManagerSession.getInstance().uid;
	public ManagerDaiKanDAO(Context context) {
		super(context);
	}

	/**
	 * status_type selects which list is requested and which list cache file is used.
	 */
	public ManagerDaiKanDAO(Context context, int status_type) {
		super(context);
		this.status_type = status_type;
	}

	/**
	 * adminId scopes the stat and stat-list requests to one admin instead of the current user.
	 */
	public ManagerDaiKanDAO(Context context, int status_type, String adminId) {
		super(context);
		this.status_type = status_type;
		this.adminId = adminId;
	}

	/**
	 * getAuditList takes a parameter of the same name, so it sends its argument as searchType and
	 * never reads this field.
	 */
	public int type = -1;

	/**
	 * 编辑带看
	 * 
	 * @param id
	 *            带看id
	 */
	public void editDaiKan(String id, String visit_time, String visit_content,
			String evidence_url, String baobeiId) {

		String url = "/rs/manager/baobei/daikanTransfer";
		// Unlike the other callbacks, this one always reports back to the listener. A success is
		// signalled by passing the AjaxStatus, and a null or failed response by passing null in
		// its place.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				try {
					// The base class callback runs first, before any parsing, on every response
					// including a null one.
					ManagerDaiKanDAO.this.callback(url, jo, status);

					if (jo == null) {
						OnMessageResponse(url, jo, null);
					} else {
						// Parsed with Status, not ManagerStatus as in the other methods. Only
						// succeed == 1 counts as success.
						Status statuss = Status.fromJson(jo
								.optJSONObject("status"));
						if (statuss.succeed == 1) {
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
		// The record fields are nested under "daikan". baobeiId is sent both inside that object
		// and again at the top level of the request.
		JSONObject daikanParams = new JSONObject();
		try {
			daikanParams.put("id", id);
			daikanParams.put("baobeiId", baobeiId);
			daikanParams.put("visit_time", visit_time);
			daikanParams.put("visit_content", visit_content);
			daikanParams.put("evidence_url", evidence_url);
		} catch (JSONException e) {
		}
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// On a JSONException the remaining puts are skipped, but the request is still sent
			// with whatever keys were added.
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("daikan", daikanParams);
			requestJsonObject.put("baobeiId", baobeiId);
		} catch (JSONException e) {
		}

		// The server receives the whole body as one string form field named "json", not as a JSON
		// request body.
		params.put("json", requestJsonObject.toString());

		// Method 1 is POST in the androidquery constants. The callback carries the URL, the
		// expected JSONObject type and the params.
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// aq.progress ties the dialog to this request so it is shown while the ajax call runs.
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取带看列表
	 * 
	 * @param page
	 */
	public void getDaiKanList(final int page, String keyword) {

		String url = "/rs/manager/baobei/daikanList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// A null response (for example a network failure) reaches only the base callback;
				// the listener is not notified.
				ManagerDaiKanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus statuss = ManagerStatus.fromJson(jo
								.optJSONObject("status"));
						// Any status other than succeed == 1 is ignored silently: nothing is
						// updated, cached or reported.
						if (statuss.succeed == 1) {

							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Page 1 starts a fresh list and any other page appends. Example: page
							// 1 with 10 rows, then page 2 with 4 rows, gives 14 entries.
							if (page == 1) {
								daikanList.clear();
							}
							// A missing or empty "data" array adds nothing. After page 1 this
							// leaves the list empty, and that empty list is still cached below.
							if (dataJsonArray != null
									&& dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray
											.getJSONObject(i);
									ManagerDaiKan daikan = ManagerDaiKan.fromJson(object);
									daikanList.add(daikan);
								}
							}
							paginated = ManagerPaginated.fromJson(jo
									.optJSONObject("paginated"));

							// The cache is written before the listener is told, so a listener
							// reading the cache sees the new data.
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
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("keyword", keyword);
			// When status_type is DAIKAN_STATUS_TYPE_ALLL no "status" key is sent, so the server
			// applies no status filter.
			if (status_type != ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
				requestJsonObject.put("status", status_type);
			}
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取带看列表stat
	 * @param page
	 * @param beginDate
	 * @param endDate
	 */
	public void getDaiKanListForStat(final int page, String beginDate,
			String endDate) {
		// Same parsing as getDaiKanList but a different endpoint. Results go into the same
		// daikanList and the same status_type cache file, so this call and getDaiKanList overwrite
		// each other's cached list.
		String url = "/rs/manager/count/viewlist";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDaiKanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus statuss = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (statuss.succeed == 1) {

							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (page == 1) {
								daikanList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									ManagerDaiKan daikan = ManagerDaiKan.fromJson(object);
									daikanList.add(daikan);
								}
							}
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));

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
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			if (status_type != ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
				requestJsonObject.put("status", status_type);
			}
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("beginDate", beginDate);
			requestJsonObject.put("endDate", endDate);
			// adminId is optional here; the request is sent without it when it was never set.
			if (adminId != null && !adminId.equals("")) {
				requestJsonObject.put("adminId", adminId);
			}
			// The filter's sort and search keys are sent only for this stat list. getDaiKanList
			// sends just its keyword argument.
			if(statFilter != null) {
				requestJsonObject.put("followup", statFilter.followup);
				requestJsonObject.put("keyType", statFilter.search_type);
				requestJsonObject.put("keyword", statFilter.keyword);
				requestJsonObject.put("order", statFilter.paixuorder);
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
	 * 获取带看详情
	 * 
	 * @param id
	 */
	public void getDaiKanInfoById(String id) {

		String url = "/rs/manager/baobei/daikaninfo";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDaiKanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus statuss = ManagerStatus.fromJson(jo
								.optJSONObject("status"));
						if (statuss.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							// A missing "data" object is passed straight to fromJson, whose
							// handling of null decides what daikanInfo becomes.
							daikanInfo = ManagerDaiKanInfo.fromJson(object);
							// The info cache file is keyed by the parsed record's id, not by the
							// id argument.
							writeDaiKanInfoCacheData();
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
			// Both flags are checked independently, and the later put replaces the earlier one.
			// Example: pasdcustomer false and followcount true sends type "". If pasdcustomer is
			// true and followcount is false, no type key is sent.
			if (Util.pasdcustomer == false) {
				requestJsonObject.put("type", 1);
			} 
			if(Util.followcount) {
				requestJsonObject.put("type", "");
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
	 * 审核带看
	 * 
	 * @param daikan_id
	 * @param audit_result
	 * 
	 * @param audit_content
	 */
	public void daikanAudit(String daikan_id, int audit_result,
			String audit_content) {
		String url = "/rs/manager/baobei/daikanAudit";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDaiKanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus statuss = ManagerStatus.fromJson(jo
								.optJSONObject("status"));
						// Only a successful audit reaches the listener; failures and null
						// responses give no callback beyond the base one.
						if (statuss.succeed == 1) {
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
			requestJsonObject.put("daikan_id", daikan_id);
			requestJsonObject.put("audit_result", audit_result);
			requestJsonObject.put("audit_content", audit_content);

		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取带看数量
	 */
	public void getDaiKanStat() {

		String url = "/rs/manager/count/todayView";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDaiKanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus statuss = ManagerStatus.fromJson(jo
								.optJSONObject("status"));
						if (statuss.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							daikanStat = ManagerDaiKanStat.fromJson(object);
							writeDaiKanStatCacheData();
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
			// An explicit adminId wins. Otherwise a distribution manager is scoped to their own
			// user id, and any other user sends no adminId.
			if (adminId != null && !adminId.equals("")) {
				requestJsonObject.put("adminId", adminId);
			} else {
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
					String id=ManagerUserDAO.getUser(mContext).id;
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
	 * 带看info缓存
	 */
	public void writeDaiKanInfoCacheData() {
		try {
			if (daikanInfo != null) {
				// getInstance is called only for its side effect, so that the static
				// writeCacheData call that follows has what it needs.
				ManagerCacheUtil.getInstance(mContext);
				// The file name is the list prefix plus the record id with no separator, e.g.
				// "daikan" + uid + id.
				ManagerCacheUtil.writeCacheData(daikanInfo.toJson().toString(),
						cacheFileName + daikanInfo.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取缓存
	 */
	public boolean readDaiKanInfoCacheData(String id) {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			// A null result means no cache file for this id. Corrupt JSON is caught below, and the
			// method returns false in both cases.
			String result = ManagerCacheUtil.readCacheData(cacheFileName + id);
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				daikanInfo = ManagerDaiKanInfo.fromJson(jo);
				hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}

	/**
	 * 带看统计缓存
	 */
	public void writeDaiKanStatCacheData() {
		try {
			// Writes whatever daikanStat holds, whether it came from the server or from the cache.
			if (daikanStat != null) {
				ManagerCacheUtil.getInstance(mContext);
				ManagerCacheUtil.writeCacheData(daikanStat.toJson().toString(),
						cacheFileNameForStat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取我的缓存
	 */
	public boolean readDaiKanStatCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil
					.readCacheData(cacheFileNameForStat);
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				daikanStat = ManagerDaiKanStat.fromJson(jo);
				hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}

	/**
	 * 带看缓存
	 */
	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();

			// The whole current list is written, so after loading page 3 the cache holds all pages
			// accumulated so far, not just page 3.
			for (int i = 0; i < daikanList.size(); i++) {
				array.put(daikanList.get(i).toJson());
			}
			String result = array.toString();
			ManagerCacheUtil.getInstance(mContext);
			// The suffix keeps one list cache per status_type, e.g. "daikan" + uid + "_1" for the
			// default.
			ManagerCacheUtil.writeCacheData(result, cacheFileName + "_"
					+ status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读取我的缓存
	 */
	public boolean readCacheData() {
		boolean hasData = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileName + "_"
					+ status_type);
			// No file, or a file holding an empty array, returns false and leaves daikanList as it
			// was.
			if (result != null) {
				JSONArray dataJsonArray = new JSONArray(result);

				if (dataJsonArray != null && dataJsonArray.length() > 0) {
					// Cleared only once the cache is known to be non-empty. If parsing fails
					// partway, the list is left partially filled and the method returns false.
					daikanList.clear();
					for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject object = dataJsonArray.getJSONObject(i);
						ManagerDaiKan daikan = ManagerDaiKan.fromJson(object);
						daikanList.add(daikan);
					}
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}

	// 按时间段获取带看统计
	public void getDaiKanStat1(String beginData, String endDate) {

		// Same endpoint, adminId rule and stat cache file as getDaiKanStat. It adds beginDate and
		// endDate, so the cached stat ends up reflecting whichever range was fetched last.
		String url = "/rs/manager/count/todayView";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDaiKanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus statuss = ManagerStatus.fromJson(jo
								.optJSONObject("status"));
						if (statuss.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							daikanStat = ManagerDaiKanStat.fromJson(object);
							writeDaiKanStatCacheData();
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
			if (adminId != null && !adminId.equals("")) {
				requestJsonObject.put("adminId", adminId);
			} else {
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
					String id = ManagerUserDAO.getUser(mContext).id;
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
	
	/**
	 * 获取审批/审核列表
	 * @param page
	 */
	public void getAuditList(final int page, String keyword, int type) {

		String url = "/rs//manager/baobei/list/auditingList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDaiKanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus statuss = ManagerStatus.fromJson(jo
								.optJSONObject("status"));
						if (statuss.succeed == 1) {

							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Uses the same page-1 clear and append rule as the other lists, but
							// this result is not written to the list cache.
							if (page == 1) {
								daikanList.clear();
							}
							if (dataJsonArray != null
									&& dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray
											.getJSONObject(i);
									ManagerDaiKan daikan = ManagerDaiKan.fromJson(object);
									daikanList.add(daikan);
								}
							}
							paginated = ManagerPaginated.fromJson(jo
									.optJSONObject("paginated"));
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

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("keyword", keyword);
			// The type parameter is sent as "searchType", next to the keyword and pagination.
			requestJsonObject.put("searchType", type);
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
