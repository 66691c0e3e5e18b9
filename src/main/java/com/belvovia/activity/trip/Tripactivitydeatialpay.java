/*
 * Shows one trip's detail page and handles both signing up for the trip and sharing it. The
 * activity requests the trip by the "id" intent extra, and when tripDao reports back, setdata
 * fills the header, labels, prices and an embedded WebView. Four tabs point that WebView at
 * different trip pages by rebuilding it through addview, and each finished load resizes it and may
 * pass the session into the page. The sign-up and share buttons both start a promotion check and
 * record their choice in action, which OnMessageResponse reads when the reply comes. Sharing
 * either sends a mini-program card or renders a poster dialog to a PNG that is saved and then sent
 * to the timeline.
 */
package com.belvovia.activity.trip;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.TripDao;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import datetime.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the loaded trip (through tripDao) and the current page URL that the tab,
 * WebView and share callbacks all read and write on the UI thread.
 */
public class Tripactivitydeatialpay extends BaseActivity implements BusinessResponse{
    private ScrollView scollview;
    private ImageView top_img;
    private TextView top_view_text;
    private WebView webView;
    private ImageView top_view_back;
    private View view;
    /**
     * Holds the page shown in the WebView; setdata and setchange overwrite it with the trip's
     * URLs, and Mywebclass compares finished pages against its current value.
     */
    private String url="http://203.0.113.10/rs/article/view/1894.jhtml";
    private TextView viptype;
    public  static String sn;
    /**
     * 屏幕信息类
     */
    private DisplayMetrics displayMetrics;

    private LinearLayout shouye, fenxiang;

