/*
 * Wraps the server's baobei endpoints for the Android client. Each request method builds a JSON
 * body, usually holding the shared Session, and posts it as a single "json" form parameter through
 * the inherited aq object, with an anonymous BeeCallback handling the reply. Every callback first
 * hands the raw reply to the inherited callback. It then calls OnMessageResponse when the reply's
 * status object has succeed == 1; createBaoBei also reports a null reply and a failed status,
 * passing a null status. Results land in the public fields baobeiList, paginated, baobeiInfo and
 * list, which callers read once OnMessageResponse fires. Three caches keyed by the session uid
 * back those fields: the paged list for each status filter, each detail record by its id, and a
 * realty list ordered by a num counter that createBaoBei raises.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Realties;
import com.belvovia.model.Realty;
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
 * The public fields double as the results of the asynchronous calls below, so they are only
 * meaningful after the matching OnMessageResponse has fired.
 */
public class BaoBeiDAO extends BaseModel {

    /**
     * Rows gathered across pages by getBaoBeiList. A successful page 1 empties it and
     * readCacheData replaces it from cache; later pages only append.
     */
    public ArrayList<BaoBei> baobeiList = new ArrayList<BaoBei>();
    /**
     * Page size sent in every list request's pagination object.
     */
    public static final int PAGE_COUNT = 10;
    /**
     * Replaced from the reply's "paginated" object on each successful list page, so it always
     * describes the last page received.
     */
    public Paginated paginated;
    /**
     * Realty entries, each with a num counter. getid fills it from cache, createBaoBei reorders it
     * by num, gettuijian appends to it, and writedataforbaobei persists it.
     */
    public List<Realty> list = new ArrayList<Realty>();
    /**
     * Detail record, set either by getBaoBeiInfoById from the server or by readBaoBeiInfoCacheData
     * from cache.
     */
    public BaoBei baobeiInfo = new BaoBei();
    /**
     * Set once a matched entry has been reinserted in createBaoBei, so the scan over list can
     * stop; it is cleared again straight away.
     */
    private boolean isupadate;
    public List<Realties> realtiesList = new ArrayList<Realties>();

    /**
     * Prefix "baobei" plus uid. It takes the suffix "_" + status_type for the list cache and the
     * record id for detail caches; with uid 7 that gives "baobei7_1" for the list and "baobei715"
     * for record 15.
     */
    private String cacheFileName;
    /**
     * Prefix "loupan" plus uid for the realty ranking cache; it differs from cacheFileName only in
     * letter case, so the two are easy to swap by mistake.
     */
    private String cacheFilename;
    /**
     * Sent as the "status" filter unless it is -1, and also part of the list cache key, so each
     * filter value keeps its own cached list.
     */
    private int status_type = 1;
    
    public BaoBeiDAO(Context context) {
        super(context);
        // The uid is read once here, so this instance keeps using the same cache names even if the
        // session's uid changes later.
        cacheFileName = "baobei" + Session.getInstance().uid;
        cacheFilename = "loupan" + Session.getInstance().uid;
    }
    public BaoBeiDAO(Context context, int status) {
        super(context);
        cacheFileName = "baobei" + Session.getInstance().uid;
        cacheFilename = "loupan" + Session.getInstance().uid;
        // Passing -1 drops the status filter from list requests, while the cache key still gets
        // "_-1".
        status_type = status;
    }

