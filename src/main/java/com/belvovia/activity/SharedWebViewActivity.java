/*
 * Shows a web page from the launching Intent and shares it to WeChat as a link card or, when
 * enabled, as a mini-program card. onCreate reads the URL, titles, description, id and thumbnail
 * URLs from the extras, loads the page and preloads thumbnails into photo_temp and
 * photo_temp_small. The share button first calls promotionDAO.isValid2(); the share dialog opens
 * only from OnMessageResponse when a response for the login-timeout path arrives. Pages on the
 * starting URL's host receive the session through getsession, and page script can open a property
 * screen through the "demo" bridge. onPause and onResume forward to the WebView by reflection,
 * guarded by isOnPause.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedWebViewActivity extends BaseActivity implements BusinessResponse {
    WebView webView;
    private TextView titleTextView;

    /**
     * 访问的url地址
     */
    public static final String WEBURL = "weburl";

    public static final String WEBTITLE = "webtitle";
    private String url;

    private String toptitle;
    /**
     * From the "isMini" extra; only when true does the share dialog force the mini-program option
     * visible.
     */
    private boolean isMini;
    /**
     * Set after the WebView was paused, so onResume resumes it only after a matching pause.
     */
    private boolean isOnPause;
    private String webtitle;
    private String id;
    private String description;
    private Boolean hasPhoto = false;
    private Boolean isExtUrl;
    private String photo_url;//分享出去的缩略图
    private String smallPhotoUrl;//小程序显示缩略图
    /**
     * Id of the signed-in user, filled in by wechatShare before a link share.
     */
    private String uid;

    private ImageView web_back;
    private ImageView goForward;
    private ImageView reload;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private IWXAPI wxApi;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created once in onCreate with this activity as its listener; its responses arrive in
     * OnMessageResponse.
     */
    private PromotionDAO promotionDAO;
    private ImageView photo_temp;
    /**
     * Holds the mini-program card thumbnail loaded from smallPhotoUrl.
     */
    private ImageView photo_temp_small;
    private Boolean isNeedShare=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        if(promotionDAO==null){
            promotionDAO=new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        ImageView back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        titleTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text.setText(R.string.realty_share);
        top_right_text.setTextColor(Color.parseColor("#28A0FF"));
        top_right_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is not opened here; it opens when OnMessageResponse sees the reply
                // for the login-timeout path.
                promotionDAO.isValid2();
            }
        });

        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);

        webView = (WebView) findViewById(R.id.webview_webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // Exposes JavaScriptInterface to page script under the name "demo", so a page can call
        // demo.toViewLoupan(id).
        webView.addJavascriptInterface(new JavaScriptInterface(), "demo");

        Intent intent = getIntent();
        url = intent.getStringExtra(WEBURL);
        // Because length() is never negative, the "title" extra wins whenever present; WEBTITLE is
        // used only when it is absent.
        if (intent.getStringExtra("title") != null && intent.getStringExtra("title").length() >= 0) {
            toptitle = intent.getStringExtra("title");
        } else {
            toptitle = intent.getStringExtra(WEBTITLE);
        }

        webtitle = intent.getStringExtra(WEBTITLE);
        id = intent.getStringExtra("id");
        description = intent.getStringExtra("description");
        isExtUrl = intent.getBooleanExtra("isExtUrl", false);
        photo_url = intent.getStringExtra("photo_url");
        if ((photo_url != null) && (photo_url.trim().length() > 0) && !(photo_url.equals("null"))) {
            hasPhoto = true;
            // The default thumbnail path keeps hasPhoto true but is not loaded into photo_temp.
            if (!photo_url.equals("/upload/image/default_thumbnail.jpg")) {
                imageLoader.displayImage(photo_url, photo_temp, ZalteZaApp.options);
            }
            ;
        }

        /**小程序配置(小程序内转发分享之类的小程序功能)*/
        {
            isMini = intent.getBooleanExtra("isMini", false);
            smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");
            // Unlike photo_url, any non-null smallPhotoUrl is loaded, even a blank one.
            if (smallPhotoUrl != null) {
                imageLoader.displayImage(smallPhotoUrl, photo_temp_small, ZalteZaApp.options);
            }
        }

        if (url != null) {
            if ("新闻详情".equals(toptitle)) {
                webView.loadUrl(url + "?from=app");
            } else {
                webView.loadUrl(url);
            }
        }

        // The title view is made visible only when a usable title exists; null or the text "null"
        // leaves it as laid out.
        if (toptitle != null && !toptitle.trim().equals("null")) {
            titleTextView.setText(toptitle);
            titleTextView.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // A false "isNeedShare" extra hides the share button; when the extra is missing the button
        // stays.
        isNeedShare=intent.getBooleanExtra("isNeedShare",true);
        if(!isNeedShare){
            top_right_button.setVisibility(View.GONE);
        }
    }

    // 监听手机的返回键
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only with isMini set are the friend and mini-program rows forced visible; otherwise they
     * keep their layout visibility. Mini-program calls wechatShare(3), friend 0, timeline 1, each
     * dismissing the dialog afterwards.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
        if (isMini) {
            scene_session.setVisibility(View.VISIBLE);
            smallapp.setVisibility(View.VISIBLE);
        }
        TextView negative = (TextView) view.findViewById(R.id.no);
        smallapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享小程序
                wechatShare(3);
                mDialog.dismiss();
            }
        });

        scene_session.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });

        scene_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Flag 3 sends a mini-program card and returns early; every other flag takes the link-card
     * path below, 0 to a chat and any other value to the timeline.
     */
    private void wechatShare(int flag) {
        if (flag == 3) {//小程序
            String shareType = "weixin_mini";
            Date date = new Date();


            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

            // The id and title are appended as given, so id 12 with title T gives
            // "/pages/fangyuanlist/xiangqing/xiangqing?id=12&title=T".
            StringBuilder path = new StringBuilder("/pages/fangyuanlist/xiangqing/xiangqing?id=")
                    .append(id).append("&title=").append(webtitle);
            miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
            miniProgramObj.path = path.toString();            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = webtitle;  // 小程序消息title
            // A null or empty description falls back to a fixed placeholder text.
            if (description != null && !"".equals(description)) {
                msg.description = description;            // 小程序消息desc
            } else {
                msg.description = "暂无简介";
            }
            // The thumbnail comes from photo_temp_small, but is gated on hasPhoto, which depends
            // only on photo_url.
            if (hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable) {
                msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp_small.getDrawable()).getBitmap(), 30);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Mini-program cards always go to a chat session, never the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
            ShareDAO.adid = id;
            ShareDAO.shareKey = shareType;
            // For this share type ShareDAO records the mini-program path instead of the web URL.
            ShareDAO.shareUrl = path.toString();
            ShareDAO.shareType = shareType;
            ShareDAO.type = "ad";
            return;
        }
        try {
            Date date = new Date();
            String shareType = "weixin_friend";
            if (flag == 0) {
                shareType = "weixin_friend";
            } else {
                shareType = "weixin_timeline";
            }

            // Reloads the stored user; without a user id the share is dropped, a toast asks for
            // login, and login() opens the login screen and clears stored credentials.
            UserDAO.user = UserDAO.getUser(this);
            if (UserDAO.user.id != null && !"".equals(UserDAO.user.id)) {
                uid = UserDAO.user.id;
            } else {
                Util.showToastView(this, "请登录后进行操作");
                login();
                return;
            }
            String url_temp = url;
            String token = id + "-" + uid + "-" + shareType + "-" + date.getTime();
            // When the stored "logininfor" flag is 1 and the URL contains "memberId=", the user id
            // is appended to the end of the URL, so it fills that parameter only when it comes
            // last; a URL ending in memberId= with user id 42 ends in memberId=42.
            if (getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0) == 1) {
                if (url_temp.contains("memberId=") && UserDAO.user != null) {
                    if (TextUtil.isEmpty(UserDAO.user.id)) {
                        Util.showToastView(this, "请退出到个人中心之后重试");
                        return;
                    }

                    url_temp = url_temp + UserDAO.user.id;
                }
            }


            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url_temp;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = webtitle;
            if (description != null && !"".equals(description)) {
                msg.description = description;
            } else {
                msg.description = "暂无简介";
            }
            // With a photo, the bitmap in photo_temp is cast and compressed; any exception here,
            // such as photo_temp holding no bitmap drawable, lands in the catch below with the
            // failure toast. Without a photo, the logo1 resource becomes the thumbnail.
            if (hasPhoto) {
                msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 32);
            } else {
                Bitmap thumb = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo1)).getBitmap();
                msg.setThumbImage(thumb);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            // Written to ShareDAO's static fields after sending, so they remain visible
            // process-wide until the next share overwrites them.
            ShareDAO.adid = id;
            ShareDAO.shareKey = shareType;
            ShareDAO.shareUrl = url_temp;
            ShareDAO.shareType = shareType;
            ShareDAO.type = "ad";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }

    }

    /**
     * Receives every promotionDAO response; only a URL ending in "/rs/user/isLoginTimeout" opens
     * the share dialog, and all other responses are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            shareToWeixin();
        }
    }

    /**
     * Opens tel: links through an ACTION_VIEW intent so the system picks a handler; every other
     * link loads in this same WebView. Returning true marks each load as handled here.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the WebView cache, disk files included, after every finished page.
            view.clearCache(true);
            String startHost = SharedWebViewActivity.this.url == null ? null : Uri.parse(SharedWebViewActivity.this.url).getHost();
            // Only pages whose host matches the starting URL's host, ignoring case, receive the
            // session; a null start URL or a page without a host returns early.
            if (startHost == null || url == null || !startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return;
            }
            String mes = "";
            try {
                Session session = Session.getInstance();
                mes = session.toJson().toString();
            } catch (Exception e) {
                // If building the session JSON fails, mes stays empty and the page still receives
                // getsession with an empty string.
                Log.e("pkb", e.getMessage());
            }
            final String mes1 = mes;//这里必须为final类型
            final WebView webView = view;
            // The script call is posted to the view's queue and runs after this callback returns;
            // its result is ignored.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // JSONObject.quote escapes the JSON into a quoted JavaScript string literal,
                    // so quotes inside the session data cannot break the call.
                    webView.evaluateJavascript("javascript:getsession(" + JSONObject.quote(mes1) + ")", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {

                        }
                    });
                }
            });


        }

    }


    /**
     * startActivity returns at once, so the clearing below runs before the login screen appears.
     * It blanks uid and sid in the "userInfo" preferences, commits synchronously, copies the
     * blanked values into the Session singleton and blanks "taxiToken" in the default preferences.
     */
    private void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        SharedPreferences shared = SharedWebViewActivity.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("uid", "");
        editor.putString("sid", "");
        editor.commit();
        Session session = Session.getInstance();
        session.uid = shared.getString("uid", "");
        session = Session.getInstance();
        session.sid = shared.getString("sid", "");
        SharedPreferences taxiBean = PreferenceManager.getDefaultSharedPreferences(this);
        taxiBean.edit().putString("taxiToken", "").commit();
    }

    /**
     * 用于绑定本地的js脚本
     */
    final class JavaScriptInterface {
        /**
         * Opens HousesmainActivity with the page-supplied id as "realty_id"; the start is posted
         * through mHandler rather than run on the bridge's calling thread.
         */
        @JavascriptInterface
        public void toViewLoupan(final String id) {
            //跳转到楼盘
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SharedWebViewActivity.this, HousesmainActivity.class);
                    intent.putExtra("realty_id", id);
                    startActivity(intent);
                    System.out.println("ttttttttttt");
                }
            });
        }
    }

    /**
     * Calls the WebView's public onPause by reflection; isOnPause is set only when that call
     * succeeds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the WebView only after a recorded pause, so the first onResume after onCreate does
     * nothing here. If the reflective call throws, isOnPause stays true and the next onResume
     * tries again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (webView != null) {
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
