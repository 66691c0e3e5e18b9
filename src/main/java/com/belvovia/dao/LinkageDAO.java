/*
 * Wraps four linkage endpoints: creating a linkage, fetching a page of the user's linkages,
 * fetching one linkage's details, and changing a linkage's status or adding a log. Each method
 * builds a JSON body from the session and its arguments and sends it as the form field json along
 * with a progress dialog. Its callback first passes the reply to the base class callback. When
 * succeed is 1, the callbacks update the shared linkage list or linkageDetails and call
 * OnMessageResponse. The list callback also writes the list to a per-user, per-type cache, which
 * readCacheData restores.
 */
package com.belvovia.dao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.belvovia.model.Filter;
import com.belvovia.model.Linkage;
import com.belvovia.model.LinkageDetails;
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

public class LinkageDAO extends BaseModel {
	public static final int PAGE_COUNT = 10;
	/**
	 * Pages from getLiNkageList accumulate here; page 1 clears the list and later pages append.
	 */
	public List<Linkage> linkage = new ArrayList<Linkage>();
	public LinkageDetails linkageDetails = new LinkageDetails();
	public Paginated paginated;
	public LinkageDAO(Context context) {
		super(context);
	}

	/**
	 * The parameter shadows the linkage list field, so the getters read the argument. On success
	 * only OnMessageResponse is called, and nothing is stored.
	 */
	public void createLinkage(final Linkage linkage,
			final int linkage_status_type) {
		String url = "/rs/linkage/addLinkage";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LinkageDAO.this.callback(url, jo, status);
				if (null != jo) {
					System.out.println("jo-----"+jo.toString());
					try {
						Status allStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (allStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			obj.put("mobile", linkage.getTel());
			obj.put("customerName", linkage.getName());
			obj.put("gender", linkage.getGender());
			obj.put("remarks", linkage.getRmk());
		} catch (JSONException e) {
		}
		// A JSONException from any put is swallowed, so the request still goes out with the fields
		// put before it.
		map.put("json", obj.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * When filter is null no keyword is sent. type is also part of the cache key, so lists fetched
	 * with different types are cached separately.
	 */
	public void getLinkageList(int page, Filter filter, int type,
			int linkage_status_type, int searchTypeValue) {
		String url = "/rs/linkage/myLinkage";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LinkageDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status allStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (allStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// The clear comes before the empty check, so a successful page 1 with
							// no data empties the list and that empty list is cached.
							if (page == 1) {
								linkage.clear();
							}
							if (null != dataJsonArray
									&& dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								List<Linkage> infDaos = gson.fromJson(
										dataJsonArray.toString(),
										new TypeToken<List<Linkage>>() {
										}.getType());
								linkage.addAll(infDaos);
							}

							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));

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
		pag.count = PAGE_COUNT;
		pag.page = page;
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			obj.put("pagination", pag.toJson());
			if (filter != null)
				obj.put("keyword", filter.keywords);
			obj.put("searchType", searchTypeValue);
			obj.put("status", linkage_status_type);
			obj.put("type", type);
		} catch (JSONException e) {
		}
		map.put("json", obj.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	public void linkageCustomerDetail(String sn, int type) {
		String url = "/rs/linkage/linkageDetail";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LinkageDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status allStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (allStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							Gson gson = new Gson();
							// linkageDetails is replaced only on success, with null when the reply
							// has no data. On failure the previous details stay in place.
							linkageDetails = null == object ? null : gson.fromJson(object.toString(), LinkageDetails.class);
							OnMessageResponse(url, jo, status);
						}
						// This is checked apart from succeed, so one reply can both refresh the
						// details and close the screen. The cast requires mContext to be an
						// Activity.
						if(allStatus.error_code==200){
							((Activity) mContext).finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			obj.put("id", sn);
			obj.put("type", type);
		} catch (JSONException e) {
		}
		map.put("json", obj.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * The reply's data text decides the key passed to OnMessageResponse, so listeners can tell
	 * outcomes apart. Text containing ems gives an empty key and the log-added text gives refsh.
	 * Any other text gives NoPower. The no-permission text produces no call and closes the
	 * activity instead.
	 */
	public void linkageCustomerbnt(String sn, String statusCode, String des) {
		String url = "/rs/linkage/changeLinkageStatusOrAddLog";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LinkageDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status allStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (allStatus.succeed == 1) {
							// optString returns an empty string when data is absent, and that case
							// reaches the NoPower branch with an empty toast.
							String dataStr = jo.optString("data").toString();
							if(!"无权限访问".equals(dataStr)){
								if(dataStr.contains("ems")){
									Util.showToastView(mContext, dataStr);
									OnMessageResponse("", jo, status);
								}else{
									if("添加日志成功".equals(dataStr)){
										OnMessageResponse("refsh", jo, status);
									}else{
										OnMessageResponse("NoPower", jo, status);
										Util.showToastView(mContext, dataStr);
									}
								}
							}else{
								Util.showToastView(mContext, dataStr);
								// The activity finishes 2.5 s later, so the toast can show before
								// it closes while the screen stays responsive.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										((Activity) mContext).finish();
									}
								}, 2500);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			obj.put("sn", sn);
			obj.put("status", statusCode);
			obj.put("des", des);
		} catch (JSONException e) {
		}
		map.put("json", obj.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Stores the whole current list under "linkage_" + type + "_" + uid; type 2 with uid 42 gives
	 * linkage_2_42. Errors are printed and ignored.
	 */
	public void writeCacheData(int type) {
		try {
			Gson gson = new Gson();
			String json = gson.toJson(linkage);
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String key = "linkage_" + type + "_" + Session.uid;
			CacheUtil.writeCacheData(json, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the list with the one cached for type and returns true only if it holds at least
	 * one entry. With no cached value the list is left as it was. If parsing fails after the
	 * clear, the list stays empty and false is returned.
	 */
	public boolean readCacheData(int type) {
		boolean hasData = false;
		try {
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String key = "linkage_" + type + "_" + Session.uid;
			String json = CacheUtil.readCacheData(key);
			if (null != json) {
				linkage.clear();
				Gson gson = new Gson();
				List<Linkage> list = gson.fromJson(json,
						new TypeToken<List<Linkage>>() {
						}.getType());
				linkage.addAll(list);

				if (linkage.size() > 0)
					hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
}
