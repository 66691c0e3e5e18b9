/*
 * Fetches house signing, payment, detail, favourite, housekeeper, recommendation and review data
 * from the server through OkHttpUtils. Each method sends one asynchronous GET or JSON POST
 * carrying the stored token in the authorization header. Each response arrives in an anonymous
 * StringCallback, which parses the body, may store a typed result in a public field of this
 * object, and then passes the JSONObject to ZhiYOnMessageResponse with the endpoint path or an
 * empty string as its key. Every field is assigned before that call, so code run from it sees the
 * new value, and the next matching response overwrites it. Transport failures go to onError with
 * only the exception message.
 */
package com.veltetia.dao;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ZalteZa.view.MyProgressDialog;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.model.Paginated;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.HouseDetailNewBean;
import com.veltetia.modle.HouseDetailTalkBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.PayMoneyBean;
import com.veltetia.modle.PayTypeBean;
import com.veltetia.modle.SigningBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDao extends BaseDao {
    /**
     * Typed results of the latest getPayInfo, getYouLike, getPayType and getSignigHouse responses.
     * Each stays null until its first response arrives and is replaced whole by every later one.
     */
    public PayMoneyBean payMoneyBean;
    public HouseKeepBean houseKeepBean;
    public PayTypeBean payTypeBean;
    public SigningBean signingBean;



    /**
     * Field initializers run only after super(context) returns, so mContext can already be read
     * here; R.string.hold_on gives the dialog its text.
     */
    MyProgressDialog loadingUtils = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
    private Gson gson = new Gson();
    /**
     * Starts as an empty bean rather than null, so readers can use it before getHouseDetail
     * answers; the review list and the pagination object below also start empty.
     */
    public HouseDetailNewBean houseDetailNewBean=new HouseDetailNewBean();
    public List<HouseDetailTalkBean> detailTalkBeanList = new ArrayList<HouseDetailTalkBean>();
    /**
     * Stays -1 until a review response with a data object arrives. optInt then stores the server's
     * count, or 0 if the key is absent, so -1 means "not loaded yet" and is distinct from an empty
     * result.
     */
    public int count=-1;
    public Paginated paginated = new Paginated();


    public HouseDao(Context context) {
        super(context);
    }
    // 获取签约信息
    public void getSignigHouse(String id) {
        // Sends id as a query parameter with a 2000 ms connect timeout. The body is parsed twice,
        // by Gson into signingBean and as a JSONObject for forwarding. The bean is assigned first
        // so that it is current when ZhiYOnMessageResponse runs.
        OkHttpUtils
                .get()
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION  )
                .addParams("id", id)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        signingBean = gson.fromJson(result, new TypeToken<SigningBean>() {
                        }.getType());
                        try {
                            JSONObject obj = new JSONObject(result);
                            ZhiYOnMessageResponse("", obj);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception message is passed on; the Call and the request id are
                        // dropped.
                        HouseDao.this.onError(e.getMessage());

                    }

                });
    }
    public void getPayType(String id) {
        // Has the same request shape as getSignigHouse, but the Gson result lands in payTypeBean
        // before the response is forwarded.
        OkHttpUtils.get()
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION)
                .addParams("id", id)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        payTypeBean = gson.fromJson(result, new TypeToken<PayTypeBean>() {
                        }.getType());
                        try {
                            JSONObject obj = new JSONObject(result);
                            ZhiYOnMessageResponse("", obj);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                        HouseDao.this.onError(e.getMessage());

                    }

                });
    }

    public void getPayInfo(String type, String houseId) {
        // Builds the JSON body from the two arguments, e.g. type "1" and houseId "42" give
        // {"type":"1","id":"42"}; both values are sent as strings.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", houseId);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION)
                .content(new Gson().toJson(map))
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        // payMoneyBean is replaced before forwarding, so a listener reached
                        // through ZhiYOnMessageResponse reads this response's data.
                        payMoneyBean = gson.fromJson(result, new TypeToken<PayMoneyBean>() {
                        }.getType());
                        try {
                            JSONObject obj = new JSONObject(result);
                            ZhiYOnMessageResponse("", obj);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                        HouseDao.this.onError(e.getMessage());

                    }

                });
    }

    public void dataComit(Map commitMap) {
        // Serializes the caller's map as the body unchanged, so its keys and value types define
        // the request. No connect timeout is set here, so the client default applies instead of
        // 2000 ms.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION )
                .content(gson.toJson(commitMap))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // succeed is read with optString, so a numeric 1 and the string "1"
                            // both pass, while a missing key yields "" and counts as failure. This
                            // check needs the response to carry a status object.
                            if (!obj.optJSONObject("status").optString("succeed").equals("1")) {
                                // On failure the server's error_desc is shown as a long Toast and
                                // ZhiYOnMessageResponse is skipped, so listeners are told only
                                // about successful submissions.
                                Toast.makeText(mContext, obj.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
                            } else {
                                ZhiYOnMessageResponse("", obj);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDao.this.onError(e.getMessage());
                    }
                });
    }

    public void getHouseDetail(String id) {

        // The whole response object, not just a data member, goes to HouseDetailNewBean.fromJson.
        // The bean replaces houseDetailNewBean before the response is forwarded under the endpoint
        // path.
        OkHttpUtils
                .get()
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/apartmentDetails")
                .addParams("id", id)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            houseDetailNewBean=HouseDetailNewBean.fromJson(jsonObject);
                            ZhiYOnMessageResponse("/api/aptNewApartmentApi/apartmentDetails", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                        HouseDao.this.onError(e.getMessage());
                    }

                });
    }

    public void collectionOrcancelHouse(String id) {
        // Sends the house id as a GET parameter with no timeout override. The response is
        // forwarded without any status check, so the listener must judge success itself.
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/addCollection")
                .addHeader("authorization", MyUtils.getToken(mContext))
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ZhiYOnMessageResponse("/api/user/addCollection", jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                        HouseDao.this.onError(e.getMessage());
                    }
                });
    }

    public void getHousekeeper(String id) {
        // Posts {"id": id} as JSON and forwards the raw response; no bean is kept for this
        // endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/getManagement")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            ZhiYOnMessageResponse("/api/ApartmentApi/getManagement", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDao.this.onError(e.getMessage());
                    }
                });
    }

    public void getYouLike(String cityid, String houseID,int pageSzie,int lastPage) {
        // cityid goes out as regionId and houseID as id. pageSzie is turned into text by string
        // concatenation, so 10 is sent as "10".
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/guessLike")
                .addHeader("authorization", MyUtils.getToken(mContext))
                .addParams("regionId", cityid)
                .addParams("id", houseID)
                .addParams("pageSize", pageSzie+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            // houseKeepBean is stored before forwarding, matching the order used
                            // by the other bean-producing methods.
                            houseKeepBean = gson.fromJson(result, new TypeToken<HouseKeepBean>() {
                            }.getType());
                            JSONObject obj = new JSONObject(result);
                            ZhiYOnMessageResponse("/api/aptNewApartmentApi/guessLike", obj);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", "");
                        HouseDao.this.onError(e.getMessage());

                    }

                });
    }

    public void getHouseTalk(String houseId, final int pageNo) {
        // Requests one page of reviews at a fixed size of 10. pageNo is sent as a JSON number,
        // e.g. houseId "7" and page 2 give {"apartment":"7","pageNo":2,"pageSize":10}.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apartment", houseId);
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/userReviewApi/apartmentUserReview")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject obj1 = obj.optJSONObject("data");
                            if (obj1 != null) {
                                // paginated and count are replaced on every page, while the
                                // reviews below are appended.
                                paginated = Paginated.fromJson(obj1.optJSONObject("pageInfo"));
                                count =obj1.optInt("count");
                                JSONArray jsonArray = obj1.optJSONArray("aptUserReviewModels");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Each page is appended without clearing detailTalkBeanList,
                                    // so after pages 1 and 2 with 10 reviews each it holds 20.
                                    // Loading page 1 again would duplicate entries unless the list
                                    // is cleared first.
                                    for (int i = 0; i <jsonArray.length(); i++) {
                                        // getJSONObject throws if an element is not an object. The
                                        // catch then ends the loop and skips
                                        // ZhiYOnMessageResponse, but items of this page that were
                                        // already added stay in the list.
                                        HouseDetailTalkBean houseDetailTalkBean = HouseDetailTalkBean.fromJson(jsonArray.getJSONObject(i));
                                        detailTalkBeanList.add(houseDetailTalkBean);
                                    }
                                }
                            }

                            // Forwarded whether or not a data object was present, so an empty
                            // result still reaches the listener.
                            ZhiYOnMessageResponse("/api/userReviewApi/apartmentUserReview", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HouseDao.this.onError(e.getMessage());
                    }
                });

    }

}
