/*
 * Builds a profile screen for the host BelvoviaMainActivity, inflating it once and reusing that
 * view across onCreateView calls. On each resume it asks the user DAO for profile info and a login
 * type. The server replies arrive in OnMessageResponse, which branches on the URL suffix to fill
 * the header texts, build the icon grid, show or hide the ad strip and the channel-team card, and
 * run the manager-login switch. A second callback, ZhiYOnMessageResponse, handles the taxi login
 * and another login flow by opening activities or a confirm dialog. Click handlers launch
 * activities, WeChat mini programs, SMS or dialer intents, or an external app, and the static
 * BelvoviaTabsFragment.singSelect flag is shared: handlers set it before leaving and onResume
 * clears it.
 */
package com.belvovia.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.AESUtil;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyCollectActivity;
import com.belvovia.activity.MyIntegral;
import com.belvovia.activity.MyPersonActivity;
import com.belvovia.activity.MyYongJinActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.PersonalInformation;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.AdViewAdapter;
import com.belvovia.adapter.MyIndexAdapter;
import com.belvovia.dao.ChannelServeDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.utils.ShortCutLogoUtils;
import com.belvovia.utils.SuiShouLocalFile;
import com.belvovia.view.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.activity.VeltetiaMainActivity;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的--首页
 *
 */

@SuppressWarnings("deprecation")
public class MyIndexFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener,VelteTiaBusinessResponse{
    /**
     * Set in onAttach by casting the context, so the host must be a BelvoviaMainActivity or
     * attaching throws ClassCastException; several handlers return early while it is null.
     */
    private BelvoviaMainActivity activity;
    /**
     * Created lazily only when the manager-login reply arrives, then reused for later token
     * requests.
     */
    HomeDAO homeDao;
    private XListView listView;//xListView
    private TextView kehu;//我的客户
    private ImageView index_setting;

    private View headView;

    private RecyclerView recyclerView;
    private View view;
    private AdViewAdapter adViewAdapter;
    private MyIndexAdapter adapter;
    private MyGridView businessView;
    private CollectDAO collectDao;//收藏相关
    private ScrollView scrollView;
    private UserDAO userDAO;//首页广告
    ManagerUserDAO managerUserDAO;//管理员登录

    private LinearLayout gerenzhongxin;//个人中心
    private ImageView xiaoxi, shezhi;//设置
    private ImageView id_icon;//头像
    private TextView mingzi;//姓名
    private LinearLayout wodemingpian;//我的名片
    private LinearLayout guanliyuandenglu;//管理员登录
    private TextView jigou;//所属机构
    private TextView qianbao;//钱包，佣金
    private TextView shouchang;//收藏
    private TextView jifen;//积分
    private SharedPreferences sp;

    public Handler parentHandler;
    /**
     * taxiHomeDao 自助呼车相关
     */
    private TaxiHomeDao taxiHomeDao;

    private LinearLayout suishouche;//随手车
    private LinearLayout zhuoyafangc;//卓亚房产软件
    private LinearLayout veltetia;//智语
    private LinearLayout youzhiliangguo;//优质粮锅
    private LinearLayout huanqiuwu;//环球屋
    /**
     * Status bar height in pixels, filled in findview; it stays 0 when the system dimen is not
     * found, which leaves only the extra 6 px of top padding.
     */
    private int result;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast runs before onCreateView, so every listener built later can rely on this field
        // once the fragment is attached.
        activity = (BelvoviaMainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view, its widgets and the DAOs are built only on the first call; later
        // calls return the same cached tree and keep its listeners and state.
        if (view == null) {
            managerUserDAO = new ManagerUserDAO(getActivity());
            managerUserDAO.addResponseListener(this);
            view = inflater.inflate(R.layout.my_index_main, container, false);
            // The ad strip starts hidden and is shown only after the ad reply brings a non-empty
            // list.
            view.findViewById(R.id.recycle).setVisibility(View.GONE);
            //广告栏
            recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
            LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(getActivity());
            linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManagermaintain);

            listView = (XListView) view.findViewById(R.id.list_view);
            headView = inflater.inflate(R.layout.new_my_index, null);

            userDAO = new UserDAO(getActivity());
            userDAO.addResponseListener(this);
            // Guarded so a second DAO with a second response listener is not registered; the taxi
            // login reply comes back through ZhiYOnMessageResponse.
            if (taxiHomeDao == null) {
                taxiHomeDao = new TaxiHomeDao(activity);
                taxiHomeDao.addResponseListener(this);
            }
            findview(view);// 控件
        }
        // A cached view may still belong to the previous container; Android throws
        // IllegalStateException when a view with a parent is added again, so it is detached before
        // being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private ImageView id_qudaoicon;//渠道团队头像
    private TextView qudaomingzi;//渠道团队姓名
    private TextView qudaodianhua;//渠道团队电话
    private ImageView faduanxin;//渠道团队发短信
    private ImageView dadianhua;//渠道团队打电话
    private LinearLayout qudaoview;
    private ViewTreeObserver viewTreeObserver;

