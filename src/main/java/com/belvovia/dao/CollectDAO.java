package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.Collect;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectDAO extends BaseModel {
    /**
     * Page size sent as pagination.count; both request and paging rely on it staying the same
     * between pages.
     */
    public static final int PAGE_COUNT = 10 ;

    /**
     * Holds all favorites loaded so far across pages; it is the source for the cache file.
     */
    public ArrayList<Collect> collectList = new ArrayList<Collect>() ;
    public Paginated paginated ;
    
    /** 缓存文件名字 */
    private String cacheFileName ;
    
    public CollectDAO(Context context) {
        super(context);
        Session session = Session.getInstance();
        // The cache file is per user id, captured at construction; a later change of session.uid
        // is not seen by this instance.
        cacheFileName = "collect" + session.uid ;
    }
    
    /**
     * 收藏列表
     */
    public void getCollectList(final int page) {

        final String url = "/rs/realty/getFavoritesList";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                    AjaxStatus status) {
            	// The base callback runs first for every response, including failures; listeners
            	// get OnMessageResponse only when status succeed is 1.
            	CollectDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                        if(resultStatus.succeed == 1) {
                            JSONArray dataJsonArray = jo.optJSONArray("data");
                            // Page 1 replaces the list; any other page appends after earlier
                            // pages, so pages must be loaded in order.
                            if(page == 1) {
                                collectList.clear();
                            }
                            // optJSONArray returns null for a missing "data", so an empty or
                            // absent page still updates paginated, rewrites the cache and notifies
                            // listeners.
                            if(null != dataJsonArray && dataJsonArray.length() > 0) {
                                for(int i = 0;i<dataJsonArray.length();i++) {
                                    JSONObject index = dataJsonArray.getJSONObject(i);
                                    Collect item = Collect.fromJson(index);
                                    collectList.add(item);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                                
                            // The whole accumulated list is cached, not just this page, so the
                            // cache always mirrors collectList.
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
        // The server expects the whole request as one JSON string under the form field "json".
        params.put("json", requestJsonObject.toString());
        // method(1) selects the request type; the other calls in this class use the same value.
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // The progress dialog is tied to this request and shown while it runs.
        aq.progress(mPro.mDialog).ajax(cb);
    }
    
    /**
     * 删除收藏
     */
    public void deleteCollectById(String realty_id) {
        final String url = "/rs/realty/delFavorites";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,AjaxStatus status) {
                CollectDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                        if(resultStatus.succeed == 1) {
                            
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
            requestJsonObject.put("realty_id", realty_id);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }
    
    /**
     * 添加收藏
     */
    public void addCollectById(String realty_id) {
        final String url = "/rs/realty/addFavorites";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,AjaxStatus status) {
                CollectDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                        if(resultStatus.succeed == 1) {
                            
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
            requestJsonObject.put("realty_id", realty_id);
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
            for (int i = 0 ; i < collectList.size() ; i++) {
                Collect collect = collectList.get(i);
                array.put(collect.toJson());
            }

            String result = array.toString();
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
                JSONArray dataJsonArray = new JSONArray(result);
                // An empty cached array keeps the current list and returns false, so callers treat
                // it as having no cache.
                if(null != dataJsonArray && dataJsonArray.length() > 0) {
                    collectList.clear();
                    for(int i = 0;i<dataJsonArray.length();i++) {
                        JSONObject index = dataJsonArray.getJSONObject(i);
                        Collect item = Collect.fromJson(index);
                        collectList.add(item);
                    }
                    
                    return true ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a missing cache, an empty array or any parse error, which the catch above
        // swallows.
        return false ;
    }
    
    
       /**
        * 产品点位信息
        */
       public void dianweiInfor(){
    	   final String url = "/rs/msg/productPoint";
           BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
               public void callback(String url, JSONObject jo,AjaxStatus status) {
                   CollectDAO.this.callback(url, jo, status);
                   if (jo != null) {
                       try {
                           Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                           if(resultStatus.succeed == 1) {
                               
                               OnMessageResponse(url, jo, status) ;
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
               }
           };
           Session.getInstance();
   
           JSONObject requestJsonObject = new JSONObject();
           Map<String, String> params = new HashMap<String, String>();
           params.put("json", requestJsonObject.toString());
           cb.url(url).type(JSONObject.class).params(params).method(1);

           MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
           aq.progress(mPro.mDialog).ajax(cb); 
       } 
       
    
}