    /**
     * Fetches one page of PAGE_COUNT rows; page 1 starts the list over and higher pages extend it,
     * so callers load pages in order.
     */
    public void getBaoBeiList(final int page, String keyword, int searchType) {

        String url = "/rs/baobei/list";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONArray dataJsonArray = jo.optJSONArray("data");
                            // The clear happens only on success and only for page 1, so a failed
                            // refresh keeps the old rows; page 2 with 10 rows after a full page 1
                            // leaves 20 rows.
                            if (page == 1) baobeiList.clear();
                            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                for (int i = 0; i < dataJsonArray.length(); ++i) {
                                    JSONObject object = dataJsonArray.getJSONObject(i);
                                    BaoBei baobei = BaoBei.fromJson(object);
                                    baobeiList.add(baobei);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            // Caches the whole accumulated list, not just this page, so
                            // readCacheData can restore every page loaded so far.
                            writeCacheData();//缓存报备列表数据
                            // Listeners are told only after baobeiList, paginated and the cache
                            // are all up to date.
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
        // The page number goes to the server unchanged; the local clear above depends on the same
        // value being 1.
        pagination.page = page;
        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            requestJsonObject.put("session", session.toJson());
            // A null keyword is left out of the body rather than sent as a value.
            if (keyword != null) requestJsonObject.put("keyword", keyword);
            requestJsonObject.put("searchType", searchType);
            // -1 means no status filter, so the key is left out.
            if (status_type != -1)requestJsonObject.put("status", status_type);
            requestJsonObject.put("pagination", pagination.toJson());

        } catch (JSONException e1) {
        }
        // The whole body travels as one form field named "json", which is the convention every
        // request in this class follows.
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        // The dialog is attached through aq.progress, which shows it for the length of the
        // request.
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Adds a log entry with the given text to baobei id; the reply is only forwarded to listeners,
     * and no field is changed.
     */
    public void Addlog(String content, Long id) {

        String url = "/rs/baobei/addBaobeiLog";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("content", content);
            requestJsonObject.put("baobei_id", id);

        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 修改报备手机号
     *
     * @param phone
     * @param id
     */
    public void fixPhone(String phone, Long id) {


        // The new phone number is sent with the record id under the key "baobei_id"; success is
        // only forwarded.
        String url = "/rs/baobei/updateFiling";


        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("phone", phone);
            requestJsonObject.put("baobei_id", id);

        } catch (JSONException e1) {
        }

        params.put("json", requestJsonObject.toString());

        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * The text is sent under the key "remark" even though the parameter is named content.
     */
    public void updatemark(String content, Long id) {

        String url = "/rs/baobei/updateRmark";


        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("remark", content);
            requestJsonObject.put("baobei_id", id);

        } catch (JSONException e1) {
        }

        params.put("json", requestJsonObject.toString());

        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Unlike the phone and remark calls, this one nests the record fields, with the id under "id",
     * inside a "baobei" object.
     */
    public void editBaoBeiById(String baobei_id, String plan_time, String ready_house_type, String other_content) {
        String url = "/rs/baobei/update";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        Session session = Session.getInstance();
        JSONObject baobeiParams = new JSONObject();
        try {
            baobeiParams.put("id", baobei_id);
            baobeiParams.put("plan_time", plan_time);
            baobeiParams.put("ready_house_type", ready_house_type);
            baobeiParams.put("other_content", other_content);
        } catch (JSONException e1) {
        }

        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();

        try {
            requestJsonObject.put("session", session.toJson());
            requestJsonObject.put("baobei", baobeiParams);
        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    public void deleteBaoBeiById(String baobei_id, String delete_info) {
        String url = "/rs/baobei/delete";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        Session session = Session.getInstance();
        JSONObject baobeiParams = new JSONObject();
        try {
            baobeiParams.put("id", baobei_id);
            // The deletion note is sent in the same "other_content" slot that editBaoBeiById uses.
            baobeiParams.put("other_content", delete_info);
        } catch (JSONException e1) {
        }

        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();

        try {
            requestJsonObject.put("session", session.toJson());
            requestJsonObject.put("baobei", baobeiParams);
        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * flag 1 selects the "create1" endpoint and any other value selects "create". On success the
     * realties in baobei.fastlist are counted into list, which is kept in descending num order.
     */
    public void createBaoBei(final BaoBei baobei, int flag) {
        String url;
        if (flag == 1)
            url = "/rs/baobei/create1";
        else
            url = "/rs/baobei/create";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    BaoBeiDAO.this.callback(url, jo, status);
                    // A missing reply is still reported, with a null status, so the caller can
                    // tell the request ended.
                    if (jo == null) {
                        BaoBeiDAO.this.OnMessageResponse(url, jo, null);
                    } else {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
                            // Reloads list from the "loupan" cache before ranking, so counts build
                            // on what was last persisted; entries with num 0 are dropped by that
                            // reload.
                            getid();
                            if (list != null && list.size() > 0) {
                                int size = list.size();
                                // Each realty in fastlist is looked up in list by id; a match
                                // raises its count, and no match adds it with a count of 1.
                                for (int j = 0; j < baobei.fastlist.size(); j++) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // On a match the entry is taken out and reinserted before
                                        // the first entry whose num is not larger. With [A3, B2,
                                        // C1] and B chosen, B becomes 3 and lands first: [B3, A3,
                                        // C1].
                                        if (baobei.fastlist.get(j).id.equals(list.get(i).id)) {
                                            Realty mrealty = new Realty();
                                            // mrealty ends up referring to the entry already in
                                            // list, so the increment below changes that same
                                            // object before it is moved.
                                            mrealty = list.get(i);
                                            mrealty.num = list.get(i).num + 1;
                                            list.remove(i);
                                            // list is empty after the removal only when it held
                                            // just this entry, which then goes back alone.
                                            if (list.size() == 0) {
                                                list.add(mrealty);
                                                break;
                                            } else {
                                                for (int k = 0; k < list.size(); k++) {
                                                    // Using >= puts an entry ahead of others with the
                                                    // same count, so the most recently chosen realty
                                                    // leads among ties.
                                                    if (mrealty.num >= list.get(k).num) {
                                                        list.add(k, mrealty);
                                                        isupadate = true;
                                                        break;
                                                    } else {
                                                        // Reaching the last index without finding a smaller
                                                        // or equal count means the entry has the lowest
                                                        // count, so it goes to the end.
                                                        if (k == list.size() - 1) {
                                                            list.add(mrealty);
                                                            isupadate = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Indices have shifted after the move, so the scan
                                                // over list stops here and moves on to the next
                                                // fastlist entry.
                                                if (isupadate) {
                                                    isupadate = false;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // No id matched up to the last index, so the realty is
                                            // new. It is added with num 1 before the first entry
                                            // with num <= 1: [A3, B2, C1] plus D gives [A3, B2,
                                            // D1, C1].
                                            if (i == list.size() - 1) {
                                                Realty mrealty = new Realty();
                                                mrealty = baobei.fastlist.get(j);
                                                mrealty.num = 1;
                                                for (int k = 0; k < list.size(); k++) {
                                                    if (mrealty.num >= list.get(k).num) {
                                                        list.add(k, mrealty);
                                                        break;
                                                    } else {
                                                        if (k == list.size() - 1) {
                                                            list.add(mrealty);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Stops scanning, since list just grew and the new
                                                // entry must not be compared again.
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // With no cached ranking, a fastlist of two or more is copied
                                // entry by entry. Otherwise the single realty is built from the
                                // baobei's own realty_id, realty_name and realty_url fields, not
                                // from fastlist.
                                if (baobei.fastlist.size() > 1) {
                                    for (int i = 0; i < baobei.fastlist.size(); i++) {
                                        // Only id, url and name are copied into a fresh Realty,
                                        // and each starts with a count of 1.
                                        Realty realty = new Realty();
                                        realty.id = baobei.fastlist.get(i).id;
                                        realty.url = baobei.fastlist.get(i).url;
                                        realty.name = baobei.fastlist.get(i).name;
                                        realty.num = 1;
                                        list.add(realty);
                                    }

                                } else {
                                    Realty realty = new Realty();
                                    realty.id = baobei.realty_id;
                                    realty.name = baobei.realty_name;
                                    realty.url = baobei.realty_url;
                                    realty.num = 1;
                                    list.add(realty);
                                }
                            }
                            // Persists the new order only after a successful create, so the next
                            // getid starts from it.
                            writedataforbaobei();
                        } else {
                            // A failed status is reported with a null status argument, which lets
                            // listeners tell it apart from success.
                            BaoBeiDAO.this.OnMessageResponse(url, jo, null);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Session session = Session.getInstance();

        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();

        try {
            requestJsonObject.put("session", session.toJson());
            // The whole BaoBei, including its fastlist, is serialized into the "baobei" key.
            requestJsonObject.put("baobei", baobei.toJson());
        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 将报备楼盘数据写入本地
     */

    public void writedataforbaobei() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                array.put(list.get(i).toJson());
            }
            String result = array.toString();
            CacheUtil.getInstance(mContext).writeCacheData(result, cacheFilename);

        } catch (Exception e) {
        }

    }

    /**
     * 获取本地楼盘数据
     *
     */

    public boolean getid() {
        boolean found = false;
        try {
            String result = CacheUtil.getInstance(mContext).readCacheData(cacheFilename);
            if (result != null) {
                JSONArray dataJsonArray = new JSONArray(result);
                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                    list.clear();
                    for (int i = 0; i < dataJsonArray.length(); ++i) {
                        JSONObject object = dataJsonArray.getJSONObject(i);
                        Realty message = Realty.fromJson(object);
                        // Entries with num 0, such as those added by gettuijian, are skipped, so
                        // only realties with a count survive a reload.
                        if(message.num != 0)
                            list.add(message);
                    }
                    found = true;
                }
            }
        } catch (Exception e) {

        }
        return found;
    }

    /**
     * 获取报备详情
     *
     * @param id
     */
    public void getBaoBeiInfoById(String id) {
        String url = "/rs/baobei/view";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONObject object = jo.optJSONObject("data");
                            // The previous record is replaced only on success; a failed reply
                            // leaves baobeiInfo untouched.
                            baobeiInfo = BaoBei.fromJson(object);

                            // The key uses baobeiInfo.id from the reply, which
                            // readBaoBeiInfoCacheData finds again when called with the same id
                            // string.
                            writeBaoBeiInfoCacheData();//缓存报备实体
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("id", id);
        } catch (JSONException e1) {
        }

        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);

    }

    /**
     * 缓存报备实体
     */
    public void writeBaoBeiInfoCacheData() {
        try {
            if (baobeiInfo != null) {
                CacheUtil.getInstance(mContext).writeCacheData(baobeiInfo.toJson().toString(), cacheFileName + baobeiInfo.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存中取报备实体
     */
    public boolean readBaoBeiInfoCacheData(String id) {
        boolean found = false;

        try {
            String result = CacheUtil.getInstance(mContext).readCacheData(cacheFileName + id);
            if (result != null) {
                JSONObject jo = new JSONObject(result);
                baobeiInfo = BaoBei.fromJson(jo);
                found = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return found;
    }

    /**
     * Writes every row of baobeiList to the cache entry for the current status_type.
     */
    public void writeCacheData() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < baobeiList.size(); ++i) {

                array.put(baobeiList.get(i).toJson());
            }
            String result = array.toString();

            CacheUtil.getInstance(mContext).writeCacheData(result, cacheFileName + "_" + status_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the cache for this status_type holds a non-empty array; only then is
     * baobeiList replaced.
     */
    public boolean readCacheData() {
        boolean found = false;
        try {
            String result = CacheUtil.getInstance(mContext).readCacheData(cacheFileName + "_" + status_type);
            if (result != null) {
                JSONArray dataJsonArray = new JSONArray(result);
                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                    baobeiList.clear();
                    for (int i = 0; i < dataJsonArray.length(); ++i) {
                        JSONObject object = dataJsonArray.getJSONObject(i);
                        BaoBei baobei = BaoBei.fromJson(object);
                        baobeiList.add(baobei);
                    }
                    found = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * This request carries no session. Each id is left out when null, so with both null the body
     * is an empty JSON object.
     */
    public void getFilingProtectedTime(String id, String filingId) {
        String url = "/rs/baobei/protect.jhtml";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            if (id != null) {
                requestJsonObject.put("id", id);
            }
            if (filingId != null) {
                requestJsonObject.put("filingId", filingId);
            }
        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);

        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);

    }

    /**
     * Sends the new name and phone under "viewMan" and "viewTel" with the record id; success is
     * only forwarded.
     */
    public void update(String name, String tel, String id) {
        String url = "/rs/baobei/editViewMan";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("viewMan", name);
            requestJsonObject.put("viewTel", tel);
            requestJsonObject.put("id", id);


        } catch (JSONException e1) {
        }

        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 获取推荐楼盘
     *
     * @param filter 筛选条件
     */
    public void gettuijian(Filter filter) {

        String url = "/rs/home/recommended";


        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);

                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            // getJSONArray throws when "data" is missing or not an array; the
                            // catch then swallows it, so listeners are not called.
                            JSONArray jsonArray = jo.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    Realties realties = Realties.fromJson(obj);
                                    Realty realty = new Realty();
                                    realty.id = realties.realty_id;
                                    realty.name = realties.realty_name;
                                    realty.url = realties.realty_url;
                                    // num 0 marks these realties as recommended only, and getid
                                    // drops them on the next reload. They are appended without
                                    // clearing list or checking ids, so repeating the call adds
                                    // the same realties again.
                                    realty.num = 0;
                                    list.add(realty);
                                }
                                // The cache is rewritten only when the reply has at least one
                                // realty.
                                writedataforbaobei();
                            }
                            // Listeners are called on success even when "data" was empty.
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
        try {
            requestJsonObject.put("filter", filter.toJson());
        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    //获取微信二位码
    public void getWXcode(String id) {
        String url = "/rs/baobei/getWxAuditingQcode";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("id", id);
        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    //判断当前房号在当前报备是否有效
    public void checkStatus(final String id) {
        String url = "/rs/baobei/isToview";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BaoBeiDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            BaoBeiDAO.this.OnMessageResponse(url, jo, status);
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
            requestJsonObject.put("id", id);
        } catch (JSONException e1) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        aq.ajax(cb);
    }
}
