/*
 * Shared base for the taxi request classes. It keeps a list of TaxiBusinessResponse listeners and
 * passes each parsed reply on to them. It shows centered toasts for error replies and handles
 * request failures. A failure whose message signals HTTP 401 opens one modal dialog, guarded by
 * the static ishow flag; the dialog either logs in again with stored credentials or finishes every
 * activity in Util.activities. A successful re-login writes the returned token and profile fields
 * into the veltetia preferences before notifying listeners under the login path.
 */
package com.belvovia.taxi.dao;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.AESUtil;
import com.belvovia.Util;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDao implements TaxiBusinessResponse {
    /**
     * Registered listeners in registration order; addResponseListener keeps equal duplicates out,
     * and TaxiOnMessageResponse walks this list for each reply.
     */
    protected List<TaxiBusinessResponse> businessResponses = new ArrayList<TaxiBusinessResponse>();
    /**
     * Used for toasts, the re-login dialog, layout inflation and preference access, so it must be
     * a context that can show UI.
     */
    protected Context mContext;
    private JSONObject jo;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    public BaseDao(Context context){
        this.mContext = context;
    }

    /**
     * The duplicate check uses equals, so registering the same listener twice leaves one entry,
     * and that listener is notified once per reply.
     */
    public void addResponseListener(TaxiBusinessResponse listener) {
        if (!businessResponses.contains(listener)) {
            businessResponses.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public void removeResponseListener(TaxiBusinessResponse listener) {
        businessResponses.remove(listener);
    }

    /**
     * Parses the raw body and hands it to the JSONObject overload; a body that is not a JSON
     * object only prints a stack trace, so no toast is shown and nothing is rethrown.
     */
    public void callbak(String response, String aa) {
        JSONObject obj = null;
        try {
            obj =new JSONObject(response);
            callbak(obj,aa);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows at most one toast per reply, chosen by the first matching branch. A null object gives
     * the network error message, and succeed "0" with a non-empty error_desc shows that text.
     * Otherwise a Status object, or failing that a status object, shows its error_desc only when
     * its error_code is 2. Example: {"status":{"error_code":2,"error_desc":"x"}} shows x, while
     * error_code 1 shows nothing; a reply with a Status object never has its status object
     * checked.
     */
    public void callbak(JSONObject jo, String e) {
        if (jo == null) {
            ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (jo.optString("succeed").equals("0")
                && jo.optString("error_desc") != null
                && !jo.optString("error_desc").equals("")) {
            ToastView toast = new ToastView(mContext, jo
                    .optString("error_desc"));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else if(jo.optJSONObject("Status") != null){
            if (jo.optJSONObject("Status").optInt("error_code") == 2
                    && jo.optJSONObject("Status").optString("error_desc") != null
                    && !jo.optJSONObject("Status").optString("error_desc").equals("")) {
                ToastView toast = new ToastView(mContext, jo
                        .optJSONObject("Status").optString("error_desc"));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }else if(jo.optJSONObject("status") != null){
            if (jo.optJSONObject("status").optInt("error_code") == 2
                    && jo.optJSONObject("status").optString("error_desc") != null
                    && !jo.optJSONObject("status").optString("error_desc").equals("")) {
                ToastView toast = new ToastView(mContext, jo
                        .optJSONObject("status").optString("error_desc"));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Static so that all instances share it: while true, further 401 failures open no new dialog,
     * and each dialog button sets it back to false.
     */
    public static boolean ishow = false;

    /**
     * Matches the exact failure text the HTTP library produces for a 401 response; any other
     * message, including null, gets the generic data-failure toast instead.
     */
    public void onError(String ercode) {
        if("request failed , reponse's code is : 401".equals(ercode)){
            if(!ishow){
                ishow = true;
                View view = LayoutInflater.from(mContext).inflate(R.layout.tokendefult, null);
                // Made non-cancelable below so a back press cannot close it, which would leave
                // ishow stuck at true.
                final Dialog dialog = new Dialog(mContext,R.style.dialog_alert);
                dialog.setContentView(view);
                dialog.show();
                dialog.setCancelable(false);
                TextView login = view.findViewById(R.id.login);
                TextView out = view.findViewById(R.id.out);
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        //执行登录
                        login();
                        ishow = false;
                    }
                });
                out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes every activity tracked in Util.activities before clearing the
                        // flag.
                        for (int i = 0; i < Util.activities.size(); i++) {
                            Util.activities.get(i).finish();
                        }
                        ishow=false;
                        dialog.dismiss();
                    }
                });
            }

        }else{
            ToastView toast = new ToastView(mContext, "数据获取失败");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }


    }

    /*
     * 当有业务数据到达时，将其转发给所有已注册的监听者
     */
    @Override
    public void TaxiOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Listeners run in registration order on the calling thread, and a JSONException from one
        // stops the loop and reaches the caller. Listeners must not add or remove themselves
        // during dispatch, because the for-each over the ArrayList would then fail.
        for (TaxiBusinessResponse businessResponse: businessResponses) {
            businessResponse.TaxiOnMessageResponse(url, jo);
        }
    }
    /**
     * Logs in again with stored credentials: uid and last_login_id come from userInfo, and the
     * encrypted password is stored in passwordFile under a key that is itself the value of name.
     * For example, name "u1" means the password is read from key "u1". If decryption yields an
     * empty result, the fallback key is "localpsd" plus the login id, e.g. "localpsd123".
     */
    private void login() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
            SharedPreferences shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String id = shared.getString("uid", "");
            String tel = shared.getString("last_login_id", "");
            String name = sp.getString("name", "");
            String psd = sp.getString(name, "");
            String pssd = AESUtil.decrypt(psd);
            if(TextUtil.isEmpty(pssd)){
                pssd = shared.getString("localpsd" + tel, "");
            }
            Map map = new HashMap<>();
            map.put("id",id);
            map.put("loginName",tel);
            map.put("password",pssd);
            Gson gson = new Gson();
            // Sends id, loginName and password as a JSON body; any exception while reading
            // credentials or building the request is caught below and only logged.
            OkHttpUtils.postString().
                    mediaType(MediaType.parse("application/json;charset=UTF-8")).
                    url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/telsaVanApi/login").
                    content(gson.toJson(map)).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Network failures go through the DAO's own onError, so a 401 here can
                            // open the dialog again.
                            BaseDao.this.onError(e.getMessage());

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                JSONObject jo = new JSONObject(s);
                                // Runs the shared toast handling first, so an error reply still
                                // shows its message even though nothing is stored.
                                callbak(jo,"");
                                // A reply without a "status" object is not treated as a
                                // successful login.
                                if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
                                    // Each field from the data object is committed separately, and
                                    // all six are written before listeners are notified, so a
                                    // listener that reads the token gets the new one.
                                    sharedPreferences = mContext.getSharedPreferences("veltetia", Context.MODE_PRIVATE);
                                    sharedPreferences.edit().putString("token",jo.optJSONObject("data").optString("token")).commit();
                                    sharedPreferences.edit().putString("id",jo.optJSONObject("data").optString("id")).commit();
                                    sharedPreferences.edit().putString("name",jo.optJSONObject("data").optString("name")).commit();
                                    sharedPreferences.edit().putString("tags",jo.optJSONObject("data").optString("tags")).commit();
                                    sharedPreferences.edit().putString("phone",jo.optJSONObject("data").optString("phone")).commit();
                                    sharedPreferences.edit().putString("tagsName",jo.optJSONObject("data").optString("tagsName")).commit();
                                    // Listeners receive the reply under the relative login path,
                                    // not the full URL, so that is the key to compare against.
                                    TaxiOnMessageResponse("/api/telsaVanApi/login", jo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("emsbasedao", e);
        }
    }

}
