/*
 * Shows a web page in an in-app WebView with a header title, a back control and an optional share
 * button, and shares the page to WeChat chats or the timeline. The page address, titles,
 * description, photo and flags come from the launching Intent in onCreate. Sharing runs in steps:
 * the share button calls promotionDAO.isValid2(), and the reply arrives in OnMessageResponse. That
 * reply opens the choice dialog from shareToWeixin, and each choice calls wechatShare, which
 * checks the stored login, sends the request and records the share in ShareDAO's static fields.
 * After a page finishes loading on the same host as the starting address, the current Session is
 * passed to the page's getsession script, and pages can call back through the JavaScriptInterface
 * registered as demo.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedWebViewActivityad extends BaseActivity implements BusinessResponse {


    /**
     * Intent extra keys. WEBTITLE supplies the share title, and also the header text when the
     * "title" extra is absent.
     */
    public static final String WEBTITLE = "webtitle";
    public static final String WEBURL = "weburl";
    WebView webView;

    private LinearLayout top_right_button;

    private TextView titleTextView, top_right_text;

    /**
     * url is the starting address from WEBURL. It is the first page loaded and the prefix of every
     * share link, and its host decides which pages receive the session in onPageFinished.
     */
    private String url, photo_url, id, uid;

    private String toptitle;
    private String description;

    /**
     * Set to true once photo_url is a usable value; wechatShare then takes the thumbnail from
     * photo_temp instead of the app logo.
     */
    private Boolean hasPhoto = false;
    /**
     * Comes from the isExtUrl extra, default false; when true, no page is given the session.
     */
    private Boolean isExtUrl;

    private Boolean isNeedShare = true;

    /**
     * Always the WEBTITLE extra, used as the WeChat message title even when the header shows the
     * "title" extra.
     */
    private String webtitle;


    private ImageView photo_temp, web_back, reload, goForward;
    private IWXAPI wxApi;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private PromotionDAO promotionDAO;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);

        // The activity registers itself as listener so the isValid2 reply reaches
        // OnMessageResponse.
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(SharedWebViewActivityad.this);
            promotionDAO.addResponseListener(this);
        }
        wxApi = WXAPIFactory.createWXAPI(SharedWebViewActivityad.this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        ImageView back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);

        titleTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text.setText(R.string.realty_share);
        top_right_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does not share directly: the share dialog opens only once the reply to the
                // login-timeout check arrives in OnMessageResponse.
                promotionDAO.isValid2();
            }

        });
        photo_temp = (ImageView) findViewById(R.id.photo_temp);


        webView = (WebView) findViewById(R.id.webview_webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // 添加js交互接口类，并起别名 demo
        webView.addJavascriptInterface(new JavaScriptInterface(), "demo");

        Intent intent = getIntent();
        url = intent.getStringExtra(WEBURL);
        // The "title" extra, when present, sets the header; otherwise WEBTITLE is used.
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

        // A photo counts as present unless it is null, blank or the literal text "null". The
        // default thumbnail path still sets hasPhoto but is not loaded into photo_temp.
        if (photo_url != null && photo_url.trim().length() > 0 && !photo_url.equals("null")) {
            hasPhoto = true;
            if (!photo_url.equals("/upload/image/default_thumbnail.jpg")) {

                imageLoader.displayImage(photo_url, photo_temp, ZalteZaApp.options);
            }
        }

        // With no WEBURL extra nothing is loaded. For one fixed header title the query ?from=app
        // is appended, so a url ending /n/5 loads /n/5?from=app.
        if (url != null) {
            if ("新闻详情".equals(toptitle)) {
                webView.loadUrl(url + "?from=app");
            } else {
                webView.loadUrl(url);
            }

        }

        // The header text is left untouched when the title is null or the text "null".
        if (toptitle != null && !toptitle.trim().equals("null")) {
            titleTextView.setText(toptitle);
            titleTextView.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {

                SharedWebViewActivityad.this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }

        });

        // Defaults to true; false only hides the share button, and its listener stays set.
        isNeedShare = intent.getBooleanExtra("isNeedShare", true);

        if (!isNeedShare) {
            top_right_button.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always closes the page rather than going back in WebView history; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedWebViewActivityad.this.finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Builds a dialog with two choices: scene_session shares with flag 0 (a chat) and
     * scene_timeline with flag 1 (the timeline). Each choice, or the negative button, closes the
     * dialog, while touching outside does not.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.share_to_weixin_dialog, null);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        TextView negative = (TextView) view.findViewById(R.id.no);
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
     * flag 0 sends to a chat and any other value to the timeline. The stored logininfor value,
     * default 1, selects which user must be loaded: UserDAO for 1, ManagerUserDAO otherwise. A
     * missing user shows a toast and goes to login(). Any exception, such as a thumbnail that is
     * not a BitmapDrawable, ends in the share-failed toast.
     */
    private void wechatShare(int flag) {
        try {
            UserDAO.user = UserDAO.getUser(SharedWebViewActivityad.this);
            ManagerUserDAO.user = ManagerUserDAO.getUser(SharedWebViewActivityad.this);
            int loginshared = this.getSharedPreferences("logininfor",
                    Context.MODE_PRIVATE).getInt("logininfor", 1);
            if (loginshared == 1) {
                if (UserDAO.user == null) {
                    Util.showToastView(this, "数据获取失败，请登录重试");
                    login();
                    return;
                }
            } else {
                if (ManagerUserDAO.user == null) {
                    Util.showToastView(this, "数据获取失败，请登录重试");
                    login();
                    return;
                }
            }

            // ids stays empty for a manager login, so the share key then has an empty user part.
            String ids = "";
            if (loginshared == 1) {
                ids = UserDAO.getUser(SharedWebViewActivityad.this).id;
            }
            if (loginshared == 1) {
                if (!isempty(ids)) {
                    Util.showToastView(this, "参数错误！");
                    login();
                    return;
                }
            } else {
                uid = "0";
            }
            Date date = new Date();
            String shareType = null;
            if (flag == 0) {
                shareType = "weixin_friend";
            } else {
                shareType = "weixin_timeline";
            }

            // Example: id 12, ids 34, flag 0 and a clock of 1000 ms give 12-34-weixin_friend-1000.
            // This is appended directly to url with no separator to form the shared link.
            String shareKey = id + "-" + ids + "-" + shareType + "-"
                    + date.getTime();
            String url_temp = url;

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url_temp + shareKey;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webtitle;
            if (description != null && !"".equals(description)) {
                msg.description = description;
            } else {
                msg.description = "暂无简介";
            }


            Bitmap thumb;
            if (hasPhoto) {
                // The photo bitmap is compressed to bytes with the value 32; without a photo, the
                // logo1 drawable is set as the thumbnail instead.
                msg.thumbData = ImageUtils
                        .compressImageByQualityToByte2(
                                ((BitmapDrawable) photo_temp.getDrawable())
                                        .getBitmap(), 32);
            } else {
                thumb = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.logo1)).getBitmap();
                msg.setThumbImage(thumb);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);

            // Stored in ShareDAO's static fields after sendReq, overwriting any earlier share;
            // type is fixed to "ad".
            ShareDAO.adid = id;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = url_temp + shareKey;
            ShareDAO.shareType = shareType;
            ShareDAO.type = "ad";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }

    }

    /**
     * Only the reply to the login-timeout check is acted on, opening the share dialog; other
     * replies are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            shareToWeixin();
        }
    }

    /**
     * Starts LoginActivity and clears the stored uid, sid and taxiToken. Session is reloaded from
     * the just-committed preferences, so both its fields become empty strings.
     */
    private void login() {
        Intent intent = new Intent(SharedWebViewActivityad.this, LoginActivity.class);
        startActivity(intent);
        SharedPreferences shared = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("uid", "");
        editor.putString("sid", "");
        editor.commit();
        Session.getInstance().uid = shared.getString("uid", "");
        Session.getInstance().sid = shared.getString("sid", "");
        PreferenceManager.getDefaultSharedPreferences(SharedWebViewActivityad.this).edit().putString("taxiToken", "").commit();
    }

    /**
     * True only for an internal page whose host equals the starting url's host, ignoring case; for
     * example, hosts A.B and a.b match. It is false when isExtUrl is set, when either url is null,
     * or when the starting host cannot be parsed.
     */
    private boolean isSessionPage(String pageUrl) {
        if (Boolean.TRUE.equals(isExtUrl) || url == null || pageUrl == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
    }

    // 在当前WebView中打开链接
    private class MyWebViewClient extends WebViewClient {
        /**
         * Returns true in both branches, so the WebView never follows a link on its own. tel:
         * links go out through an ACTION_VIEW intent, and all others load in this same WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 电话连接
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                SharedWebViewActivityad.this.startActivity(intent);

            } else {

                view.loadUrl(url);


            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // Pages on other hosts never receive the session.
            if (!isSessionPage(url)) {
                return;
            }

            // If Session cannot be serialized, the error is logged and an empty string is passed
            // to the page.
            String mes = "";
            try {
                Session session = Session.getInstance();
                mes = session.toJson().toString();
            } catch (Exception e) {
                Log.e("pkb", e.getMessage());
            }

            // 以转义后的字符串字面量传入，避免内容破坏脚本
            webView.loadUrl("javascript:getsession(" + JSONObject.quote(mes) + ")");

        }

    }

    // js通信接口
    final class JavaScriptInterface {
        /**
         * 查看楼盘
         *
         * @param id
         */
        @JavascriptInterface
        public void toViewLoupan(final String id) {
            // The call from the page is posted through mHandler, whose Runnable opens
            // HousesmainActivity with the page's id as realty_id.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SharedWebViewActivityad.this, HousesmainActivity.class);
                    intent.putExtra("realty_id", id);
                    startActivity(intent);
                    System.out.println("ttttttttttt");
                }
            });
        }
    }

}
