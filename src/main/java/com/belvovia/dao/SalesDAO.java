/*
 * Loads a paged sales list and a customer service phone number from the server, keeping the list,
 * a summary amount and the paging info as public fields. Requests are built and sent the same way
 * as in SMSDAO: a JSON string under the form key json, a wait dialog, and a callback that acts
 * only when status succeed equals 1. After each successful list page, the amount and the full list
 * are written to a per-user cache file in a small text format. readCacheData splits that format
 * back apart.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Sales;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesDAO extends BaseModel {
    public static final int PAGE_COUNT = 10 ;

    public ArrayList<Sales> salesList = new ArrayList<Sales>() ;
    /**
     * Taken from the sales field of the first list entry; it keeps its previous value when the
     * list is empty.
     */
    public String amount ;
    public Paginated paginated ;
    /**
     * Starts empty and is set from the data string of a successful getphone response; optString
     * gives an empty string when data is missing.
     */
    public String tel = "";
    
    /** 缓存文件名字 */
    private String cacheFileName ;
    
    public SalesDAO(Context context) {
        super(context);
        Session session = Session.getInstance();
        // Per-user cache name, e.g. uid 42 gives sales42.
        cacheFileName = "sales" + session.uid ;
    }
    
    /**
     * 分销列表
     */
    public void getSalesList(final int page) {

        final String url = "/rs/baobei/saleslist";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
            	SalesDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                        if(resultStatus.succeed == 1) {
                            // getJSONArray throws when data is missing or not an array; the catch
                            // then skips clearing, caching and notification, so the previous list
                            // stays intact.
                            JSONArray dataJsonArray = jo.getJSONArray("data");
                            if(page == 1) {
                                salesList.clear();
                            }
                            if(null != dataJsonArray && dataJsonArray.length() > 0) {
                                for(int i = 0;i<dataJsonArray.length();i++) {
                                    JSONObject index = dataJsonArray.getJSONObject(i);
                                    Sales sales = Sales.fromJson(index);
                                    salesList.add(sales);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            // After page 1 succeeds, entry 0 is the first item of page 1; later
                            // pages only append, so amount stays the same for them.
                            if(salesList.size() > 0) {
                                amount = salesList.get(0).sales ;
                            }
                            writeCacheData();
                            OnMessageResponse(url, jo, status) ;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        Pagination pagination = new Pagination() ;
        pagination.count = PAGE_COUNT ;
        pagination.page = page ;

        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            requestJsonObject.put("session", session.toJson());
            requestJsonObject.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }
    
    public void getphone() {

        // Only the session is sent; the number comes back as the data string and is kept in tel.
        final String url = "/rs/area/getAreaCustomerServiceTel.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
            	SalesDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                        if(resultStatus.succeed == 1) {
                            tel = jo.optString("data") ;
                            OnMessageResponse(url, jo, status) ;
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
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }
    
    /**
     * 缓存数据
     */
    public void writeCacheData() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0 ; i < salesList.size() ; i++) {
                Sales collect = salesList.get(i);
                array.put(collect.toJson());
            }

            // The cache format is amount=<amount>|<json array>, e.g. amount=350|[{...}]; string
            // concatenation writes a null amount as the text null, which is read back as that
            // text.
            String result = "amount=" + amount + "|" + array.toString();
            CacheUtil.getInstance(mContext);
            CacheUtil.writeCacheData(result, cacheFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取缓存数据
     */
    public boolean readCacheData() {
        try {
            CacheUtil.getInstance(mContext);
            String result = CacheUtil.readCacheData(cacheFileName);
            if(result != null) {
                // The amount is the text between the 7-character prefix amount= and the first |.
                // For amount=350|[...], temp is 10 and substring(7, 10) gives 350. Without a |,
                // temp is -1, substring throws, and the catch returns false.
                int temp = result.indexOf("|");
                amount = result.substring(7, temp);
                result = result.substring(temp+1);
                
                // amount is already set before the array is checked, so an empty cached list still
                // updates amount while returning false.
                JSONArray dataJsonArray = new JSONArray(result);
                if(null != dataJsonArray && dataJsonArray.length() > 0) {
                    salesList.clear();
                    for(int i = 0;i<dataJsonArray.length();i++) {
                        JSONObject index = dataJsonArray.getJSONObject(i);
                        Sales sales = Sales.fromJson(index);
                        salesList.add(sales);
                    }
                    
                    return true ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false ;
    }
}
