/*
 * Shows a business statistics web page inside the header of a pull-to-refresh list, and lets the
 * user share that page's link to WeChat. onResume builds the page URL from either the stored user
 * or the manager session, depending on the "logininfor" preference, and loads it. Every resume,
 * refresh and share tap also calls promotionDAO.isValid2(). The matching "/rs/user/isLoginTimeout"
 * response arrives in OnMessageResponse, which either closes the screen for managers without an
 * admin flag or opens the share dialog when the type flag was set by the share button. JavaScript
 * in the page can open StstisticActivity through the "demo" bridge.
 */
package com.belvovia.activity.tongji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.StstisticActivity;
import com.belvovia.activity.BelvoviaMainActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class StaticAccountActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    private ImageView topback;
    private TextView toptext;
    private ImageView toprImageView;

    private String title;

    private Myadapter myadapter;
    private WebView web;
    private PromotionDAO promotionDAO;
    private SharedPreferences sp;
    private SharedPreferences loginsp;
    private SharedPreferences loginshared;

    public int logininfor;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private String id;
    private View headerView;
    private SharedPreferences shared;
    private ImageView photo_temp;
    private XListView listView;

    private IWXAPI wxApi;
    private Handler mHandler = new Handler();
    private String statisticsUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.satisticwebviewlist);
        findview();
        // The DAO is created once, after findview(), and this activity is registered as its
        // response listener so OnMessageResponse receives its results.
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }

        // The share button does not share directly: it raises the type flag, and the dialog only
        // opens once the isLoginTimeout response comes back and passes the admin check.
        toprImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionDAO.isValid2();
                type = 1;
            }
        });
    }

    //WebView js接口类
    final class JavaScriptInterface {
        @JavascriptInterface
        public void toSalesList(final String type) {
            // Bridge calls are not guaranteed to arrive on the UI thread, so the activity start is
            // posted through mHandler, which was created on the main thread during field
            // initialisation.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(StaticAccountActivity.this, StstisticActivity.class);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Wires the views and SharedPreferences that onResume, OnMessageResponse and wechatShare read
     * later, so it must run before any of them.
     */
    private void findview() {
        // The WebView and the thumbnail image live in this inflated header, not in the activity
        // layout, which is why their lookups go through headerView.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.satisticwebview, null);
        loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        listView = (XListView) findViewById(R.id.shot_detail_comment_listview);
        listView.setXListViewListener(this, 0);
        // Only pull-to-refresh is enabled, because the list has no rows to page through;
        // onLoadMore is left empty accordingly.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();

        listView.addHeaderView(headerView);
        listView.setAdapter(myadapter);
        toprImageView = (ImageView) findViewById(R.id.share);
        toprImageView.setVisibility(View.VISIBLE);

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        photo_temp = (ImageView) headerView.findViewById(R.id.photo_temp);
        // photo_temp doubles as the source of the WeChat thumbnail, so sharing relies on this
        // image having finished loading.
        imageLoader.displayImage(BelvoviaAppConst.SERVER_PRODUCTION + "/resources/shop/images/statistics_share.png", photo_temp, ZalteZaApp.options);

        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        topback = (ImageView) findViewById(R.id.top_view_back);
        topback.setVisibility(View.VISIBLE);
        topback.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });

        toptext = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        toptext.setText("业务统计");
        toptext.setVisibility(View.VISIBLE);

        web = (WebView) headerView.findViewById(R.id.webview_webView);
        final WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        web.setWebChromeClient(new WebChromeClient());
        settings.setLoadWithOverviewMode(true);

        web.addJavascriptInterface(new JavaScriptInterface(), "demo");
    }

    /**
     * Re-runs the isValid2 check and reloads the last built URL, then stops the refresh indicator
     * at once instead of waiting for the page to finish loading.
     */
    @Override
    public void onRefresh(int id) {
        promotionDAO.isValid2();
        web.loadUrl(statisticsUrl);
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Rebuilds statisticsUrl on every resume, so a change of login between visits is picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        promotionDAO.isValid2();
        String url = BelvoviaAppConst.SERVER_PRODUCTION;
        Session session = Session.getInstance();
        ManagerSession managerSession = ManagerSession.getInstance();
        id = session.uid;
        int userType;
        // A missing "logininfor" value counts as 1, so only an explicit 0 selects the manager
        // path.
        if (loginshared.getInt("logininfor", 1) != 0) {
            if (UserDAO.getUser(this) != null) {
                if (UserDAO.getUser(this).id == null && !TextUtil.isEmpty(UserDAO.getUser(this).id) && UserDAO.getUser(this).id.equals("0")) {
                    Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
                    return;
                }
            } else {
                Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
            }
            userType = 1;
            if (UserDAO.getUser(this) != null) {
                if (UserDAO.getUser(this).id == null) {
                    Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
                    return;
                }
                if (!TextUtil.isEmpty(UserDAO.getUser(this).id)) {
                    // For example, a stored user id "42" gives SERVER_PRODUCTION +
                    // "/countData/countSales.jhtml?id=42&userType=1".
                    statisticsUrl = url + "/countData/countSales.jhtml?id=" + UserDAO.getUser(this).id + "&userType=" + userType;
                }
            } else {
                Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
            }
        } else {
            userType = 0;
            // An empty or null manager uid leaves statisticsUrl unchanged rather than building a
            // URL with a blank id.
            if (managerSession.uid != null && !managerSession.uid.equals("")) {
                statisticsUrl = url + "/countData/countSales.jhtml?id=" + managerSession.uid + "&userType=" + userType;
            }

        }
        // statisticsUrl keeps its previous value when neither branch assigned it, so the page from
        // the last successful build is loaded again.
        web.loadUrl(statisticsUrl);
    }

    /**
     * Reports zero rows, so the list never asks getView for an item and only the header with the
     * WebView is shown.
     */
    public class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            return null;
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the login-timeout response is handled; responses for any other URL are ignored.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            // A manager login (logininfor 0) is turned away unless the ManagerUserDAO user has at
            // least one of the four admin flags; each flag is read through BelvoviaMainActivity's
            // activity.
            if (loginshared.getInt("logininfor", 1) == 0
                    && !(ManagerUserDAO
                    .getUser(BelvoviaMainActivity.getActivity()).isDeveloperAdmin)
                    && !(ManagerUserDAO
                    .getUser(BelvoviaMainActivity.getActivity()).isAreaAdmin)
                    && !(ManagerUserDAO
                    .getUser(BelvoviaMainActivity.getActivity()).isPlatformAdmin)
                    && !(ManagerUserDAO
                    .getUser(BelvoviaMainActivity.getActivity()).isAgentAdmin)) {
                Toast.makeText(BelvoviaMainActivity.getActivity(), "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Resetting type right after the dialog opens keeps the isLoginTimeout responses
                // triggered by onResume and onRefresh from reopening the dialog.
                if (type == 1) {
                    shareToWeixin();
                    type = 0;
                }
            }
        }
    }

    /**
     * Builds a dialog anchored to the bottom of the screen with two targets, chat (0) and timeline
     * (1), plus a cancel button.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog_bottom);
        LayoutInflater.from(this);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        mDialog.setContentView(R.layout.new_share_layout);
        // Touching outside does not close the dialog, so it only closes through one of its three
        // buttons.
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) mDialog.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) mDialog.findViewById(R.id.scene_timeline);
        TextView negative = (TextView) mDialog.findViewById(R.id.no);

        scene_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * The argument picks both the WeChat scene and the shareType string, for example 1 gives
     * WXSceneTimeline and "weixin_timeline".
     */
    private void wechatShare(int i) {//0为发送好友，1为分享到朋友圈
        try {
            String shareType;
            if (i == 0) {
                shareType = "weixin_friend";
            } else shareType = "weixin_timeline";

            // The shared link is whatever onResume last built, so it carries the same id and
            // userType as the page on screen.
            String url_temp = statisticsUrl;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url_temp;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The name in the title is read from "userInfo" when logininfor is 1 and from
            // "passwordFile" for any other value, for example "Li" gives "Li的数据统计".
            if (loginshared.getInt("logininfor", 1) == 1) {
                title = shared.getString("last_login_name", "") + "的数据统计";
                msg.description = shared.getString("last_login_name", "") + "的数据统计";
            } else {
                title = sp.getString("last_login_name", "") + "的数据统计";
                msg.description = sp.getString("last_login_name", "") + "的数据统计";
            }
            msg.title = title;

            // If the header image has not loaded, or its drawable is not a BitmapDrawable, this
            // throws; the catch below then shows the share-failed toast and nothing is sent.
            Bitmap thumb = ((BitmapDrawable) photo_temp.getDrawable()).getBitmap();
            byte[] thumbByte = ImageUtils.compressImageByQualityToByte2(thumb, 32);

            msg.thumbData = thumbByte;

            // send message to wechat
            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // The current time in milliseconds is used as the request's transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = (i == 0) ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;

            wxApi.sendReq(req);
            // After sending, the share details are stored in ShareDAO's static fields, with id
            // taken from the session uid read in onResume.
            ShareDAO.adid = id;
            ShareDAO.shareKey = shareType;
            ShareDAO.shareUrl = url_temp;
            ShareDAO.shareType = shareType;
            ShareDAO.type = "ad";

        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(BelvoviaMainActivity.getActivity(), "分享失败!");
        }
    }

    /**
     * Set to 1 by the share button and cleared back to 0 by OnMessageResponse once the share
     * dialog has been opened.
     */
    public int type = 0;
}
