/*
 * Sends referral-customer requests to the server and keeps the parsed replies in public fields for
 * the calling screen to read. Each request method builds a JSON body holding the current session
 * plus its own fields, wraps it as one "json" form parameter, and POSTs it through aq with a
 * progress dialog. The anonymous BeeCallback first hands the reply to the inherited callback, then
 * checks status.succeed and, on 1, usually fills the matching field before calling
 * OnMessageResponse. The list fields and paginated are shared between methods, so read them only
 * after OnMessageResponse fires for the request you made.
 */
package com.belvovia.dao;

import android.app.Activity;
import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.Util;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Referral;
import com.belvovia.model.ReferralArea;
import com.belvovia.model.ReferralDetails;
import com.belvovia.model.ReferralLog;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralDAO extends BaseModel {

	/**
	 * Collects referrals across pages from getMyRefferralList and is also filled from cache by
	 * readCacheData; the list object is only cleared and refilled, never replaced, so an adapter
	 * holding it sees every update.
	 */
	public List<Referral> referrals = new ArrayList<Referral>();
	/**
	 * Shared by both log list methods, so an admin query and a user query write into the same
	 * list.
	 */
	public List<ReferralLog> referralLogs = new ArrayList<ReferralLog>();

	/**
	 * Page size sent as pagination.count in every paged request.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Reassigned from the reply's "paginated" object by all three list methods, so it reflects
	 * whichever paged reply succeeded last.
	 */
	public Paginated paginated;
	/**
	 * Replaced wholesale by referralCustomerDetail; starts as an empty instance so reads before
	 * the first reply do not see null.
	 */
	public ReferralDetails referralDetails = new ReferralDetails();
	public List<ReferralArea> referralAreas = new ArrayList<ReferralArea>();

	public ReferralDAO(Context context) {
		super(context);
	}

	/**
	 * Submits a new referral. A posiExtra of "0" sends the fixed area 2219 instead of
	 * referral.getArea(); any other value, including null, uses the referral's own area.
	 */
	public void createReferral(Referral referral,String posiExtra) {
		String url = "/rs/referralCustomerMobile/sendReferralCustomer";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// The inherited callback runs for every reply, including a null one, before any
				// success check.
				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

						// Only a succeed value of 1 notifies the listener; any other status ends
						// here.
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

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			if("0".equals(posiExtra)){
				requestJsonObject.put("area", 2219);
			}else{
				requestJsonObject.put("area", referral.getArea());
			}			
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("tel", referral.getTel());
			requestJsonObject.put("name", referral.getName());
			requestJsonObject.put("gender", referral.getGender());
			// Both times are sent as their toString() text, so the server receives whatever form
			// those objects print.
			requestJsonObject.put("leaveTime", referral.getLeaveTime().toString());
			requestJsonObject.put("arriveTime", referral.getArriveTime().toString());
			requestJsonObject.put("arriveAdress", referral.getArriveAdress());
			requestJsonObject.put("travelMode", referral.getTravelMode());
			requestJsonObject.put("rmk", referral.getRmk());
			

		} catch (JSONException e) {
		}

		// The whole body travels as one form field named "json", posted below.
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The dialog is attached to the request so it shows while the call is in flight.
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Adds a log entry with description des and numeric type to the referral whose id is sn; a
	 * successful reply only triggers OnMessageResponse and updates no field.
	 */
	public void addlog(String sn,String des,int type) {
		String url = "/rs/referralCustomerMobile/addLog";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {

						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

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


		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("referralCustomerId", sn);
			requestJsonObject.put("des", des);
			requestJsonObject.put("type",type);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads one page of the user's referrals. Page 1 starts a fresh list and later pages append,
	 * so pages must be requested in order from 1 to avoid gaps or duplicates. A null filter sends
	 * no keyword. type also picks the cache key written after success.
	 */
	public void getMyRefferralList(final int page, Filter filter, final int type,int referral_status_type,int searchType) {
		String url = "/rs/referralCustomerMobile/myReferralCustomer";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {

						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

						if (resultStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");

							// Clearing inside the callback, not before sending, keeps the old
							// items visible until page 1 arrives; a refresh replaces the 10 shown
							// items only when the new 10 come back.
							if (page == 1) {
								referrals.clear();
							}

							// An empty data array still counts as success: after page 1 the list
							// stays empty and that empty list is then cached.
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								Gson gson = new Gson();
								List<Referral> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<Referral>>() {
								}.getType());
								referrals.addAll(infDaos);

							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							// Caches the accumulated list, not just this page, so after pages 1
							// and 2 the cache holds up to 20 items.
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

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;


		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("type",type);
			if(filter != null){				
				requestJsonObject.put("keyword",filter.keywords);
			}
			requestJsonObject.put("searchType", searchType);
			requestJsonObject.put("status", referral_status_type);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		// Without a context no dialog can be built, so the request is not sent and no callback
		// fires.
		if (mContext != null) {
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}
	}

	/**
	 * Follows the same paging rules as getRefferralLogList but posts to the manager endpoint with
	 * ManagerSession instead of the user Session; results land in the same referralLogs list.
	 */
	public void getAdminRefferralLogList(final int page, int type, String startTime, String endTime, String mobile) {
		String url = "/rs/manager/referral/referralLogsByAdmin";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {

						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

						if (resultStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Page 1 clears the shared log list; later pages append to it.
							if (page == 1) {
								referralLogs.clear();
									}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								Gson gson = new Gson();
								List<ReferralLog> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ReferralLog>>() {
								}.getType());
								referralLogs.addAll(infDaos);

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

		ManagerSession session = ManagerSession.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("type",type);
			requestJsonObject.put("startTime",startTime);
			requestJsonObject.put("endTime",endTime);
			requestJsonObject.put("mobile",mobile);
			requestJsonObject.put("pagination", pagination.toJson());

		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads one page of the user's referral logs filtered by type, the startTime to endTime range
	 * and mobile, all sent as given; org.json's put drops a key whose value is null.
	 */
	public void getRefferralLogList(final int page, int type, String startTime, String endTime, String mobile) {
		String url = "/rs/referralCustomerMobile/referralLogs";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {

						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

						if (resultStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (page == 1) {
								referralLogs.clear();
									}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								Gson gson = new Gson();
								List<ReferralLog> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ReferralLog>>() {
								}.getType());
								referralLogs.addAll(infDaos);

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

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("type",type);
			requestJsonObject.put("startTime",startTime);
			requestJsonObject.put("endTime",endTime);
			requestJsonObject.put("mobile",mobile);
			requestJsonObject.put("pagination", pagination.toJson());

		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Fetches the referral area list in a single unpaged request.
	 */
	public void getReferralAreas() {
		String url = "/rs/referralCustomerMobile/getReferralAreas1";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {

						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

						if (resultStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								Gson gson = new Gson();
								List<ReferralArea> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ReferralArea>>() {
								}.getType());
								// Cleared only once a non-empty array has parsed, so an empty
								// reply keeps the previous areas.
								referralAreas.clear();
								referralAreas.addAll(infDaos);

							}
							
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
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads details for the referral whose number is sn; type is passed through to the server
	 * unchanged.
	 */
	public void referralCustomerDetail(String sn,int type) {
		String url = "/rs/referralCustomerMobile/referralCustomerDetail";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {

						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

						if (resultStatus.succeed == 1) {
							JSONObject dataJsonObject = jo.optJSONObject("data");

							Gson gson = new Gson();
							// The field gets a new object rather than being updated, so references
							// to the previous referralDetails keep the old values.
							referralDetails = gson.fromJson(dataJsonObject.toString(), ReferralDetails.class);
							OnMessageResponse(url, jo, status);


						}
						// Checked apart from succeed: an error_code of 200 closes the hosting
						// screen, which needs mContext to be an Activity.
						if (resultStatus.error_code == 200) {
							((Activity) mContext).finish();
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
			requestJsonObject.put("referralCustomerSn",sn);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}


	/**
	 * Asks the server to change the status of referral sn to statusCode. The reply's data text is
	 * checked before the succeed flag, so a text match decides the outcome even when succeed is 1.
	 */
	public void referralCustomerbnt(String sn,String statusCode) {
		String url="/rs/referralCustomerMobile/changeReferralCustomerStatus2";

		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ReferralDAO.this.callback(url, jo, status);

				if (jo != null) {

					try {

						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						// optString gives an empty string when data is missing, so neither text
						// check below matches.
						String message = jo.optString("data").toString();
						// When data contains this first fixed text it is shown as a toast and the
						// listener is called with a null status, which lets the caller tell this
						// case from a normal success.
						if(message.indexOf("无权限访问")>=0){
							Util.showToastView(mContext, message);
							OnMessageResponse(url, jo, null);
							return ;
						}
						// Data containing the second fixed text is shown as a toast and handling
						// ends without notifying the listener.
						if(message.contains("失败")){							
							Util.showToastView(mContext, message);
							return ;
						}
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

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("sn",sn);
			requestJsonObject.put("status", statusCode);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);	
	}

	/**
	 * Serialises the whole referrals list to JSON and stores it under "referral_<type>_<uid>";
	 * type 1 for uid 42 gives "referral_1_42". Any exception is printed and swallowed, so a failed
	 * write is not reported to the caller.
	 */
	public void writeCacheData(int type){
		try {
			Gson gson = new Gson();
			String result = gson.toJson(referrals);
			// Called only for its side effect before the static write; the returned instance is
			// not used.
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			// uid is read as a static field, so the key follows whichever user is current when
			// this runs.
			String key = "referral_" + type + "_"+ Session.uid;
			CacheUtil.writeCacheData(result, key);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces referrals with the list cached for type and the current uid and returns true only
	 * if that list holds at least one item. With no cached entry the list is left as it was and
	 * false is returned; an empty cached list clears referrals and also returns false.
	 */
	public boolean readCacheData(int type){
		boolean hasData = false;
		try {
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String key = "referral_" + type + "_" + Session.uid;
			String result = CacheUtil.readCacheData(key);
			if (result != null) {
				// Cleared before parsing, so if parsing throws, the list stays empty and false is
				// returned.
				referrals.clear();
				Gson gson = new Gson();
				List<Referral> list = gson.fromJson(result, new TypeToken<List<Referral>>() {
				}.getType());
				referrals.addAll(list);
				if (referrals.size() > 0) {
					hasData = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasData;
	}

}
