/*
 * Loads deal (成交) records from the server and keeps the results in public fields that callers read
 * once OnMessageResponse fires. Each request method builds a JSON body with the session, plus
 * pagination for list calls, and hands it with its own callback to post. Every callback first runs
 * the base class callback, then parses the status and changes state only when succeed is 1. The
 * "my deals" list is also copied to a cache file named per user and per status, so readCacheData
 * can fill chengjiaoList before the network answers.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.ChengJiao;
import com.belvovia.protocol.ApiInterface;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.Ststistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交：我的成交列表、客户的成交、成交详情、成交统计
 */
public class ChengJiaoDAO extends BaseModel {

	/**
	 * Sent as pagination.count on every list and statistics request.
	 */
	public final static int PAGE_COUNT = 10;

	/**
	 * 各页累加；第 1 页时清空
	 */
	public ArrayList<ChengJiao> chengjiaoList = new ArrayList<ChengJiao>();
	/**
	 * Shared by the deal lists and the statistics list, so it holds whichever of them answered
	 * successfully last.
	 */
	public Paginated paginated;
	public ChengJiaoInfo chengjiaoInfo;
	/**
	 * 成交统计列表（getstaticlist）
	 */
	public ArrayList<Ststistic> statics = new ArrayList<Ststistic>();
	/**
	 * 统计排序：0 默认，1 成交时间降序，2 成交时间升序，3 金额降序，4 金额升序
	 */
	public int sortType;

	/**
	 * Fixed from the session uid at construction, so a DAO kept across a user change still uses
	 * the earlier user's file name.
	 */
	private String cacheFileName;
	/**
	 * 作为 "status" 发送（-1 时不发送），也是列表缓存文件名的后缀
	 */
	private int status_type = -1;

	/**
	 * Leaves status_type at -1, so list requests carry no "status" and the cache file ends in
	 * "_-1".
	 */
	public ChengJiaoDAO(Context context) {
		super(context);
		cacheFileName = "chengjiao" + Session.getInstance().uid;
	}

	public ChengJiaoDAO(Context context, int status_type) {
		super(context);
		cacheFileName = "chengjiao" + Session.getInstance().uid;
		this.status_type = status_type;
	}

	/**
	 * The whole request body travels as the single form field "json", and a new progress dialog is
	 * built for each call and passed to the request.
	 */
	private void post(String url, JSONObject request, BeeCallback<JSONObject> cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", request.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	private BeeCallback<JSONObject> listCallback(final int page) {
		return listCallback(page, true);
	}

