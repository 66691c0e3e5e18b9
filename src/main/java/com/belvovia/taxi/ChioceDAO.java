/*
 * Sends the taxi-passenger requests to a remote service and keeps the parsed replies in public
 * fields. Each public method puts the current session and its arguments into a JSON object, sends
 * it as one form parameter, shows a progress dialog, and handles the reply in an anonymous
 * BeeCallback. Each callback first passes the reply to the base callback, then reads a "status"
 * object. Only when succeed is 1 does it update state and call OnMessageResponse, so listeners
 * read fresh fields. Replies arrive asynchronously, so the fields hold new data only after the
 * matching callback has run.
 */
package com.belvovia.taxi;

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
import com.belvovia.model.Driver;
import com.belvovia.model.Filter;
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

/**
 * 联动service处理
 *
 */
public class ChioceDAO extends BaseModel {
    /**
     * Sent as the pagination count for each list request.
     */
    public static final int PAGE_COUNT = 10;
    /**
     * Stays null until the first successful list reply, then is replaced by each later one.
     */
    public Paginated paginated;
    /**
     * Grows across pages and is cleared only when a page-1 reply succeeds; loading pages 1, 2 and
     * 3 with full pages gives up to 30 drivers.
     */
    public List<Driver> customerList = new ArrayList<Driver>();
    /**
     * Replaced as a whole by each successful detail reply.
     */
    public LinkageDetails linkageDetails = new LinkageDetails();

    public ChioceDAO(Context context) {
        super(context);
    }

    /**
     * Pages count from 1, and page 1 resets the list. A null filter leaves out the keyword field.
     */
    public void getChioceList(final int page, Filter filter) {
        String url = mContext.getResources().getString(R.string.api_http_url) + "/taxi_passenger/search_online_driver.jsp?";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback sees every reply, including a null one, before any parsing.
                ChioceDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status localStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (localStatus.succeed == 1) {
                            JSONArray dataJsonArray = jo.optJSONArray("driverList");

                            // The list is cleared in the callback, not before the request, so the
                            // old list stays visible until the new first page arrives.
                            if (page == 1) {
                                customerList.clear();
                            }

                            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                Gson gson = new Gson();
                                // Generic types are erased at runtime, so the TypeToken gives Gson
                                // the full List<Driver> type it needs to build Driver objects.
                                List<Driver> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<Driver>>() {
                                }.getType());
                                customerList.addAll(infDaos);
                            }

                            // Pagination is updated even when driverList is empty or missing, so a
                            // listener can still read the paging state.
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            // Listeners are notified only on success; a failed status or a null
                            // reply stays silent apart from the base callback.
                            OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        Pagination p = new Pagination();
        p.count = PAGE_COUNT;
        p.page = page;

        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();

        try {
            jo.put("session", session.toJson());
            jo.put("pagination", p.toJson());
            if (filter != null) {
                jo.put("keyword", filter.keywords);
            }

            // Alongside the pagination object, the top level of the request also carries pageSize
            // 20 and the page number.
            jo.put("pageSize", 20);
            jo.put("page", page);
        } catch (JSONException e) {
        }

        // The server receives the whole body as one form field named json.
        params.put("json", jo.toString());

        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // A new progress dialog is built on each call and tied to this request while it runs.
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 联动客户详情
     */
    public void linkageCustomerDetail(String linkSn, int type) {
        String url = "/rs/linkage/linkageDetail";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ChioceDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status localStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (localStatus.succeed == 1) {
                            JSONObject jsonobject = jo.optJSONObject("data");

                            Gson gson = new Gson();
                            // The whole "data" object is mapped into a new LinkageDetails that
                            // replaces the previous one.
                            linkageDetails = gson.fromJson(jsonobject.toString(), LinkageDetails.class);
                            OnMessageResponse(url, jo, status);

                        }

                        // This check is separate from the succeed check, so an error_code of 200
                        // closes the screen whether or not the details were parsed; mContext must
                        // be an Activity for this cast.
                        if (localStatus.error_code == 200) {
                            ((Activity) mContext).finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();

        try {
            jo.put("session", session.toJson());
            jo.put("linkSn", linkSn);
            jo.put("type", type);
        } catch (JSONException e) {
        }

        params.put("json", jo.toString());

        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 修改联动状态或添加日志
     */
    public void linkageCustomerbnt(final String sn, String status, String des) {
        String url = "/rs/linkage/changeLinkageStatusOrAddLog";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ChioceDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status localStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (localStatus.succeed == 1) {
                            // optString returns an empty string when "data" is absent, so the
                            // comparison below never sees null.
                            String studata = jo.optString("data").toString();
                            // Only an exact match on this fixed text shows a toast and closes the
                            // screen; any other data is passed to listeners.
                            if ("无权限访问".equals(studata)) {
                                Util.showToastView(mContext, studata);
                                // The 2500 ms delay keeps the toast visible before the Activity
                                // finishes; the Handler uses the looper of the thread running the
                                // callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Activity) mContext).finish();
                                    }
                                }, 2500);
                            } else {
                                OnMessageResponse(url, jo, status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();

        try {
            jo.put("session", session.toJson());
            jo.put("sn", sn);
            jo.put("status", status);
            // In org.json, putting a null value removes the key, so a null status or des is left
            // out of the request.
            jo.put("des", des);
        } catch (JSONException e) {
        }

        params.put("json", jo.toString());

        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

}
