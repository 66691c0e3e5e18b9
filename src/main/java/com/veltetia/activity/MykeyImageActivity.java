/*
 * Shows a key's QR code as a web page whose address the server returns. The key id and title come
 * from the launching intent; the key request is sent, then the web view is set up with JavaScript
 * on. When the getKey reply arrives, its data field is loaded as a URL, and a reply whose status
 * is not succeed also closes the screen.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.soldatec.newhouse.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veltetia.dao.KeyDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

//key 二维码
public class MykeyImageActivity extends BaseActivity implements VelteTiaBusinessResponse {

    private ImageView back;
    private TextView title;
    private FrameLayout layout_backout;
    private String id;
    private TextView nametxt;
    private ImageView erweima;
    private int width;
    private int height;
    private String name;
    private String url;
    private WebView webView;
    private KeyDao dao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        Intent intent = getIntent();
        // Both extras are read as strings; name becomes the screen title.
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        if(dao == null){
            dao = new KeyDao(this);
            dao.addResponseListener(this);
        }
        // The request is sent before findview() sets up the web view, with "0" as the second
        // argument.
        dao.getkeyimage(id,"0");
        findview();
    }
    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(name);
        title.setTextColor(Color.WHITE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview_webView);
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        // JavaScript and script-opened windows are allowed for the loaded page.
        settings.setJavaScriptEnabled(true);
        //设置js允许js弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        settings.setLoadWithOverviewMode(true);

    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/aptUserKeyApi/getKey")) {
            // Only a failed status (succeed not equal to 1) has an action: the screen is closed.
            if (jo.optJSONObject("status").optInt("succeed")==1){

            }else {
                finish();
            }
            // finish() does not return from this method, so the data URL is loaded whether or not
            // the status succeeded.
            webView.loadUrl(jo.optString("data"));


        }
    }

}
