/*
 * Sends account requests to the server as JSON POST bodies or headers. Replies are reported
 * through callbak, ZhiYOnMessageResponse and onError inherited from BaseDao, each keyed by its
 * endpoint path. userlogin posts the id, login name and password. When status.succeed is 1, it
 * stores the token and user fields in the private "veltetia" preferences before notifying
 * listeners. thereare asks whether a login name exists while showing its own progress dialog.
 * checklogin sends the token from MyUtils.getToken as the authorization header with an empty body.
 */
package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.view.MyProgressDialog;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDao extends BaseDao {
    /**
     * Assigned only inside the success branch of userlogin; the other methods never use it.
     */
    private SharedPreferences sharedPreferences;
    public UserDao(Context context) {
        super(context);
    }

    /**
     * 用户登录
     * @param id
     * @param tel
     * @param pssd
     */
    public void userlogin(String id, String tel, String pssd){
        // The map becomes the JSON body with keys id, loginName and password; tel is sent under
        // the key loginName.
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("loginName",tel);
        map.put("password",pssd);
        Gson gson = new Gson();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/telsaVanApi/login")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // userlogin shows no dialog, so handling a failure consists only of
                        // passing the message to onError.
                        UserDao.this.onError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            // callbak runs for every reply that parses, before the status check,
                            // so it also sees failed logins.
                            callbak(jo, "");
                            if (jo.optJSONObject("status").optInt("succeed") == 1) {
                                // MODE_PRIVATE limits the file to this app; any code that reads
                                // these values back must use the same name, "veltetia".
                                sharedPreferences = mContext.getSharedPreferences("veltetia",Context.MODE_PRIVATE);
                                // Each field is written with its own edit and commit, which saves
                                // synchronously on the callback thread; a key missing from data is
                                // stored as "" because optString returns "" in that case.
                                sharedPreferences.edit().putString("token",jo.optJSONObject("data").optString("token")).commit();
                                sharedPreferences.edit().putString("id",jo.optJSONObject("data").optString("id")).commit();
                                sharedPreferences.edit().putString("name",jo.optJSONObject("data").optString("name")).commit();
                                sharedPreferences.edit().putString("tags",jo.optJSONObject("data").optString("tags")).commit();
                                sharedPreferences.edit().putString("phone",jo.optJSONObject("data").optString("phone")).commit();
                                sharedPreferences.edit().putString("tagsName",jo.optJSONObject("data").optString("tagsName")).commit();
                                // Listeners are notified only after all six values have been
                                // committed, so they can read them straight away.
                                ZhiYOnMessageResponse("/api/telsaVanApi/login",jo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 检查账号是否存在
     * @param loginName
     */
    public void thereare(String loginName){
        // A local dialog, declared final so the anonymous callback can close it.
        final MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        mPro.show();
        Map<String,String> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("loginName",loginName);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/telsaVanApi/checkAre")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure closes the dialog as well as passing the message to onError.
                        UserDao.this.onError(e.getMessage());
                        mPro.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before any parsing, so the dialog closes whatever the reply
                        // contains.
                        mPro.dismiss();
                        if (response != null){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Unlike userlogin, callbak runs here only when status.succeed is
                                // 1; a reply that cannot be parsed reaches no callback, because
                                // the catch block is empty.
                                if (jsonObject.optJSONObject("status").optInt("succeed")==1){
                                    callbak(jsonObject, "");
                                    ZhiYOnMessageResponse("/api/telsaVanApi/checkAre",jsonObject);
                                }
                            } catch (Exception e){}

                        }
                    }
                });
    }

    public void checklogin() {
        // The token goes into the authorization header unchanged.
        String token= MyUtils.getToken(mContext);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/checkLogion")
                .content("")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UserDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // As in thereare, callbak and ZhiYOnMessageResponse fire only when
                                // status.succeed is 1.
                                if (jsonObject.optJSONObject("status").optInt("succeed")==1){
                                    callbak(jsonObject, "");
                                    ZhiYOnMessageResponse("/api/user/checkLogion",jsonObject);
                                }
                            } catch (Exception e){}
                        }
                    }
                });
    }
}
