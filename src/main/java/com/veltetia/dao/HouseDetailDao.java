/*
 * Loads apartment unit, detail, price, housekeeper and recommendation data and toggles a
 * favourite, each through one asynchronous OkHttpUtils request. A progress dialog is shown before
 * sending and dismissed in the response and error callbacks. Parsed responses go to two base-class
 * hooks: callbak receives every parsed response in five of the six methods, while
 * ZhiYOnMessageResponse, keyed by the endpoint path, is gated on status.succeed being 1 in four of
 * them. No response data is stored in this object, so listeners take it straight from the
 * forwarded JSONObject.
 */
package com.veltetia.dao;

import android.content.Context;

import com.ZalteZa.view.MyProgressDialog;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailDao extends BaseDao {

    /**
     * One dialog per DAO instance is shared by every request, so with two requests in flight the
     * first to finish hides it while the other is still pending. The initializer runs after
     * super(context), so mContext is set by then.
     */
    MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

    public HouseDetailDao(Context context) {
        super(context);
    }

    public void getApartmentUnitInfo(String id, String rentType) {
        // Sent without an authorization header or a timeout override. The response is forwarded
        // with no status check, and callbak is not invoked for this endpoint.
        dialog.show();
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/apartmentUnit")
                .addParams("id", id)
                .addParams("rentType", rentType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String info, int id) {
                        try {
                            JSONObject jo = new JSONObject(info);
                            ZhiYOnMessageResponse("/api/ApartmentApi/apartmentUnit", jo);
                            // Dismissed only after forwarding, so the dialog stays visible while
                            // listeners handle the data.
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDetailDao.this.onError(e.getMessage());
                        // Dismissed after the error is reported, so a failed request does not
                        // leave the dialog on screen.
                        dialog.dismiss();
                    }
                });
    }

    public void getApartmentDetails(String id, String rentType) {
        dialog.show();
        OkHttpUtils
                .get()
                .addHeader("authorization", MyUtils.getToken(mContext))
                .addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/apartmentDetails")
                .addParams("id", id)
                .addParams("rentType", rentType)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String info, int id) {
                        try {
                            JSONObject jo = new JSONObject(info);
                            // callbak sees every parsed response, whether it failed or not, before
                            // the status gate. For example, {"status":{"succeed":0}} reaches only
                            // callbak. With succeed 1, as a number or as the string "1" since
                            // optInt converts strings, it also reaches ZhiYOnMessageResponse.
                            callbak(jo, "");
                            // A response without a "status" object is treated as not succeeded.
                            if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
                                ZhiYOnMessageResponse("/api/ApartmentApi/apartmentDetails", jo);
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    public void collectionHouse(String id) {
        // Both callbak and ZhiYOnMessageResponse receive the response regardless of status, so the
        // outcome of the favourite toggle is judged by the listener.
        dialog.show();
        OkHttpUtils
                .get()
                .addHeader("authorization", MyUtils.getToken(mContext))
                .addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/addCollection")
                .addParams("id", id)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String info, int id) {
                        try {
                            JSONObject jo = new JSONObject(info);
                            callbak(jo, "");
                            ZhiYOnMessageResponse("/api/user/addCollection", jo);
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }


    public void getHousekeeper(String id) {
        // Posts {"id": id} as JSON with no authorization header, and forwards the response under
        // the endpoint path only when status.succeed is 1.
        dialog.show();
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("id", id);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/getManagement")
                .content(new Gson().toJson(map1))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            callbak(jo, "");
                            if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
                                ZhiYOnMessageResponse("/api/ApartmentApi/getManagement", jo);
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    public void getYouLike(String cityid, String rentType) {
        // cityid is sent as the id parameter and the page size is fixed at "10". rentType narrows
        // the recommendations, and forwarding happens only for succeeded responses.
        dialog.show();
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/guessLike")
                .addParams("pageSize", "10")
                .addParams("rentType", rentType)
                .addParams("id", cityid)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            callbak(jo, "");
                            if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
                                ZhiYOnMessageResponse("/api/ApartmentApi/guessLike", jo);
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }


    /**
     * 获取价格信息
     *
     * @param id 房源 id
     */
    public void getPayType(String id) {
        // Queries the price endpoint with a 2000 ms connect timeout and no authorization header.
        // callbak always gets the parsed response, and ZhiYOnMessageResponse gets it only when
        // succeed is 1.
        dialog.show();
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/price")
                .addParams("id", id)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            callbak(jo, "");
                            if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
                                ZhiYOnMessageResponse("/api/ApartmentApi/price", jo);
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }

                });

    }
}
