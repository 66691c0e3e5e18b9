/*
 * Shows a property poster drawn by a web template inside a WebView, fills it with listing and
 * agent data, and lets the user switch templates, edit the poster, save it to the gallery or send
 * it as an image through WeChat. Data arrives as intent extras, with agent fields filled from the
 * "userInfo" or "managerInfo" preferences when missing. onResume asks PosterDao for templates,
 * OnMessageResponse loads the template at postion, and onPageFinished pushes the fields into the
 * page's show() function. OnMessageResponse dispatches on the reply URL: a login-timeout reply
 * fetches user info, a user-info reply asks for the WeChat binding state, and that reply opens the
 * share panel or a binding dialog. The isshowshare flag records whether the share panel is open
 * and is read by the back key and onResume.
 */
package com.belvovia.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.example.util.FileService;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.belvovia.Util;
import com.belvovia.adapter.PosterAdapter;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Status;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the response listener of posterDao, dao, realtyDAO and a UserDAO it creates
 * later, so every reply from them is handled in OnMessageResponse, told apart by the reply URL's
 * ending.
 */
public class PoSterActivity extends BaseActivity implements BusinessResponse {
    private IWXAPI wxApi;
    private ImageView back;
    private WebView webView;
    private String shareKey;
    /**
     * Listing id. It is forwarded to the edit screen, replaced by the edit screen's result, and
     * built into the ShareDAO share path.
     */
    private String ids;
    private String title;
    private String price;
    private String kaipan;
    private String jiaofang;
    private String address;
    private String jianzhuleibie;
    private String description;
    private PromotionDAO dao;
    private boolean ishowedit;
    private LinearLayout bianji;
    private SharedPreferences user;
    private String agentName;
    private String agentPhone;
    private PosterDao posterDao;
    private RecyclerView recyclerView;
    /**
     * Page number passed to posterDao.getposter; it starts at 1 and nothing here changes it.
     */
    private int page = 1;
    private PosterAdapter cfdAdapter;
    private RealtyDAO realtyDAO;
    /**
     * Index of the chosen template in posterDao.posterbeanList. It outlives a template reload, so
     * the same template is reopened when it still exists.
     */
    private int postion = 0;
    private LinearLayout btn;
    private String dongtai;
    private String pic;
    private String company_name;
    private String developer_name;
    private String zs_pic;
    private LinearLayout showmuban;
    /**
     * URL of the template currently loaded, handed to the edit screen as "lookurl".
     */
    private String lookurl;
    private FrameLayout id;
    private LinearLayout sava_share_page;
    private ImageView weixin_share;
    private ImageView penyou_share;
    private TextView sava_to_phone;
    private FileService fileService = null;
    /**
     * Last action taken in the share panel: 0 for a friend chat, 1 for the timeline, 3 for saving
     * to the phone.
     */
    private int flag;
    private ImageView top_view_back1;
    private TextView continue_make;
    private String productQcode;
    /**
     * Holds the most recent WebView capture. It is recycled right after each use, so it must not
     * be drawn again.
     */
    private Bitmap bmp = null;
    /**
     * True while the share panel is showing. It makes the back key close the panel and makes
     * onResume reload the template.
     */
    private boolean isshowshare = false;
    private LinearLayout sharbtn;
    private SharedPreferences muser;
    private int bmpW, bmpH;
    /**
     * Message 0 reloads the template at index postion and records it as lookurl. It does
     * nothing when posterbeanList does not hold that index.
     */
    Handler myHandler = new Handler() {
        // Message 0 is posted with a 1500 ms delay from onResume when the share panel is open, and
        // with a 1000 ms delay after an image upload succeeds.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (posterDao.posterbeanList != null && posterDao.posterbeanList.size() > postion) {
                        webView.loadUrl(posterDao.posterbeanList.get(postion).url);
                        lookurl = posterDao.posterbeanList.get(postion).url;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21+ this makes WebViews draw the whole document rather than only the visible
        // part, which captureWebView needs for a full-length poster. It takes effect only if
        // called before any WebView is created, so it runs before setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.posteractivity);
        Intent intent = getIntent();
        ids = intent.getStringExtra("id");
        shareKey = intent.getStringExtra("shareKey");
        title = intent.getStringExtra("title");
        productQcode = intent.getStringExtra("productQcode");
        price = intent.getStringExtra("price");
        pic = intent.getStringExtra("pic");
        zs_pic = intent.getStringExtra("zs_pic");
        kaipan = intent.getStringExtra("kaipan");
        jiaofang = intent.getStringExtra("jiaofang");
        address = intent.getStringExtra("address");
        jianzhuleibie = intent.getStringExtra("jianzhuleibie");
        dongtai = intent.getStringExtra("dongtai");
        description = intent.getStringExtra("description");
        ishowedit = intent.getBooleanExtra("ishowedit", false);
        agentName = intent.getStringExtra("name");
        agentPhone = intent.getStringExtra("phone");
        developer_name = intent.getStringExtra("developer_name");
        company_name = intent.getStringExtra("company_name");

        // The null checks create each DAO and attach the listener once, so no listener is
        // registered twice.
        if (posterDao == null) {
            posterDao = new PosterDao(this);
            posterDao.addResponseListener(this);
        }
        if (dao == null) {
            dao = new PromotionDAO(this);
            dao.addResponseListener(this);
        }
        realtyDAO = new RealtyDAO(this);
        realtyDAO.addResponseListener(this);

        fileService = new FileService(this);

        // The app must be registered with the SDK before wxApi.sendReq can send shares or open the
        // mini program.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SharedPreferences sharedPreferences = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        // A stored value of 1 selects the "userInfo" preferences below. Any other value, including
        // the default 0 when nothing is stored, selects "managerInfo".
        int logininfor = sharedPreferences.getInt("logininfor", 0);
        user = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        muser = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);

