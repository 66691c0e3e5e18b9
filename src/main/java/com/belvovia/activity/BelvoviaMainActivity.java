/*
 * Runs the app's main tabbed screen. On creation it sizes and steps a first-run guide overlay,
 * restores the user id and an optional server address from preferences, starts push registration,
 * requests the launch ad and a version check, and then checks notification and runtime
 * permissions. Replies for the ad, the version check and the coupon-admin login all arrive through
 * the one OnMessageResponse callback. That callback shows the ad mask and starts a one-second
 * countdown on handler1, which hides the mask after five ticks. Push payloads arrive as a
 * serialized PushData extra, and pushIntent turns them into detail screens when called from
 * onResume or for a new intent. Result codes from child screens switch tabs or clear the login,
 * and setVisible swaps the guide overlay for other screen codes.
 */
package com.belvovia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.PermissionsChecker;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.BelvoviaManager;
import com.belvovia.Util;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.fragment.ChoseFragemnt;
import com.belvovia.fragment.SelectCustomerAddFragment;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.PushData;
import com.belvovia.model.Session;
import com.belvovia.view.DialogView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tab fragment and implements BusinessResponse, so HomeDAO, VersionInfoDAO and
 * LiquanAdmin all report to the same OnMessageResponse method.
 */
@SuppressLint("SetTextI18n")
public class BelvoviaMainActivity extends BaseActivity implements BusinessResponse {
    /**
     * Push API key, filled from BelvoviaManager in each onCreate and passed to
     * PushManager.startWork.
     */
    public static String API_KEY;
    /**
     * Intent actions compared in handleIntent; ACTION_PUSHCLICK is the one that routes a push
     * payload, read from the CUSTOM_CONTENT extra.
     */
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String EXTRA_MESSAGE = "dingbu";
    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_CONTENT = "content";
    public static final String RESPONSE_ERRCODE = "errcode";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";
    /**
     * 自定义的opitons
     */
    public static final String CUSTOM_CONTENT = "CustomContent";
    // 请求码，判断是否授权了
    private static final int REQUEST_CODE = 0;
    /**
     * Seven runtime permissions checked together by PermissionsChecker; if any one is missing, the
     * whole array goes to PermissionsActivity with REQUEST_CODE 0.
     */
    static final String[] PERMISSIONS = new String[] {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
            Manifest.permission.READ_CONTACTS };// 定义相机和录音名称
    /**
     * Codes that child screens send back: result 99 switches to tab_six through change() and
     * result 100 clears the login through logout(). 98 is matched against the request code instead
     * and returns to tab_one.
     */
    public static final int CHANGE_RESULT_CODE = 99;
    public static final int HOME_RESULT_CODE = 98;
    public static final int LOGOUT_RESULT_CODE = 100;
    /**
     * Static, so it outlives activity recreation within the process: the launch ad is requested at
     * most once until the process restarts.
     */
    public static boolean homeAdRequested = false;// 标志在登录状态下，首页广告是否调过接口
    /**
     * 判断权限
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private LinearLayout mCancle;
    private LinearLayout mView;
    /**
     * cfdw is the full-width guide overlay whose background steps through guide pages. buwei and
     * buwei2 are filler views toggled with it, and buwei is shown when the 9:16-scaled guide is
     * shorter than the screen.
     */
    private ImageView cfdw;
    private ImageView buwei;
    /**
     * The userInfo preferences holding uid, sid and serverUrl; logout uses editor to clear the
     * login.
     */
    SharedPreferences shared;// 全局缓存参数
    SharedPreferences.Editor editor;
    private int myWidth, myHeight;
    /**
     * Seconds left on the ad countdown; getCount decrements it once per handler1 tick and closes
     * the mask when it reaches 0.
     */
    private int myTimes = 5;// 广告页时间
    private HomeDAO homeDAO;
    /**
     * Set from the "first" intent extra. When true, the ad mask is closed as soon as it would
     * open, and the expiring countdown does not switch tabs.
     */
    private boolean first;
    private LiquanAdmin liquanAdmin;
    private DialogView dialog;
    private VersionInfoDAO dao;
    private ImageView buwei2;
    /**
     * Starts at 9; every setprice call in this class passes 8, so after onCreate getprice returns
     * 8.
     */
    public int price = 9;
    private SharedPreferences liquan;
    /**
     * Set when the version check finds the install permission missing and opens the settings
     * screen; onResume then installs once the permission has been granted and clears the flag.
     */
    private boolean isStart;
    /**
     * Set when the user closes the ad mask by hand, so the countdown expiring later does not
     * select tab_one a second time.
     */
    public boolean isdianji = false;
    int widthPixels;
    int heightPixels;
    int viewheight;
    private TextView adtimeTxt;
    /**
     * Last code passed to setVisible. count is the step index of whichever guide click sequence is
     * attached to cfdw, starting at 1.
     */
    private int visible = 1;
    private int count = 1;
    private SharedPreferences sharedPreferences;
    /**
     * Most recently created instance, set at the start of onCreate and returned by getActivity.
     */
    private static BelvoviaMainActivity belvoviaMainActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before anything else so that getActivity, used a few lines below to read
        // preferences, already returns this instance.
        belvoviaMainActivity=this;
        setContentView(R.layout.new_mian);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        widthPixels = outMetrics.widthPixels;
        heightPixels = outMetrics.heightPixels;

