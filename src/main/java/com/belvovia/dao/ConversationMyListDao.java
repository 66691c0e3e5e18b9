/*
 * Loads, searches, adds and deletes chat friends by sending JSON requests to the rongCloud
 * endpoints, and exposes the loaded lists in public fields that callers read once
 * OnMessageResponse fires. Each request method builds one "json" form parameter holding a session,
 * the numeric type and its own fields, then sends it through aq behind a progress dialog. Each
 * anonymous callback first runs the base callback and then parses "status" and "data". findList
 * stores its result in a per-user cache and falls back to that cache when the request fails or the
 * status is not 1. searchFriend pages its results into a separate list. addFriend and
 * deletFriendById notify listeners only on success.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.model.MyFriendBean;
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

public class ConversationMyListDao extends BaseModel {
    /**
     * Result of findList and readCacheData; listeners read it after OnMessageResponse. It is
     * cleared only when new data arrives, so stale entries can remain.
     */
    public List<MyFriendBean> myFriendBeanList = new ArrayList<MyFriendBean>();
    /**
     * Replaced by searchFriend on every response whose status is 1; null until the first such
     * response.
     */
    public Paginated paginated;
    /**
     * Accumulates search results across pages; it is reset only when page 1 returns a data array.
     */
    public List<MyFriendBean> searchMyFriendBeanList = new ArrayList<MyFriendBean>();

    /**
     * Fixed at construction from Session.uid, e.g. uid 42 gives "MyFriendBean42". A later change
     * of uid keeps using the old file.
     */
    private String cacheFileName;

    /**
     * Page size sent with every search; the server is asked for 10 items on whichever page is
     * requested.
     */
    public static final int PAGE_COUNT = 10;

    public ConversationMyListDao(Context aContext) {
        super(aContext);
        Session.getInstance();
        cacheFileName = "MyFriendBean" + Session.uid;

    }


    /**
     * @param type 0：使用ManagerSession 其他：使用Session
     */
    public void findList(final long type) {


        // Three outcomes: a null response or a status other than 1 loads the cache and then
        // notifies, while status 1 parses the data, writes the cache and then notifies.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ConversationMyListDao.this.callback(url, jo, status);

                // A null response is a failed request. Listeners are still notified with jo as
                // null, so they must handle a null body and read myFriendBeanList instead.
                if (jo == null) {
                    // 请求失败时读取缓存
                    try {
                        readCacheData();
                        OnMessageResponse(url, jo, status);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (resultStatus.succeed == 1) {

                            JSONArray dataJsonArray = jo.optJSONArray("data");

                            if (dataJsonArray != null) {
                                // The list is cleared only when "data" is present. A successful
                                // reply without it keeps the previous list, and that old list is
                                // written back to the cache below.
                                myFriendBeanList.clear();
                                for (int i = 0; i < dataJsonArray.length(); ++i)

                                {
                                    // getJSONObject throws if an element is not an object. The
                                    // loop then stops partway, so the list holds only the items
                                    // before it, and neither the cache write nor the notification
                                    // happens.
                                    MyFriendBean myFriendBean = MyFriendBean
                                            .fromJson(dataJsonArray.getJSONObject(i));
                                    myFriendBeanList.add(myFriendBean);
                                }

                            }

                            // The cache is written before notifying, so it matches the list
                            // listeners are about to read.
                            writeCacheData();

                            OnMessageResponse(url, jo, status);
                        } else {

                            // A non-1 status is treated like a failed request. The cached list
                            // replaces the current one, and the failure response is still passed
                            // on.
                            try {
                                readCacheData();
                                OnMessageResponse(url, jo, status);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

        };
        SharedPreferences sp = mContext
                .getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        sp.getInt("logininfor",
                0);

        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            // Type 0 picks the manager session and any other value the user session. If the chosen
            // instance is null, the "session" key is left out and the request is sent without it.
            if (type == 0) {

                ManagerSession managerSession = ManagerSession.getInstance();
                if (managerSession != null) {
                    jo.put("session", managerSession.toJson());
                }
            } else {

                Session session = Session.getInstance();
                if (session != null) {
                    jo.put("session", session.toJson());


                }


            }
            jo.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server receives the whole payload as a single string parameter named "json".
        params.put("json", jo.toString());
        cb.url("/rs/rongCloud/getMyFriends").type(JSONObject.class).params(params)
                .method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));

        // The dialog is handed to aq as its progress view, so it is tied to this request's
        // lifetime.
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Serializes every bean with toJson into one JSON array string stored under cacheFileName. An
     * empty list stores "[]", and any exception is printed and swallowed.
     */
    public void writeCacheData() {
        //存数据
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < myFriendBeanList.size(); i++) {
                jsonArray.put(myFriendBeanList.get(i).toJson());
            }
            String wzString = jsonArray.toString();
            CacheUtil.getInstance(mContext);
            CacheUtil.writeCacheData(wzString,
                    cacheFileName);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Rebuilds myFriendBeanList from the cached JSON array. When nothing is stored, the list is
     * left unchanged. Malformed JSON is swallowed, and a failure mid-loop leaves the list partly
     * filled.
     */
    public void readCacheData() {
        //读取数据
        try {
            CacheUtil.getInstance(mContext);
            String jsonDataStore = CacheUtil.readCacheData(cacheFileName);
            if (jsonDataStore != null) {
                JSONArray dataJsonArray = new JSONArray(jsonDataStore);

                if (dataJsonArray != null) {
                    // An empty cached array does not clear the list. For example, writing an empty
                    // list stores "[]", and reading it back keeps whatever the list already holds.
                    if (dataJsonArray.length() > 0) {
                        myFriendBeanList.clear();
                    }
                    for (int i = 0; i < dataJsonArray.length(); ++i) {
                        JSONObject listItemData = dataJsonArray.getJSONObject(i);
                        MyFriendBean myFriendBean = MyFriendBean
                                .fromJson(listItemData);
                        myFriendBeanList.add(myFriendBean);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 按手机号搜索好友
     *
     * @param type 0：使用ManagerSession 其他：使用Session
     */
    public void searchFriend(final String string, final int page, final long type) {


        // Apart from the base callback, a null response ends here silently, so callers get no
        // notification for a failed search.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ConversationMyListDao.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    // Unlike findList, on failure or a non-1
                    // status listeners are never notified and there is no cache fallback.
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                    if (resultStatus.succeed == 1) {

                        JSONArray dataJsonArray = jo.optJSONArray("data");

                        // Pagination info is replaced even when "data" is absent, so it can
                        // describe a page whose items were not appended.
                        paginated = Paginated.fromJson(jo
                                .optJSONObject("paginated"));
                        if (dataJsonArray != null) {
                            // Page 1 starts a fresh search and later pages append. For example,
                            // page 1 returning 10 friends and page 2 returning 4 leaves 14 in the
                            // list.
                            if (page == 1) {
                                searchMyFriendBeanList.clear();
                            }

                            for (int i = 0; i < dataJsonArray.length(); ++i) {
                                MyFriendBean myFriendBean = MyFriendBean
                                        .fromJson(dataJsonArray.getJSONObject(i));
                                searchMyFriendBeanList.add(myFriendBean);
                            }
                        }
                        OnMessageResponse(url, jo, status);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };

        // Sent as the "pagination" object so the server returns PAGE_COUNT items for the requested
        // page.
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = page;


        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            if (type == 0) {

                ManagerSession managerSession = ManagerSession.getInstance();
                if (managerSession != null) {
                    jo.put("session", managerSession.toJson());
                }
            } else {

                Session session = Session.getInstance();
                if (session != null) {
                    jo.put("session", session.toJson());


                }


            }

            jo.put("pagination", pagination.toJson());
            jo.put("type", type);
            // The search string goes to the server unchanged as "mobile"; no trimming or
            // validation happens here.
            jo.put("mobile", string);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", jo.toString());
        cb.url("/rs/rongCloud/getUserByMobile").type(JSONObject.class).params(params)
                .method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));

        aq.progress(pd.mDialog).ajax(cb);
    }


    /**
     * 添加好友
     *
     * @param type 0：使用ManagerSession 其他：使用Session
     * @param fId
     * @param ftype
     */
    public void addFriend(final long type, final String fId, final String ftype) {

        // A listener hears about this request only when the status is 1. A null response or any
        // other status produces no notification from this callback.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ConversationMyListDao.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        OnMessageResponse(url, jo, status);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            if (type == 0) {

                ManagerSession managerSession = ManagerSession.getInstance();
                if (managerSession != null) {
                    jo.put("session", managerSession.toJson());
                }
            } else {

                Session session = Session.getInstance();
                if (session != null) {
                    jo.put("session", session.toJson());


                }


            }
            jo.put("type", type);
            // fIds maps the single friend id to its ftype. For example, fId "123" with ftype "1"
            // sends {"123":"1"}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(fId, ftype);
            jo.put("fIds", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", jo.toString());
        cb.url("/rs/rongCloud/addFriends").type(JSONObject.class).params(params)
                .method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));

        aq.progress(pd.mDialog).ajax(cb);
    }


    /**
     * 删除好友
     *
     * @param type 0：使用ManagerSession 其他：使用Session
     * @param fId
     * @param ftype
     */
    public void deletFriendById(final long type, final String fId, final String ftype) {

        // Same handling as addFriend: listeners are notified only for status 1, and nothing is
        // parsed from the response body.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ConversationMyListDao.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        OnMessageResponse(url, jo, status);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            if (type == 0) {

                ManagerSession managerSession = ManagerSession.getInstance();
                if (managerSession != null) {
                    jo.put("session", managerSession.toJson());
                }
            } else {

                Session session = Session.getInstance();
                if (session != null) {
                    jo.put("session", session.toJson());


                }


            }
            jo.put("type", type);
            // Uses the same fIds shape as addFriend, with one id mapped to its ftype; only the
            // endpoint differs.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(fId, ftype);
            jo.put("fIds", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", jo.toString());
        cb.url("/rs/rongCloud/deleteFriends").type(JSONObject.class).params(params)
                .method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));

        aq.progress(pd.mDialog).ajax(cb);
    }


}
