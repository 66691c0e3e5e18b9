/*
 * Loads customer filing recommendations, their status options, one filing's details and area lists
 * from the server into public lists that screens read after they are notified. Each request method
 * builds a JSON body with the shared session, plus pagination or filters where needed, and posts
 * it as the "json" field while a waiting dialog shows. Each callback fills one list. Callbacks
 * first pass the raw reply to the base model and notify listeners through OnMessageResponse only
 * on a success status, so a screen should read the lists inside that notification. The lists are
 * shared state: getlistdata, getlistId and getListName all write tuijianlist, and both area
 * methods can write regionsList.
 */
package com.telsavan.manager.dao;

import android.app.Activity;
import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.ManagerTuiJianBean;
import com.telsavan.manager.model.ManagerTuijian;
import com.telsavan.manager.model.ManagerTuijianinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐
 * 
 */
public class ManagerTuiJianDAO extends BaseModel {
	/**
	 * Page size sent in each paginated request as pagination.count, so one page asks for at most
	 * 10 rows.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * 推荐
	 */
	public ManagerTuijian tuij;
	/**
	 * Main recommendation list. A page 1 result replaces its contents, and later pages append to
	 * it.
	 */
	public List<ManagerTuijian> tuijianlist = new ArrayList<ManagerTuijian>();
	public List<ManagerTuijian> tuijianlist2 = new ArrayList<ManagerTuijian>();
	public List<ManagerTuijian> tuijianlist3 = new ArrayList<ManagerTuijian>();

	/**
	 * Detail rows from tuijianinfo. Each call appends without clearing, so repeated calls add to
	 * earlier results.
	 */
	public List<ManagerTuijianinfo> tuijianinfolist = new ArrayList<ManagerTuijianinfo>();
	public List<ManagerTuijian> tuijianlist4 = new ArrayList<ManagerTuijian>();
	public List<ManagerTuijian> tuijianlist5 = new ArrayList<ManagerTuijian>();

	/**
	 * 页面参数
	 */
	public ManagerPaginated paginated;
	/**
	 * 区域内容
	 */
	public ManagerRegions regions;
	/**
	 * regionsList takes top-level area results. regionsList2 takes results that getRegionsLists
	 * fetches for a non-empty parentId.
	 */
	public List<ManagerRegions> regionsList = new ArrayList<ManagerRegions>();
	public List<ManagerRegions> regionsList2 = new ArrayList<ManagerRegions>();
	private Context context;
	/** 转态 **/
	public List<ManagerTuiJianBean> zhuanTaiList = new ArrayList<ManagerTuiJianBean>();

	/** 页面数 **/
	private int page = 1;

	public ManagerTuiJianDAO(Context context) {
		super(context);

	}

	/**
	 * 获取推荐转态
	 */
	public void getTuiJianzt() {
		// Fetches the status options into zhuanTaiList. Because the page field stays at 1, each
		// success replaces the list rather than appending to it.
		final String url = "/rs/manager/abroadCustomerFilingStatus";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {

							org.json.JSONArray dataJsonArray = jo.optJSONArray("data");
							// Here page is the private field, since this method has no page
							// parameter.
							if (page == 1) {
								zhuanTaiList.clear();
							}
							Gson gson = new Gson();
							// Gson maps the whole data array to beans in one step. The anonymous
							// TypeToken keeps the generic element type, which a plain class
							// literal would lose.
							List<ManagerTuiJianBean> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerTuiJianBean>>() {
								}.getType());
							zhuanTaiList.addAll(infDaos);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		};

