/*
 * Loads the current user's abroad customer filings page by page into one shared list, mirrors that
 * list to a per-user cache, and can end service on a filing. Each request posts a Session-stamped
 * JSON body as the form field "json", shows a wait dialog, and passes the reply to the base class
 * callback first. Only a status with succeed == 1 updates abroadLandMyCustomerFilings and
 * paginated, rewrites the cache and fires OnMessageResponse.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbroadLandMyCustomerFilingDAO extends BaseModel {
	/**
	 * Holds filings gathered across pages. Both list requests clear it only when page 1 succeeds.
	 */
	public List<AbroadLandMyCustomerFiling> abroadLandMyCustomerFilings = new ArrayList<AbroadLandMyCustomerFiling>();
	public Paginated paginated;
	/**
	 * Ten rows per page, half the realty page size.
	 */
	public final static int PAGE_COUNT = 10;

	public AbroadLandMyCustomerFilingDAO(Context context) {
		super(context);
	}

	/**
	 * Requests one page of filings with an optional keyword and a status string. Page 1 with 10
	 * rows then page 2 with 4 rows leaves 14 rows in the list and in the cache.
	 */
	public void getAbroadLandMyCustomerFilingLists(final int page,
			Filter filter, String status, String assignStatus) {
		String url = "/rs/abroad_customer_filing/myAbroadCustomerFiling";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Inside this callback, status names the AjaxStatus parameter, not the method's
				// status argument.
				AbroadLandMyCustomerFilingDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status
								.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo
									.optJSONArray("data");
							// Clearing happens before the emptiness check, so an empty first page
							// empties the list.
							if (page == 1) {
								abroadLandMyCustomerFilings.clear();
							}
							if (dataJsonArray != null
									&& dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								List<AbroadLandMyCustomerFiling> infDaos = gson
										.fromJson(
												dataJsonArray.toString(),
												new TypeToken<List<AbroadLandMyCustomerFiling>>() {
												}.getType());
								abroadLandMyCustomerFilings.addAll(infDaos);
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
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			if (filter != null) {
				requestJsonObject.put("keyword", filter.keywords);
			}
			// Android's JSONObject.put removes the key when given a null value, so a null status
			// is simply left out of the request.
			requestJsonObject.put("status", status);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Calls the same endpoint as the method above, but sends searchType, a numeric status and
	 * assignStatus. Results go into the same list, so pages loaded through both methods end up
	 * combined.
	 */
	public void getAbroadLandMyCustomerFilingList(final int page,
			Filter filter, long status, String assignStatus, int searchType) {
		String url = "/rs/abroad_customer_filing/myAbroadCustomerFiling";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AbroadLandMyCustomerFilingDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status
								.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo
									.optJSONArray("data");
							if (page == 1) {
								abroadLandMyCustomerFilings.clear();
							}
							if (dataJsonArray != null
									&& dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								List<AbroadLandMyCustomerFiling> infDaos = gson
										.fromJson(
												dataJsonArray.toString(),
												new TypeToken<List<AbroadLandMyCustomerFiling>>() {
												}.getType());
								abroadLandMyCustomerFilings.addAll(infDaos);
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
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			if (filter != null) {
				requestJsonObject.put("keyword", filter.keywords);
			}
			requestJsonObject.put("searchType", searchType);
			requestJsonObject.put("status", status);
			requestJsonObject.put("assignStatus", assignStatus);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Posts id to the end-service endpoint with a pagination count set but no page. On success,
	 * any array in data is appended without clearing, and paginated and the cache are updated just
	 * as for a list page.
	 */
	public void getAbroadLandMySure(final String id) {
		String url = "/rs/abroad_customer_filing/endServiceAbroadCustomerFiling";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AbroadLandMyCustomerFilingDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status
								.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo
									.optJSONArray("data");
							if (dataJsonArray != null
									&& dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								List<AbroadLandMyCustomerFiling> infDaos = gson
										.fromJson(
												dataJsonArray.toString(),
												new TypeToken<List<AbroadLandMyCustomerFiling>>() {
												}.getType());
								abroadLandMyCustomerFilings.addAll(infDaos);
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
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Writes the whole filing list with Gson under a key ending in Session.uid, one entry per
	 * user. Exceptions are printed and swallowed.
	 */
	public void writeCacheData() {
		try {
			Gson gson = new Gson();
			String result = gson.toJson(abroadLandMyCustomerFilings);
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			CacheUtil.writeCacheData(result, "abroadLandMyCustomerFilings_"
					+ Session.uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the list from the current user's cache entry. A missing entry leaves the list as it
	 * was and returns false. A cached empty array clears the list and returns false. Otherwise the
	 * method returns true.
	 */
	public boolean readCacheData() {
		boolean hasData = false;
		try {
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String result = CacheUtil.readCacheData("abroadLandMyCustomerFilings_"
					+ Session.uid);
			if (result != null) {
				abroadLandMyCustomerFilings.clear();
				Gson gson = new Gson();
				List<AbroadLandMyCustomerFiling> list = gson.fromJson(result,
						new TypeToken<List<AbroadLandMyCustomerFiling>>() {
						}.getType());
				abroadLandMyCustomerFilings.addAll(list);
				if (abroadLandMyCustomerFilings.size() > 0) {
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
}
