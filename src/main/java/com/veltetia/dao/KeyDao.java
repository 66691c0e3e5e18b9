/*
 * Loads the user's keys and a single key's image data from the server using the stored token.
 * getlist rebuilds keylist from the "data" array when the reply's status.succeed is 1. getkeyimage
 * replaces keyimage from the "value" object. Both hand the raw reply to callbak and the parsed
 * JSON to ZhiYOnMessageResponse with the endpoint path.
 */
package com.veltetia.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.Key;
import com.veltetia.modle.KeyImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyDao extends BaseDao {
    public Context context;
    /**
     * Rebuilt in place by every parsed getlist reply, so callers holding this list see the new
     * contents.
     */
    public List<Key> keylist = new ArrayList<>();
    /**
     * Starts as an empty Key; after a successful getlist it refers to the last key in the reply.
     */
    public Key key=new Key();
    public KeyImage keyimage=new KeyImage();

    public KeyDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The token is read once when the request is built and sent as the authorization header.
     */
    public void getlist() {
        String token= HttpUtils.getToken(context);
        OkHttpUtils.get()
                .addHeader("authorization", token)
                .addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptUserKeyApi/getAllKey")
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        callbak(response, "");

                        try {
                            JSONObject js = new JSONObject(response);
                            if(js!=null){
                                // The list is emptied before the status check, so a reply whose
                                // status is not succeeded leaves keylist empty.
                                keylist.clear();
                                if (js.optJSONObject("status").optInt("succeed")==1){
                                    JSONArray keyJSONArray = js.optJSONArray("data");
                                    if (keyJSONArray != null && keyJSONArray.length() > 0) {
                                        for (int i = 0; i < keyJSONArray.length(); i++) {
                                            JSONObject articlesJsonObject = keyJSONArray.getJSONObject(i);
                                            Key key = Key.fromJson(articlesJsonObject);
                                            // Overwritten on each pass, so only the last array
                                            // element stays in the field.
                                            KeyDao.this.key=key;
                                            keylist.add(key);
                                        }
                                    }
                                }
                                ZhiYOnMessageResponse("/api/aptUserKeyApi/getAllKey", js);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KeyDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * The id is joined into the URL text as ?id=..., not passed through addParams.
     */
    public void getkeyimage(String id,String refresh) {
        String token= HttpUtils.getToken(context);
        OkHttpUtils.get()
                .addHeader("authorization", token)
                .addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptUserKeyApi/getKey"+"?id="+id)
                .build().connTimeOut(2000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int code) {
                        callbak(response, "");
                        try {
                            JSONObject js=new JSONObject(response);
                            // keyimage changes only when the reply carries a "value" object;
                            // otherwise the previous image data stays.
                            if (js.optJSONObject("value")!=null){
                                keyimage=KeyImage.fromJson(js.optJSONObject("value"));
                            }
                            ZhiYOnMessageResponse("/api/aptUserKeyApi/getKey", js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception arg1, int i) {
                        // Prints the message to standard output as well as passing it to the
                        // inherited error handler.
                        System.out.println("arg1.getMessage()==="+arg1.getMessage());
                        KeyDao.this.onError(arg1.getMessage());
                    }
                });
    }
}
