/*
 * Shows a template page in a WebView and fills it with the fields of posterDao.erweima through a
 * JavaScript call. The user can switch templates, open an editor, save the rendered page to the
 * gallery or share it to WeChat. Server replies reach OnMessageResponse from posterDao and dao,
 * both registered in onCreate. Template URLs come from posterDao.posterbeanList. Each page load
 * ends in onPageFinished, which serialises erweima and calls the page's show function, so erweima
 * must hold the wanted data before a template finishes loading. The editor runs for result with
 * request code 10, and its reply replaces erweima, reloads the page and may switch to the preview
 * mode held in yulan.
 */
package com.belvovia.activity.qrcode;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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
import android.webkit.CookieManager;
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
import com.example.util.FileService;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.belvovia.Util;
import com.belvovia.adapter.CfdRcAdapter;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.Erweima;
import com.belvovia.view.CornersWebView;
import com.belvovia.view.XCRoundRectImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeActivity extends BaseActivity implements BusinessResponse{
    private LinearLayout bianji;
    private CornersWebView webView;
    private RecyclerView recyclerView;
    private LinearLayout showmuban;
    private CfdRcAdapter cfdAdapter;
    /**
     * Page number passed to posterDao.getqrcode in onCreate; nothing here changes it.
     */
    private int page = 1;
    private LinearLayout shourealty;
    private LinearLayout ridu;

    private PosterDao posterDao;
    private LinearLayout btn;
    /**
     * URL of the template currently shown, handed to the editor so it can return to the same page.
     */
    private String lookurl;

    /**
     * Index into posterDao.posterbeanList of the selected template. It is kept across
     * template-list openings and reused when a createQrcode reply arrives.
     */
    private int postion = 0;
    private PromotionDAO dao;
    private ImageView back;
    private LinearLayout sava_page;
    private ImageView top_view_back1;
    private LinearLayout sharbtn;
    private String dongtai;
    private ImageView weixin_share;
    private ImageView penyou_share;
    private String pic;
    private XCRoundRectImageView imageview;
    private String ids;
    private String jiaofang;
    private String company_name;
    private String title;
    private String agentName;
    private String description;
    private String address;
    private String price;
    private String kaipan;
    private String developer_name;
    /**
     * One-shot flag for setview: only the first pre-draw pass resizes the WebView.
     */
    private boolean hasMeasured;
    private SharedPreferences user;
    private SharedPreferences muser;
    private TextView continue_make;
    private String jianzhuleibie;
    private String agentPhone;
    /**
     * Preview mode, set from the editor's result. While true, the edit controls stay hidden and
     * the back arrow returns to the editor instead of closing.
     */
    private boolean yulan;
    private FileService fileService = null;
    private TextView sava_to_phone;
    private FrameLayout id;
    /**
     * Holds the most recent snapshot from the save or share paths; each path overwrites it.
     */
    private Bitmap bmp = null;
    private boolean ishowedit = true;
    /**
     * True while the save/share panel is visible; onKeyDown reads it to close the panel instead of
     * the activity.
     */
    private boolean isshowshare = false;

    /**
     * WeChat API handle, created and registered with the same app id in onCreate and used by
     * wechatShare.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, on Lollipop and later, capturePicture records only the visible part
        // of the page. It must run before any WebView exists, which is why it precedes
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.qrcodeactivity);
        // The DAOs are built only once. Their replies come back to OnMessageResponse through the
        // listener registration.
        if (posterDao == null){
            posterDao = new PosterDao(this);
            posterDao.addResponseListener(this);
        }
        if (dao == null) {
            dao = new PromotionDAO(this);
            dao.addResponseListener(this);
        }
        // Starts the template request; its reply, handled in OnMessageResponse, fills
        // posterDao.posterbeanList.
        posterDao.getqrcode(page);
        ishowedit = true;
        fileService = new FileService(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SharedPreferences share = QrcodeActivity.this.getSharedPreferences("logininfor", MODE_PRIVATE);
        int type = share.getInt("logininfor", 0);
        user = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        muser = this.getSharedPreferences("managerInfo", MODE_PRIVATE);
        findview();
    }

    private void findview() {
        btn = (LinearLayout) findViewById(R.id.top_right_button);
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

        webView = (CornersWebView) findViewById(R.id.webview_webView);
        // Installs the one-time width adjustment before the page is configured and loaded.
        setview(webView);
        webView.setVerticalScrollbarOverlay(true);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        // Together with app cache off and clearCache in onPageFinished, each template is fetched
        // fresh rather than from a cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // tel: links go to the system dialer through ACTION_VIEW. Every other URL loads inside
            // this same WebView, and returning true stops the default handling in both cases.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);

                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.clearCache(true);
                // String.valueOf turns a null field into the text "null", so the page receives
                // that string rather than a missing key.
                JSONObject data = new JSONObject();
                try {
                    data.put("name", String.valueOf(posterDao.erweima.name));
                    data.put("weixin", String.valueOf(posterDao.erweima.weixin));
                    data.put("pic", String.valueOf(posterDao.erweima.qrcode));
                    data.put("gongsi", String.valueOf(posterDao.erweima.brandName));
                    data.put("agentPhone", String.valueOf(posterDao.erweima.mobile));
                    data.put("beizhu", String.valueOf(posterDao.erweima.mark));
                    data.put("img", String.valueOf(posterDao.erweima.image));
                    data.put("wxImage", String.valueOf(posterDao.erweima.wxImage));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON error the page is left without data, because show is never called.
                    return;
                }
                String json = data.toString();
                // The JSON is passed as a quoted JavaScript string literal, so the page's show
                // function gets one string argument to parse.
                view.loadUrl("javascript:show(" + toJsStringLiteral(json) + ")");
            }
        });
        showmuban = (LinearLayout) findViewById(R.id.showmuban);
        shourealty = (LinearLayout) findViewById(R.id.showrealty);
        bianji = (LinearLayout) findViewById(R.id.bianji);
        // ishowedit is set true in onCreate just before this runs, so the edit controls start
        // visible.
        if (ishowedit) {
            bianji.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
        }else {
            bianji.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
        }
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrcodeActivity.this,QrcodeEditActivity.class);
                intent.putExtra("lookurl",lookurl);
                // The data goes out under the key "eweima", while the result is read back in
                // onActivityResult under "erweima".
                intent.putExtra("eweima",posterDao.erweima);
                startActivityForResult(intent,10);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.id_muban);
        LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(this);
        linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManagermaintain);


        showmuban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter is built once over posterDao.posterbeanList. Later openings only
                // refresh it and pass the stored selection.
                if (cfdAdapter == null){
                    cfdAdapter = new CfdRcAdapter(QrcodeActivity.this, posterDao.posterbeanList);
                    recyclerView.setAdapter(cfdAdapter);
                }
                // The listener is set again on every opening. A tap loads that template, records
                // its URL and index for later reloads, and closes the list.
                cfdAdapter.setOnItemClickListener(new CfdRcAdapter.OnItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position) {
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

        shourealty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrcodeActivity.this,QrodeRealtyActivity.class);
                startActivity(intent);
            }
        });

        id = (FrameLayout) findViewById(R.id.close);
        id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
            }
        });

        sava_page = (LinearLayout) findViewById(R.id.sava_share_page);
        top_view_back1 = (ImageView)findViewById(R.id.top_view_back1);
        top_view_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sava_page.setVisibility(View.GONE);
                bianji.setVisibility(View.VISIBLE);
                isshowshare = false;
                // Leaving the share panel this way sets status colour 0xffc9ab86, whereas
                // continue_make, onKeyDown and onResume use 0xff1c1c1c.
                UltimateBar.newColorBuilder()
                        .statusColor(0xffc9ab86)
                        .applyNav(true)
                        .navColor(0xff000000)
                        .build(QrcodeActivity.this)
                        .apply();
            }
        });

        weixin_share = (ImageView)findViewById(R.id.weixin_share);
        imageview = (XCRoundRectImageView) findViewById(R.id.imagerudio);

        weixin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QrcodeActivity.this, QrcodeShareActivity.class);
                intent.putExtra("url", posterDao.erweima.wxImage);
                startActivity(intent);
            }
        });
        penyou_share = (ImageView)findViewById(R.id.penyou_share);
        penyou_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 selects the WeChat timeline scene in wechatShare.
                wechatShare(1);
            }
        });

        sava_to_phone = (TextView) findViewById(R.id.sava_to_phone);
        sava_to_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot of the whole page, then rounded corners, as in wechatShare.
                bmp = captureWebView(webView);
                bmp = getRoundedCornerBitmap(bmp);
                ContentResolver cr = getContentResolver();
                // The file name is the current time in milliseconds plus .png, for example
                // 1700000000000.png.
                MediaStore.Images.Media.insertImage(cr, bmp, System.currentTimeMillis() + ".png", "");
                Util.showToastView(QrcodeActivity.this,"已保存至相册!");
                // Only the rounded copy is recycled here; the bitmap returned by captureWebView is
                // not recycled on this path.
                bmp.recycle();
                // Asks the media scanner to rescan the external storage root so the gallery lists
                // the new image.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + Environment.getExternalStorageDirectory())));
            }
        });

        continue_make = (TextView)findViewById(R.id.continue_make);
        continue_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sava_page.setVisibility(View.GONE);
                isshowshare = false;
                bianji.setVisibility(View.VISIBLE);
                UltimateBar.newColorBuilder()
                        .statusColor(0xff1c1c1c)
                        .applyNav(true)
                        .navColor(0xff000000)
                        .build(QrcodeActivity.this)
                        .apply();
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/memberQrcode/getTemplates")){
            // A template-list reply is followed by setqrcode with six empty strings, the same call
            // onResume makes.
            posterDao.setqrcode("","","","","","");
        }
        // A createQrcode reply reloads the template at the stored index, which runs onPageFinished
        // and pushes the current erweima into the page.
        if (url.endsWith("/rs/memberQrcode/createQrcode")){
            if (posterDao.posterbeanList != null){
                // If the list has become shorter than the stored selection, the first template is
                // shown instead. An empty list leaves the page as it is.
                if (posterDao.posterbeanList.size() > postion) {
                    webView.loadUrl(posterDao.posterbeanList.get(postion).url);
                    lookurl = posterDao.posterbeanList.get(postion).url;
                } else if (!posterDao.posterbeanList.isEmpty()) {
                    postion = 0;
                    webView.loadUrl(posterDao.posterbeanList.get(0).url);
                    lookurl = posterDao.posterbeanList.get(0).url;
                }
            }
        }
        // Opens the save/share panel, hides the edit button and switches the status bar to white.
        if (url.endsWith("/rs/user/isLoginTimeout")){
           sava_page.setVisibility(View.VISIBLE);
           isshowshare = true;
           bianji.setVisibility(View.GONE);
            UltimateBar.newColorBuilder()
                    .statusColor(0xffffffff)
                    .applyNav(true)
                    .navColor(0xff000000)
                    .build(QrcodeActivity.this)
                    .apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume. When the editor returned without preview, this
        // resets the back arrow to a plain finish; in preview mode the editor-return handler set
        // there stays.
        if (!yulan){
            bianji.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Runs on every resume, including the first one right after onCreate, so setqrcode is
        // called each time the activity comes to the front.
        posterDao.setqrcode("","","","","","");
        UltimateBar.newColorBuilder()
                .statusColor(0xff1c1c1c)
                .applyNav(true)
                .navColor(0xff000000)
                .build(this)
                .apply();
    }


    //截屏
    private Bitmap captureWebView(WebView webView){
        Picture snapShot = webView.capturePicture();
        // The bitmap matches the full document size, not the view size. A picture with zero width
        // or height makes createBitmap throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }


    /**
     * Offers chat or timeline sharing in a dialog that only its own buttons can close. Each choice
     * calls wechatShare and then dismisses the dialog.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(QrcodeActivity.this, R.style.dialog);

        View view = LayoutInflater.from(QrcodeActivity.this).inflate(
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
     * Flag 0 sends to a chat session; any other value sends to the timeline. Any exception during
     * capture, encoding or sending ends in a failure toast and no request is sent.
     */
    private void wechatShare(int flag) {

        try {

            bmp = captureWebView(webView);
            bmp = getRoundedCornerBitmap(bmp);
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            // The thumbnail keeps the full width and height (scale factor 1) and is made before
            // bmp is recycled, since it reads bmp's pixels.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            bmp.recycle();
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp, 1);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(QrcodeActivity.this,"分享失败!");
        }
    }


    /**
     * Screen width and height are read here, but the resize below uses only the view's measured
     * height.
     */
    public void setview(WebView view) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // On the first pre-draw the width becomes two thirds of the measured height minus
                // 100 px. For example, a measured height of 1300 gives (1300 - 100) * 2 / 3 = 800
                // px.
                if (!hasMeasured) {
                    ViewGroup.LayoutParams params = view
                            .getLayoutParams();
                    int height = view.getMeasuredHeight() - 100;
                    int width = view.getMeasuredWidth() - 100;
                    hasMeasured = true;
                    params.width = height * 2 / 3;
                    view.setLayoutParams(params);
                    view.setBackgroundResource(R.drawable.corners_white_bg_webview);
                }
                // The listener stays registered. Returning true lets every frame draw, and after
                // the first pass it does nothing.
                return true;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's request code with a non-null intent is handled; a cancelled editor
        // without data leaves the page unchanged.
        if (requestCode == 10 && data != null){
            final Erweima erweima = (Erweima) data.getSerializableExtra("erweima");
            // This local lookurl shadows the field, so the field keeps the URL it had before the
            // editor opened.
            final String lookurl = data.getStringExtra("lookurl");
            yulan = data.getBooleanExtra("yulan",false);
            if (yulan){
                bianji.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                shourealty.setVisibility(View.GONE);
            }else {
                bianji.setVisibility(View.VISIBLE);
                btn.setVisibility(View.VISIBLE);
                shourealty.setVisibility(View.VISIBLE);
            }
            // Replacing erweima before loadUrl means onPageFinished sends the edited data to the
            // reloaded page.
            posterDao.erweima = erweima;
            webView.loadUrl(lookurl);
            // In preview, back reopens the editor with the same data and clears yulan. Otherwise
            // it finishes the activity.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yulan){
                        Intent intent = new Intent(QrcodeActivity.this,QrcodeEditActivity.class);
                        intent.putExtra("lookurl",lookurl);
                        intent.putExtra("eweima",erweima);
                        startActivityForResult(intent,10);
                        yulan = false;
                    }else {
                        finish();
                    }
                }
            });

        }

    }

    private void uploadImage(final String path) {

        // The upload runs as a background task started from the UI thread.
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(QrcodeActivity.this) {

                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        // A null URL counts as failure and leads to onFailed.
                        url = UploadFileDAO.getInstance(QrcodeActivity.this).uploadFile(path, 300, 600, 30);
                        if (url != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onSuccess() {
                        pic = url;
                        // Stores the uploaded file's URL in pic, then reloads the page after one
                        // second through myHandler.
                        myHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        Util.showToastView(QrcodeActivity.this, "图片上传失败!");
                    }
                });
            }
        });
    }

    /**
     * Created on the thread that constructs the activity, so message 0 reloads the WebView there;
     * other message codes are ignored.
     */
    Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    webView.reload();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isback = false;
        // While the share panel is open, any key closes it, restores the edit button and status
        // colour, and is consumed. Otherwise default key handling applies.
        if (isshowshare){
            sava_page.setVisibility(View.GONE);
            isshowshare = false;
            bianji.setVisibility(View.VISIBLE);
            UltimateBar.newColorBuilder()
                    .statusColor(0xff1c1c1c)
                    .applyNav(true)
                    .navColor(0xff000000)
                    .build(QrcodeActivity.this)
                    .apply();
            isback = true;
        }else {
            isback= super.onKeyDown(keyCode, event);
        }
        return isback;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    /**
     * Returns a new bitmap the same size as the input, with corners of radius 12 px made
     * transparent. The input is not recycled, so the caller owns both bitmaps.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;//颜色色值
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so everything outside the rounded rectangle stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, 12, 12, paint);

        // With SRC_IN the source is drawn only where the rounded rectangle already has alpha. The
        // rectangle's colour 0xff424242 never reaches the output; only its shape matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every cookie from the shared WebView cookie store, not only this page's cookies,
        // then syncs the removal.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // With the clients detached, page events arriving after destruction no longer run
        // shouldOverrideUrlLoading or onPageFinished, which reads posterDao.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
    }
}
