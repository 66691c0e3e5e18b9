/*
 * Requests one page of records from /rs/coupon/myList for the current session and sorts the reply
 * into one of six public lists chosen by the type and status arguments. The reply callback parses
 * the list with Gson, stores the count and pagination, records the status, writes the chosen list
 * to a per-user cache and then calls OnMessageResponse. status_type is shared between the callback
 * and cacheListFor, so it has to be set before the cache write. readCacheData restores cached
 * entries into liquanlist.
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
import com.belvovia.model.LiQuan;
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

public class LiQquanDAO extends BaseModel {
	public static final int PAGE_COUNT = 10;
	/**
	 * Each list holds one type/status pair: type 3 fills liquanlist, 2 liquanlist1, 1 liquanlist2,
	 * 4 liquanlist5, and type 0 with status 2 or 3 fills liquanlist3 or liquanlist4.
	 */
	public List<LiQuan> liquanlist = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist1 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist2 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist3 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist4 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist5 = new ArrayList<LiQuan>();
	/**
	 * Status of the last successful reply, which cacheListFor uses to choose among the type 0
	 * lists; the initial 1 makes type 0 map to liquanlist.
	 */
	private int status_type = 1;
	public int optInt;
	public Paginated paginated;
	private String cacheFileName;

	public LiQquanDAO(Context context) {
		super(context);
		Session.getInstance();
		cacheFileName = "liquan" + Session.uid;

	}

	public LiQquanDAO(Context context, int type) {
		super(context);
		Session.getInstance();
		cacheFileName = "liquan" + Session.uid;
	}

	/**
	 * The lists change only when the reply arrives. Page 1 replaces the selected list and later
	 * pages append, so type 1 with page 1 then page 2 leaves liquanlist2 holding both pages.
	 */
	public void getLiQuanList(int page, int type, int statuss) {
		String url = "/rs/coupon/myList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class callback runs for every reply before the success check.
				LiQquanDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status allStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (allStatus.succeed == 1) {
							JSONObject obj = jo.optJSONObject("data");
							JSONArray dataJsonArray = obj.optJSONArray("list");
							optInt = obj.optInt("count");
							// An empty or absent list leaves every list unchanged, even on page 1,
							// while pagination, status and cache are still updated.
							if (null != dataJsonArray
									&& dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								switch (type) {
								case 0:
									// With type 0, any status other than 2 or 3 stores nothing.
									if (statuss == 2) {
										List<LiQuan> list = gson.fromJson(
												dataJsonArray.toString(),
												new TypeToken<List<LiQuan>>() {
												}.getType());
										if (page == 1) {
											liquanlist3.clear();
										}
										liquanlist3.addAll(list);
									} else if (statuss == 3) {
										List<LiQuan> list = gson.fromJson(
												dataJsonArray.toString(),
												new TypeToken<List<LiQuan>>() {
												}.getType());
										if (page == 1) {
											liquanlist4.clear();
										}
										liquanlist4.addAll(list);
									}
									break;
								case 1:
									List<LiQuan> list = gson.fromJson(
											dataJsonArray.toString(),
											new TypeToken<List<LiQuan>>() {
											}.getType());
									if (page == 1) {
										liquanlist2.clear();
									}
									liquanlist2.addAll(list);
									break;
								case 2:
									List<LiQuan> list1 = gson.fromJson(
											dataJsonArray.toString(),
											new TypeToken<List<LiQuan>>() {
											}.getType());
									if (page == 1) {
										liquanlist1.clear();
									}
									liquanlist1.addAll(list1);
									break;
								case 3:
									List<LiQuan> list2 = gson.fromJson(
											dataJsonArray.toString(),
											new TypeToken<List<LiQuan>>() {
											}.getType());
									if (page == 1) {
										liquanlist.clear();
									}
									liquanlist.addAll(list2);
									break;
								case 4:
									List<LiQuan> list3 = gson.fromJson(
											dataJsonArray.toString(),
											new TypeToken<List<LiQuan>>() {
											}.getType());
									if (page == 1) {
										liquanlist5.clear();
									}
									liquanlist5.addAll(list3);
									break;
								}
							}
							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));
							// Set before writeCacheData so that cacheListFor picks the list just
							// filled; type 0 with status 3 writes liquanlist4.
							status_type = statuss;
							writeCacheData(type);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();
		Pagination pag = new Pagination();
		// The server pages by this size.
		pag.count = PAGE_COUNT;
		pag.page = page;
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			obj.put("pagination", pag.toJson());
			obj.put("type", type);
			obj.put("status", statuss);
		} catch (JSONException e) {
		}
		// The whole request body goes out as one form field named json.
		map.put("json", obj.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Serialises the list that cacheListFor picks and stores it under "liquanlist_" + uid + type;
	 * uid 42 with type 1 gives the key liquanlist_421. Failures are printed and ignored.
	 */
	public void writeCacheData(int type) {
		try {
			Gson gson = new Gson();
			String json = gson.toJson(cacheListFor(type));
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String key = "liquanlist_" + Session.uid+type;
			CacheUtil.writeCacheData(json, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the routing in getLiQuanList; type 3, unknown types and type 0 with any status_type
	 * other than 2 or 3 all fall to liquanlist.
	 */
	private List<LiQuan> cacheListFor(int type) {
		switch (type) {
		case 0:
			if (status_type == 2) {
				return liquanlist3;
			} else if (status_type == 3) {
				return liquanlist4;
			}
			return liquanlist;
		case 1:
			return liquanlist2;
		case 2:
			return liquanlist1;
		case 4:
			return liquanlist5;
		default:
			return liquanlist;
		}
	}

	/**
	 * Loads the entry stored under the writeCacheData key into liquanlist, whatever the type, and
	 * returns true only if at least one entry results. A missing entry leaves liquanlist as it
	 * was.
	 */
	public boolean readCacheData(int type) {
		boolean hasData = false;
		try {
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String key = "liquanlist_" + Session.uid+type;
			String json = CacheUtil.readCacheData(key);
			if (null != json) {
				liquanlist.clear();
				Gson gson = new Gson();
				List<LiQuan> list = gson.fromJson(json,
						new TypeToken<List<LiQuan>>() {
						}.getType());
				liquanlist.addAll(list);

				if (liquanlist.size() > 0)
					hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasData;
	}

}
