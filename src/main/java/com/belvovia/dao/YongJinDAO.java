/*
 * Loads a paged list of YongJin records and a balance from /rs/baobei/yongjin, and keeps a copy in
 * a cache file for each user. getYongJinList posts the session, the pagination and the type. Its
 * callback rebuilds or extends yongjinList, stores paginated and balance, rewrites the cache
 * through writeCacheData, and only then notifies listeners. readCacheData restores the list and
 * the balance from the file that writeCacheData produced.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.YongJin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YongJinDAO extends BaseModel {

    public static final int PAGE_COUNT = 10;

    public Paginated                paginated;
    /**
     * Page 1 replaces the contents and later pages append, so the list holds every page loaded
     * since the last page 1.
     */
    public ArrayList<YongJin>       yongjinList = new ArrayList<YongJin>();
    /**
     * Null until a successful response or cache read sets it; a response without 'balance' stores
     * 0.
     */
    public Double                   balance;
    /**
     * Each user id gets its own file, e.g. uid 42 gives 'yongjin42', so the cached data of
     * different users is kept apart.
     */
    private String                  cacheFileName;

    public YongJinDAO(Context context) {
        super(context);
        Session session = Session.getInstance();
        cacheFileName = "yongjin" + Session.uid;
    }

    /**
     * The result arrives later in the callback, so yongjinList, paginated and balance are only
     * current once OnMessageResponse fires.
     */
    public void getYongJinList(final int page, int type) {
        String url = "/rs/baobei/yongjin";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base handler sees every response, including failures and null bodies;
                // listeners hear of it only after the successful parse below.
                YongJinDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONArray dataJsonArray = jo.optJSONArray("data");
                            if(page == 1){
                                yongjinList.clear();
                            }

                            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                for (int i = 0; i < dataJsonArray.length(); i++) {
                                    JSONObject object = dataJsonArray.getJSONObject(i);
                                    YongJin yongjin = YongJin.fromJson(object);
                                    yongjinList.add(yongjin);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            balance = jo.optDouble("balance", 0);
                            // The cache receives the whole accumulated list, so after page 3 is
                            // loaded it holds pages 1 to 3.
                            writeCacheData();
                            YongJinDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("type", type);
        } catch (JSONException e) {

        }

        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
                .getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Writes 'balance=<formatted balance>|<JSON array of the list>'. readCacheData splits at the
     * first '|', so the formatted balance must contain no '|' and must parse with
     * Double.parseDouble. Exceptions are printed, not thrown.
     */
    public void writeCacheData() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < yongjinList.size(); i++) {
                array.put(yongjinList.get(i).toJson());
            }
            String result = "balance=" + Util.decimalFormat.format(balance) + "|" + array.toString();
            CacheUtil cacheUtil=CacheUtil.getInstance(mContext);
            cacheUtil.writeCacheData(result, cacheFileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for an existing file with a non-empty array. For example, 'balance=5.0|[]'
     * sets balance to 5.0 but keeps yongjinList as it was and returns false.
     */
    public boolean readCacheData() {
        boolean hasData = false;
        try {
            CacheUtil cacheUtil=CacheUtil.getInstance(mContext);
            String result = cacheUtil.readCacheData(cacheFileName);
            if (result != null) {
                int temp = result.indexOf("|");
                // The value 8 is the length of "balance=", so the parsed substring starts
                // right after "=". Any parse failure is caught and yields false.
                balance = Double.parseDouble(result.substring(8, temp));
                result = result.substring(temp + 1);
                JSONArray dataJsonArray = new JSONArray(result);
                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                    // Because clearing waits until cached items are found, an empty array never
                    // wipes loaded rows. A failure inside the loop leaves the list partly refilled
                    // and returns false.
                    yongjinList.clear();
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject object = dataJsonArray.getJSONObject(i);
                        YongJin yongjin = YongJin.fromJson(object);
                        yongjinList.add(yongjin);
                    }
                    hasData = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasData;
    }
}
