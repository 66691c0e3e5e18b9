/*
 * Sends JSON requests to list messages, mark messages handled, add a favorite and query
 * /rs/msg/productPoint, and keeps list results in two lists chosen by the status argument. The
 * list and mark-handled requests read ManagerSession, while the favorite request and the cache
 * prefix use Session. Every callback runs the base class callback first and calls
 * OnMessageResponse only when the status has succeed == 1. Only SMSList is written to and read
 * back from the cache.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.model.DevelopersSMS;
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

public class DevelopersDAO extends BaseModel {

	/**
	 * Filled by getSMSList for any status other than 0, including 3, which sends no status filter.
	 */
	public ArrayList<DevelopersSMS> SMSList = new ArrayList<DevelopersSMS>();
	/**
	 * Filled only by getSMSList calls with status 0, and never cached.
	 */
	public ArrayList<DevelopersSMS> undisposedSMS = new ArrayList<DevelopersSMS>();
	public Paginated paginated;

	private String cacheFileName;

	public final static int PAGE_COUNT = 10;

	public DevelopersDAO(Context context) {
		super(context);
		cacheFileName = "Developers" + Session.getInstance().uid;
	}

	/**
	 * Page size comes from the count argument. The response goes into one of the two lists
	 * according to statust.
	 */
	public void getSMSList(int page, int count,long statust,String content) {

		String url = "/rs/developerMsg/list";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DevelopersDAO.this.callback(url, jo, status);
				if (jo == null) {
					// no response
				} else {

					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (resultStatus.succeed == 1) {

							JSONArray json_data_array = jo
									.optJSONArray("data");

							// Page 1 clears only the list that matches statust. For example,
							// statust 0 on page 1 clears undisposedSMS and leaves SMSList as it
							// was.
							if (page == 1 && statust==0) {
								undisposedSMS.clear();
							}else if (page == 1 && statust!=0) {
								SMSList.clear();
							}

							if (json_data_array != null
									&& json_data_array.length() > 0) {
								int i;
								for (i = 0; i < json_data_array.length(); i++) {

									JSONObject json_obj = json_data_array
											.getJSONObject(i);

									DevelopersSMS developersSms = DevelopersSMS
											.fromJson(json_obj);
									if(statust==0){
										undisposedSMS.add(developersSms);
									}else{
										SMSList.add(developersSms);
									}
									
								}
							}

							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));

							// Serializes SMSList whatever statust was, so after a status-0 fetch
							// the cache holds SMSList as it stood.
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

		Pagination pagination = new Pagination();
		pagination.count = count;
		pagination.page = page;

		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			request.put("session", session.toJson());
			request.put("pagination", pagination.toJson());
			// Status 3 leaves the filter out of the request. A null content is left out, but an
			// empty string is sent.
			if(statust!=3)
			request.put("status", statust);
			if(content!=null)
			request.put("content", content);
		} catch (JSONException e) {
		}

		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Marks the given ids as handled. The body holds only the ids, with no session.
	 */
	public void onceDone(List<String> id) {

		String url = "/rs/developerMsg/dealMsg";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {

				DevelopersDAO.this.callback(url, jo, status);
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

		ManagerSession session = ManagerSession.getInstance();
		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		// body has the form {"ids":[131,232]}
		StringBuilder sb = new StringBuilder();
		// Ids are joined without quotes: ["131","232"] gives {"ids":[131,232]}, and an empty list
		// gives {"ids":[]}. A non-numeric id makes the body invalid JSON.
		sb.append("{\"ids\":[");
		for(int i=0;i<id.size();i++){
			if(i==id.size()-1){
				sb.append(id.get(i));
			}else{
				sb.append(id.get(i)).append(",");
			}
		}
		sb.append("]}");
		
		
		params.put("json", sb.toString());

		cb.url(url).type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Uses the Session rather than ManagerSession and sends collectId as realty_id.
	 */
	public void addCollectById(String collectId) {
		String url = "/rs/realty/addFavorites";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DevelopersDAO.this.callback(url, jo, status);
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
			request.put("realty_id", collectId);
		} catch (JSONException e) {
		}

		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Writes SMSList only, so an empty list stores "[]" under cacheFileName.
	 */
	public void writeCacheData() {
		try {

			JSONArray json_data_array = new JSONArray();

			int i;
			for (i = 0; i < SMSList.size(); i++) {
				json_data_array.put(SMSList.get(i).toJson());
			}

			String string = json_data_array.toString();

			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(string, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false on a missing or empty cache and leaves SMSList as it was. Only SMSList is
	 * restored.
	 */
	public boolean readCacheData() {
		boolean hasData = false;

		try {
			CacheUtil.getInstance(mContext);
			String result = CacheUtil.readCacheData(cacheFileName);

			if (result != null) {
				JSONArray json_data_array = new JSONArray(result);
				if (json_data_array != null && json_data_array.length() > 0) {

					SMSList.clear();

					int i;
					for (i = 0; i < json_data_array.length(); i++) {

						JSONObject json_obj = json_data_array
								.getJSONObject(i);

						DevelopersSMS developersSms = DevelopersSMS
								.fromJson(json_obj);
						SMSList.add(developersSms);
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
	 * The request object is never filled, so the form field "json" carries "{}". The result
	 * reaches callers only through OnMessageResponse on success.
	 */
	public void dianweiInfor() {

		String url = "/rs/msg/productPoint";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			public void callback(String url, JSONObject jo, AjaxStatus status) {

				DevelopersDAO.this.callback(url, jo, status);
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
		
		params.put("json", request.toString());

		cb.url(url).type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);

	}

}
