/*
 * Searches places by keyword on the app's server and hands the resulting MyLocation list to an
 * onNetWork callback. run requests customSearch with the encoded keyword, wraps each entry of
 * locationlist in a MyLocation, and calls success on the thread that executes run. Results reach
 * the caller only through this callback. The callback is not called when building the request
 * fails, when the reply contains "error", or when parsing throws.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.MyLocation;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得终点的任务
 *
 */
public class GetEndPositionTask implements Runnable, Constant {
    Context mContext;
    BelvoviaApp myApp;
    Activity activity;
    String keyWord;
    private onNetWork mNetWork;
    private List<MyLocation> mylocaList;


    public void setOnNetWork(onNetWork onNetWork) {
        this.mNetWork = onNetWork;
    }

    /**
     * Receives the parsed places, which may be an empty list when the server returns no
     * locationlist or an empty one.
     */
    public interface onNetWork {
        void success(List<MyLocation> mylocaList);
    }

    /**
     * The context must be an Activity whose Application is a BelvoviaApp; the listener is stored
     * before any run.
     */
    public GetEndPositionTask(Context context, String keyWord, onNetWork onNetWork) {
        this.mContext = context;
        this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
        this.activity = (Activity) context;
        this.keyWord = keyWord;
        setOnNetWork(onNetWork);
        Log.d("TAXI_PASSENGER", "Thread PushOrderTask started...");
    }

    @Override
    public void run() {
        if (!Thread.currentThread().isInterrupted()) {
            // A new list on every run keeps repeated searches from accumulating older results.
            mylocaList = new ArrayList<>();
            Message msg = new Message();
            msg.what = GET_POSITION_ERROR;
            HttpClient httpclient = new DefaultHttpClient();
            String url = "";
            url = mContext.getResources().getString(R.string.api_http_url);

            myApp.getCurPassenger();
            // Uri.encode escapes the keyword for the query string, and pageSize 10000 asks for all
            // matches in a single page.
            url += "/mobile/common/customSearch.jhtml?name=" + Uri.encode(keyWord) + "&pageSize=10000";
            System.out.println("url:" + url);
            HttpGet httpget = null;
            try {
                httpget = new HttpGet(url);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String responseText = null;
            try {
                responseText = httpclient.execute(httpget, new BasicResponseHandler());
                Log.d("TAXI_PASSENGER", "response text:" + responseText);
                responseText = responseText.trim();
                if (responseText != null) {
                    if (responseText.indexOf("error") > -1) {
                        msg.what = RESULT.ERROR;
                        return;
                    } else {
                        JSONObject json = new JSONObject(responseText);
                        // A missing or empty locationlist still counts as success and delivers an
                        // empty list.
                        if (json.has("locationlist")) {
                            JSONArray jsonArray = json.getJSONArray("locationlist");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                    MyLocation myloca = new MyLocation(jsonObject);
                                    mylocaList.add(myloca);

                                }
                            }
                        }
                        msg.what = GET_POSITION_SUCCESS;
                        // The callback runs inside the try, so an exception thrown by it is caught
                        // and printed here.
                        mNetWork.success(mylocaList);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