		ManagerSession session = ManagerSession.getInstance();
		// Asks for page 'page' of the status list, PAGE_COUNT rows per page.
		ManagerPagination paination = new ManagerPagination();
		paination.count = PAGE_COUNT;
		paination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", paination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 全部客客推荐数据
	 * 
	 * @param page
	 * @param status
	 */
	public void getlistdata(final int page, String status) {

		// Shares its endpoint with getlistId. This variant filters only by status and sends the
		// caller's page.
		final String url = "/rs/manager/abroadCustomerFilingListData";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {

							org.json.JSONArray dataJsonArray = jo.optJSONArray("data");
							// Example: page 1 clears tuijianlist and refills it with up to 10
							// rows, while page 3 appends to the rows already loaded from pages 1
							// and 2.
							if (page == 1) {
								tuijianlist.clear();
							}
							// An empty later page neither updates paginated nor notifies listeners, so
							// callers get no signal when the list runs out.
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									tuij = ManagerTuijian.fromJson(object);
									tuijianlist.add(tuij);
								}
								paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));

								OnMessageResponse(url, jo, status);

							} else if (page == 1) {
								paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
								OnMessageResponse(url, jo, status);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination paination = new ManagerPagination();
		paination.count = PAGE_COUNT;
		paination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", paination.toJson());
			requestJsonObject.put("status", status);
			// The page number is sent both inside pagination and as a top-level key.
			requestJsonObject.put("page", page);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 按区域等条件获取客客推荐数据
	 * 
	 * @param page
	 * @param status
	 * @param area
	 * @param sourceArea
	 * @param memberService
	 * @param timeSort
	 */
	public void getlistId(final int page, String status, long area, long sourceArea, String memberService,
			String timeSort) {
		// Same endpoint as getlistdata, with area, source area, member service and time-sort
		// filters added to the body.
		final String url = "/rs/manager/abroadCustomerFilingListData";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {

							org.json.JSONArray dataJsonArray = jo.optJSONArray("data");
							// The final page parameter decides the reset. With page 1 the earlier
							// rows are dropped, and otherwise new rows are appended.
							if (page == 1) {
								tuijianlist.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									tuij = ManagerTuijian.fromJson(object);
									tuijianlist.add(tuij);
								}
							}

							// Unlike getlistdata, this stores paginated and notifies listeners
							// whether or not the data array had rows.
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));

							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination paination = new ManagerPagination();
		paination.count = PAGE_COUNT;
		paination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", paination.toJson());
			requestJsonObject.put("area", area);
			requestJsonObject.put("sourceArea", sourceArea);
			requestJsonObject.put("status", status);
			requestJsonObject.put("page", 1);
			requestJsonObject.put("memberService", memberService);
			requestJsonObject.put("timeSort", timeSort);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 推荐客客推荐详情
	 * 
	 * @param id
	 */
	public void tuijianinfo(String id) {
		// Loads one filing's detail rows by id into tuijianinfolist.
		final String url = "/rs/manager/abroadCustomerFilingInfo";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {

							org.json.JSONArray dataJsonArray = jo.optJSONArray("data");
							Gson gson = new Gson();
							// The data array is turned into detail beans in one Gson pass and
							// added after any rows from earlier calls.
							List<ManagerTuijianinfo> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerTuijianinfo>>() {
								}.getType());
							tuijianinfolist.addAll(infDaos);
							OnMessageResponse(url, jo, status);
						}
						// This check runs after the success branch whatever its outcome. When
						// error_code is 200 the hosting screen is closed, which needs mContext to
						// be an Activity, or the cast throws ClassCastException.
						if (ms.error_code == 200) {
							((Activity) mContext).finish();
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
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 推荐姓名
	 * 
	 */
	public void getListName() {
		// Posts to the same status endpoint as getTuiJianzt, but parses the rows as ManagerTuijian
		// into tuijianlist instead of zhuanTaiList.
		final String url = "/rs/manager/abroadCustomerFilingStatus";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {

							org.json.JSONArray dataJsonArray = jo.optJSONArray("data");
							// The field page is always 1, so every success empties tuijianlist
							// before the loop below refills it.
							if (page == 1) {
								tuijianlist.clear();
							}
							// Listeners are notified only when the array has rows. An empty reply
							// leaves the list cleared and sends no notification.
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									// Each parsed entry is added to tuijianlist.
									tuijianlist.add(ManagerTuijian.fromJson(object));
								}

								// paginated is taken from the same reply as the rows, so it
								// matches the list just loaded.
								paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
								OnMessageResponse(url, jo, status);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination paination = new ManagerPagination();
		paination.count = PAGE_COUNT;
		paination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", paination.toJson());
		} catch (JSONException e) {
		}
		// The session and pagination built above are sent in the "json" field.
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 缓存客客推荐数据
	 * 
	 * @param type
	 */
	public void writeCacheData(int type) {
		// Serializes the current tuijianlist to JSON and stores it under a key built from type and
		// the session uid. For example, type 2 and uid 15 give "linkage2_15".
		try {
			Gson gson = new Gson();
			String result = gson.toJson(tuijianlist);
			// getInstance is called with mContext before the static write, and its return value is
			// not kept.
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(result, "linkage" + type + "_" + ManagerSession.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取区域
	 * 
	 * @param parentId
	 */
	public void getRegionsLists(String parentId) {
		// Fetches areas under parentId when it has text, and top-level areas otherwise. The same
		// test picks which list gets the results.
		final String url = "/rs/area/list";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);

				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {

							org.json.JSONArray dataJsonArray = jo.optJSONArray("data");
							// Only the list that receives this result is cleared.
							if (parentId != null && !parentId.equals("")) {
								regionsList2.clear();
							} else {
								regionsList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								Gson gson = new Gson();
								List<ManagerRegions> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ManagerRegions>>() {
					}.getType());
								// The same parentId test that chose the list to clear picks the
								// list to fill, so the two result sets never mix.
								if (parentId != null && !parentId.equals("")) {
									regionsList2.addAll(infDaos);
								} else {
									regionsList.addAll(infDaos);
								}
							}
							// Listeners are notified even for an empty array, after the chosen
							// list has been cleared.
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
			// A null or empty parentId is left out of the request body.
			if (parentId != null && !parentId.equals("")) {
				requestJsonObject.put("parentId", parentId);
			}
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 按上级ID获取区域
	 * 
	 * @param parentId
	 */
	public void getRegionsList(String parentId) {
		// Unlike getRegionsLists, this sends no session and always writes regionsList, whatever
		// parentId holds.
		final String url = "/rs/area/list";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);

				if (null != jo) {
					ManagerStatus ms;
					try {
						ms = ManagerStatus.fromJson(jo.optJSONObject("status"));
						if (ms.succeed == 1) {
							// The list is emptied only after a success status, so a failed reply
							// keeps the earlier areas.
							regionsList.clear();
							org.json.JSONArray dataJsonArray = jo.optJSONArray("data");
							if (dataJsonArray != null && dataJsonArray.length() > 0) {

								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									ManagerRegions regions = ManagerRegions.fromJson(object);
									// After the clear, index i equals the current size, so add(i,
									// regions) appends rows in server order.
									regionsList.add(i, regions);
								}

							}
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		};

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// With org.json, put with a null value removes the key, so a null parentId sends an
			// empty object.
			requestJsonObject.put("parentId", parentId);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		// The waiting dialog is attached through aq.progress, so it goes with this request.
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