    private TextView tw, xc, fy, gm;
    private View twview, xcview, fyview, gmview;
    private TextView price;
    private TextView lprice;
   private   LinearLayout main_view;
   private String id;
   private TripDao tripDao;
   private  boolean isfirst;
   private  IWXAPI wxApi;
   private  TextView llprice;
    private TextView baoming;
    private FlowLayout id_flowlayout;
    private LayoutInflater mInflater;
    private ImageView photo_temp_small;
    /**
     * Set to 0 by the sign-up button and 1 by the share button before the promotion request, so
     * OnMessageResponse knows which flow the reply belongs to; the initial -1 falls into the
     * sign-up branch.
     */
    private int action = -1;
    private TextView title1;
    private TextView pay_count;
    /**
     * Set by setdata from the price case and passed to TripOrderActivity as the "isShowVip" extra.
     */
    private  boolean isShowVip;
    /**
     * tripDao gets this activity as its listener before the detail request starts, so the reply
     * reaches OnMessageResponse. Because setdata, which that reply triggers, uses views that
     * initView assigns, the reply must not be handled before initView has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        setContentView(R.layout.trip_chuxing_detial);
        isfirst=true;
        mInflater = LayoutInflater.from(this);
        displayMetrics = getResources().getDisplayMetrics();
        id = getIntent().getStringExtra("id");
        tripDao=new TripDao(this);
        tripDao.addResponseListener(this);
        tripDao.getlookhousedetail(id);
        initView();
    }
    /**
     * Looks up the views and wires the click handlers; it does not fill them with trip data, which
     * waits for setdata.
     */
    private  void initView(){
        viptype= (TextView) findViewById(R.id.type);
        shouye = (LinearLayout) findViewById(R.id.shouye);
        shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tripactivitydeatialpay.this, BelvoviaMainActivity.class);
                Tripactivitydeatialpay.this.startActivity(intent);
                BelvoviaTabsFragment.singSelect=true;
            }
        });
        photo_temp_small= (ImageView) findViewById(R.id.photo_temp_small);
        main_view= (LinearLayout) findViewById(R.id.main_view);
        scollview= (ScrollView) findViewById(R.id.scollview);
        top_img= (ImageView) findViewById(R.id.top_img);
        ViewGroup.LayoutParams top_img_params = top_img.getLayoutParams();
        // Sets the header image to a 60:75 height-to-width ratio, e.g. a 1080 px wide screen gives
        // 1080 * 60 / 75 = 864 px; integer division drops any fraction.
        top_img_params.height = displayMetrics.widthPixels * 60 / 75;
        top_img.setLayoutParams(top_img_params);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tripactivitydeatialpay.this.finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("出行详情");
        title1 = (TextView) findViewById(R.id.title);
        id_flowlayout= (FlowLayout) findViewById(R.id.id_flowlayout);
        lprice= (TextView) findViewById(R.id.lprice);
        price= (TextView) findViewById(R.id.price);
        pay_count= (TextView) findViewById(R.id.pay_count);

        tw = (TextView)findViewById(R.id.tw);
        twview = findViewById(R.id.twview);
        xc= (TextView) findViewById(R.id.xc);
        xcview = findViewById(R.id.xcview);
        fy= (TextView) findViewById(R.id.fy);
        fyview = findViewById(R.id.fyview);
        gm= (TextView) findViewById(R.id.gm);
        gmview = findViewById(R.id.gmview);
        tw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setchange(1);
        }
        });
        xc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setchange(2);
            }
        });
        fy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setchange(3);
            }
        });
        gm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setchange(4);
            }
        });
        llprice= (TextView) findViewById(R.id.llprice);
        baoming= (TextView) findViewById(R.id.baoming);
        // Sign-up only starts the check for a logged-in user who is not an admin; for anyone else
        // the tap does nothing.
        baoming.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //报名
                if (Util.isLogin(Tripactivitydeatialpay.this) && !Util.isadmin(Tripactivitydeatialpay.this)){
                    // Marks the coming isValid2 reply as belonging to sign-up; a new PromotionDAO
                    // is made on each tap, each registering this activity as listener.
                    action = 0;
                    PromotionDAO promotionDAO = new PromotionDAO(Tripactivitydeatialpay.this);
                    promotionDAO.addResponseListener(Tripactivitydeatialpay.this);
                    promotionDAO.isValid2();
                }
            }
        });
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sharing has no login check here; OnMessageResponse drops the reply for admins
                // instead.
                action = 1;
                PromotionDAO promotionDAO = new PromotionDAO(Tripactivitydeatialpay.this);
                promotionDAO.addResponseListener(Tripactivitydeatialpay.this);
                promotionDAO.isValid2();
            }
        });
    }

    /**
     * Single instance whose resize method Mywebclass calls directly after each page load.
     */
    Mobile mobile=new Mobile();
    /**
     * WebView client set by addview on each rebuilt WebView; after every finished load it resizes
     * the view and, when the page origin matches the current url field, calls the page's
     * getsession function.
     */
    private class  Mywebclass extends WebViewClient {


        /**
         * The resize runs for every finished page, but the session is only sent when the origin
         * matches.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
             mobile.onGetWebContentHeight();
            // Because url is reassigned by the tabs and setdata, the check is against the page
            // last chosen in the activity, not the initial value.
            if (!isSameOrigin(url, Tripactivitydeatialpay.this.url)) {
                return;
            }
            // If Session.getInstance or toJson throws, mes stays empty and the page still gets
            // getsession('') called.
            String  mes="";
            try{
                Session session;
                session=Session.getInstance();
                mes=session.toJson().toString();
            }catch (Exception e){
                Log.e("pkb", e.getMessage());
            };
            // escape for a single-quoted JavaScript string literal
            mes = mes.replace("\\", "\\\\").replace("'", "\\'");
            view.loadUrl("javascript:getsession('" + mes + "')");

        }
    }
    /**
     * Compares scheme and host case-insensitively and the port exactly; a null on either side
     * gives false.
     */
    private static boolean isSameOrigin(String pageUrl, String loadedUrl) {
        if (pageUrl == null || loadedUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri loaded = Uri.parse(loadedUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(loaded.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(loaded.getHost())
                && page.getPort() == loaded.getPort();
    }
    private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight(){
            // Posting to the WebView's queue defers the measurement until after the current layout
            // pass.
            webView.post(new Runnable() {
                public void run() {
                    // Measuring with UNSPECIFIED lets the WebView report its full content height
                    // instead of the height its parent allows.
                    webView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int measuredHeight = webView.getMeasuredHeight();
                    int height = webView.getHeight();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                    // The WebView takes its whole content height, so the outer ScrollView scrolls
                    // the page instead of the WebView scrolling inside a fixed box.
                    layoutParams.height = measuredHeight;
                    view.setLayoutParams(layoutParams2);
                    webView.setLayoutParams(layoutParams);
                }
            });
        }
    }
    /**
     * Builds the share poster dialog: avatar, trip image, title, labels, prices and QR code, with
     * a save button that captures the dialog view as a PNG and sends it to the timeline. Nothing
     * happens unless both the trip and the stored user exist.
     */
    private  void  showview(){
        if (tripDao.trip!=null){
            User user = UserDAO.getUser(this);
            if (user != null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.trip_dialog_fenxiang, null);

                // Dialog can be closed by tapping outside it, which drops the poster without
                // saving.
                final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
                TextView down = (TextView) view.findViewById(R.id.title);
                ImageView id_icon = (ImageView) view.findViewById(R.id.id_icon);
            /* 显示视图 */
                if (!TextUtil.isEmpty(user.logo)) {
                    // The avatar is only loaded when user.logo is not empty; the builder sets one
                    // placeholder for loading, empty URIs and failures, and
                    // RoundedBitmapDisplayer(90) rounds the corners.
                    DisplayImageOptions options = new DisplayImageOptions
                            .Builder()
                            .showStubImage(R.drawable.morenincon)
                                    // 设置图片下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.morenincon)
                                    // 设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.morenincon)
                                    // 设置图片加载或解码过程中发生错误显示的图片
                            .cacheInMemory(true)
                                    // 设置下载的图片是否缓存在内存中
                            .cacheOnDisc(true)
                                    // 设置下载的图片是否缓存在SD卡中
                            .displayer(new RoundedBitmapDisplayer(90))
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    ImageLoader.getInstance().displayImage(UserDAO.user.logo, id_icon, options);
                }
                ImageView imageView = (ImageView) view.findViewById(R.id.view);
                down.setText(tripDao.trip.title);


                ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3, imageView, ZalteZaApp.options);
                TextView lprice = (TextView) view.findViewById(R.id.lprice);
                TextView price = (TextView) view.findViewById(R.id.price);
                ImageView qcode = (ImageView) view.findViewById(R.id.qcode);
                TextView lable = (TextView) view.findViewById(R.id.lable);
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(user.name);
                ImageLoader.getInstance().displayImage(tripDao.trip.qrcode, qcode, ZalteZaApp.options);
                // Joins the comma-separated labels with " ■ ", e.g. "sea,hotel,food" gives "sea ■
                // hotel ■ food"; an empty labels string splits into one empty item, so the text is
                // empty.
                String[] a = tripDao.trip.labels.split(",");
                StringBuffer sb = new StringBuffer();
                if (a.length > 0) {

                    for (int i = 0; i < a.length; i++) {
                        if (i + 1 == a.length) {
                            sb.append(a[i]);
                        } else {
                            sb.append(a[i] + " ■ ");
                        }
                    }

                }
                lable.setText(sb.toString());
                // Prices are compared as the literal text "0.0", so "0" or "0.00" counts as
                // non-zero. llprice here is the activity's bottom bar field, not a view in the
                // dialog, so opening the poster also rewrites it.
                if (tripDao.trip.preferentialAmount.equals("0.0")) {
                    price.setVisibility(View.GONE);
                    lprice.setText("¥ " + tripDao.trip.price);
                    llprice.setText(tripDao.trip.price);
                } else {
                    if (tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")) {
                        price.setVisibility(View.GONE);
                        llprice.setText("免费");
                        lprice.setText("免费");
                    } else {
                        price.setText("原价 ¥" + tripDao.trip.price);
                        lprice.setText("¥ " + tripDao.trip.preferentialAmount);
                    }
                }




                // This second price check runs after the first and decides the final poster text;
                // e.g. price "199.0" and preferentialAmount "159.0" give "原价 ¥199.0" and "¥
                // 159.0", while both "0.0" give "免费" with the original price hidden.
                if (tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")) {
                    price.setVisibility(View.GONE);
                    llprice.setText("免费");
                    lprice.setText("免费");
                } else {
                    if (!tripDao.trip.price.equals("0.0") && tripDao.trip.preferentialAmount.equals("0.0")) {
                        lprice.setText("¥ " + tripDao.trip.price);

                    } else {
                        price.setText("原价 ¥" + tripDao.trip.price);
                        lprice.setText("¥ " + tripDao.trip.preferentialAmount);
                    }


                }
                // Final so the click handler can hide it before capture, keeping the button out of
                // the saved image.
                final TextView save= (TextView) view.findViewById(R.id.save);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存
                        save.setVisibility(View.GONE);
                        // Target folder under external storage; the save only runs when the
                        // storage state is MEDIA_MOUNTED, and otherwise the tap just hides the
                        // button.
                        String STORE_DIRECTORY =Environment.getExternalStorageDirectory().getAbsolutePath()+"/tencent/MicroMsg/WeiXin/";
                        String extStorageState = Environment.getExternalStorageState();
                        if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
                            // Random non-negative int as file name, so repeated saves usually make
                            // new files rather than overwrite one.
                            String iconName = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));

                            try {
                                // Renders the dialog view into the bmp field, which the following
                                // lines read; a zero width or height makes createBitmap throw, and
                                // the catch below reports the failure.
                                loadBitmapFromView(view);
                                Util.sharetype=3;
                                mDialog.dismiss();
                                File file = new File(STORE_DIRECTORY + iconName + ".png");
                                // Creates the folder path if missing; mkdirs returning false is
                                // not checked, so a missing folder surfaces as an exception from
                                // FileOutputStream.
                                file.getParentFile().mkdirs();
                                FileOutputStream outStream = new FileOutputStream(file);
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                outStream.flush();
                                outStream.close();
                                Uri uri = Uri.fromFile(file);
                                // The media scanner broadcast makes the new PNG show up in the
                                // gallery, which the toast then reports.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                System.out.println("保存图片成功");
                                Util.showToastView(Tripactivitydeatialpay.this, "图片已保存至相册");
                                String field = file.getPath();
                                WXImageObject imageObject;
                                if (StringUtil.isBlank(field)) {
                                    imageObject = new WXImageObject();
                                    imageObject.setImagePath(field);
                                } else {
                                    imageObject = new WXImageObject(bmp);
                                }


                                WXMediaMessage msg = new WXMediaMessage();
                                SendMessageToWX.Req   req = new SendMessageToWX.Req();
                                msg.mediaObject = imageObject;

                                // The thumbnail keeps the full bitmap size and is made before bmp
                                // is recycled, because recycle frees the pixels the thumbnail is
                                // copied from.
                                Bitmap thumb = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
                                bmp.recycle();
                                // Thumbnail bytes are squeezed with a quality argument of 1, far
                                // below the 30 used for the mini-program card.
                                msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 1);

                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                // Sends the saved poster to the timeline scene; the transaction is
                                // the current time in milliseconds so each request has its own id.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                wxApi.sendReq(req);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Util.showToastView(Tripactivitydeatialpay.this, "图片保存失败");
                            }
                        }
                    }
                });
            }
        }

    }
    /**
     * Last bitmap made by loadBitmapFromView; the save handler reads it after that call and
     * recycles it.
     */
    private  Bitmap bmp;
    /**
     * Draws v at its current size into a new ARGB_8888 bitmap and stores it in bmp as well as
     * returning it.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        // ARGB_8888 keeps full color depth for the saved PNG.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        // Laying out at (0, 0) first means the view draws from the canvas origin, whatever its
        // position on screen.
        v.draw(c);
        this.bmp=bmp;
        return bmp;
    }

    /**
     * Dispatches network replies by URL suffix: the login-timeout path continues the action
     * recorded by the last button tap, and the trip info path fills the page.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            // Share flow: admins get nothing, everyone else gets the share dialog.
            if (action == 1) {
                if (Util.isadmin(this)) {
                    return;
                }
                shareToWeixin();
            } else {
                // Sign-up flow: needs a loaded trip, and a disabled trip shows a toast instead of
                // opening the order page.
                if(tripDao.trip==null){
                    return;
                }
                if(!tripDao.trip.isEnabled){
                    Util.showToastView(Tripactivitydeatialpay.this,"该活动暂时不能报名");
                    return;
                }
                // Hands the trip id and the price-derived isShowVip flag on to the order screen.
                Intent intent=new Intent(Tripactivitydeatialpay.this,TripOrderActivity.class);
                intent.putExtra("id",tripDao.trip.id);
                intent.putExtra("isShowVip",isShowVip);
                startActivity(intent);
            }
        }
        // Trip detail reply; tripDao is expected to hold the trip by now, and setdata returns
        // quietly if it does not.
        if (url.endsWith("/rs/sojournTrip/getTripInfo.jhtml")){
            setdata();
        }
    }
    /**
     * 创建弹出层
     *
     */
    private void shareToWeixin(){
        // Choice dialog that stays open on outside touches; it is closed by one of its options or
        // the cancel button.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
        // The chat option is hidden and the mini-program option shown, so the visible choices are
        // mini-program, timeline poster and cancel.
        scene_session.setVisibility(View.GONE);
        smallapp.setVisibility(View.VISIBLE);
        final TextView negative = (TextView) view.findViewById(R.id.no);
        scene_session.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Sends a mini-program card for this trip to a chat; without a loaded trip the tap does
        // nothing and the dialog stays open.
        smallapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到小程序

                if (tripDao.trip!=null) {
                    Util.sharetype = 3;
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "http://www.baidu.com";
                    miniProgramObj.miniprogramType = 0;
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                    // The mini-program page gets the trip through the id query value, e.g. trip id
                    // 42 gives "...traveldetail?id=42".
                    miniProgramObj.path = "/journeylive/traveldetail/traveldetail?id=" + tripDao.trip.id;
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = tripDao.trip.title;
                    // Card description joins labels with "·", e.g. "sea,hotel" gives "sea·hotel".
                    String[] a = tripDao.trip.labels.split(",");
                    StringBuffer sb = new StringBuffer();
                    if (a.length > 0) {

                        for (int i = 0; i < a.length; i++) {
                            if (i + 1 == a.length) {
                                sb.append(a[i]);
                            } else {
                                sb.append(a[i] + "·");
                            }
                        }

                    }
                    msg.description = sb.toString();
                    //压缩
                    if (photo_temp_small.getDrawable() instanceof BitmapDrawable) {
                        // Uses the small image setdata loaded into photo_temp_small; if it is not
                        // a BitmapDrawable (for example while still loading), the card is sent
                        // with no thumbnail.
                        Bitmap thumb =((BitmapDrawable)photo_temp_small.getDrawable()).getBitmap();
                        msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 30);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Mini-program cards go to the chat scene, unlike the poster which goes to the
                    // timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);

                    mDialog.dismiss();
                }
            }
        });

        // Timeline option opens the poster dialog; the actual send happens later from its save
        // button.
        scene_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showview();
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
     * Fills the page from tripDao.trip: button color, images, title, label chips, buyer count and
     * price, then loads the picture introduction page into a fresh WebView. Does nothing while the
     * trip is null.
     */
    private void setdata(){
        if(tripDao.trip!=null){
            if(!tripDao.trip.isEnabled){
                // Grey for a disabled trip and blue for an enabled one; the sign-up path checks
                // isEnabled again before opening the order page.
                baoming.setBackgroundColor(0xffeeeeee);
            }else {
                baoming.setBackgroundColor(0xff27a0ff);
            }
            // Loaded into the small image view mainly so the mini-program share can later take its
            // bitmap as a thumbnail.
            ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3, photo_temp_small, ZalteZaApp.shareHouseMini_option);
            // url must be set before addview and loadUrl so that Mywebclass compares finished
            // pages against this page.
            url = tripDao.trip.pictureIntroductionURL;
            addview();
            webView.loadUrl(url);
            ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3, top_img, ZalteZaApp.options);

            title1.setText(tripDao.trip.title);
            // Clearing first keeps repeated replies from stacking duplicate label chips.
            id_flowlayout.removeAllViews();
            ArrayList<String>list=new ArrayList<String>();
            // One chip per comma-separated label; empty labels still give one empty chip, since
            // split returns one empty item.
            String[]a=tripDao.trip.labels.split(",");
            if(a.length>0){
                for (int i=0;i<a.length;i++){
                    TextView tv= (TextView) mInflater.inflate(R.layout.trip_detial_lable,id_flowlayout,false);
                    tv.setText(a[i]);
                    id_flowlayout.addView(tv);
                }
                }
            // Shows the buyer count as given, e.g. joinNumber 12 gives "12人付款".
            pay_count.setText(tripDao.trip.joinNumber+"人付款");
            price.setText(tripDao.trip.price);
            // Three cases on the "0.0" text: no discount with a non-zero price shows the plain
            // price and hides viptype; both zero shows free; anything else shows the original
            // price struck as "原价" with the discounted one, e.g. 199.0 and 159.0 give "原价: ¥199.0"
            // and "¥ 159.0".
            if(tripDao.trip.preferentialAmount.equals("0.0")&&!"0.0".equals(tripDao.trip.price)){
                price.setVisibility(View.GONE);
                lprice.setText("¥ "+tripDao.trip.price);
                llprice.setText("¥ "+tripDao.trip.price);
                viptype.setVisibility(View.GONE);
                isShowVip=false;
            }else{
                if (tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
                    price.setVisibility(View.GONE);
                    llprice.setText("免费");
                    lprice.setText("免费");
                    viptype.setVisibility(View.VISIBLE);
                    isShowVip=true;
                    // The first three characters are covered by a transparent span, so they take
                    // up width without being seen and indent the visible title in the branches
                    // that show viptype.
                    SpannableStringBuilder builder=new SpannableStringBuilder("缩进进"+tripDao.trip.title);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    title1.setText(builder);
                }else{
                    price.setText("原价: ¥"+tripDao.trip.price);
                    lprice.setText("¥ "+tripDao.trip.preferentialAmount);
                    llprice.setText("¥ "+tripDao.trip.preferentialAmount);
                    viptype.setVisibility(View.VISIBLE);
                    isShowVip=true;
                    SpannableStringBuilder builder=new SpannableStringBuilder("缩进进"+tripDao.trip.title);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    title1.setText(builder);

                }
            }
            }




        }
    /**
     * Switches among the four tabs, 1 to 4: the chosen tab's text turns dark (0xff202020), the
     * others grey (0xffa4a4a4), and only its underline view is visible. It then rebuilds the
     * WebView and loads the tab's URL.
     */
    private void setchange(int count)
    {
        // Without a loaded trip the url is left unchanged, so the tab only changes its look and
        // reloads the previous page.
        if(count==1){
            tw.setTextColor(0xff202020);
            xc.setTextColor(0xffa4a4a4);
            fy.setTextColor(0xffa4a4a4);
            gm.setTextColor(0xffa4a4a4);
            twview.setVisibility(View.VISIBLE);
            xcview.setVisibility(View.GONE);
            fyview.setVisibility(View.GONE);
            gmview.setVisibility(View.GONE);
            if(tripDao.trip!=null){
                url=tripDao.trip.pictureIntroductionURL;
            }

        }
        if(count==2){
            tw.setTextColor(0xffa4a4a4);
            xc.setTextColor(0xff202020);
            fy.setTextColor(0xffa4a4a4);
            gm.setTextColor(0xffa4a4a4);
            twview.setVisibility(View.GONE);
            xcview.setVisibility(View.VISIBLE);
            fyview.setVisibility(View.GONE);
            gmview.setVisibility(View.GONE);
            if(tripDao.trip!=null){
                url=tripDao.trip.travelRouteURL;
            }
        }
        if(count==3){
            tw.setTextColor(0xffa4a4a4);
            xc.setTextColor(0xffa4a4a4);
            fy.setTextColor(0xff202020);
            gm.setTextColor(0xffa4a4a4);
            twview.setVisibility(View.GONE);
            xcview.setVisibility(View.GONE);
            fyview.setVisibility(View.VISIBLE);
            gmview.setVisibility(View.GONE);
            if(tripDao.trip!=null){
                url=tripDao.trip.costDescriptionURL;
            }
        }
        if(count==4){
            tw.setTextColor(0xffa4a4a4);
            xc.setTextColor(0xffa4a4a4);
            fy.setTextColor(0xffa4a4a4);
            gm.setTextColor(0xff202020);
            twview.setVisibility(View.GONE);
            xcview.setVisibility(View.GONE);
            fyview.setVisibility(View.GONE);
            gmview.setVisibility(View.VISIBLE);
            if(tripDao.trip!=null){
                url=tripDao.trip.purchaseInstructionsURL;
            }
        }
        // Any other count changes no tab but still rebuilds the WebView and reloads the current
        // url.
        addview();
        webView.loadUrl(url);
    }
    /**
     * Replaces the WebView container in main_view with a newly inflated one, so each tab or data
     * load starts from a fresh WebView with no old page or history.
     */
    private void addview(){
        // Removes the old container and clears both references before inflating, so main_view
        // holds at most one WebView container.
        if(view!=null){
            main_view.removeView(view);
            view=null ;
            webView=null;
        }
            // Inflated with a null parent, so the layout root's params are set when
            // main_view.addView attaches it.
            view= LayoutInflater.from(this).inflate(R.layout.webview_,null);
            webView= (WebView) view.findViewById(R.id.webview_webView);
            webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 加载需要重定向的页面
                view.loadUrl(url);
                return true; // 返回true,代表事件已处理,事件流到此终止
            }
        });
            // JavaScript has to be on for the page's getsession function to run.
            webView.getSettings().setJavaScriptEnabled(true);

        // Mywebclass is the client that handles later loads, running the resize and the session
        // hand-off.
        webView.setWebViewClient(new Mywebclass());

        // Added at the end of main_view, after the tab bar and other children already in it.
        main_view.addView(view);
    }
}