        cfdw = (ImageView) findViewById(R.id.cfd);
        buwei = (ImageView) findViewById(R.id.buwei);
        buwei2 = (ImageView) findViewById(R.id.buwei2);

        // The guide image fills the screen width at a 9:16 ratio. For example, a width of 1080
        // gives a height of 1920, and on a 1080x2340 screen 1920 < 2340, so buwei is shown to fill
        // the rest.
        LinearLayout.LayoutParams guideParams = (LinearLayout.LayoutParams) cfdw.getLayoutParams();
        guideParams.width = widthPixels;
        guideParams.height = widthPixels * 16 / 9;
        if (guideParams.height < heightPixels) {
            buwei.setVisibility(View.VISIBLE);
        }
        cfdw.setLayoutParams(guideParams);

        // first_install in the BelvoviaMainActivity preferences defaults to true, so the guide
        // shows on a fresh install until the tap sequence below writes false.
        sharedPreferences = getSharedPreferences("BelvoviaMainActivity", MODE_PRIVATE);
        Boolean first = sharedPreferences.getBoolean("first_install", true);
        if (first) {
            cfdw.setVisibility(View.VISIBLE);
        } else {
            cfdw.setVisibility(View.GONE);
            buwei.setVisibility(View.GONE);
            buwei2.setVisibility(View.GONE);
        }
        // Each tap advances one page: count 1 shows home_more, 2 shows home_customer, 3 shows
        // home_business (with buwei2 in place of buwei), and 4 hides everything and saves
        // first_install=false. setVisible can later replace this listener with another sequence.
        cfdw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 1) {
                    cfdw.setBackgroundResource(R.drawable.home_more);
                } else if (count == 2) {
                    buwei2.setVisibility(View.VISIBLE);
                    buwei.setVisibility(View.GONE);
                    cfdw.setBackgroundResource(R.drawable.home_customer);
                } else if (count == 3) {
                    buwei2.setVisibility(View.VISIBLE);
                    buwei.setVisibility(View.GONE);
                    cfdw.setBackgroundResource(R.drawable.home_business);
                } else if (count == 4) {
                    cfdw.setVisibility(View.GONE);
                    buwei.setVisibility(View.GONE);
                    buwei2.setVisibility(View.GONE);
                    sharedPreferences = getSharedPreferences("BelvoviaMainActivity",MODE_PRIVATE);
                    sharedPreferences.edit()
                            .putBoolean("first_install", false)
                            .commit();
                }
                count++;
            }
        });
        liquan = getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
        getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
        // 广告 遮罩 关闭按钮
        mCancle = (LinearLayout) findViewById(R.id.maskCancle);

        // Closing the ad by hand hides the mask, selects tab_one and sets isdianji, so getCount
        // will not select the tab again when the countdown ends.
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout fcontainer = (FrameLayout) findViewById(R.id.maskLayout);
                fcontainer.setEnabled(false);
                fcontainer.setVisibility(View.GONE);
                setprice(8);
                getTabsFragment().OnTabSelected("tab_one");
                isdianji = true;
            }
        });
        setprice(8);
        // 广告遮罩 view
        mView = (LinearLayout) findViewById(R.id.maskView);
        // Restores the saved user id into Session. An empty uid means no login, which is also how
        // pushIntent reads it.
        shared = getBaseContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        String uid = shared.getString("uid", "");
        Session.getInstance();
        Session.uid = uid;
        // 自定义服务器地址
        String serverUrl = shared.getString("serverUrl", "");
        // A non-blank saved serverUrl replaces both the production and the development server
        // constants for the rest of the process.
        if (serverUrl != null && !serverUrl.trim().equals("")) {
            BelvoviaAppConst.SERVER_PRODUCTION = serverUrl;
            BelvoviaAppConst.SERVER_DEVELOPMENT = serverUrl;
        }

        API_KEY = BelvoviaManager.getPushKey(this);
        // Push registration uses the key from BelvoviaManager and runs on every onCreate.
        PushManager.startWork(getApplicationContext(), 0, API_KEY);
        // 窗口的宽度、高度(px)
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        myWidth = metric.widthPixels;
        myHeight = metric.heightPixels;
        // 获取首页广告
        if (homeDAO == null) {
            homeDAO = new HomeDAO(BelvoviaMainActivity.this);
        }

        // homeAdRequested guards the ad request; the listener added here is removed in onDestroy.
        if (!homeAdRequested) {
            homeDAO.addResponseListener(this);
            homeDAO.getHomeAdInfo();
            homeAdRequested = true;
        }

        adtimeTxt = (TextView) findViewById(R.id.adtimes);

        /**
         * 安卓8.0安装包检验
         */
        dao = new VersionInfoDAO(this);
        // The version check reply also comes back to OnMessageResponse.
        dao.addResponseListener(this);
        String flag = getIntent().getStringExtra("flag");
        // The version check runs only when the launching intent carries no flag extra.
        if (flag == null) {
            dao.getVersionInfo(false);
        }
        first = getIntent().getBooleanExtra("first", false);

        if (first) {
            setprice(8);
        }
        // 推送
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // areNotificationsEnabled方法的有效性官方只最低支持到API 19，低于19的仍可调用此方法不过只会返回true，即默认为用户已经开启了通知。
        boolean isOpened = manager.areNotificationsEnabled();
        // With notifications off, the prompt dialog is shown and the permission check waits for
        // its buttons or the 1001 result. With notifications on, the permission check runs right
        // away.
        if (!isOpened) {
            showdialog();
        } else {
            mPermissionsChecker = new PermissionsChecker(this);
            // 缺少权限时, 进入权限配置页面
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
    }

    /**
     * Known flag values only switch tabs: "flag" goes to tab_one, "tab_six" to tab_six, and
     * baobei, daikan or chengjiao go to tab_four plus OnBusiness with that flag. Any other intent
     * first replaces the stored one, because handleIntent and onResume read the payload from
     * getIntent() rather than from the argument.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String flag = intent.getStringExtra("flag");
        if (flag != null && "flag".equals(flag)) {
            getTabsFragment().OnTabSelected("tab_one");
        } else if (flag != null && "tab_six".equals(flag)) {
            getTabsFragment().OnTabSelected("tab_six");
        } else if (flag != null && ("baobei".equals(flag) || "daikan".equals(flag) || "chengjiao".equals(flag))) {
            getTabsFragment().OnTabSelected("tab_four");
            getTabsFragment().OnBusiness(flag);
        } else {
            setIntent(intent);
            handleIntent(intent);
        }
    }

    /**
     * Routes by intent action; only the ACTION_PUSHCLICK branch acts, passing the CUSTOM_CONTENT
     * payload, which may be null, to pushIntent.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        if (ACTION_RESPONSE.equals(action)) {
        } else if (ACTION_LOGIN.equals(action)) {
        } else if (ACTION_MESSAGE.equals(action)) {
        } else if (ACTION_PUSHCLICK.equals(action)) { // 推送信息
            // Reads from getIntent(), which onNewIntent has just replaced, so this is the new
            // payload.
            PushData pushData = (PushData) getIntent().getSerializableExtra(CUSTOM_CONTENT);
            pushIntent(pushData);
        }
    }

    /**
     * 消息推送方法
     *
     * @param pushData
     */
    public void pushIntent(PushData pushData) {
        // A null payload carries no target. A logged-in user (non-blank uid) gets the message
        // list; otherwise the login screen opens with request code 1.
        if (pushData != null) {
            Intent intent = new Intent();
            // Util.code acts as a one-shot gate: a payload is routed only while it is not 1.
            // Setting it to 1 here makes later calls do nothing until Util.code changes, such as
            // the call from each onResume while the intent still carries the extra.
            if (Util.code != 1) {
                Util.code = 1;// 主界面传1，别的界面传2（即登录成功的那个方法）
                // An action id that is null, empty or the literal text "null" has no target
                // record, so the plain message detail screen opens instead.
                if (pushData.getActionId() != null && !"".equals(pushData.getActionId()) && !"null".equals(pushData.getActionId())) {
                    // deal, view and filing open their records for result with request codes 6, 6
                    // and 5; filing also passes option_type 2.
                    if (pushData.getAction().equals("deal")) {
                        intent.setClass(BelvoviaMainActivity.this, MyChengJiaoInfoActivity.class);
                        intent.putExtra("chengjiao_id", pushData.getActionId());
                        intent.putExtra("isHide", true);
                        startActivityForResult(intent, 6);
                    } else if (pushData.getAction().equals("view")) {
                        intent.setClass(BelvoviaMainActivity.this, MyDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", pushData.getActionId());
                        intent.putExtra("isHide", true);
                        startActivityForResult(intent, 6);
                    } else if (pushData.getAction().equals("filing")) {
                        intent.setClass(BelvoviaMainActivity.this, MyBaoBeiInfoActivity.class);
                        Bundle bundle_user = new Bundle();
                        bundle_user.putInt("option_type", 2);// 1:签约 2：审核 3：案名变更
                        intent.putExtra("baobei_id", pushData.getActionId());
                        intent.putExtra("isHide", true);
                        intent.putExtras(bundle_user);
                        startActivityForResult(intent, 5);
                    } else if (pushData.getAction().equals("product")) {
                        if (pushData.getProductType().equals("0")) {
                            // product opens HousesmainActivity with the action id as realty_id and
                            // the push image url as realty_url.
                            intent.setClass(BelvoviaMainActivity.this, HousesmainActivity.class);
                            intent.putExtra("realty_id", pushData.getActionId());
                            intent.putExtra("realty_url", pushData.getImageUrl());
                            startActivity(intent);
                        } else {
                            intent.setClass(BelvoviaMainActivity.this, HousesmainActivity.class);
                            intent.putExtra("realty_id", pushData.getActionId());
                            intent.putExtra("realty_url", pushData.getImageUrl());
                            startActivity(intent);
                        }
                    } else if (pushData.getAction().equals("ad")) {
                        // ad and resources open SharedWebViewActivity on the pushed url, with the
                        // title as both titles; resources sends an empty photo_url.
                        intent.setClass(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                        intent.putExtra("weburl", pushData.getUrl());
                        intent.putExtra("title", pushData.getTitle());
                        intent.putExtra("webtitle", pushData.getTitle());
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("description", pushData.getContent());
                        intent.putExtra("photo_url", pushData.getImageUrl());
                        intent.putExtra("isExtUrl", true);
                        startActivity(intent);
                    } else if (pushData.getAction().equals("resources")) {
                        intent.setClass(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                        intent.putExtra("weburl", pushData.getUrl());
                        intent.putExtra("title", pushData.getTitle());
                        intent.putExtra("webtitle", pushData.getTitle());
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("description", pushData.getContent());
                        intent.putExtra("photo_url", "");
                        intent.putExtra("isExtUrl", true);
                        startActivity(intent);
                    } else if (pushData.getAction().equals("newsInformation")
                            || pushData.getAction().equals("productDynamic")) {
                        intent.setClass(BelvoviaMainActivity.this, ShareWebViewActivitys.class);
                        String id = pushData.getActionId();
                        // Builds the article address from the server base. For example, id 42
                        // gives SERVER_PRODUCTION + "/rs/article/view/42.jhtml". Category 5 marks
                        // newsInformation and 6 marks productDynamic.
                        String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";
                        intent.putExtra("weburl", webUrl);
                        intent.putExtra("title", "新闻详情");
                        intent.putExtra("place", 0);
                        intent.putExtra("webtitle", "新闻详情");
                        if (pushData.getAction().equals("newsInformation")) {
                            intent.putExtra("articleCategory", 5);
                        } else {
                            intent.putExtra("articleCategory", 6);
                        }
                        // A missing image falls back to the fixed logo address.
                        if (TextUtils.isEmpty(pushData.getImageUrl())) {
                            intent.putExtra("photo_url", "http://www.appsite.example/upload/image/logo.png");
                        } else {
                            intent.putExtra("photo_url", pushData.getImageUrl());
                        }
                        // The title becomes the description unless it is null or the text "null",
                        // in which case the description is an empty string.
                        intent.putExtra("description", ((pushData.getTitle() == null || pushData.getTitle().trim().equals("null")) ? "" : pushData.getTitle()));
                        intent.putExtra("isExtUrl", 1);
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("isMini", true);
                        startActivity(intent);

                    } else {
                        // Unknown actions fall back to the message detail screen, with title, time
                        // and content bundled under msgBundle.
                        intent.setClass(BelvoviaMainActivity.this, MyMessageDetailActivity.class);
                        Bundle bundle_user = new Bundle();
                        bundle_user.putString("title", pushData.getTitle());
                        bundle_user.putString("time", pushData.getCreateDate());
                        bundle_user.putString("content", pushData.getContent());
                        intent.putExtra("msgBundle", bundle_user);
                        startActivity(intent);
                    }

                } else {
                    intent.setClass(BelvoviaMainActivity.this, MyMessageDetailActivity.class);
                    Bundle bundle_user = new Bundle();
                    bundle_user.putString("title", pushData.getTitle());
                    bundle_user.putString("time", pushData.getCreateDate());
                    bundle_user.putString("content", pushData.getContent());
                    intent.putExtra("msgBundle", bundle_user);
                    startActivity(intent);
                }

            }
        } else {
            String uid = shared.getString("uid", "");
            if (uid != null && !uid.trim().equals("")) {
                Intent intent = new Intent(BelvoviaMainActivity.this, MyMessageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(BelvoviaMainActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        }

    }

    /**
     * Removes the ad listener and clears pending countdown ticks, so handler1 cannot update views
     * or select a tab after the activity is gone. The layout is then swapped for an empty one.
     */
    public void onDestroy() {
        super.onDestroy();
        if (homeDAO != null) {
            homeDAO.removeResponseListener(this);
        }
        handler1.removeCallbacksAndMessages(null);
        setContentView(R.layout.view_null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the unknown-sources settings screen, installs only once the
        // permission has been granted. Otherwise isStart stays set and the check repeats on the
        // next resume.
        if (isStart) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                dao.installApk();
                isStart = false;
            }
        }

        SharedPreferences preferences = getSharedPreferences("rong_token", MODE_PRIVATE);
        String token = preferences.getString("rong_token", "");
        if ("".equals(token)) {
        } else {
        }
        liquan = getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
        getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
        // 推送消息处理
        PushData pushData = (PushData) getIntent().getSerializableExtra(CUSTOM_CONTENT);
        if (pushData != null) {
            pushIntent((PushData) getIntent().getSerializableExtra(CUSTOM_CONTENT));
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10012 is the unknown-sources settings request started in OnMessageResponse; an OK result
        // calls installApk.
        if (requestCode == 10012 && RESULT_OK == resultCode && 10012 == requestCode) {
            dao.installApk();
        }
        // 1001 is the notification settings request from showdialog. On return, the runtime
        // permission check skipped in onCreate runs now.
        if (requestCode == 1001) {
            // 判断是否授权推送权限了
            mPermissionsChecker = new PermissionsChecker(this);
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
        // 我的，个人设置中退出登录通知该界面跳转到首页
        if (resultCode == LOGOUT_RESULT_CODE) {
            logout();
        }

        if (resultCode == CHANGE_RESULT_CODE) {
            change();
        }

        // Matched on the request code, unlike the two result codes above.
        if (requestCode == HOME_RESULT_CODE) {
            getTabsFragment().OnTabSelected("tab_one");
        }

    }

    /**
     * Volume keys adjust the music stream and show the system volume UI. Back needs two presses
     * within three seconds. The first sets isExit, shows a toast and schedules handler to clear it
     * after 3000 ms. The second stops two services, asks to kill this package's background
     * processes, finishes and returns false. Every other path returns true.
     */
    @Override
    @TargetApi(11)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ToastView toast = new ToastView(getApplicationContext(),
                        getBaseContext().getResources().getString(R.string.again_exit));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                handler.sendEmptyMessageDelayed(0, 3000);
                // In environment 2, the first back press also calls showBug on the app instance.
                if (BeeQuery.environment() == 2) {
                    ZalteZaApp.getInstance().showBug(BelvoviaMainActivity.this);
                }
            } else {

                Intent intent = new Intent();
                intent.setAction("com.ZalteZa.service.NetworkStateService");
                // Both stop requests go to package com.belvovia. The same intent object is reused
                // with only its action changed.
                intent.setPackage("com.belvovia");
                stopService(intent);

                intent.setAction("com.belvovia.service.ResetIconService");
                stopService(intent);

                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                am.killBackgroundProcesses(getPackageName());
                finish();
                ToastView.cancel();
                return false;
            }
        }
        return true;
    }

    /**
     * Clears isExit when the delayed message from the first back press arrives, which closes the
     * three-second window.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    private boolean isExit = false;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Creates a fresh API object on each pause only to detach it.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.detach(); // 释放，保证程序退出
    }

    /**
     * 启动权限配置页面
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Opens a chooser fragment: addFromPhone opens the phone contact list, and any other choice
     * opens the new-customer form.
     */
    public void onClickCustomerAddFromCustomer(View v) {
        SelectCustomerAddFragment scaf = SelectCustomerAddFragment.newInstance();
        scaf.setListener(new SelectCustomerAddFragment.OnSelectChangeListener() {

            @Override
            public void OnSelect(int which) {
                if (which == R.id.addFromPhone) {
                    Intent intent = new Intent(BelvoviaMainActivity.this, CustomerFromPhoneListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BelvoviaMainActivity.this, CustomerNewActivity.class);
                    startActivity(intent);
                }
            }
        });
        scaf.show(getSupportFragmentManager(), "addCustomer");
    }

    public void onClickchoseformtransaction(View v) {
        ChoseFragemnt choseFragment = ChoseFragemnt.newInstance();
        choseFragment.setTargetFragment(choseFragment, 1008611);
        choseFragment.show(getSupportFragmentManager(), "choseprice");
    }

    public int getprice() {
        return price;
    }

    public void setprice(int price) {
        this.price = price;
    }

    /**
     * Redraws the guide overlay for a screen code. Every code first re-applies the main
     * first_install flag. Codes 9, 99, 999 and 11 then read first_install from their own
     * preference file, set a first guide image, and replace the cfdw click listener with one that
     * ends the guide and writes false to that file.
     */
    public void setVisible(int visible) {
        this.visible = visible;

        if (this.visible == 1) {
            // Returns early when called before onCreate has looked up cfdw.
            if (cfdw == null) {
                return;
            }
            sharedPreferences = getSharedPreferences("BelvoviaMainActivity", MODE_PRIVATE);
            Boolean first = sharedPreferences.getBoolean("first_install", true);
            if (first) {
                cfdw.setVisibility(View.VISIBLE);
                if (heightPixels > viewheight) {
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
            } else {
                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
        } else {
            sharedPreferences = getSharedPreferences("BelvoviaMainActivity", MODE_PRIVATE);
            Boolean first = sharedPreferences.getBoolean("first_install", true);
            if (first) {
                cfdw.setVisibility(View.VISIBLE);
                if (heightPixels > viewheight) {
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
            } else {
                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
        }

        if (this.visible == 9) {
            // The code 9 guide appears only on first run and only when logininfor is 1; a single
            // tap ends it.
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyIndexFragment", MODE_PRIVATE);
            Boolean first = sharedPreferences.getBoolean("first_install", true);
            if (first) {
                int logininfor = getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if (logininfor == 1) {
                    if (heightPixels > viewheight) {
                        buwei.setVisibility(View.VISIBLE);
                        buwei2.setVisibility(View.GONE);
                    }
                    cfdw.setVisibility(View.VISIBLE);
                    cfdw.setBackgroundResource(R.drawable.myindex_setting);
                }

            } else {
                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPreferences.edit()
                            .putBoolean("first_install", false)
                            .commit();
                    cfdw.setVisibility(View.GONE);
                    buwei.setVisibility(View.GONE);
                    buwei2.setVisibility(View.GONE);
                }
            });
        }

        if (this.visible == 99) {
            // count is reset so the four-tap sequence starts at its first page. Taps 1 to 3 show
            // business_count, business_type and business_status, and tap 4 saves false and hides
            // the overlay.
            count = 1;
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("StaticFragment", MODE_PRIVATE);
            Boolean first = sharedPreferences.getBoolean("first_install", true);
            if (first) {
                if (heightPixels > viewheight) {
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
                cfdw.setVisibility(View.VISIBLE);
                cfdw.setBackgroundResource(R.drawable.business_search);
            } else {
                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count == 1) {
                        cfdw.setBackgroundResource(R.drawable.business_count);
                    }
                    if (count == 2) {
                        cfdw.setBackgroundResource(R.drawable.business_type);
                    }
                    if (count == 3) {
                        cfdw.setBackgroundResource(R.drawable.business_status);
                    }
                    if (count == 4) {
                        sharedPreferences.edit()
                                .putBoolean("first_install", false)
                                .commit();
                        cfdw.setVisibility(View.GONE);
                        buwei.setVisibility(View.GONE);
                        buwei2.setVisibility(View.GONE);
                    }
                    count++;
                }
            });
        }

        if (this.visible == 999) {
            // Code 999 shows a single page, which one tap dismisses for good.
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("StaticFragmentSearch", MODE_PRIVATE);
            Boolean first = sharedPreferences.getBoolean("first_install", true);
            if (first) {
                if (heightPixels > viewheight) {
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
                cfdw.setVisibility(View.VISIBLE);
                cfdw.setBackgroundResource(R.drawable.business_searchtype);
            } else {
                cfdw.setVisibility(View.GONE);
            }

            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPreferences.edit()
                            .putBoolean("first_install", false)
                            .commit();
                    cfdw.setVisibility(View.GONE);
                    buwei.setVisibility(View.GONE);
                    buwei2.setVisibility(View.GONE);
                }
            });
        }

        if (this.visible == 11) {
            // Code 11 starts on customer_status; tap 1 shows customer_area, and tap 2 saves false
            // and hides the overlay.
            count = 1;
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerFragment", MODE_PRIVATE);
            Boolean first = sharedPreferences.getBoolean("first_install", true);
            if (first) {
                if (heightPixels > viewheight) {
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
                cfdw.setVisibility(View.VISIBLE);
                cfdw.setBackgroundResource(R.drawable.customer_status);
            } else {
                cfdw.setVisibility(View.GONE);
            }
            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count == 1) {
                        cfdw.setBackgroundResource(R.drawable.customer_area);
                    }
                    if (count == 2) {
                        sharedPreferences.edit()
                                .putBoolean("first_install", false)
                                .commit();
                        cfdw.setVisibility(View.GONE);
                        buwei.setVisibility(View.GONE);
                        buwei2.setVisibility(View.GONE);
                    }
                    count++;
                }
            });
        }
    }

    public void change() {
        getTabsFragment().OnTabSelected("tab_six");

    }

    /**
     * 退出登录跳转到首页
     */
    public void logout() {
        // 清空全局缓存里面是否登录的参数
        editor.putString("uid", "");
        editor.putString("sid", "");
        // commit writes synchronously, so the cleared uid and sid are stored before the tab
        // switch.
        editor.commit();
        getTabsFragment().OnTabSelected("tab_one");
    }

    /**
     * Looks up the tab fragment by its layout id on every call rather than keeping a reference.
     */
    public BelvoviaTabsFragment getTabsFragment() {
        return (BelvoviaTabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
    }

    /**
     * Shared callback for every request this activity listens to, so each reply is tested against
     * every check below, in order: the install check by a fixed url, the coupon-admin login url,
     * then the ad body.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.equals("wwwwww")) {
            // On API 26 and above, installing needs the unknown-sources permission. Without it,
            // the settings screen opens for request 10012 and isStart lets onResume finish the
            // install later. Older versions call installApk directly.
            if (Build.VERSION.SDK_INT >= 26) {
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    isStart = true;
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 10012);
                } else {
                    dao.installApk();
                }
            } else {
                dao.installApk();
            }

        }
        // A coupon-admin login reply opens the coupon shop and dismisses the login dialog created
        // in liquanadaminlogin.
        if (url.endsWith("/rs/couponManager/login.jhtml")) {
            Intent intent = new Intent(this, LiquanShopingAcitivity.class);
            startActivity(intent);
            dialog.dismiss();
        }

        // A null body from any of these requests closes the ad mask and records the close in
        // Util.isclosead.
        if (jo == null) {
            Util.isclosead = true;
            FrameLayout fcontainer = (FrameLayout) findViewById(R.id.maskLayout);
            fcontainer.setEnabled(false);
            fcontainer.setVisibility(View.GONE);
            setprice(8);
        } else if (jo != null) {
            // 广告遮罩
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                JSONObject homeAd = data.optJSONObject("loginAd");

                if (homeAd != null) {
                    ImageView adImg = (ImageView) findViewById(R.id.maskAds);

                    // 按屏幕宽高比选择最接近的广告图
                    float diff = Math.abs(((float) myHeight / (float) myWidth) - 1.3333334f);
                    float diff2 = Math.abs(((float) myHeight / (float) myWidth) - 1.6666666f);
                    float diff3 = Math.abs(((float) myHeight / (float) myWidth) - 1.7777778f);
                    // Shows the image whose target ratio (4:3, 5:3 or 16:9) is closest to
                    // height/width. For example, 1080x1920 gives 1.778, so diff3 is 0 and
                    // imageUrl2 is shown. 800x1280 gives 1.6, so diff2 (0.067) is smallest and
                    // imageUrl1 is shown.
                    if (Math.min(diff, diff2) == diff && Math.min(diff, diff3) == diff) {
                        ImageLoader.getInstance().displayImage(
                                homeAd.optString("imageUrl"),
                                adImg, ZalteZaApp.options);
                    }

                    if (Math.min(diff, diff2) == diff2 && Math.min(diff2, diff3) == diff2) {
                        ImageLoader.getInstance().displayImage(
                                homeAd.optString("imageUrl1"),
                                adImg, ZalteZaApp.options);
                    }

                    if (Math.min(diff, diff3) == diff3 && Math.min(diff2, diff3) == diff3) {
                        ImageLoader.getInstance().displayImage(
                                homeAd.optString("imageUrl2"),
                                adImg, ZalteZaApp.options);
                    }

                    FrameLayout fcontainer = (FrameLayout) findViewById(R.id.maskLayout);
                    fcontainer.setVisibility(View.VISIBLE);
                    FrameLayout container = (FrameLayout) findViewById(R.id.fragment_container);
                    fcontainer.setVisibility(View.VISIBLE);
                    container.setEnabled(false);
                    fcontainer.setEnabled(false);
                    // Starts the countdown: handler1 ticks every second, and getCount hides the
                    // mask once myTimes reaches 0.
                    handler1.sendEmptyMessageDelayed(33, 1000);
                    Intent intent = getIntent();
                    if (homeAd != null) {
                        // When launched with first=true, the mask is hidden straight away while
                        // the countdown keeps running.
                        if (first) {
                            FrameLayout f = (FrameLayout) findViewById(R.id.maskLayout);
                            f.setEnabled(false);
                            f.setVisibility(View.GONE);
                            setprice(8);
                        } else {
                            // Otherwise the mask becomes clickable through showMaskView, using the
                            // ad's link, title and content.
                            if (homeAd.optString("content") != null) {
                                showMaskView(homeAd.optString("linkUrl"), homeAd.optString("title"), homeAd.optString("content"));
                            } else {
                                mView.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                } else {
                    Util.isclosead = true;
                    FrameLayout fcontainer = (FrameLayout) findViewById(R.id.maskLayout);
                    fcontainer.setEnabled(false);
                    fcontainer.setVisibility(View.GONE);
                    setprice(8);
                }

            }
        }

    }

    /**
     * 显示首页 遮罩图片
     */
    public void showMaskView(final String url, final String title, final String content) {

        // Both the mask view and the ad image open the ad link in SharedWebViewActivity with a
        // fixed logo as photo_url; only the mask view's handler also sets Util.isclosead.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.isclosead = true;
                FrameLayout fcontainer = (FrameLayout) findViewById(R.id.maskLayout);
                fcontainer.setEnabled(false);
                fcontainer.setVisibility(View.GONE);
                Intent intent = new Intent(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                intent.putExtra("weburl", url);
                intent.putExtra("title", title);
                intent.putExtra("webtitle", title);
                intent.putExtra("isExtUrl", 1);
                intent.putExtra("description", content);
                intent.putExtra("photo_url", "https://img.appsite.example/upload/image/logo.png");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.maskAds);
        // The image handler is attached only if isDoubleClick() returns false at the moment
        // showMaskView runs.
        if (!isDoubleClick()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout fcontainer = (FrameLayout) findViewById(R.id.maskLayout);
                    fcontainer.setEnabled(false);
                    fcontainer.setVisibility(View.GONE);
                    Intent intent = new Intent(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                    intent.putExtra("weburl", url);
                    intent.putExtra("title", title);
                    intent.putExtra("webtitle", title);
                    intent.putExtra("isExtUrl", 1);
                    intent.putExtra("description", content);
                    intent.putExtra("photo_url", "https://img.appsite.example/upload/image/logo.png");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }

    }

    /**
     * Ticks with what 33 once per second. Each tick shows the value from getCount and reposts
     * while myTimes stays above 0. Starting from 5, the label reads 4, 3, 2, 1, 0, and the fifth
     * tick closes the mask.
     */
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 33) {
                adtimeTxt.setText("" + getCount());
                if (myTimes > 0) {
                    handler1.sendEmptyMessageDelayed(33, 1000);
                }
            }
        }
    };

    /**
     * Decrements before returning, so the first displayed value is one less than the start. At 0
     * it closes the mask and selects tab_one, unless the app was opened with first or the user has
     * already closed the ad.
     */
    private int getCount() {
        myTimes--;
        if (myTimes == 0) {
            Util.isclosead = true;
            FrameLayout fcontainer = (FrameLayout) findViewById(R.id.maskLayout);
            if (fcontainer != null) {
                fcontainer.setEnabled(false);
                fcontainer.setVisibility(View.GONE);
                if (!first && !isdianji) {
                    setprice(8);
                    getTabsFragment().OnTabSelected("tab_one");
                }
            }

        }
        return myTimes;
    }

    /**
     * Creates LiquanAdmin once and reuses it, but builds a new dialog on each call. Button 1 sends
     * the login only when both fields are non-empty; any other button dismisses. The reply arrives
     * in OnMessageResponse.
     */
    private void liquanadaminlogin() {
        if (liquanAdmin == null) {
            liquanAdmin = new LiquanAdmin(BelvoviaMainActivity.this);
            liquanAdmin.addResponseListener(this);
        }
        dialog = new DialogView(BelvoviaMainActivity.this, R.layout.liquanadminlogin);
        EditText name1 = (EditText) dialog.getView(R.id.edit_name);
        EditText psd1 = (EditText) dialog.getView(R.id.edit_pwd);
        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int i) {
                if (i == 1) {
                    String adminname = name1.getText().toString();
                    String psd = psd1.getText().toString();
                    if ("".equals(adminname) || "".equals(psd)) {
                        Util.showToastView(BelvoviaMainActivity.this, "账号或密码不能为空");
                    } else {
                        liquanAdmin.login(adminname, psd);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the instance from the latest onCreate, or null before any onCreate has run.
     */
    public static BelvoviaMainActivity getActivity() {

        return belvoviaMainActivity;
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Util.isShow keeps the prompt from appearing again once it has been shown. The positive
     * button opens the notification settings for request 1001, with the extras each API level
     * reads. The negative button dismisses and runs the runtime permission check at once.
     */
    public void showdialog() {
        if (!Util.isShow) {
            Util.isShow = true;
            final MyDialog dialog = new MyDialog(this, "提示", "允许“安居通”为你发送通知提醒");
            dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
            dialog.setcancle("下次再说");
            dialog.setcancleColor(0xFF000000);
            dialog.confirm("立即设置");
            dialog.setcontent("允许推送后，您将第一时间了解到你在“安居通”中的最新相关消息，可在手机“设置”中设置", 0xff919191);
            dialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= 26) {
                        // android 8.0引导
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        // android 5.0-7.0
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    } else if (Build.VERSION.SDK_INT == 19) {
                        // android 4.4
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                    } else if (Build.VERSION.SDK_INT >= 15) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 跳转到应用信息页面
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    }
                    // Request 1001 returns control to onActivityResult, which then runs the
                    // permission check.
                    startActivityForResult(intent, 1001);
                    dialog.dismiss();
                }
            });
            dialog.negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mPermissionsChecker = new PermissionsChecker(BelvoviaMainActivity.this);
                    // 缺少权限时, 进入权限配置页面
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    }
                }
            });
            dialog.show();
        }

    }

    // 获取是否存在NavigationBar
    public boolean checkDeviceHasNavigationBar() {
        // Starts from the framework's config_showNavigationBar resource, and stays false when that
        // resource is absent.
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys system property overrides the resource. "1" means no navigation
            // bar; "0" forces one. An empty value, or a failed reflection call, keeps the resource
            // value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * On gaining focus on API 19 and above, if the device has a navigation bar and the main guide
     * is still unfinished, hides the status and navigation bars through UltimateBar.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            if (checkDeviceHasNavigationBar() && checkDeviceHasNavigationBar()) {


                sharedPreferences = getSharedPreferences("BelvoviaMainActivity", MODE_PRIVATE);
                Boolean first = sharedPreferences.getBoolean("first_install", true);
                if (first) {
                    UltimateBar ub = UltimateBar.newHideBuilder() //控制状态栏
                            .applyNav(true) //控制导航栏
                            .build(BelvoviaMainActivity.this);
                    ub.apply();
                }
            }
        }
    }

}
