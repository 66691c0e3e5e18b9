/*
 * Shows a "More" tools page. The icon list passed in the launching intent is split by functionType
 * into two grids. A tap either launches a WeChat mini program directly (THIRD_PARTY icons) or goes
 * through click, which routes first on the icon's type and then on keyword urls to other screens,
 * toasts or the coupon-admin login dialog. Several routes take two steps: click stores a code in
 * islogintype and calls promotionDAO.isValid2, and OnMessageResponse reads that code when the
 * "/rs/user/isLoginTimeout" reply arrives. The carpool route adds a taxi login, whose reply lands
 * in ZhiYOnMessageResponse.
 */
package com.belvovia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Icon;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.utils.Utils;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.DialogView;
import com.belvovia.view.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuishouToolsActivity extends BaseActivity implements BusinessResponse, VelteTiaBusinessResponse {
    /**
     * Area filter from the "filter" extra. Only its areaId and areaName are read, when the map
     * search opens.
     */
    private Filter filter;
    /**
     * Icons with functionType 1, shown in the first grid; list2 holds the functionType 2 icons for
     * the second grid.
     */
    private List<Icon> list1 = new ArrayList<Icon>();
    private List<Icon> list2 = new ArrayList<Icon>();
    /**
     * Replaced in onCreate by the list in the "iconList" extra.
     */
    private List<Icon> iconList = new ArrayList<Icon>();
    private PromotionDAO promotionDAO;
    private MyGridView gri_view1;
    private MyGridView gri_view2;
    private CommonAdapter adapter1;
    private CommonAdapter adapter2;
    private TextView top_view_text;
    private ImageView top_view_back;

    /**
     * Code of the action waiting for the isLoginTimeout reply: 7 is customer referral, 11 is
     * carpool and 88 is the user-token fetch. Any other value, WECHAT included, opens
     * WeChatActivity.
     */
    private int islogintype;
    private int type;
    /**
     * Value that isLogin puts in islogintype. OnMessageResponse has no branch for it, so it falls
     * to the WeChatActivity default.
     */
    public static int WECHAT = 1;
    private HomeDAO homeDao;
    private LiquanAdmin liquanAdmin;
    /**
     * Kept as a field so the coupon-login reply in OnMessageResponse can dismiss this same dialog.
     */
    private DialogView dialog;
    /**
     * Private "liquanadmin" preferences. A non-empty "token" stored there lets the card-coupon
     * tool skip the admin login.
     */
    private SharedPreferences liquan;
    private FrameLayout layout;
    /**
     * WeChat API instance used by click for MINI icons. Tile clicks and courseLearn create their
     * own instances instead.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideBar();
        filter = (Filter) getIntent().getSerializableExtra("filter");
        iconList = (List<Icon>) getIntent().getSerializableExtra("iconList");
        //权限
        promotionDAO = new PromotionDAO(this);
        // Registered as a listener so the isValid2 replies reach OnMessageResponse.
        promotionDAO.addResponseListener(this);
        // homeDao is always null on a new instance, so it is created and registered here.
        if (homeDao == null) {
            homeDao = new HomeDAO(this);
            homeDao.addResponseListener(this);
        }
        //MINI
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.suishoutools_activity);

        liquan = getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);

        // initView must run before setdata, because setdata attaches the adapters to the grids
        // that initView looks up.
        initView();
        // The lists are emptied and the adapters are built over them before the loop below fills
        // them.
        list1.clear();
        list2.clear();
        setdata();

        // Only functionType 1 and 2 are kept. An icon with functionType 3, for example, appears in
        // neither grid.
        for (int i = 0; i < iconList.size(); i++) {
            Icon icon = iconList.get(i);
            if (icon.functionType == 1) {
                list1.add(icon);
            }
            if (icon.functionType == 2) {
                list2.add(icon);
            }
        }
    }

    /**
     * Builds one adapter per grid, over list1 and list2, with the same tools_item layout and
     * identical binding. Each item gets its logo loaded through OkUtils, its name as the label,
     * and a click handler.
     */
    private void setdata() {
        adapter1 = new CommonAdapter<Icon>(this, list1, R.layout.tools_item) {
            @Override
            public void convert(ViewHolder holder, final Icon icon) {
                ImageView imageView = holder.getConvertView().findViewById(R.id.iv_image);
                OkUtils.setImag(SuishouToolsActivity.this, icon.logo, imageView);
                holder.setText(io.rong.imlib.R.id.name, icon.name);
                holder.setOnClickListener(io.rong.imkit.R.id.start, new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(View v) {
                        // Icons with a null or empty name do nothing on tap.
                        if (icon.name != null && !icon.name.equals("")) {
                            // THIRD_PARTY icons open the mini program named by the icon's own
                            // appId, at the icon's url as page path, with miniprogramType 0. Every
                            // other type is handed to click with the icon's url, type and name.
                            if (icon.type.equals("THIRD_PARTY")) {
                                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                                IWXAPI api = WXAPIFactory.createWXAPI(SuishouToolsActivity.this, appId);
                                api.registerApp("YOUR_WECHAT_APP_ID");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = icon.appId; // 填小程序原始id
                                req.path = icon.url;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                                api.openWXApp();
                                api.sendReq(req);
                            } else {
                                SuishouToolsActivity.this.click(icon.url, icon.type, icon.name);
                            }
                        }
                    }
                });
            }
        };

        // Same binding as adapter1, applied to the functionType 2 icons.
        adapter2 = new CommonAdapter<Icon>(this, list2, R.layout.tools_item) {
            @Override
            public void convert(ViewHolder holder, final Icon icon) {
                ImageView imageView = holder.getConvertView().findViewById(R.id.iv_image);
                OkUtils.setImag(SuishouToolsActivity.this, icon.logo, imageView);
                holder.setText(io.rong.imlib.R.id.name, icon.name);
                holder.setOnClickListener(io.rong.imkit.R.id.start, new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(View v) {
                        if (icon.name != null && !icon.name.equals("")) {
                            if (icon.type.equals("THIRD_PARTY")) {
                                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                                IWXAPI api = WXAPIFactory.createWXAPI(SuishouToolsActivity.this, appId);
                                api.registerApp("YOUR_WECHAT_APP_ID");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = icon.appId; // 填小程序原始id
                                req.path = icon.url;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                                api.openWXApp();
                                api.sendReq(req);
                            } else {
                                SuishouToolsActivity.this.click(icon.url, icon.type, icon.name);
                            }
                        }
                    }
                });
            }
        };
        gri_view1.setAdapter(adapter1);
        gri_view2.setAdapter(adapter2);
    }

    private void initView() {
        layout = findViewById(R.id.layout_backout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Adds a top margin equal to the status bar height from Util.statebar, so the layout
        // starts below the status bar.
        params.setMargins(0, Util.statebar(this), 0, 0);
        layout.setLayoutParams(params);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        gri_view1 = (MyGridView) findViewById(R.id.gri_view1);
        gri_view2 = (MyGridView) findViewById(R.id.gri_view2);

        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuishouToolsActivity.this.finish();
            }
        });
        // The title reads "More".
        top_view_text.setText("更多");
    }

    /**
     * Shows the coupon-admin login dialog. LiquanAdmin is created only once and registers this
     * screen, so its login reply reaches OnMessageResponse, which opens the coupon shop.
     */
    private void liquanadaminlogin() {
        if (liquanAdmin == null) {
            liquanAdmin = new LiquanAdmin(this);
            liquanAdmin.addResponseListener(this);
        }
        dialog = new DialogView(this, R.layout.liquanadminlogin);
        final EditText name = (EditText) dialog.getView(R.id.edit_name);
        final EditText psd = (EditText) dialog.getView(R.id.edit_pwd);
        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int i) {
                // Button index 1 submits; any other index just closes the dialog.
                if (i == 1) {
                    String adminname = name.getText().toString();
                    String psd1 = psd.getText().toString();
                    // Both fields must be non-empty. Otherwise a toast says the account or
                    // password cannot be empty, and the dialog stays open.
                    if (!"".equals(adminname) && !"".equals(psd1)) {
                        liquanAdmin.login(adminname, psd1);
                        dialog.dismiss();
                    } else {
                        Util.showToastView(SuishouToolsActivity.this,
                                "账号或密码不能为空");
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles the reply to the taxiLogin started from the carpool branch. It opens the taxi home
     * when BelvoviaApp reports a login, and the login screen otherwise.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/mobile/passenger/login.jhtml")) {
            if (BelvoviaApp.isLoginStatic()) {
                Intent intent = new Intent(BelvoviaMainActivity.getActivity(), TaxiHomeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(BelvoviaMainActivity.getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Dispatches server replies by the suffix of their URL.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The token is read from homeDao, not from jo.
        if (url.endsWith("/rs/rongCloud/getToken")) {
            String token = homeDao.token;
            connect(token);
        }
        // Reply to isValid2. The action taken depends on the islogintype value set just before the
        // request.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 11) {
                try {
                    SharedPreferences logininfor = BelvoviaMainActivity.getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                    // A stored "logininfor" of 0, or a missing value, means the account lacks
                    // self-service car permission.
                    int info = logininfor.getInt("logininfor", 0);
                    if (info == 0) {
                        Toast.makeText(BelvoviaMainActivity.getActivity(), "您当前账号没有自助呼车权限", Toast.LENGTH_SHORT).show();
                    } else {
                        // When UserDAO.user is null, the company checks are skipped and the taxi
                        // login still runs. A null company_name asks the user to visit the
                        // personal center first, and a company name containing "普通用户" (ordinary
                        // user) is refused.
                        if (UserDAO.user != null) {
                            if (UserDAO.user.company_name == null) {
                                if (this != null) {
                                    Util.showToastView(this, "请到个人中心之后在重复此操作");
                                }
                                return;
                            } else {
                                if (UserDAO.user.company_name.contains("普通用户")) {
                                    Util.showToastView(BelvoviaMainActivity.getActivity(), "普通用户不支持该操作");
                                    return;
                                }
                            }
                        }
                        // The reply to this taxi login is handled in ZhiYOnMessageResponse.
                        TaxiHomeDao dao = new TaxiHomeDao(this);
                        dao.addResponseListener(this);
                        dao.taxiLogin();
                    }
                } catch (Exception e) {
                    // Any exception in this branch is only printed, so the tap ends with no screen
                    // change.
                    e.printStackTrace();
                }
            } else if (islogintype == 7) {
                // Opens the referral screen with the title "发起转介" (start referral) and posi "1".
                Intent intent7 = new Intent(BelvoviaMainActivity.getActivity(), NewReferralActivity.class);
                intent7.putExtra("titel", "发起转介");
                intent7.putExtra("posi", "1");
                startActivity(intent7);
            } else if (islogintype == 88) {
                // Reads "logininfor", defaulting to 0, and passes it to getusertoken.
                SharedPreferences logininfor = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                int info = logininfor.getInt("logininfor", 0);
                if (homeDao != null) {
                    homeDao.getusertoken(info);
                }
            } else {
                // Default branch, reached by WECHAT (1) from isLogin and by any other unmatched
                // code.
                Intent intent = new Intent(this, WeChatActivity.class);
                startActivity(intent);
            }
        }
        // Coupon-admin login reply: it opens the coupon shop and dismisses the login dialog field.
        if (url.endsWith("/rs/couponManager/login.jhtml")) {
            Intent intent = new Intent(this, LiquanShopingAcitivity.class);
            startActivity(intent);
            dialog.dismiss();
        }

    }

    /**
     * Starts the WeChat route. It stores type, creates promotionDAO if needed, sets islogintype to
     * WECHAT and calls isValid2, whose reply opens WeChatActivity.
     */
    private void isLogin(final int type) {
        this.type = type;
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        islogintype = WECHAT;
        promotionDAO.isValid2();
    }

    private void connect(String token) {
    }

    /**
     * True when either the GPS or the network location provider is enabled. For example, GPS off
     * with network on still returns true.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS是否开启
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 获取网络是否开启
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Returns false only when ACCESS_FINE_LOCATION is not granted, and true in every other case.
     */
    public boolean checklocation() {
        boolean check = true;
//判断是否有表示权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;

        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.LOCATION_HARDWARE) != PackageManager.PERMISSION_GRANTED) {
            }
            check = true;

        }
        return check;
    }

    /**
     * Marked RequiresApi M because the map and carpool branches call Activity.requestPermissions,
     * which was added in API 23. A null or empty url does nothing. type is tested before url, so
     * an "H5" icon opens the web view even if its url is a keyword such as "hotHouses". Keyword
     * matching applies only to the other types.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void click(String url, String type, String title) {
        if (!TextUtil.isEmpty(url)) {
            // MINI opens the app's fixed mini program with url as the page path, using the wxApi
            // created in onCreate.
            if (type.equals("MINI")) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = url;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                wxApi.openWXApp();
                wxApi.sendReq(req);
            } else if (type.equals("H5")) {
                // The weburl and webtitle extras feed WebViewActivity, and the slide animation
                // replaces the default transition.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("weburl", url);
                intent.putExtra("webtitle", title);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else if ("hotHouses".equals(url)) { //热推房源
                Intent intent;
                intent = new Intent(BelvoviaMainActivity.getActivity(), RealtyHotActivity.class);
                startActivity(intent);
            } else if ("abroadHouses".equals(url)) { //海外地产
                Intent intent = new Intent(BelvoviaMainActivity.getActivity(), OverseasMainActivity.class);
                startActivity(intent);
            } else if ("sojournService".equals(url)) { //旅居服务
                Intent intent = new Intent(BelvoviaMainActivity.getActivity(), TripMainActivity.class);
                startActivity(intent);
            } else if ("promotionShare".equals(url)) { //活动推广
                Intent intent = new Intent(BelvoviaMainActivity.getActivity(), IndexRewardActivity.class);
                startActivity(intent);
            } else if ("mapHouses".equals(url)) { //地图找房
                // Location services must be on (GPS or network) and fine location must be granted.
                // A missing grant shows a toast and requests the permission with request code 100.
                // The map opens only after both checks pass, and it receives the filter's area id
                // and name.
                if (!isOPen(this)) {
                    Util.showToastView(this, "定位权限没有开启");
                } else if (!checklocation()) {
                    Util.showToastView(this, "定位权限没有开启");
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                } else {
                    if (!isOPen(this)) {
                        Util.showToastView(this, "定位权限没有开启");
                    } else if (!checklocation()) {
                        Util.showToastView(BelvoviaMainActivity.getActivity(), "定位权限没有开启");
                        requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                                100);
                    } else {
                        Intent intent = new Intent(BelvoviaMainActivity.getActivity(), HouseDataMapActivity.class);
                        intent.putExtra("areaid", filter.areaId);
                        intent.putExtra("name", filter.areaName);
                        startActivity(intent);
                    }
                }
            } else if ("customeruReferrals".equals(url)) { // 客户转介
                // Only logged-in non-admin users get through. The same company_name checks as the
                // carpool route apply, and then islogintype is set to 7 before isValid2, so the
                // reply opens the referral screen.
                if (Util.isLogin(this) && !Util.isadmin(this)) {
                    if (UserDAO.user != null) {
                        if (UserDAO.user.company_name == null) {
                            if (this != null) {
                                Util.showToastView(this, "请到个人中心之后在重复此操作");
                            }
                            return;
                        } else {
                            if (UserDAO.user.company_name.contains("普通用户")) {
                                Util.showToastView(BelvoviaMainActivity.getActivity(), "普通用户不支持该操作");
                                return;
                            }
                        }
                    }
                    islogintype = 7;
                    promotionDAO.isValid2();
                }
            } else if ("helpCar".equals(url)) { // 助力拼车
                // Same location checks as the map search. A logged-in non-admin then starts the
                // carpool flow with islogintype 11.
                if (!isOPen(this)) {
                    Util.showToastView(this, "定位权限没有开启");
                } else if (!checklocation()) {
                    Util.showToastView(this, "定位权限没有开启");
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                } else {
                    if (Util.isLogin(this) && !Util.isadmin(this)) {
                        islogintype = 11;
                        promotionDAO.isValid2();
                    }
                }
            } else if ("dataCount".equals(url)) { // 数据统计
                if (Util.isLogin(this)) {
                    SharedPreferences logininforfps = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                    // The default here is 1, while the other reads default to 0, so a missing
                    // value opens statistics directly. A stored 0 requires at least one of the
                    // four admin flags from ManagerUserDAO.
                    int a = logininforfps.getInt("logininfor", 1);
                    if (a == 0) {
                        if (ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isDeveloperAdmin ||
                                ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isAreaAdmin ||
                                ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isPlatformAdmin ||
                                ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isAgentAdmin) {
                            Intent intent = new Intent(this, StaticAccountActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(BelvoviaMainActivity.getActivity(), "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(this, StaticAccountActivity.class);
                        startActivity(intent);
                    }
                }
            } else if ("quickCustomerFiling".equals(url)) { //快速客户备案
                // Quick filing and regular filing both need a logged-in non-admin user;
                // crowdfunding checks isadmin1 instead.
                if (Util.isLogin(this) && !Util.isadmin(this)) {
                    Intent intent = new Intent(this, FastBaobeiActivity.class);
                    startActivity(intent);
                }
            } else if ("filing".equals(url)) {
                if (Util.isLogin(this) && !Util.isadmin(this)) {
                    Intent intent = new Intent(BelvoviaMainActivity.getActivity(), NewRealtyBaoBeiCreateActivity.class);
                    startActivity(intent);
                }
            } else if ("crowdfundHouses".equals(url)) { //众筹找房
                if (Util.isLogin(this) && !Util.isadmin1(this)) {
                    Intent intent = new Intent(this, CrowdFundingActivity.class);
                    startActivity(intent);
                }
            } else if ("newsHeadlines".equals(url)) { //新闻头条
                Intent intent2 = new Intent(this, IndexNewsActivity.class);
                startActivity(intent2);
            } else if ("cardCouponManagement".equals(url)) { //卡券管理
                // An empty or missing coupon token shows the admin login dialog, while a stored
                // token opens the shop directly.
                String token = liquan.getString("token", "");
                if (token == null || "".equals(token)) {
                    liquanadaminlogin();
                } else {
                    Intent intent2 = new Intent(this, LiquanShopingAcitivity.class);
                    startActivity(intent2);
                }
            } else if ("groupBuyActivity".equals(url)) {//团购活动
                if (com.belvovia.Util.isLogin(this)) {
                    SharedPreferences logininfor = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                    // Only a stored "logininfor" of 1 opens group buying. Anything else, including
                    // a missing value (default 0), gets the toast saying the module supports
                    // brokers only.
                    int a = logininfor.getInt("logininfor", 0);
                    if (a == 1) {
                        Intent intent2 = new Intent(this, HainListActivity.class);
                        startActivity(intent2);
                    } else {
                        Toast.makeText(this, "该模块当前只支持经纪人", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if ("microChat".equals(url)) {//企业微信公众号
                // Shows "敬请期待" (coming soon), as onlineService does.
                Utils.showToastView(this, "敬请期待");
            } else if ("courseLearn".equals(url)) { //课程学习
                if (com.belvovia.Util.isLogin(this)) {
                    // Logged-in users get the fixed mini program opened at the course list page.
                    String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                    IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "study/pages/courselist/courselist";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    api.openWXApp();
                    api.sendReq(req);
                }
            } else if ("onlineService".equals(url)) { //在线客服
                Utils.showToastView(this, "敬请期待");
            } else if ("houseCalculation".equals(url)) { //房贷计算器
                Intent intent2 = new Intent(this, FangdaijisuanActivity.class);
                startActivity(intent2);
            } else if ("intelligenceProduct".equals(url)) { //智能产品
                Intent intent2 = new Intent(this, IntelligentActivity.class);
                startActivity(intent2);
            } else {
                // Any other keyword shows "该功能暂未开放" (feature not yet open).
                Utils.showToastView(BelvoviaMainActivity.getActivity(), "该功能暂未开放");
            }
        }
    }
}
