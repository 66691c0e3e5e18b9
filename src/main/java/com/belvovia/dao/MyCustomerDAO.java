/*
 * Posts JSON requests to server endpoints and keeps the parsed results in public fields for
 * callers to read. Each method builds one JSONObject holding the current Session, plus pagination
 * or fields supplied by the caller, and sends it by POST as the single form parameter json, with a
 * progress dialog. Each method handles the reply in an anonymous BeeCallback, which first hands it
 * to the base class's callback. Only when the status object reports succeed equal to 1 does the
 * callback update myCustomerlist or paginated and call OnMessageResponse. A null reply or a failed
 * status leaves the fields unchanged.
 */
package com.belvovia.dao;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AbstractAQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.model.Customer;
import com.belvovia.model.MyCustomerBean;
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

public class MyCustomerDAO extends BaseModel {
	public Paginated paginated;
	public boolean isShowHouse=false;
	/**
	 * Accumulates entries across pages: page 1 replaces the contents and later pages append. After
	 * pages 1 and 2 it holds up to 20 items if the server honours the requested count of 10.
	 */
	public List<MyCustomerBean> myCustomerlist = new ArrayList<MyCustomerBean>();
	/**
	 * Page size placed in each request's pagination object; the callbacks do not limit how many
	 * items they accept.
	 */
	public static final int PAGE_COUNT = 10;

	public MyCustomerDAO(Context context) {
		super(context);
	}

	/**
	 * Loads one page of entries for the given id; call with page 1 first, then 2, 3 and so on, to
	 * extend myCustomerlist in order.
	 */
	public void getHaiList(final int page, String id) {
		String url = "/rs/home/myActivityEntry";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCustomerDAO.this.callback(url, jo, status);
				if (jo == null) {
				} else {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							// Clearing only on page 1 lets later pages append, so replies must
							// arrive in page order. A page 1 reply handled after a page 2 reply
							// would drop the page 2 items.
							if (page == 1) {
								myCustomerlist.clear();
							}
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// A missing or empty data array still counts as success: the list
							// stays as it is, and paginated and OnMessageResponse still follow.
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								// The TypeToken keeps the element type, so Gson builds
								// MyCustomerBean objects rather than generic maps.
								List<MyCustomerBean> infDaos = gson.fromJson(dataJsonArray.toString(),
										new TypeToken<List<MyCustomerBean>>() {
										}.getType());
								myCustomerlist.addAll(infDaos);
							}
							// Replaced on every successful reply here and in postList, so it
							// describes the last page received by either method.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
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
			requestJsonObject.put("id", id);

		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AbstractAQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Posts a paged request to any endpoint. Only entries with a String key are copied, each value
	 * as its toString text, so a value of 5 is sent as "5". Values must be non-null, because
	 * toString is called on each one. Map entries are added after session and pagination, so a key
	 * with either name replaces the generated one.
	 */
	public void postList(String Url, int page, Map<Object, Object> map) {
		String url = Url;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCustomerDAO.this.callback(url, jo, status);
				if (jo == null) {
				} else {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							// The data array is not parsed here; only paginated is stored before
							// OnMessageResponse.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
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
			if (map != null) {
				for (Map.Entry<Object, Object> maps : map.entrySet()) {

					if (maps.getKey() instanceof String) {
						requestJsonObject.put(maps.getKey().toString(), maps.getValue().toString());
					}
				}
			}
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AbstractAQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Posts a single request without pagination. map may be null, in which case only the session
	 * is sent.
	 */
	public void postObj(String Url, @Nullable Map<Object, Object> map) {
		String url = Url;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCustomerDAO.this.callback(url, jo, status);
				if (jo == null) {
				} else {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};

		Session session = Session.getInstance();

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			if (map != null) {
				for (Map.Entry<Object, Object> maps : map.entrySet()) {
					// Customer values are sent as nested JSON objects
					if(maps.getValue() instanceof  Customer) {
						// This test runs before the key-type test, so a Customer value is nested
						// even when its key is not a String. Any other value needs a String key
						// and is sent as its toString text.
						requestJsonObject.put(maps.getKey().toString(), ((Customer)maps.getValue()).toJson());
					}else if (maps.getKey() instanceof String) {
						requestJsonObject.put(maps.getKey().toString(), maps.getValue().toString());
					}
				}
			}
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AbstractAQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
