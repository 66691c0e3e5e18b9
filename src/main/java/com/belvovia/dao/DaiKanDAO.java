/*
 * Fetches and posts records as JSON requests to server paths under /rs/baobei and /rs/product,
 * keeps the fetched list and one detail record in public fields, and caches both. Each request
 * method builds a JSON body with the current session and its arguments, and sends the body as the
 * single "json" form field behind a progress dialog. Each callback runs the base class callback
 * first. When the status has succeed == 1, it updates state, writes the cache and calls
 * OnMessageResponse. List pages build up in one shared list, and cache keys combine "daikan", the
 * session uid and either the status filter or a record id.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.model.DaiKan;
import com.belvovia.model.DaiKanInfo;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiKanDAO extends BaseModel {

	/**
	 * Both list fetches and readCacheData fill this one list, so it holds whichever list ran last,
	 * built up page by page.
	 */
	public ArrayList<DaiKan> daikanList = new ArrayList<DaiKan>();
	/**
	 * Replaced on each successful list response and null until the first one.
	 */
	public Paginated paginated;

	/**
	 * Built once in the constructor from the session uid, so a uid change after construction does
	 * not reach this instance's cache keys.
	 */
	private String cacheFileName;

	public DaiKanInfo daikanInfo = new DaiKanInfo();
	/**
	 * Sent as the "status" filter by getDaiKanList unless it is -1. It is also part of the list
	 * cache key, so each status type has its own cache file. The one-argument constructor leaves
	 * it at 1.
	 */
	private int status_type = 1;

	public final static int PAGE_COUNT = 10;

	public DaiKanDAO(Context context) {
		super(context);
		cacheFileName = "daikan" + Session.getInstance().uid;
	}

	public DaiKanDAO(Context context, int status_type) {
		super(context);
		cacheFileName = "daikan" + Session.getInstance().uid;
		this.status_type = status_type;
	}

	/**
	 * Example: page 2 with status_type 1 and an empty keyword sends session, searchType, status 1
	 * and pagination with count 10 and page 2. The keyword is left out when it is null or empty.
	 */
	public void getDaiKanList(int page, String keyword,int searchType) {

		String url = "/rs/baobei/daikanList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs for every response, including a null one, before any parsing.
				DaiKanDAO.this.callback(url, jo, status);
				// A null response changes no state and calls no listener, so callers hear nothing
				// on failure.
				if (jo == null) {
					// no response
				} else {

					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (resultStatus.succeed == 1) {

							JSONArray json_data_array = jo
									.optJSONArray("data");

							// Only page 1 resets the list. Asking for page 2 twice appends the
							// same items twice.
							if (page == 1) {
								daikanList.clear();
							}

							if (json_data_array != null
									&& json_data_array.length() > 0) {
								int i;
								for (i = 0; i < json_data_array.length(); i++) {

									JSONObject json_obj = json_data_array
											.getJSONObject(i);

									DaiKan daikan = DaiKan
											.fromJson(json_obj);

									daikanList.add(daikan);
								}
							}

							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));

							// Written after the list is updated, so the cache holds every page
							// fetched so far under the key for this status_type.
							writeCacheData();

							// Listeners are told only after the list, paginated and the cache are
							// all updated, so they can read those fields directly.
							OnMessageResponse(url, jo, status);

						}

					} catch (JSONException e) {
						// A bad element stops the loop part-way. Items already added stay in the
						// list, while paginated, the cache and listeners are not updated.
						e.printStackTrace();
					}
				}
			}

		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			request.put("session", session.toJson());
			if (keyword != null && !keyword.equals("")) {
				request.put("keyword", keyword);
			}
			request.put("searchType", searchType);
			// -1 means the request carries no status filter.
			if (status_type != -1)
				request.put("status", status_type);
			request.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		// The whole request goes to the server as one string in the form field "json".
		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		// A new dialog is made for each call and passed to aq.progress so it belongs to this
		// request.
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Follows the same flow as getDaiKanList but filters by customer id, with no keyword or
	 * status. Its results go into the same daikanList and the same cache key, so the cache ends up
	 * holding whichever of the two lists was fetched last.
	 */
	public void getCustomerDaiKanList(int page, String customerId) {

		String url = "/rs/baobei/daikanListByCustomer";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status);
				// Only this handler shows a toast when the response is null.
				if (jo == null) {
					// no response
					Util.showToastView(mContext, "没找到相关信息");
				} else {

					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (resultStatus.succeed == 1) {

							JSONArray json_data_array = jo
									.optJSONArray("data");

							if (page == 1) {
								daikanList.clear();
							}

							if (json_data_array != null
									&& json_data_array.length() > 0) {
								int i;
								for (i = 0; i < json_data_array.length(); i++) {

									JSONObject json_obj = json_data_array
											.getJSONObject(i);

									DaiKan daikan = DaiKan
											.fromJson(json_obj);

									daikanList.add(daikan);
								}
							}

							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));

							writeCacheData();

							OnMessageResponse(url, jo, status);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			request.put("session", session.toJson());
			request.put("customerId", customerId);
			request.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Builds a nested "daikan" object from the fields and also puts baobeiId at the top level.
	 * Nothing is stored locally; the result reaches callers only through OnMessageResponse.
	 */
	public void editDaiKan(String id,String visit_time,
			String visit_content,String evidence_url,String baobeiId) {

		String url = "/rs/baobei/daikan";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {

				try {
					DaiKanDAO.this.callback(url, jo, status);
					// A null response or succeed != 1 is passed on with a null status, so
					// listeners tell failure by the status argument. On a null response jo is also
					// null.
					if (jo == null) {
						// no response
						OnMessageResponse(url, jo, null);
					} else {

						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (resultStatus.succeed == 1) {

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

		Session session = Session.getInstance();

		JSONObject daikan = new JSONObject();

		try {
			daikan.put("id", id);
			daikan.put("baobeiId", baobeiId);
			daikan.put("visit_time", visit_time);
			daikan.put("visit_content", visit_content);
			daikan.put("evidence_url", evidence_url);
		} catch (JSONException e1) {
		}
		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			request.put("session", session.toJson());
			request.put("daikan", daikan);
			request.put("baobeiId", baobeiId);
		} catch (JSONException e) {
		}

		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Fetches one detail record, stores it in daikanInfo on success, and caches it before
	 * notifying listeners.
	 */
	public void getDaiKanInfoById(String id) {

		String url = "/rs/baobei/daikaninfo";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status);
				if (jo == null) {
					// no response
				} else {

					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (resultStatus.succeed == 1) {

							JSONObject info = jo.optJSONObject("data");

							daikanInfo = DaiKanInfo.fromJson(info);

							// The cache key uses daikanInfo.id from the response, not the id
							// argument, so readDaiKanInfoCacheData(id) finds the record only when
							// the two match.
							writeDaiKanInfoCacheData();
							OnMessageResponse(url, jo, status);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		};

		Session session = Session.getInstance();
		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			request.put("session", session.toJson());
			request.put("id", id);
		} catch (JSONException e) {

		}

		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Writes daikanInfo's JSON under cacheFileName plus its id. Any exception, including one from
	 * toJson, is printed and nothing is written.
	 */
	public void writeDaiKanInfoCacheData() {
		try {
			if (daikanInfo != null) {

				// Every cache access in this class calls getInstance before the static read or
				// write, and its return value is not used.
				CacheUtil.getInstance(mContext);
				CacheUtil.writeCacheData(daikanInfo.toJson().toString(),
						cacheFileName + daikanInfo.id);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when cached text was found and parsed. On a missing key or a parse error
	 * it returns false and daikanInfo keeps its earlier value.
	 */
	public boolean readDaiKanInfoCacheData(String id) {
		boolean hasData = false;

		try {
			CacheUtil.getInstance(mContext);
			String result = CacheUtil.readCacheData(cacheFileName + id);

			if (result != null) {
				JSONObject jo = new JSONObject(result);
				daikanInfo = DaiKanInfo.fromJson(jo);
				hasData = true;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasData;
	}

	/**
	 * Writes the whole current daikanList, so an empty list stores "[]" under
	 * cacheFileName_status_type.
	 */
	public void writeCacheData() {
		try {

			JSONArray json_data_array = new JSONArray();

			int i;
			for (i = 0; i < daikanList.size(); i++) {
				json_data_array.put(daikanList.get(i).toJson());
			}

			String string = json_data_array.toString();

			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(string, cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores daikanList from the cache for this status_type. A missing or empty cached array
	 * returns false and leaves the list as it was. A bad element after the clear leaves a partly
	 * filled list and returns false.
	 */
	public boolean readCacheData() {
		boolean hasData = false;

		try {
			CacheUtil.getInstance(mContext);
			String result = CacheUtil.readCacheData(cacheFileName + "_"
					+ status_type);

			if (result != null) {
				JSONArray json_data_array = new JSONArray(result);

				if (json_data_array != null && json_data_array.length() > 0) {

					daikanList.clear();

					int i;
					for (i = 0; i < json_data_array.length(); i++) {

							JSONObject json_obj = json_data_array
									.getJSONObject(i);

							DaiKan daikan = DaiKan
									.fromJson(json_obj);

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

	/**
	 * Sends id as productId. The response is not parsed into fields, and listeners get the raw jo
	 * only on success.
	 */
	public void getDaiKanInfos(String id) {

		String url = "/rs/product/daikanMoney";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status); 
				if (jo == null) {
					// no response
				} else {

					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (resultStatus.succeed == 1) {

							OnMessageResponse(url, jo, status);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		};

		Session session = Session.getInstance();
		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			request.put("session", session.toJson());
			request.put("productId", id);
		} catch (JSONException e) {
		}

		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Uploads the full JSON of the given record under "daikan" and notifies listeners only on
	 * success.
	 */
	public void sendDaikanPhoto(DaiKan daiKan) {

		String url = "/rs/manager/baobei/viewUpload";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status); 
				if (jo == null) {
					// no response
				} else {

					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (resultStatus.succeed == 1) {

							OnMessageResponse(url, jo, status);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		};

		Session session = Session.getInstance();
		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			request.put("session", session.toJson());
			request.put("daikan", daiKan.toJson());
		} catch (JSONException e) {
		}

		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

}
