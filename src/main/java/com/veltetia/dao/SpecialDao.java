/*
 * Fetches project data from the server in pages of ten with OkHttpUtils GET requests, and reports
 * the outcome through methods inherited from BaseDao. getProjectInfo shows the shared progress
 * dialog. When a reply's status.succeed is 1, it keeps the Gson-parsed ProjectBean for later reads
 * through getProjectBean, then hands the JSON to ZhiYOnMessageResponse keyed by the endpoint path.
 * getDetailInfo follows the same path for one project's subject units but stores nothing. Both
 * requests are asynchronous, so getProjectBean returns the previous result, or null, until a reply
 * has arrived.
 */
package com.veltetia.dao;

import android.content.Context;
import android.util.Log;

import com.ZalteZa.view.MyProgressDialog;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.ProjectBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDao extends BaseDao {
    private Gson gson = new Gson();
    /**
     * Replaced on each successful getProjectInfo reply; it is null until the first one.
     */
    private ProjectBean projectBean;
    /**
     * Built during field initialisation, which runs after super(context), so mContext from BaseDao
     * is already set; both request methods share this one dialog.
     */
    MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
    public SpecialDao(Context context) {
        super(context);
    }

    /**
     * pager is sent as pageNo after conversion to text, so pager 3 becomes "3"; pageSize is fixed
     * at "10", and connTimeOut(2000) limits the connection wait to 2000 ms.
     */
    public void getProjectInfo(int pager){
        dialog.show();
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ProjectApi")
                .addParams("pageSize", "10")
                .addParams("pageNo", "" + pager)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // callbak receives every reply that parses as JSON, before the status
                            // check and whatever its result.
                            callbak(jo, "");
                            if (jo.optJSONObject("status").optInt("succeed") == 1) {
                                // The whole reply string, not only a data node, is mapped onto
                                // ProjectBean.
                                projectBean=gson.fromJson(result, new TypeToken<ProjectBean>() {
                                }.getType());
                                ZhiYOnMessageResponse("/api/ProjectApi",jo);
                            }
                            // Reached only when the reply parses as JSON, whether or not the
                            // status reports success.
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures pass the exception message to BaseDao's onError, and
                        // the dialog is closed here too.
                        SpecialDao.this.onError(e.getMessage());
                        Log.e("", "");
                        dialog.dismiss();
                    }
                });
    }
    public ProjectBean getProjectBean() {
        return projectBean;
    }
    /**
     * 获取详情信息
     * @param id
     * @param pager 页数
     */
    public void getDetailInfo(String id, String pager){
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ProjectApi/SubjectUnit")
                .addParams("id", id)
                .addParams("pageSize", "10")
                .addParams("pageNo", "" + pager)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            callbak(jo, "");
                            if (jo.optJSONObject("status").optInt("succeed") == 1) {
                                ZhiYOnMessageResponse("/api/ProjectApi/SubjectUnit",jo);
                            }
                            // This method never shows the dialog itself; it closes the one that
                            // getProjectInfo may have opened.
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SpecialDao.this.onError(e.getMessage());
                        Log.e("", "");
                        dialog.dismiss();
                    }
                });

    }
}