    /***********************
     * 控件
     *********************/
    private void findview(View view) {
        index_setting = (ImageView) view.findViewById(R.id.index_setting);
        scrollView = (ScrollView) view.findViewById(R.id.scollview);

        // getIdentifier returns 0 when the platform has no such dimen, which is why the size is
        // read only for a positive id.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if  (resourceId > 0) {
            result = getActivity().getResources().getDimensionPixelSize(resourceId);
        }
        // Pushes the content below the status bar, for example a 72 px status bar gives a top
        // padding of 78 px.
        scrollView.setPadding(0,result+6,0,0);

        //渠道
        qudaoview = (LinearLayout) view.findViewById(R.id.qudaoview);
        // The card's height can only be derived from its width after layout, so a one-shot global
        // layout listener does the sizing.
        viewTreeObserver = qudaoview.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first keeps the resize from running on every later
                        // layout pass, which the setLayoutParams call below would otherwise
                        // trigger again.
                        qudaoview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 获取大图宽度
                        int width = qudaoview.getWidth();
                        // 根据大图宽度计算图片的高度  等比例缩放
                        int height = width * 68 / 335;
                        // Integer math keeps a 335:68 ratio, for example a width of 670 gives 136
                        // and a width of 100 gives 20 after truncation.
                        ViewGroup.LayoutParams lp = qudaoview.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        qudaoview.setLayoutParams(lp);
                    }
                });

        gerenzhongxin = (LinearLayout) view.findViewById(R.id.gerenzhongxin);
        gerenzhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the user is leaving through this screen; onResume sets it back to
                // false, and the manager-login reply only calls change() while it is false.
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity(), PersonalInformation.class);
                startActivityForResult(intent, 100);
            }
        });
        businessView = (MyGridView) view.findViewById(R.id.grid_view);
        businessView.setSelector(new ColorDrawable(Color.WHITE));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        businessView.setFocusable(false);
        //消息
        xiaoxi = (ImageView) view.findViewById(R.id.xiaoxi);
        xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity(), NewMyMessageActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        shezhi = (ImageView) view.findViewById(R.id.shezhi);
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity(), MyPersonActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        id_icon = (ImageView) view.findViewById(R.id.id_icon);
        mingzi = (TextView) view.findViewById(R.id.mingzi);
        //管理员登录
        guanliyuandenglu = (LinearLayout) view.findViewById(R.id.guanliyuandenglu);
        //我的名片
        wodemingpian = (LinearLayout) view.findViewById(R.id.wodemingpian);
        wodemingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates and registers a WeChat API object, then opens WeChat before
                // sending the launch request for the card mini program.
                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_CARD_MINI_PROGRAM_ID"; // 填小程序原始id
                // With a logged-in user the path carries the user id and session id as query
                // parameters, for example uid 42 and sid abc give selfcard?uid=42&sid=abc; without
                // a user the bare page path is sent.
                if (UserDAO.user != null){
                    req.path = "pages/business_card/selfcard/selfcard?uid="+UserDAO.user.id+"&sid="+Session.getInstance().sid;                 ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                }else {
                    req.path = "pages/business_card/selfcard/selfcard";
                }
                req.miniprogramType = 0;
                api.openWXApp();
                api.sendReq(req);
            }
        });

        guanliyuandenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDoubleClick screens out rapid repeat taps so only one login request goes out.
                if (!activity.isDoubleClick()) {
                    // Requires UserDAO.user to be set, since its phone is read without a null
                    // check; the reply is handled by the manager/login branch of
                    // OnMessageResponse.
                    managerUserDAO.login(UserDAO.user.phone, "", 2L);
                }

            }
        });
        //所属机构
        jigou = (TextView) view.findViewById(R.id.jigou);
        qianbao = (TextView) view.findViewById(R.id.qianbao);
        shouchang = (TextView) view.findViewById(R.id.shouchang);
        jifen = (TextView) view.findViewById(R.id.jifen);
        //我的客户
        kehu = (TextView) view.findViewById(R.id.kehu);

        shouchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                // Unlike the header buttons above, these entries use startActivity without a
                // request code and add FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });


        qianbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity(), MyYongJinActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });

        kehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity(), WtliquanFragment2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });

        jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity(), MyIntegral.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        //渠道团队
        id_qudaoicon = (ImageView) view.findViewById(R.id.id_qudaoicon);
        qudaomingzi = (TextView) view.findViewById(R.id.qudaomingzi);
        qudaodianhua = (TextView) view.findViewById(R.id.qudaodianhua);
        faduanxin = (ImageView) view.findViewById(R.id.faduanxin);
        dadianhua = (ImageView) view.findViewById(R.id.dadianhua);

        /**
         * 发短信
         */
        faduanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS screen opens only when the channel-team data has loaded and its phone is
                // non-empty and passes isGlobalPhoneNumber; in any other case the tap does
                // nothing.
                if (channelServeDAO != null && channelServeDAO.channelServe != null && !TextUtil.isEmpty(channelServeDAO.channelServe.getPhone()) && PhoneNumberUtils.isGlobalPhoneNumber(channelServeDAO.channelServe.getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + channelServeDAO.channelServe.getPhone()));
                    // The message body is prefilled as empty, so the user types the text in the
                    // SMS app.
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                }

            }
        });
        /**
         * 打电话
         */
        dadianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call path checks only that a phone exists, without the isGlobalPhoneNumber
                // test used for SMS.
                if (channelServeDAO != null && channelServeDAO.channelServe != null && !TextUtil.isEmpty(channelServeDAO.channelServe.getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + channelServeDAO.channelServe.getPhone());
                    intent.setData(data);
                    // ACTION_CALL dials directly and needs CALL_PHONE; without the grant the tap
                    // is ignored and no permission request is made.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
            }
        });

        //优质粮锅
        youzhiliangguo = (LinearLayout) view.findViewById(R.id.youzhiliangguo);
        youzhiliangguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_GRAIN_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                // Same launch sequence as the card button, but with an empty path and a different
                // mini program id.
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.openWXApp();
                api.sendReq(req);
            }
        });

        //环球屋
        huanqiuwu = (LinearLayout) view.findViewById(R.id.huanqiuwu);
        huanqiuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_GLOBAL_HOUSE_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.openWXApp();
                api.sendReq(req);
            }
        });
        // 条转到//随手车
        suishouche = (LinearLayout) view.findViewById(R.id.suishouche);
        suishouche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A stored logininfor of 0, which is also the default when the key is absent,
                    // means no taxi permission and only shows a toast; any other value starts the
                    // taxi login.
                    SharedPreferences sp = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                    int logininfor = sp.getInt("logininfor", 0);
                    if (logininfor == 0) {
                        Toast.makeText(getActivity(), "您当前账号没有自助呼车权限", Toast.LENGTH_SHORT).show();
                    } else {
                        taxiHomeDao.taxiLogin();
                    }
                } catch (Exception e) {
                    // Any exception from the preferences or the DAO is printed and swallowed, so
                    // the tap just has no effect.
                    e.printStackTrace();
                }
            }
        });
        //卓亚房产
        zhuoyafangc = (LinearLayout) view.findViewById(R.id.zhuoyafangc);
        zhuoyafangc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when that package is not installed, so
                // the fallback opens a web page in a browser instead.
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = new Intent();
                intent = packageManager.getLaunchIntentForPackage("com.zhuoya.fff");
                if (intent == null) {
                    Uri uri = Uri.parse("http://www.partner-app.example");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);

                } else {
                    startActivity(intent);
                }
            }
        });
        //智语
        veltetia = (LinearLayout) view.findViewById(R.id.veltetia);
        veltetia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getSharedPreferences("isEnableVelteTia", Context.MODE_PRIVATE).getBoolean("isEnableVelteTia", false);
                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_VELTETIA_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.openWXApp();
                api.sendReq(req);
            }
        });
    }

    /**
     * 非会员登录时提示无法开通
     */
    private void getdata() {
        // Shows the toast for every stored value other than 1, including the default 0 when
        // nothing was saved.
        SharedPreferences sp = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        int logininfor = sp.getInt("logininfor", 0);
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("veltetia", Context.MODE_PRIVATE);
        String token = sharedPreferences1.getString("token", "");
        //会员和普通会员能用
        if (logininfor != 1) {
            Util.showToastView((BelvoviaMainActivity) getActivity(), "管理员无法开通此业务");
        }
    }

    /**
     * Pull-to-refresh and load-more callbacks do nothing here; the screen reloads its data in
     * onResume instead.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the profile reply and everything chained from it
        // refresh each time.
        super.onResume();
        ((BelvoviaMainActivity) getActivity()).setVisible(9);
        activity.setHideBar();

        // Clears the flag set by the click handlers, so a manager-login reply after coming back
        // here may switch screens again.
        BelvoviaTabsFragment.singSelect = false;

        // Recreates the DAO if it is missing, which keeps the request below from hitting a null
        // reference.
        if (userDAO == null) {
            userDAO = new UserDAO(getActivity());
            userDAO.addResponseListener(this);
        }
        // The /rs/user/info reply drives initOtherInfo and setIcon, which fill the header and
        // rebuild the grid.
        userDAO.getUserInfo();//首页信息
        userDAO.getlogintype("1user", "1user");//智语接口
    }

    /**
     * Reused across refreshes; setIcon clears it before copying the base list, so entries never
     * pile up.
     */
    private List<Icon> iconList = new ArrayList<Icon>();

    private void setIcon() {
        // Starts from a fresh copy of Util.getLisdt(), so removals below never touch the shared
        // base list.
        iconList.clear();
        int i = 0;
        for (i = 0; i < Util.getLisdt().size(); i++) {
            iconList.add(Util.getLisdt().get(i));
        }

        final Icon icon = new Icon();

        //第10个模块是否显示
        if (userDAO.user != null && !userDAO.user.isPlatformRecommendation) {
            iconList.remove(9);
            iconList.add(icon);
        }

        // 普通用户组的项目点位隐藏
        if (userDAO.user != null && userDAO.user.company_name != null &&
                userDAO.user.company_name.equals("普通用户组")) {
            // For the plain user group each item named 项目点位 is swapped for a blank Icon at the
            // end, so the grid keeps its number of cells.
            for (int j = 0; j < iconList.size(); j++) {
                if ("项目点位".equals(iconList.get(j).name)) {
                    iconList.remove(j);
                    iconList.add(icon);

                }
            }
        }

        // A new adapter is built on every profile reply rather than updating the old one.
        adapter = new MyIndexAdapter(getActivity(), iconList);
        businessView.setAdapter(adapter);

        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The manager-login reply fetches authorities, saves the manager id, resets logininfor to
        // 0, and clears the user uid and sid in both the session and the userInfo prefs before
        // switching.
        if (url.endsWith("/rs/manager/login")) {
            managerUserDAO.getAuthories();
            SharedPreferences sharedPreferences = SuiShouLocalFile.sp(getActivity(), SuiShouLocalFile.logininfor);
            SharedPreferences mshare = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = mshare.edit();
            editor2.putString("uid", ManagerUserDAO.user.id);
            editor2.commit();
            //取消转换跳转到管理模块
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("logininfor", 0);
            editor.commit();
            //删除之前userId
            SharedPreferences shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = shared.edit();
            Session.getInstance();
            Session.uid = "";
            Session.sid = "";
            editor1.putString("uid", "");
            editor1.putString("sid", "");
            editor1.commit();
            Intent intent = new Intent();
            intent.putExtra("login", true);
            // Switches screens only when no handler here set singSelect, that is when the user has
            // not left through this fragment since the last resume.
            if (!BelvoviaTabsFragment.singSelect) {
                BelvoviaMainActivity.getActivity().change();//跳转
            }
            PushManager.listTags(getActivity());
            // The token request uses the logininfor value read back from prefs, and its reply also
            // reaches this fragment through the listener added below.
            int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
            if (homeDao == null) {
                homeDao = new HomeDAO(getActivity());
                homeDao.addResponseListener(this);
            }
            homeDao.getusertoken(logininfor);
        }

        /**
         * 获取广告栏数据
         */
        if (url.endsWith("/rs/slideAdvertisement/getSlideAdvertisementData.jhtml")) {
            // Empty ad list hides the strip, a non-empty one shows it, and the adapter is rebuilt
            // from the same playerList each time.
            if (userDAO.playerList.size() == 0) {
                view.findViewById(R.id.recycle).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.recycle).setVisibility(View.VISIBLE);
            }

            adViewAdapter = new AdViewAdapter(getActivity(), userDAO.playerList);
            // Gives the adapter the fragment's handler so it can ask for an ad to be removed from
            // playerList.
            adViewAdapter.handler=adHandler;
            recyclerView.setAdapter(adViewAdapter);
        }
        /**
         * 主界面个人详细信息
         */
        if (url.endsWith("/rs/user/info")) {

            // initOtherInfo runs before setIcon; both read userDAO.user, which the reply has just
            // filled.
            initOtherInfo();
            // 设置icon
            setIcon();
        }
        //渠道团队信息
        if (url.endsWith("/rs/distributionBinding/userinfo")) {
            // The card is shown only when the channel data has both a name and a phone; a
            // non-empty type is shown in parentheses, for example type A becomes (A).
            if (channelServeDAO.channelServe != null && channelServeDAO.channelServe.getName() != null && channelServeDAO.channelServe.getPhone() != null) {
                qudaomingzi.setText(channelServeDAO.channelServe.getName());
                qudaodianhua.setText(channelServeDAO.channelServe.getPhone());
                if (TextUtil.isEmpty(channelServeDAO.channelServe.getType())) {
                    ((TextView) view.findViewById(R.id.type)).setText("");
                } else {
                    ((TextView) view.findViewById(R.id.type)).setText("(" + channelServeDAO.channelServe.getType() + ")");
                }
                qudaoview.setVisibility(View.VISIBLE);
            } else {
                qudaoview.setVisibility(View.GONE);
            }
        }

        if (url.endsWith("/rs/user/validationUser")) {
            try {
                // A succeed value of 1 shows the manager-login entry and any other value hides it;
                // a parse exception is swallowed and leaves the visibility as it was.
                Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
                if (responseStatus.succeed == 1) {
                    guanliyuandenglu.setVisibility(View.VISIBLE);
                } else {
                    guanliyuandenglu.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
        }

        //红点
        if (url.endsWith("/rs/msg/productPoint")) {
            // Stores the reply's createDate under time in sp, which is assigned in initOtherInfo,
            // so this relies on a profile reply having come in first.
            if (jo.optJSONObject("data") != null) {
                String time = sp.getString("time", "");
                String createDate = jo.optJSONObject("data").optString("createDate");
                sp.edit().putString("time", createDate).commit();
            }
        }

    }

    /**
     * 其它信息
     */
    private void initOtherInfo() {
        //小红点
        sp = getActivity().getSharedPreferences("dianweinum", Context.MODE_PRIVATE);
        // Reassigns the shared sp field to the dianweinum prefs, and the collect request is sent
        // only while the stored num is still 0.
        int numtip = sp.getInt("num", 0);
        if (numtip == 0) {
            if (collectDao == null) {
                collectDao = new CollectDAO(getActivity());
                collectDao.addResponseListener(this);
            }
            collectDao.dianweiInfor();
        }
        //头像
        if (!TextUtil.isEmpty(UserDAO.user.logo)) {
            // A remote logo is loaded with a rounded corner radius of 90, RGB_565 pixels and
            // memory plus disk caching, and the placeholder image covers the stub, empty-URI and
            // failure cases.
            DisplayImageOptions options;
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.not_online_icon).showImageForEmptyUri(R.drawable.not_online_icon).showImageOnFail(R.drawable.not_online_icon).cacheInMemory(true)
                    .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90)).bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoader.getInstance().displayImage(UserDAO.user.logo, id_icon, options);
        } else {
            // 从本地读取头像
            File file = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", UserDAO.getUser(getActivity()).id + "-info.jpg");
            // Fallback to a locally saved avatar named after the user id, for example id 42 reads
            // 42-info.jpg under Belvovia/cache, decoded only when the file exists and the id is
            // not empty.
            if (file.exists()) {
                if (!UserDAO.getUser(getActivity()).id.equals("")) {
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    id_icon.setImageBitmap(bm);
                }
            }
        }

        mingzi.setText(userDAO.user.name);//名字
        jigou.setText("归属机构:" + userDAO.user.company_name);//归属机构
        qianbao.setText(userDAO.user.amount);//佣金
        shouchang.setText(userDAO.user.collect_num1);//收藏数量
        // Appending an empty string turns the numbers into text, because TextView.setText with an
        // int would be read as a string resource id.
        jifen.setText(userDAO.user.integral + "");//积分
        kehu.setText(userDAO.user.coupon_num + "");//客户数量
        ShortCutLogoUtils.CutLogo(getActivity(), String.valueOf(userDAO.user.message_num));

        // When either company field is empty nothing changes; company id 5 or the plain user group
        // hides the card; any other company fetches the team data, whose reply fills the card.
        if (userDAO.user != null && !TextUtil.isEmpty(userDAO.user.company_id) && !TextUtil.isEmpty(userDAO.user.company_name)) {
            if (!userDAO.user.company_id.equals("5") && !userDAO.user.company_name.equals("普通用户组")) {
                if (channelServeDAO == null) {
                    channelServeDAO = new ChannelServeDAO(getActivity());
                    channelServeDAO.addResponseListener(this);
                }
                channelServeDAO.getServePersonnel();
            } else {
                qudaoview.setVisibility(View.GONE);
            }
        }
    }

    /******************************************************************
     * 智语接口
     *********************************************************/
    private boolean showdialog;
    /**
     * Filled in login from the userInfo prefs and passed on to the login request.
     */
    private String zhiyuid;
    private String zhiyutel;
    /**
     * Created lazily in initOtherInfo, which is why the SMS and call handlers null-check it before
     * reading channelServe.
     */
    private ChannelServeDAO channelServeDAO;


    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        //自助呼车登录
        if (url.endsWith("/mobile/passenger/login.jhtml")) {
            // Returns early when the fragment has no host; otherwise the app-wide login state
            // picks the taxi home screen or the login screen.
            if (activity == null) {
                return;
            }
            boolean logininfor = BelvoviaApp.isLoginStatic();
            if (logininfor) {
                Intent intent = new Intent(activity, TaxiHomeActivity.class);
                startActivity(intent);
            } else {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        }
        //登录返回的数据
        if (url.endsWith("/api/telsaVanApi/login")) {
            if (activity == null) {
                return;
            }

            // A reply to the login request sent in login() opens the main screen of that service.
            Intent intent = new Intent(activity, VeltetiaMainActivity.class);
            startActivity(intent);
        }

        if (url.endsWith("/api/telsaVanApi/checkAre")) {
            String data = jo.optString("data");
            // Only the exact text true skips the prompt; any other value, including a missing data
            // field, asks the user before logging in.
            if ("true".equals(data)) {
                login();
            } else {
                if (activity == null) {
                    return;
                }

                final Resources resources = getResources();
                final MyDialog dialog = new MyDialog(
                        activity, "提示", "是否开通旅居服务？");
                dialog.setIcon(resources
                        .getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.show();
                // Tracks whether the confirm dialog is open; both buttons dismiss it and set the
                // flag back to false.
                showdialog = true;
                dialog.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        login();
                        showdialog = false;
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        showdialog = false;
                    }
                });
            }
        }
    }

    /**
     * The saved account name in passwordFile selects the stored password, which is AES-decrypted;
     * when that comes back empty the localpsd plus name entry is used instead.
     */
    private void login() {
        try {
            SharedPreferences sp = getActivity().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
            String name = sp.getString("name", "");
            String passkey = sp.getString(name, "");

            // No saved name means no saved credentials, so the user is sent to the login screen
            // instead.
            if ("".equals(name)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                String pssd = AESUtil.decrypt(passkey);
                if (TextUtil.isEmpty(pssd)) {
                    pssd = sp.getString("localpsd" + name, "");
                }
                SharedPreferences shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                // The request is sent with the stored uid and last login id, and the reply is
                // handled in ZhiYOnMessageResponse.
                zhiyuid = shared.getString("uid", "");
                zhiyutel = shared.getString("last_login_id", "");
                UserDao userDao = new UserDao(activity);
                userDao.addResponseListener(this);
                userDao.userlogin(zhiyuid, zhiyutel, pssd);
            }
        } catch (Exception e) {
            // Any failure is logged with the exception message used as the log tag and is
            // otherwise ignored.
            Log.e(e.getMessage(), "");
        }
    }



    /**
     * Handles what equal to 0 with arg1 as the ad position; in-range positions are removed, for
     * example with three ads arg1 1 drops the middle one while arg1 3 is ignored.
     */
    private Handler adHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int postion = msg.arg1;
            if(msg.what==0){
                if(userDAO.playerList.size()>postion){
                    userDAO.playerList.remove(postion);
                    // Hides the strip as soon as the last ad is removed, matching the empty-list
                    // rule used when the ads first load.
                    if(userDAO.playerList.size() ==0){
                        view.findViewById(R.id.recycle).setVisibility(View.GONE);
                    }
                    adViewAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