        // Each agent field falls back to preferences only when its extra is null or empty. With
        // logininfor 1, for example, agentPhone comes from "last_login_id".
        if (agentName == null || agentName.equals("")) {
            if (logininfor == 1) {
                agentName = user.getString("last_login_name", "");
            } else {
                agentName = muser.getString("name", "");
            }
        }
        if (agentPhone == null || agentPhone.equals("")) {
            if (logininfor == 1) {
                agentPhone = user.getString("last_login_id", "");
            } else {
                agentPhone = muser.getString("phone", "");
            }

        }
        if (company_name == null || company_name.equals("")) {
            if (logininfor == 1) {
                company_name = user.getString("company_name", "");
            } else {
                company_name = muser.getString("company_name", "");
            }

        }
        findview();
    }


    private void findview() {
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        // Starts the server checks whose replies are handled in OnMessageResponse and can end in
        // the share panel.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dao.isValid2();
            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) this.findViewById(R.id.webview_webView);
        // Registers the aspect-ratio listener before any page loads, so the first draw already has
        // the fixed width.
        setview(webView);

        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript 
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Every link except tel: is loaded in this same WebView. A tel: link is handed to the
            // system via ACTION_VIEW, and returning true tells the WebView the app has handled the
            // URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(
                            "android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                JSONObject data = new JSONObject();
                try {
                    // String.valueOf turns a null field into the text "null", so each key is
                    // always present. A missing title arrives as "title":"null".
                    data.put("title", String.valueOf(title));
                    data.put("price", String.valueOf(price));
                    data.put("pic", String.valueOf(pic));
                    data.put("jianzhuleibie", String.valueOf(jianzhuleibie));
                    data.put("productQcode", String.valueOf(productQcode));
                    data.put("kaifashang", String.valueOf(developer_name));
                    data.put("miaoshu", String.valueOf(dongtai));
                    data.put("address", String.valueOf(address));
                    data.put("jigou", String.valueOf(company_name));
                    data.put("agentName", String.valueOf(agentName));
                    data.put("agentPhone", String.valueOf(agentPhone));
                } catch (JSONException e) {
                    // If building the JSON fails, show() is not called and the template keeps its
                    // own placeholder content.
                    return;
                }
                // JSONObject.quote wraps the JSON text as a JavaScript string literal, so show()
                // receives a string such as "{\"title\":\"A\"}" and not an object.
                String ss = data.toString();

                // 把楼盘和经纪人数据交给页面的show()函数
                String script = "show(" + JSONObject.quote(ss) + ")";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    // Before KitKat the script goes through a javascript: URL, which is
                    // percent-decoded. Escaping % as %25 keeps data such as "50%" from being
                    // decoded into other characters.
                    webView.loadUrl("javascript:" + script.replace("%", "%25"));
                }
            }
        });

        showmuban = (LinearLayout) findViewById(R.id.showmuban);
        bianji = (LinearLayout) findViewById(R.id.bianji);
        // The same flag shows or hides both the edit panel and the top-right button.
        if (ishowedit) {
            bianji.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
        } else {
            bianji.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
        }
        bianji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 10 is the one onActivityResult reads back. productQcode is sent
                // only when it is not empty.
                Intent it = new Intent(PoSterActivity.this, PosterEditActivity.class);
                it.putExtra("id", ids);
                it.putExtra("name", agentName);
                it.putExtra("phone", agentPhone);
                it.putExtra("dongtai", dongtai);
                it.putExtra("img", pic);
                it.putExtra("zs_pic", zs_pic);
                it.putExtra("lookurl", lookurl);
                if (!TextUtil.isEmpty(productQcode)) {
                    it.putExtra("productQcode", productQcode);
                }
                startActivityForResult(it, 10);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.id_muban);
        LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(this);
        linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManagermaintain);
        // The adapter is created on the first tap only. The item listener and the highlighted
        // position are set again on every tap, so the highlight follows postion.
        showmuban.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                if (cfdAdapter == null) {
                    cfdAdapter = new PosterAdapter(PoSterActivity.this, posterDao.posterbeanList);
                    recyclerView.setAdapter(cfdAdapter);
                }
                cfdAdapter.setOnItemClickListener(new PosterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes posterDao.posterbeanList directly, and is saved as
                        // postion so later reloads open the same template.
                        webView.loadUrl(posterDao.posterbeanList.get(position).url);
                        lookurl = posterDao.posterbeanList.get(position).url;

                        postion = position;
                        recyclerView.setVisibility(View.GONE);
                    }
                });
                cfdAdapter.setCurrentPos(postion);
                cfdAdapter.notifyDataSetChanged();
            }
        });
        id = (FrameLayout) findViewById(R.id.close);
        // The close frame only hides the template picker and leaves the loaded template unchanged.
        id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.GONE);
            }
        });

        sava_share_page = (LinearLayout) findViewById(R.id.sava_share_page);
        top_view_back1 = (ImageView) findViewById(R.id.top_view_back1);
        // Leaving the share panel brings back the edit panel and the editing status bar colour
        // 0xffc9ab86.
        top_view_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sava_share_page.setVisibility(View.GONE);
                bianji.setVisibility(View.VISIBLE);
                isshowshare = false;
                UltimateBar.newColorBuilder().statusColor(0xffc9ab86).applyNav(true).navColor(0xff000000).build(PoSterActivity.this).apply();
            }
        });
        weixin_share = (ImageView) findViewById(R.id.weixin_share);
        weixin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Util.sharetype is set to 1 before each share and is reset to 0 in onDestroy.
                Util.sharetype = 1;
                wechatShare(0);
                flag = 0;
            }
        });
        penyou_share = (ImageView) findViewById(R.id.penyou_share);
        penyou_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.sharetype = 1;
                wechatShare(1);
                flag = 1;
            }
        });

        sava_to_phone = (TextView) findViewById(R.id.sava_to_phone);
        sava_to_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full page is captured and inserted into the gallery under a name built from
                // the current milliseconds, giving "<millis>.png". saveData(3) then reports the
                // share, and the bitmap is recycled once the gallery insert has finished.
                bmp = captureWebView(webView);
                ContentResolver cr = getContentResolver();
                MediaStore.Images.Media.insertImage(cr, bmp, System.currentTimeMillis() + ".png", "");
                Util.showToastView(PoSterActivity.this, "已保存至相册!");
                flag = 3;

                saveData(flag);
                bmp.recycle();

                // Asks the media scanner to scan the external storage root so gallery apps pick up
                // the new image.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(intent);
            }
        });
        continue_make = (TextView) findViewById(R.id.continue_make);
        // Does the same as the share panel's back arrow: it closes the panel, shows the edit panel
        // and restores the editing status bar colour.
        continue_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sava_share_page.setVisibility(View.GONE);
                isshowshare = false;
                bianji.setVisibility(View.VISIBLE);
                UltimateBar.newColorBuilder().statusColor(0xffc9ab86).applyNav(true).navColor(0xff000000).build(PoSterActivity.this).apply();
            }
        });


    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A saved postion past the end of the new list falls back to 0. With 3 templates and
        // postion 4, for example, template 0 loads. An empty or null list leaves the WebView
        // unchanged.
        if (url.endsWith("/rs/realty/getPoster")) {
            if (posterDao.posterbeanList != null) {
                if (posterDao.posterbeanList.size() > postion) {
                    webView.loadUrl(posterDao.posterbeanList.get(postion).url);
                    lookurl = posterDao.posterbeanList.get(postion).url;
                } else if (!posterDao.posterbeanList.isEmpty()) {
                    postion = 0;
                    webView.loadUrl(posterDao.posterbeanList.get(0).url);
                    lookurl = posterDao.posterbeanList.get(0).url;
                }


            }
        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            // A new UserDAO is created for each timeout reply. Its "/rs/user/info" reply reaches
            // the branch below, which asks for the binding state.
            UserDAO userDao = new UserDAO(this);
            userDao.addResponseListener(this);
            userDao.getUserInfo();
        } else if (url.endsWith("/rs/realty/getIsBingding")) {
            try {
                // succeed == 1 with isBingding false opens dialog type 1, any other status opens
                // type 2, and a bound account opens the share panel with status bar colour
                // 0xffeeeeee. If the reply has no "data" object, the exception is caught and
                // nothing is shown.
                Status responseStatusXIAOK = Status.fromJson(jo.optJSONObject("status"));
                if (responseStatusXIAOK.succeed == 1) {
                    boolean isBingding = jo.optJSONObject("data")
                            .optBoolean("isBingding");

                    if (!isBingding) {
                        showdialog(1);
                    } else {

                        sava_share_page.setVisibility(View.VISIBLE);
                        isshowshare = true;
                        bianji.setVisibility(View.GONE);
                        UltimateBar.newColorBuilder().statusColor(0xffeeeeee).applyNav(true).navColor(0xff000000).build(this).apply();
                    }
                } else {
                    showdialog(2);
                }

            } catch (Exception e) {

            }
        } else if (url.endsWith("/rs/user/info")) {
            dao.isBingding();
        }
    }

    /**
     * Type 1 offers to bind through the WeChat mini program. Any other type offers the personal
     * screen.
     */
    public void showdialog(int type) {
        String message;
        if (type == 1) {
            message = "为了能在微信中查看用户浏览和转发记录，请完成微信账号和安居宝账号绑定操作。";
        } else {
            message = "检测到您没有绑定微信，是否前去绑定";
        }

        final MyDialog dialog = new MyDialog(PoSterActivity.this,
                "提示", message);
        dialog.setIcon(getResources()
                .getDrawable(android.R.drawable.ic_dialog_alert));

        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the release build of the mini program at its binding page.
                // Otherwise MyPersonActivity starts with request code 100.
                if (type == 1) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.path = "/personal/pages/binding_pkb/binding_pkb";
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    wxApi.sendReq(req);
                } else {
                    Intent intent;
                    intent = new Intent(PoSterActivity.this, MyPersonActivity.class);
                    startActivityForResult(intent, 100);
                }
                dialog.dismiss();
            }
        });

        dialog.negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining still opens the share panel, so an unbound user can share anyway.
                dialog.dismiss();
                sava_share_page.setVisibility(View.VISIBLE);
                isshowshare = true;
                bianji.setVisibility(View.GONE);
                UltimateBar.newColorBuilder().statusColor(0xffeeeeee).applyNav(true).navColor(0xff000000).build(PoSterActivity.this).apply();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Templates are requested on every resume. The reply, handled in OnMessageResponse,
        // reloads the template at postion.
        posterDao.getposter(page);
        // Unlike onCreate, these fallbacks read only the "userInfo" preferences, whatever the
        // login type.
        if (agentName == null || agentName.equals("")) {
            agentName = user.getString("last_login_name", "");
        }
        if (agentPhone == null || agentPhone.equals("")) {
            agentPhone = user.getString("last_login_id", "");
        }
        if (company_name == null || company_name.equals("")) {
            company_name = user.getString("company_name", "");
        }

        UltimateBar.newColorBuilder().statusColor(0xff002e49).applyNav(true).navColor(0xff000000).build(this).apply();
        // When the activity comes back with the share panel open, the WebView cache is cleared and
        // the template reloads 1.5 s later through message 0.
        if (webView != null && isshowshare) {
            webView.clearCache(true);
            myHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    // 截取webview整个页面的截图
    private Bitmap captureWebView(WebView webView) {
        // capturePicture records the whole content, not just the visible area. The ARGB_8888
        // bitmap takes 4 bytes per pixel, so 1080 × 3000 content needs 12,960,000 bytes.
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }


    /**
     * 分享到微信好友 或 朋友圈
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        TextView negative = (TextView) view.findViewById(R.id.no);
        scene_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(0);
                Util.sharetype = 1;
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(1);
                Util.sharetype = 1;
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
     * Sends the same image share as wechatShare but stages no ShareDAO fields, and it shows a
     * failure toast when an exception occurs.
     */
    private void wechatShare1(int flag) {
        try {
            bmp = captureWebView(webView);
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // Scaling to the bitmap's own width and height makes a full-size copy. The copy is
            // made before the original is recycled, and its compressed bytes become the thumbnail.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            bmp.recycle();
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp, 1);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // flag 0 sends to a friend chat (WXSceneSession). Any other value posts to the
            // timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);


        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }
    }

    /**
     * 分享微信
     */
    private void wechatShare(int flag) { // 0 : 分享到微信好友， 1：分享到微信朋友圈
        try {
            bmp = captureWebView(webView);
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            bmp.recycle();
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp, 1);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);

            // flag 0 and 3 map to "weixin_friend", and every other value maps to
            // "weixin_timeline".
            String weixin_type = flag == 0 ? "weixin_friend" : "weixin_timeline";
            if (flag == 3) {
                weixin_type = "weixin_friend";
            }
            User user = UserDAO.getUser(this);

            // The ShareDAO static fields are set only when the stored user has a non-null name,
            // phone and logo. Otherwise they keep whatever they held before. Exceptions here are
            // only printed and no toast is shown.
            if (user != null && user.name != null && user.phone != null && user.logo != null) {
                ShareDAO.realty_id = ids;
                ShareDAO.shareKey = shareKey;
                // With ids "12" and shareKey "k", for example, the path is
                // "/pages/fangyuanlist/house_details/details?id=12&name=…&mobile=…&url=…&s=k".
                ShareDAO.shareUrl = "/pages/fangyuanlist/house_details/details?id=" + ids + "&name=" + user.name + "&mobile="
                        + user.phone + "&url=" + user.logo + "&s=" + shareKey;
                ShareDAO.shareType = weixin_type;
                ShareDAO.type = "product";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stages the same ShareDAO fields as wechatShare. Only type 3 (saving to the phone) reports
     * success at once through shareSuccess. For other types the fields are only set.
     */
    public void saveData(int type) {
        String weixin_type = type == 0 ? "weixin_friend" : "weixin_timeline";
        if (type == 3) {
            weixin_type = "weixin_friend";
        }
        User user = UserDAO.getUser(this);
        if (user != null && user.name != null && user.phone != null && user.logo != null) {
            ShareDAO.realty_id = ids;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = "/pages/fangyuanlist/house_details/details?id=" + ids + "&name=" + user.name + "&mobile="
                    + user.phone + "&url=" + user.logo + "&s=" + shareKey;
            ShareDAO.shareType = weixin_type;
            ShareDAO.type = "product";
            if(type==3){
                ShareDAO.getInstance(this).shareSuccess();
            }
        }
    }


    public void setview(WebView view) {
        final View view1 = view;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 手机屏幕的宽度
        int screenHeight = dm.heightPixels;// 手机屏幕的高度

        ViewTreeObserver vto = view1.getViewTreeObserver();
        // Runs before every draw. hasMeasured makes the resize happen only on the first pass, once
        // the view has a measured height. Returning true lets that draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    ViewGroup.LayoutParams params = view1.getLayoutParams();
                    int height = view1.getMeasuredHeight();//获取View的高度
                    int width = view1.getMeasuredWidth();//获取View的宽度
                    hasMeasured = true;

                    // 宽高比固定为 59:105
                    params.width = height * 59 / 105;

                    // The width comes from the measured height by integer division. A height of
                    // 1680 gives 1680 × 59 / 105 = 944 pixels.
                    view1.setLayoutParams(params);
                }

                return true;
            }
        });
    }

    /**
     * Starts false and is set true on the first pre-draw pass. Nothing resets it, so the WebView
     * is resized at most once per activity instance.
     */
    private boolean hasMeasured;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 10, from the edit screen, is read. Every field is overwritten from the
        // returned intent, so an extra the edit screen leaves out becomes null.
        if (requestCode == 10) {
            if (intent != null) {
                ids = intent.getStringExtra("id");
                title = intent.getStringExtra("title");
                price = intent.getStringExtra("price");
                kaipan = intent.getStringExtra("kaipan");
                jiaofang = intent.getStringExtra("jiaofang");
                address = intent.getStringExtra("address");
                jianzhuleibie = intent.getStringExtra("jianzhuleibie");
                description = intent.getStringExtra("description");
                ishowedit = intent.getBooleanExtra("ishowedit",
                        false);
                agentName = intent.getStringExtra("name");
                agentPhone = intent.getStringExtra("phone");
                dongtai = intent.getStringExtra("dongtai");
                developer_name = intent.getStringExtra("developer_name");
                productQcode = intent.getStringExtra("productQcode");
                pic = intent.getStringExtra("pic");
                zs_pic = intent.getStringExtra("zs_pic");

                // A pic that starts with "http" is kept as it is. Anything else is treated as a
                // local file path and uploaded.
                if (!pic.startsWith("http")) {
                    uploadImage(pic);
                }
            }
        }
    }

    private void uploadImage(final String path) {
        // The upload task is started from the UI thread. uploadFile runs in doInBackground, and
        // onSuccess or onFailed runs afterwards.
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(PoSterActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        // A null URL counts as failure and leads to onFailed and its toast.
                        url = UploadFileDAO.getInstance(PoSterActivity.this).uploadFile(path, 300, 600, 30);
                        if (url != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onSuccess() {
                        // The uploaded URL replaces the local path. The template reload posted
                        // next fires onPageFinished, which sends the new pic to the page.
                        pic = url;
                        myHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        Util.showToastView(PoSterActivity.this, "图片上传失败!");
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the share panel is open, any key closes it, restores the edit panel and is
        // consumed. Otherwise the key is handled normally.
        if (isshowshare) {
            sava_share_page.setVisibility(View.GONE);
            bianji.setVisibility(View.VISIBLE);
            isshowshare = false;
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Uses the most exact byte count the API level offers. On older versions, a 100 × 200
     * ARGB_8888 bitmap gives 400 row bytes × 200 = 80,000 bytes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        //API 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        //earlier version
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared share type that the share buttons set to 1.
        Util.sharetype = 0;
    }

    private class MyWebViewClient extends WebViewClient {
    }


}