	/**
	 * Shared by both deal-list endpoints. Page 1 replaces chengjiaoList and later pages append:
	 * page 1 with 10 items and then page 2 with 10 items leaves 20.
	 */
	private BeeCallback<JSONObject> listCallback(final int page, final boolean cache) {
		return new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONArray json_data_array = jo.optJSONArray("data");
							// The clear happens only inside the success branch, so a failed
							// refresh keeps the previous items on screen.
							if (page == 1) {
								chengjiaoList.clear();
							}
							if (json_data_array != null) {
								for (int i = 0; i < json_data_array.length(); i++) {
									chengjiaoList.add(ChengJiao.fromJson(json_data_array.getJSONObject(i)));
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							// The customer list passes false, because its results would otherwise
							// overwrite the "my deals" cache file, which is keyed only by
							// status_type.
							if (cache) {
								writeCacheData();
							}
							// Listeners hear of the new page only after the list and the cache are
							// updated. A failed status sends no OnMessageResponse from here.
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Common body for paged calls, for example {"session":…, "pagination":{count 10, page 2}}.
	 */
	private JSONObject pageRequest(int page) throws JSONException {
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject request = new JSONObject();
		request.put("session", Session.getInstance().toJson());
		request.put("pagination", pagination.toJson());
		return request;
	}

	/**
	 * 我的成交列表。第 1 页替换 chengjiaoList，之后的页追加。
	 */
	public void getChengJiaoList(int page, String keyword, int searchType) {
		JSONObject request = new JSONObject();
		try {
			request = pageRequest(page);
			// A null or empty keyword is left out, while searchType is always sent.
			if (keyword != null && !keyword.equals("")) {
				request.put("keyword", keyword);
			}
			request.put("searchType", searchType);
			// Only a tab built with an explicit status filters by it. The value -1 means all
			// statuses.
			if (status_type != -1) {
				request.put("status", status_type);
			}
		} catch (JSONException e) {
		}
		post("/rs/baobei/chenjiaolist", request, listCallback(page));
	}

	/**
	 * 某客户的成交，结果同样放入 chengjiaoList
	 */
	public void getCustomerChengJiaoList(int page, String customerId) {
		JSONObject request = new JSONObject();
		try {
			request = pageRequest(page);
			request.put("customerId", customerId);
		} catch (JSONException e) {
		}
		// Results go into the same chengjiaoList as the "my deals" list, so the two screens must
		// not share one DAO instance.
		post("/rs/baobei/chenjiaoListByCustomer", request, listCallback(page, false));
	}

	/**
	 * 成交统计（type 由统计页传入），按 sortType 排序，结果放入 statics
	 */
	public void getstaticlist(final int page, int type) {
		// Works like listCallback, but fills statics and never writes a cache.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONArray json_data_array = jo.optJSONArray("data");
							if (page == 1) {
								statics.clear();
							}
							if (json_data_array != null) {
								for (int i = 0; i < json_data_array.length(); i++) {
									statics.add(Ststistic.fromJson(json_data_array.getJSONObject(i)));
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		JSONObject request = new JSONObject();
		try {
			request = pageRequest(page);
			request.put("type", type);
			// sortType is read when the call is made, so set the field before calling.
			request.put("sortType", sortType);
		} catch (JSONException e) {
		}
		post("/rs/baobei/salesChengJiaolist", request, cb);
	}

	/**
	 * 成交详情，放入 chengjiaoInfo
	 */
	public void getChengJiaoInfoById(String id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChengJiaoDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							// Replaced only on success, so a failed lookup leaves the previous
							// detail in place.
							chengjiaoInfo = ChengJiaoInfo.fromJson(jo.optJSONObject("data"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		JSONObject request = new JSONObject();
		try {
			request.put("session", Session.getInstance().toJson());
			request.put("id", id);
		} catch (JSONException e) {
		}
		post("/rs/baobei/chenjiao", request, cb);
	}

	/**
	 * 把已加载的 chengjiaoList 写入缓存（按 status_type 分文件）
	 */
	public void writeCacheData() {
		try {
			JSONArray json_data_array = new JSONArray();
			for (int i = 0; i < chengjiaoList.size(); i++) {
				json_data_array.put(chengjiaoList.get(i).toJson());
			}
			// getInstance is called only for its effect before the static calls; its return value
			// is unused.
			CacheUtil.getInstance(mContext);
			// For uid 42 and status 5 the file is "chengjiao42_5".
			CacheUtil.writeCacheData(json_data_array.toString(), cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取缓存；有数据时替换 chengjiaoList 并返回 true
	 */
	public boolean readCacheData() {
		try {
			CacheUtil.getInstance(mContext);
			// A null result, an empty array or any exception returns false and leaves
			// chengjiaoList untouched.
			String result = CacheUtil.readCacheData(cacheFileName + "_" + status_type);
			if (result != null) {
				JSONArray json_data_array = new JSONArray(result);
				if (json_data_array.length() > 0) {
					chengjiaoList.clear();
					for (int i = 0; i < json_data_array.length(); i++) {
						chengjiaoList.add(ChengJiao.fromJson(json_data_array.getJSONObject(i)));
					}
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 新增 or 修改成交（经纪人）
	 * @param option_type 1 新增，2 或 3 修改
	 */
	public void addOrEditChengJiaoInfo(ChengJiaoInfo chengjiaoInfo, int option_type) {
		// Any value other than 1 selects the edit endpoint.
		String url = option_type == 1 ? ApiInterface.USER_CHENGJIAO_ADD : ApiInterface.USER_CHENGJIAO_EDIT;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChengJiaoDAO.this.callback(url, jo, status);
				try {
					// Unlike the other callbacks, this one notifies listeners on failure too,
					// passing a null status so they can tell a failed save apart. That includes a
					// null response.
					if (jo != null && Status.fromJson(jo.optJSONObject("status")).succeed == 1) {
						OnMessageResponse(url, jo, status);
					} else {
						OnMessageResponse(url, jo, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject request = new JSONObject();
		try {
			request.put("session", Session.getInstance().toJson());
			// The parameter shadows the chengjiaoInfo field, so the field is not changed by this
			// call.
			request.put("deal", chengjiaoInfo.toJson());
		} catch (JSONException e) {
		}
		post(url, request, cb);
	}
}
