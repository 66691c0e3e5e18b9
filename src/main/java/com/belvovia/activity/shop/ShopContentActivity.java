/*
 * Shows a product's detail page in a web view under the title "商品详情". onCreate sets the layout,
 * publishes the activity through the static instance field, then calls findview. findview makes
 * the back arrow finish the activity and hides the top-right button. It then sets up the web view
 * with zoom and JavaScript and loads a server page for the product named by the "id" intent extra.
 */
package com.belvovia.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.dao.ShopDao;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

//商品内容
public class ShopContentActivity extends BaseActivity implements BusinessResponse {
    public static Activity instance = null;
    private WebView webView;
    private ShopDao dao;
    private LinearLayout topRightButton;
    private TextView title;
    private ImageView back;


    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Other classes can reach the running screen through this static field; it points at the
        // most recently created instance.
        instance = this;

        findview();

    }


    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopContentActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("商品详情");
        topRightButton = (LinearLayout) findViewById(R.id.top_right_button);
        topRightButton.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webview_webView);
        webView.setVerticalScrollbarOverlay(true);
        // These settings must be applied before loadUrl so the first page load already runs with
        // zoom, JavaScript and automatic window opening allowed.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The URL is the server base constant plus the integralMall view path and the id extra; a
        // missing extra gives null, which string concatenation appends as the text "null".
        webView.loadUrl(BelvoviaAppConst.SERVER_DEVELOPMENT
                + "/rs/integralMall/view?id=" + this.getIntent().getStringExtra("id"));
    }


}
