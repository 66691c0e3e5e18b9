/*
 * Wraps the abroad-land server endpoints. Each public request method builds a JSON body from the
 * shared Session plus its arguments, posts it as one "json" form field through the inherited
 * AndroidQuery handle, and shows a wait dialog while it runs. An anonymous BeeCallback handles
 * each reply: it hands the reply to the base class callback first. Only when the status object
 * reports succeed == 1 does it update the public fields below and fire OnMessageResponse, so
 * screens read those fields from inside their response handler. The realty list is also mirrored
 * to a per-user cache, which readCacheData can restore before the network answers.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.belvovia.model.AbroadLand;
import com.belvovia.model.AbroadLandArea;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.AbroadlendAdList;
import com.belvovia.model.Advertisement;
import com.belvovia.model.Filter;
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

public class AbroadLandDAO extends BaseModel {
	/**
	 * Holds realty rows gathered across pages. It is cleared only when page 1 succeeds, and it is
	 * written to the cache after every successful page.
	 */
	public List<AbroadLandRealty> abroadLandRealties = new ArrayList<AbroadLandRealty>();
    /**
     * Holds the top-level areas, filled when getAbroadLandAreaList is called with a null or empty
     * parentId.
     */
    public List<AbroadLandArea> abroadLandAreas1 = new ArrayList<AbroadLandArea>();
    /**
     * Holds the child areas of the last parentId requested; each successful call replaces the list
     * rather than appending to it.
     */
    public List<AbroadLandArea> abroadLandAreas2 = new ArrayList<AbroadLandArea>();
    /**
     * Holds the ads returned with the realty pages. They are gathered and reset in step with
     * abroadLandRealties but are not written to the cache.
     */
    public List<Advertisement> advertisements = new ArrayList<Advertisement>();
    /**
     * Holds the paging info from the last successful realty reply, replaced each time.
     */
    public Paginated paginated;
    /**
     * Stays "5" until a reply supplies a non-empty value.
     */
    public String intervalNumber = "5";//插入广告的间隔
    /**
     * Filled by abroadCustomerFilingDetail; it is null until that call first succeeds.
     */
    public AbroadLandMyCustomerFiling abroadLandMyCustomerFiling;
    /**
     * Used only for the toasts in endSure; every other call uses the base class mContext.
     */
    Context context;
    /**
     * Sent as pagination.count, so each realty page asks for up to 20 rows.
     */
    public final static int PAGE_COUNT = 20;

    public AbroadLandDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Requests one page of realties of the given type. A successful page 1 resets the gathered
     * lists, and any higher page appends to them: page 1 with 20 rows then page 2 with 20 rows
     * leaves 40 in abroadLandRealties. A null filter or areaId leaves keyword or areaId out of the
     * request.
     */
    public void getAbroadLandRealtyList(final int type, final int page, Filter filter, final String areaId) {
        String url = "/rs/abroad/listProduct2";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base class sees every reply, including null or failed ones, before this
                // handler checks for success.
                AbroadLandDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONObject dataJsonArray = jo.optJSONObject("data");
                            // Clearing happens before the emptiness check, so an empty first page
                            // leaves both lists empty rather than keeping old rows.
                            if (page == 1) {
                                abroadLandRealties.clear();
                                advertisements.clear();
                            }
                            // The rows sit one level down: data is an object whose own "data"
                            // array holds the realties. Gson reads that object, with its ads and
                            // interval, into AbroadlendAdList.
                            if (dataJsonArray != null && dataJsonArray.optJSONArray("data").length() > 0) {
                                Gson gson = new Gson();
                                AbroadlendAdList infDaos = gson.fromJson(dataJsonArray.toString(), AbroadlendAdList.class);
                                abroadLandRealties.addAll(infDaos.getData());
                                advertisements.addAll(infDaos.getAd());
                                // An empty interval string keeps the previous value, such as the
                                // default "5".
                                if (!infDaos.getIntervalNumber().equals("")) {
                                    intervalNumber = infDaos.getIntervalNumber();
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            // The cache is rewritten with the whole gathered list, so after page 2
                            // it holds the rows of pages 1 and 2.
                            writeCacheData();
                            // Listeners are notified only after the lists, paginated and the cache
                            // have been updated.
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
            if (filter != null) {
                requestJsonObject.put("keyword", filter.keywords);
            }
            if (areaId != null) {
                requestJsonObject.put("areaId", areaId);
            }
            requestJsonObject.put("type", type);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        // method(1) is AndroidQuery's POST, so the body travels as the form field "json".
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // AndroidQuery shows the attached dialog while the request runs and closes it when the
        // reply arrives.
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads areas of the given type. A null or empty parentId asks for top-level areas and fills
     * abroadLandAreas1; any other value is sent as parentId and fills abroadLandAreas2. Each
     * successful call replaces the list it fills, so children of different parents never mix.
     */
    public void getAbroadLandAreaList(final String parentId, final int type) {
        String url = "/rs/abroad/area";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AbroadLandDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONArray dataJsonArray = jo.optJSONArray("data");
                            // This is the same test that decides whether parentId is sent, so the
                            // list cleared always matches the level requested.
                            if (parentId != null && !parentId.equals("")) {
                                abroadLandAreas2.clear();
                            } else {
                                abroadLandAreas1.clear();
                            }
                            // Here data is a plain array of areas, unlike the nested object in the
                            // realty reply.
                            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                Gson gson = new Gson();
                                List<AbroadLandArea> infDaos = gson.fromJson(dataJsonArray.toString(),
                                        new TypeToken<List<AbroadLandArea>>() {
                                        }.getType());
                                if (parentId != null && !parentId.equals("")) {
                                    abroadLandAreas2.addAll(infDaos);
                                } else {
                                    abroadLandAreas1.addAll(infDaos);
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
        Session session = Session.getInstance();
        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            requestJsonObject.put("session", session.toJson());
            if (parentId != null && !parentId.equals("")) {
                requestJsonObject.put("parentId", parentId);
            }
            requestJsonObject.put("type", type);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Submits a customer filing built from the form model. The request names differ from the
     * getters: tel is sent as mobile, rmk as remarks and area as areaId. Nothing in the reply is
     * kept; success only fires OnMessageResponse.
     */
    public void createAbroadLand(AbroadLand abroadLand) {
        String url = "/rs/abroad_customer_filing/addAbroadCustomerFiling";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AbroadLandDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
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
            requestJsonObject.put("mobile", abroadLand.getTel());
            requestJsonObject.put("name", abroadLand.getName());
            requestJsonObject.put("gender", abroadLand.getGender());
            requestJsonObject.put("remarks", abroadLand.getRmk());
            requestJsonObject.put("areaId", abroadLand.getArea());
            requestJsonObject.put("productId", abroadLand.getProductId());
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Ends service on the filing identified by both id and sn.
     */
    public void  endSure(long id, String sn){
        String url = "/rs/abroad_customer_filing/endServiceAbroadCustomerFiling";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AbroadLandDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        // A missing or null data field becomes null, which selects the fixed
                        // success text; any other string from the server is shown instead.
                        String datas = jo.isNull("data") ? null : jo.getString("data");
                        if(datas == null){
                            Util.showToastView(context,"结束服务成功");
                        }else
                            Util.showToastView(context,datas);
                        // The toast above is shown whatever succeed holds; only listener
                        // notification depends on it.
                        if (responseStatus.succeed == 1) {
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
            requestJsonObject.put("id", id);
            requestJsonObject.put("sn", sn);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Fetches one filing by sn and stores it in abroadLandMyCustomerFiling, replacing the previous
     * one, before notifying listeners.
     */
    public void abroadCustomerFilingDetail(String sn) {
        String url = "/rs/abroad_customer_filing/abroadCustomerFilingDetail";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AbroadLandDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
                            JSONObject object = jo.optJSONObject("data");
                            Gson gson = new Gson();
                            abroadLandMyCustomerFiling = gson.fromJson(object.toString(),
                                    AbroadLandMyCustomerFiling.class);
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
            requestJsonObject.put("sn", sn);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Appends a log entry with the given text to the filing identified by sn. Only success is
     * reported and no reply data is kept.
     */
    public void addLog(String sn, String content) {
        String url = "/rs/abroad_customer_filing/addLog";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                AbroadLandDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (responseStatus.succeed == 1) {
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
            requestJsonObject.put("sn", sn);
            requestJsonObject.put("content", content);
        } catch (JSONException e) {
        }
        params.put("json", requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Serialises the current realty list with Gson and stores it under a key ending in
     * Session.uid, so each user has a separate cache entry. Any exception is printed and
     * swallowed, so a failed write never interrupts the response handler that calls this.
     */
    public void writeCacheData() {
        try {
            Gson gson = new Gson();
            String result = gson.toJson(abroadLandRealties);
            // getInstance is called with mContext and its result discarded before the static
            // write; Session.getInstance is likewise called before the static uid is read.
            CacheUtil.getInstance(mContext);
            Session.getInstance();
            CacheUtil.writeCacheData(result, "abroadLandRealties_" + Session.uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the realty list from the current user's cache entry and returns true only when it
     * holds at least one row. With no entry, the list is left as it was and false is returned. An
     * entry holding an empty array clears the list and also returns false. Exceptions are printed
     * and give false.
     */
    public boolean readCacheData() {
        boolean hasData = false;
        try {
            CacheUtil.getInstance(mContext);
            Session.getInstance();
            String result = CacheUtil.readCacheData("abroadLandRealties_" + Session.uid);
            if (result != null) {
                abroadLandRealties.clear();
                Gson gson = new Gson();
                List<AbroadLandRealty> list = gson.fromJson(result,
                        new TypeToken<List<AbroadLandRealty>>() {
                        }.getType());
                abroadLandRealties.addAll(list);
                if (abroadLandRealties.size() > 0) {
                    hasData = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasData;
    }
}
