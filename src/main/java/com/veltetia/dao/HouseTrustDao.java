/*
 * Wraps the apartment-commission HTTP endpoints for a screen. Each public request method sends one
 * asynchronous OkHttpUtils call. On success it hands the raw text to callbak, may decode it into
 * one of the public bean fields, then passes the parsed JSONObject to ZhiYOnMessageResponse with
 * the endpoint path. Failures go to the inherited onError with the exception message. The three
 * getAllCity methods chain into one another through iniJsonObj to fill the region lists and maps,
 * so later levels depend on names and ids recorded by earlier replies.
 */
package com.veltetia.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.HouseTrustTypeBean;
import com.veltetia.modle.MyHouseBillBean;
import com.veltetia.modle.MyHouseBillListBean;
import com.veltetia.modle.MyhouseDetialBean;
import com.veltetia.modle.MytrustBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseTrustDao extends BaseDao {
    /**
     * Kept so the request methods can pass it to HttpUtils.getToken for the authorization header.
     */
    public Context context;

    /**
     * Province names in arrival order, starting with the placeholder added by the constructor;
     * each name is also a key in mCitisDatasMap.
     */
    public ArrayList<String> mProvinceDatas = new ArrayList<>();
    /**
     * Province name to its city names, filled by level-1 replies in iniJsonObj.
     */
    public Map<String, ArrayList<String>> mCitisDatasMap = new HashMap<>();
    /**
     * City name to its area names, filled by level-2 replies; the constructor's "" key shares its
     * list object with the placeholder city list.
     */
    public Map<String, ArrayList<String>> mAreaDatasMap = new HashMap<>();
    /**
     * Area name to region id, written only for level-2 entries.
     */
    public Map<String, String> allNameId = new HashMap<>();
    /**
     * Region id to region name for every level; iniJsonObj uses it to turn a child's parenId into
     * the parent name that keys the other maps.
     */
    public Map<String, String> allIdName = new HashMap<>();

    /**
     * Each bean field below is replaced by the Gson decode in its request's response handler and
     * keeps its previous value until the next reply.
     */
    public HouseTrustTypeBean trustTypeBean;
    public MytrustBean mytrustBean;
    public MytrustBean myhouse;
    public MyhouseDetialBean mycon;

    public MyHouseBillListBean myListBill;
    public MyHouseBillBean myBill;

    public HouseTrustDao(Context context) {

        super(context);
        // Seeds a placeholder province "其他" whose city list holds one empty string. The same list
        // object is stored under the "" key in the area map, so a change through either map shows
        // in both.
        mProvinceDatas.add("其他");
        ArrayList<String> firstDatas = new ArrayList<>();
        firstDatas.add("");
        mCitisDatasMap.put("其他", firstDatas);
        mAreaDatasMap.put("", firstDatas);
        this.context = context;
    }

    /**
     * Fetches the commission type list without an authorization header and keeps the decoded
     * result in trustTypeBean.
     */
    public void getUnitAndType() {

        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/CommissionedType")

                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        // trustTypeBean is assigned before callbak runs, so both inherited calls
                        // already see the new value.
                        trustTypeBean = gson.fromJson(response, new TypeToken<HouseTrustTypeBean>() {
                        }.getType());
                        callbak(response, "");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // If the reply text was not valid JSON, js is still null at this point
                            // and is passed on as null.
                            ZhiYOnMessageResponse("/api/ApartmentApi/CommissionedType", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The outer class must be named because the anonymous callback's own
                        // onError(Call, Exception, int) would otherwise hide the single-argument
                        // inherited method.
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * 提交托管合同数据给服务器
     */
    public void sumitData(String commissionedName,String commissionedPhone,String name,String address,String area,String regionId,String unit,String floor,String style,String remarks ) {
        Gson gson = new Gson();
        // Sends all ten arguments as string fields of a JSON object, under the same names as the
        // parameters except that they are lowercase-led.
        Map<String, String> map = new HashMap<String, String>();
        map.put("commissionedName", commissionedName);
        map.put("commissionedPhone", commissionedPhone);
        map.put("name", name);
        map.put("address", address);
        map.put("area", area);
        map.put("regionId", regionId);
        map.put("unit", unit);
        map.put("floor", floor);
        map.put("style", style);
        map.put("remarks", remarks);
        // Posts the JSON body with the stored token as the authorization header and a 2000 ms
        // connect timeout.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/Commissioned")
                .content(gson.toJson(map))
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/ApartmentApi/Commissioned", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * 获取所有城市集合1
     *
     * @param CityId
     */
    public void getAllCity(String CityId) {
        // Starts the region lookup at the given parent id. Every entry in the reply is treated as
        // a province (level 0), and each one triggers a getAllCity2 request for its children.
        OkHttpUtils.get().addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/region")
                .addParams("parent", CityId)

                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        callbak(response, "");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike most handlers here, a reply that is not JSON stops here, so
                            // neither iniJsonObj nor ZhiYOnMessageResponse runs.
                            return;
                        }
                        // Level 0 must be handled before the child levels can attach entries,
                        // because their parent names are found through allIdName.
                        iniJsonObj(js, 0);
                        try {
                            ZhiYOnMessageResponse("/api/region", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Merges one reply of the region endpoint into the lists and maps. The level i says which map
     * receives the entries: 0 provinces, 1 cities, 2 areas. Replies arrive asynchronously and in
     * any order, so the maps grow over time as the chained requests answer.
     */
    protected void iniJsonObj(JSONObject js, int i) {
        // Expects the response shape {"data":{"list":[...]}}. A reply without the "data" object
        // or its "list" array, such as a failure answer, adds nothing.
        JSONObject data = js.optJSONObject("data");
        JSONArray jsonlist = data == null ? null : data.optJSONArray("list");
        if (jsonlist == null) {
            return;
        }
        for (int j = 0; j < jsonlist.length(); j++) {
            try {
                // An entry counts as a province when its parenId is "0" or the level is 0, so a
                // parenId of "0" at a deeper level also starts another getAllCity2 lookup.
                JSONObject jo = (JSONObject) jsonlist.get(j);
                //先找到省级的集合
                if (jo.optString("parenId").equals("0") || i == 0) {
                    mProvinceDatas.add(jo.optString("regionName"));
                    // The empty city list must exist before getAllCity2 is sent, because the
                    // level-1 handler only appends to a list it finds under the parent's name.
                    mCitisDatasMap.put(jo.optString("regionName"), new ArrayList<String>());
                    allIdName.put(jo.optString("regionId"), jo.optString("regionName"));
                    getAllCity2(jo.optString("regionId"));
                } else {
                    // Tries at most twice to find the parent. The second pass happens only when
                    // the reply holds exactly one entry, and it retries with the entry's own
                    // regionId.
                    String pId = jo.optString("parenId");
                    for (int m = 0; m < 2; m++) {
                        String pN = allIdName.get(pId);
                        // Region names, not ids, key the city and area maps. Two regions with the
                        // same name share one list; a later one adds to the list it finds.
                        if (mCitisDatasMap.get(pN) != null && i == 1) {
                            mCitisDatasMap.get(pN).add(jo.optString("regionName"));
                            if (!mAreaDatasMap.containsKey(jo.optString("regionName"))) {
                                mAreaDatasMap.put(jo.optString("regionName"), new ArrayList<String>());
                            }
                            // The city's id is recorded before its children are requested, so
                            // level-2 entries can resolve this city's name through allIdName.
                            allIdName.put(jo.optString("regionId"), jo.optString("regionName"));
                            getAllCity3(jo.optString("regionId"));
                            break;
                        }
                        if (mAreaDatasMap.get(pN) != null && i == 2) {
                            // Areas are the last level, so no further request is sent. Only here
                            // is the reverse name-to-id map written, for example "Area A" maps to
                            // "42" when regionId is "42".
                            mAreaDatasMap.get(pN).add(jo.optString("regionName"));

                            allIdName.put(jo.optString("regionId"), jo.optString("regionName"));
                            allNameId.put(jo.optString("regionName"), jo.optString("regionId"));
                            break;
                        } else {
                            // With more than one entry in the reply, an entry whose parent is not
                            // found is skipped.
                            if (jsonlist.length() == 1) {
                                pId = jo.optString("regionId");
                            } else break;
                        }
                    }


                }
            } catch (JSONException e) {
                // A list item that cannot be read as a JSONObject is skipped and the loop
                // continues with the next one.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所有城市集合2
     *
     * @param CityId
     */
    public void getAllCity2(String CityId) {
        // Second step of the chain: requests the children of one province and merges them as
        // level-1 cities.
        OkHttpUtils.get().addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/region")


                .addParams("parent", CityId)

                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        callbak(response, "");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Cities are added only under a province name already present in
                        // mCitisDatasMap from level 0.
                        iniJsonObj(js, 1);
                        try {
                            ZhiYOnMessageResponse("/api/region", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * 获取所有城市集合3
     *
     * @param CityId
     */
    public void getAllCity3(String CityId) {
        // Third step of the chain: requests the children of one city and merges them as level-2
        // areas.
        OkHttpUtils.get().addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/region")

                .addParams("parent", CityId)

                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        callbak(response, "");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Areas are added only under a city name that the level-1 pass already put
                        // into mAreaDatasMap.
                        iniJsonObj(js, 2);
                        try {
                            ZhiYOnMessageResponse("/api/region", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Requests one page of the user's commissions and stores the decoded page in mytrustBean.
     */
    public void getMytrust(int pager, int size) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        // Page values are sent as decimal strings; for example pager 2 and size 10 give
        // {"pageNo":"2","pageSize":"10"}.
        map.put("pageNo", pager + "");
        map.put("pageSize", size + "");

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/myCommissioned")
                .content(gson.toJson(map))
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");

                        // The outer method's gson is reused here. The field is assigned after
                        // callbak and before ZhiYOnMessageResponse, so only the latter runs with
                        // the new value in place.
                        mytrustBean = gson.fromJson(response, new TypeToken<MytrustBean>() {
                        }.getType());
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/myCommissioned", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Posts the commission id as {"id": id} to the delete endpoint. No bean field changes; the
     * result is reported only through the inherited calls.
     */
    public void calcelMyStrust(String id) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/deleteCommissioned")
                .content(gson.toJson(map))
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/deleteCommissioned", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Requests one page of the user's apartments with the same body shape as getMytrust and stores
     * the result in myhouse.
     */
    public void getMyhose(int pager, int size) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", pager + "");
        map.put("pageSize", size + "");

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/myApartment")
                .content(gson.toJson(map))
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");

                        // Decoded with the same bean type as mytrustBean, but kept in a separate
                        // field so the two lists do not overwrite each other.
                        myhouse = gson.fromJson(response, new TypeToken<MytrustBean>() {
                        }.getType());
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/myApartment", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Always asks for the first page of ten collection entries; the paging values go in the query
     * string, not a JSON body.
     */
    public void getMyCollection() {
        OkHttpUtils.get()
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/myCollection")
                .addParams("pageSize", "10")
                .addParams("pageNo", "1")


                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/myCollection", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches one contract by id as a query parameter and stores it in mycon.
     */
    public void getMyHouseContract(String id) {
        OkHttpUtils.get()
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/individualContract")
                .addParams("id", id)

                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");
                        Gson gson = new Gson();
                        // Set after callbak and before ZhiYOnMessageResponse, the same order as in
                        // the other bean-decoding handlers.
                        mycon = gson.fromJson(response, new TypeToken<MyhouseDetialBean>() {
                        }.getType());
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            ZhiYOnMessageResponse("/api/AptOrderApi/individualContract", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies each list into a new array of its exact size under the same key; for example {"A":
     * ["x","y"]} becomes {"A": {"x","y"}}, and an empty list gives a zero-length array.
     */
    public Map<String, String[]> mapToMap(Map<String, ArrayList<String>> map) {
        Map<String, String[]> myMap = new HashMap<String, String[]>();
        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
            myMap.put(entry.getKey(), entry.getValue().toArray(new String[entry.getValue().size()]));
        }
        return myMap;
    }

    /**
     * 获取房源账单详情
     * @param billId
     */
    public void getMyBillDetail(String billId) {
        // The bill id is sent as {"id": billId}, and the decoded reply goes into myBill.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", billId);

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/getBill")
                .content(gson.toJson(map))
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");
                        // Uses the gson created in the outer method; the anonymous class can
                        // capture it because it is effectively final.
                        myBill = gson.fromJson(response, new TypeToken<MyHouseBillBean>() {
                        }.getType());
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/AptOrderApi/getBill", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * 展示我的账单列表
     * @param id
     * @param pageSize
     * @param pageNo
     */
    public void getMyBillList(String id, int pageSize, int pageNo) {
        // The id goes in the body together with the paging values as strings; for example pageSize
        // 20 and pageNo 1 give "20" and "1".
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("pageSize", pageSize + "");
        map.put("pageNo", pageNo + "");

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/historybill")
                .content(gson.toJson(map))
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response, "");
                        // myListBill holds only the most recently received page, so every call
                        // replaces the previous one.
                        myListBill = gson.fromJson(response, new TypeToken<MyHouseBillListBean>() {
                        }.getType());
                        JSONObject js = null;
                        try {
                            js = new JSONObject(response);
                            if(js==null){
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/AptOrderApi/historybill", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }
}
