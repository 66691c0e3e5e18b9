/*
 * Sends authenticated JSON POST and plain GET requests to the base URL from the api_http_url
 * string resource, and routes each reply through BaseDao. Every reply first goes through callbak
 * for error toasts, then is parsed again and sent to the registered listeners, keyed by the
 * relative url. Transport failures go to onError, where a 401 opens the re-login dialog.
 */
package com.belvovia.taxi.dao;

import android.content.Context;

import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.model.Driver;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.Paginated;
import com.belvovia.taxicall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChioceDAO extends BaseDao {
    public static final int PAGE_COUNT = 10;
    public List<Driver> customerList = new ArrayList<Driver>();
    public Paginated paginated;
    public LinkageDetails linkageDetails = new LinkageDetails();
    private Gson gson = new Gson();
    private Context context;

    public ChioceDAO(Context c){
        super(c);
        context = c;
    }

    /**
     * 以 JSON 形式提交 map 的 post 请求
     * @param url 接口相对地址
     * @param map 请求参数，可为 null
     */
    public void post(final String url , Map map){
        // A null map sends an empty body rather than the JSON text null.
        String content = "";
        if (map != null){
            content = gson.toJson(map);
        }
        // Both request methods send the taxi token from Utils.getTaxiToken in the authorization
        // header and use a 2000 ms connect timeout.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", Utils.getTaxiToken(context))
                .url(context.getResources().getString(R.string.api_http_url)+url)
                .content(content)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Error toasts come first; the same text is then parsed again for the
                        // listeners.
                        callbak(response,"");
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            if (obj == null) return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The listener key is the relative url as passed in, e.g.
                            // post("/order/list", map) notifies listeners with "/order/list".
                            TaxiOnMessageResponse(url,obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception emasg, int id) {
                        // The failure message is passed on unchanged, so only the library's exact
                        // 401 text triggers the re-login dialog.
                        ChioceDAO.this.onError(emasg.getMessage());
                    }
                });
    }

    /**
     * Uses the same reply and failure handling as post, but sends no request body.
     */
    public void get(final String url ){
        OkHttpUtils
                .get()
                .addHeader("authorization", Utils.getTaxiToken(context))
                .url(context.getResources().getString(R.string.api_http_url)+url)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callbak(response,"");
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            if (obj == null) return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            TaxiOnMessageResponse(url,obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception emasg, int id) {
                        ChioceDAO.this.onError(emasg.getMessage());
                    }
                });
    }
}
