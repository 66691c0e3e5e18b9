/*
 * Sends follow-up log requests to the server and keeps the parsed results in public fields for the
 * caller to read. Each of the four request methods builds a JSON body with the current
 * ManagerSession and its own fields. It sends that body as a single "json" form parameter through
 * aq and shows a progress dialog. Each response goes first to the inherited callback. Only when
 * the status has succeed equal to 1 are fields written and OnMessageResponse fired, so listeners
 * should read the fields from there. getlogs and getbusiness both write paginated, so it holds the
 * page data of whichever answered last.
 */
package com.telsavan.manager.activity;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.count.modle.BusinessFollow;
import com.telsavan.manager.activity.count.modle.Count;
import com.telsavan.manager.activity.count.modle.FollowLog;
import com.telsavan.manager.dao.ManagerPagination;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollewDao extends BaseModel {
    /**
     * Filled by getlogs: page 1 replaces the contents and any later page appends to them.
     */
    public List<FollowLog> followLogList = new ArrayList<FollowLog>();
    /**
     * Shared by getlogs and getbusiness, and replaced by each successful response from either.
     */
    public ManagerPaginated paginated;
    /**
     * Set by getbusiness from data.count, read as a string with optString, so a missing count
     * gives an empty string.
     */
    public String followcount;
    /**
     * Filled by getbusiness with the same rule as followLogList: cleared on page 1, appended on
     * other pages.
     */
    public List<BusinessFollow> businessFollows = new ArrayList<BusinessFollow>();
    /**
     * Replaced by each successful getcount response and left unchanged when the request fails.
     */
    public Count count;
    /**
     * Not set here; getbusiness sends its current value as "followup", so the caller must set it
     * before calling getbusiness.
     */
    public int followorder;

    public FollewDao(Context context) {
        super(context);
    }

    //跟进统计
    public void getcount(String type, final Date beginDate, final Date endDate) {
        String url = "/rs/customerFollowopLog/businessStatistics.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The inherited handler runs for every response, including null or failed ones,
                // before any success check.
                FollewDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        // Status.fromJson may throw JSONException; it is caught below and only
                        // printed, so neither count nor OnMessageResponse is touched.
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONObject jsonObject = jo.optJSONObject("data");
                            FollewDao.this.count = Count.fromJson(jsonObject);
                            FollewDao.this.OnMessageResponse(url, jo, status);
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
            // An empty type is left out of the body. A null type passes this check, but org.json's
            // put with a null value removes the key, so it is also left out.
            if (!"".equals(type)) {
                requestJsonObject.put("type", type);
            }
            if (beginDate!=null){
                 // Dates are sent as epoch milliseconds from Date.getTime(); a null date omits the
                 // key, leaving that end of the range open.
                 requestJsonObject.put("beginDate",beginDate.getTime());
            }
            if (endDate!=null){
                requestJsonObject.put("endDate",endDate.getTime());
            }
        } catch (JSONException e) {
        }
        // The server receives the whole body as one string form field named "json", not as
        // separate parameters.
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // The dialog is passed to aq.progress, which shows it for the duration of the ajax call.
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /*
    添加跟进记录
     */
    public void Addlogfollow(String id, String content, String businessType) {
        String url = "/rs/customerFollowopLog/addLog.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollewDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        // Nothing is parsed from a successful add; the caller only gets
                        // OnMessageResponse and must reload logs itself to see the new entry.
                        if (responseStatus.succeed == 1) {
                            FollewDao.this.OnMessageResponse(url, jo, status);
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
            // A null id, content or businessType removes that key from the body instead of sending
            // null.
            requestJsonObject.put("businessId", id);
            requestJsonObject.put("content", content);
            requestJsonObject.put("businessType", businessType);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    //获取跟进记录
    public void getlogs(int page, String id, String businessType, int order) {
        String url = "/rs/customerFollowopLog/view.jhtml";
        // Copied into a final local so the anonymous callback can tell whether this response is
        // for the first page.
        final int finalPage = page;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollewDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONArray dataJsonArray = jo.optJSONArray("data");
                            // The first page resets the list. For example, page 1 returning 3 logs
                            // leaves 3 entries, and page 2 returning 2 more leaves 5. Asking for
                            // page 1 again starts over at the new count.
                            if (finalPage == 1) {
                                FollewDao.this.followLogList.clear();
                            }
                            // A missing or empty data array still counts as success: the list
                            // stays cleared or unchanged, and paginated and the listener are still
                            // updated.
                            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                for (int i = 0; i < dataJsonArray.length(); i++) {
                                    JSONObject jsonObject = dataJsonArray.optJSONObject(i);
                                    FollowLog followLog = FollowLog.fromJSon(jsonObject);
                                    FollewDao.this.followLogList.add(followLog);
                                }
                            }
                            FollewDao.this.paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
                            FollewDao.this.OnMessageResponse(url, jo, status);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ManagerSession session = ManagerSession.getInstance();
        ManagerPagination pagination = new ManagerPagination();
        // The page size is fixed at 1000 logs per request, so most businesses fit in page 1.
        pagination.count = 1000;
        pagination.page = page;
        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            requestJsonObject.put("pagination", pagination.toJson());
            requestJsonObject.put("session", session.toJson());
            requestJsonObject.put("businessId", id);
            requestJsonObject.put("businessType", businessType);
            // order is sent only when it equals 1; any other value leaves the key out and the
            // server's default applies.
            if (order==1){
                requestJsonObject.put("order",order);
            }
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    //获取跟进记录
    public void getbusiness(int page, String type, String keytype, String keyword, String adminId, String adminId1, String directorId, String brandId, int order, Date sd, Date ed) {
        String url = "/rs/customerFollowopLog/list.jhtml";
        final int finalPage = page;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollewDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            // Both count and followupLogList are read from the data object, not
                            // from the top-level response.
                            FollewDao.this.followcount = jo.optJSONObject("data").optString("count");
                            JSONArray dataJsonArray = jo.optJSONObject("data").optJSONArray("followupLogList");
                            // Same paging rule as getlogs, applied to businessFollows.
                            if (finalPage == 1) {
                                FollewDao.this.businessFollows.clear();
                            }
                            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                for (int i = 0; i < dataJsonArray.length(); i++) {
                                    JSONObject jsonObject = dataJsonArray.optJSONObject(i);
                                    BusinessFollow businessFollow = BusinessFollow.fromJson(jsonObject);
                                    FollewDao.this.businessFollows.add(businessFollow);
                                }
                            }
                            FollewDao.this.paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
                            FollewDao.this.OnMessageResponse(url, jo, status);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ManagerSession session = ManagerSession.getInstance();
        ManagerPagination pagination = new ManagerPagination();
        pagination.count = 1000;
        pagination.page = page;
        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            // This endpoint takes pageNum and pageSize at the top level, with a page size of 100.
            requestJsonObject.put("pageNum", page);
            requestJsonObject.put("pageSize", 100);
            requestJsonObject.put("session", session.toJson());
            // These string filters are added as given. Any that is null drops its key, because
            // org.json's put removes a key given a null value.
            requestJsonObject.put("type", type);
            requestJsonObject.put("keyType", keytype);
            requestJsonObject.put("keyword", keyword);
            requestJsonObject.put("adminId", adminId);
            requestJsonObject.put("adminId1", adminId1);
            requestJsonObject.put("directorId", directorId);
            requestJsonObject.put("brandId", brandId);
            if (order == 1) {
                requestJsonObject.put("order", order);
            }
            // sd and ed bound the date range as epoch milliseconds and are each left out when
            // null.
            if (sd!=null){
                requestJsonObject.put("beginDate", sd.getTime());
            }
            if (ed!=null){
                requestJsonObject.put("endDate", ed.getTime());
            }
            // followorder is read here, when the body is built, not when the method is first
            // entered.
            requestJsonObject.put("followup", followorder);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        // Uses the manager_hold_on text, as getlogs does, while getcount and Addlogfollow use
        // hold_on.
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }
}
