package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvovia.Util;
import com.belvovia.activity.AppConstSettingActivity;
import com.belvovia.activity.IndexNewsActivity;
import com.belvovia.activity.OnlineShowingsActivity;
import com.belvovia.activity.RealtySearchActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.HomeDataAdapter;
import com.belvovia.adapter.HomeReAdapter;
import com.belvovia.adapter.PosterAdapter;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.flowview.CircleFlowIndicator;
import com.belvovia.flowview.ViewFlow;
import com.belvovia.model.Filter;
import com.belvovia.model.IndexNews;
import com.belvovia.model.Player;
import com.belvovia.model.Regions;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.utils.CustomTextView;
import com.belvovia.view.ScrollTextView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements IXListViewListener, BusinessResponse, VelteTiaBusinessResponse, OnGetGeoCoderResultListener {
    /**
     * 自动定位相关
     */
    public BelvoviaMainActivity activity;
    GeoCoder geocoder;
    public boolean isFirst = true;
    public static LocationClient mLocationClient = null;
    String areaId;
    private String city;
    private SharedPreferences areaIdsp;
    private PromotionDAO promotiondao;
    private boolean isoask;
    private UserDao userdao;
    private TextView sreach_inptu;
    private RecyclerView recyclerView;
    private HomeReAdapter adapter;
    private LinearLayout addview;
    private LinearLayout hidenview;
    private LinearLayout view9;
    private LinearLayout hn_house;
    private LinearLayout zc_house;
    private LinearLayout shop;
    private LinearLayout online;
    private LinearLayout new_sreach;
    private LinearLayout area;
    private LinearLayout layoutListView;
    private ImageView morebutton;
    private LinearLayout ol_house;
    private RealtyDAO realtyDao;
    private HomeDAO homeDao;
    private HomeDataAdapter listAdapter;
    private XListView mListView;
    private View mainView;
    private ImageView search;
    private LinearLayout home_app_title;
    private TextView edit_search;
    private LinearLayout img_local;
    private TextView empty;
    private TextView region_text;
    private TextView home_txt;
    private LinearLayout layout_region;
    private LinearLayout index_topbar;
    private LinearLayout jf_mission;
    private LinearLayout layout_chengjiao, layout_id;
    private LinearLayout vto3;
    private ViewTreeObserver viewTreeObserver1;
    private ViewTreeObserver viewTreeObserver3;
    FrameLayout banner_layout;
    private FrameLayout xiaoxi;
    private View img_view;
    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;
    private CustomTextView myTextView;
    private TextView myTextView1;
    private ScrollTextView scrollTextView;
    private ScrollTextView scrollTextView1;
    public long aid;
    private SharedPreferences cityshared;
    private List<Player> playList;
    private List<String> imgList;
    private List<String> titelList;
    private Point point;
    private Banner banner;
    public int show;
    private Banner banneradd;
    private SharedPreferences shared2, shared3;
    private String uid;
    private View minview;
    private ImageView home_news;
    private ImageView newmess;
    private ImageView newmess1;
    /**
     * 微信
     */
    private IWXAPI wxApi;
    private String id;
    private LinearLayout guonei;
    private LinearLayout guowai;
    private TextView guoneitxt;
    private TextView guowaitxt;
    private View guoneiview;
    private View guowaiview;
    private TextView integral_content;
    private LinearLayout integral_tip;
    private ImageView close;
    private long tip_id;
    private SharedPreferences sharedPreferences;
    private LinearLayout morenews;
    private List<IndexNews> indexNewsList;
    private SimpleDateFormat dateFormat;
    private String firstTime;
    Filter filter;
    private int islogintype;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public BDLocationListener myListener = new MyLocationListener();

    private boolean hasBannerView = false;
    Rect rect = new Rect();
    LinearLayout bannerView;
    private boolean isguonei = false;
    private AlphaAnimation alphaAnimation;
    private AlphaAnimation disappearAnimation;
    private List<String> mData = new ArrayList<String>();
    int result = 0;
    Handler handler = new Handler();
    // 每秒重新获取一次计数
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The next run is posted before getCount() is called. An exception from getCount()
                // is then caught without stopping the repeat, and the count keeps refreshing every
                // 1000 ms until the runnable is removed from the handler.
                handler.postDelayed(this, 1000);
                getCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private int myset = 0;

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        // The whole view tree is built only on the first call and kept in mainView. Later calls
        // skip everything down to the detach step and return the same tree, so listeners, DAOs and
        // the one-second timer are set up once per fragment instance.
        if (mainView == null) {
            /**
             * 顶部栏
             */
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getActivity().getResources().getDimensionPixelSize(resourceId);
            }
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
            alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(800);
            disappearAnimation = new AlphaAnimation(1, 0);
            disappearAnimation.setDuration(500);
            shared2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            shared3 = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            areaIdsp = getActivity().getSharedPreferences("areaIdsp", Context.MODE_PRIVATE);
            cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
            geocoder = GeoCoder.newInstance();
            geocoder.setOnGetGeoCodeResultListener(this);
            // 定位初始化 定位服务
            String cpu = Build.CPU_ABI;
            mLocationClient = new LocationClient(getActivity());
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationMode.Hight_Accuracy);
            option.setOpenGps(true);
            // bd09ll is the coordinate system used by the Baidu location SDK. Fixes come back in
            // that system, matching the GeoCoder created above.
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(false);
            // This starts the repeating count refresh. Because it sits inside the mainView == null
            // block, only one chain is started per fragment instance.
            handler.postDelayed(runnable, 1000);
            mLocationClient.setLocOption(option);

            userdao = new UserDao(getActivity());
            userdao.addResponseListener(this);


            /**
             * 定位判断
             */
            show = ((BelvoviaMainActivity) getActivity()).getprice();
            // The value 8 from the activity requests one location fix. The value is then changed
            // to 9, both here and in the activity, so later fragment creations do not start
            // location again.
            if (show == 8) {
                // mLocationClient was assigned just above, so this branch always runs. An already
                // started client is only asked for a fresh fix instead of being started twice.
                if (mLocationClient != null) {
                    if (mLocationClient.isStarted()) {
                        mLocationClient.requestLocation();
                    } else {
                        mLocationClient.start();
                    }
                } else {
                    if (!isoask) {
                        startLocation();
                    }
                }
                isFirst = false;
                show = 9;
                ((BelvoviaMainActivity) getActivity()).setprice(9);
            }
            filter = new Filter();

            // The filter starts from the stored area, so every list request below is scoped to it.
            filter.areaId = Util.getArea(getActivity()).areaId;

            // myset is reset together with the view, so a rebuilt view starts from 0.
            myset = 0;
            mainView = inflater.inflate(R.layout.home, null);
            hidenview = (LinearLayout) mainView.findViewById(R.id.hiden);

            if (homeDao == null) {
                homeDao = new HomeDAO(getActivity());
                homeDao.addResponseListener(this);
            }
            if (realtyDao == null) {
                realtyDao = new RealtyDAO(getActivity());
                realtyDao.addResponseListener(this);
            }
            if (promotiondao == null) {
                promotiondao = new PromotionDAO(getActivity());
                promotiondao.addResponseListener(this);
            }
            shared2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            uid = shared2.getString("uid", "");
            mData.add("积分商城");
            mData.add("在线客服");
            newmess1 = (ImageView) mainView.findViewById(R.id.newmess1);
            bannerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_home, null);
            newmess = (ImageView) bannerView.findViewById(R.id.newmess);// 消息
            recyclerView = (RecyclerView) bannerView.findViewById(R.id.recycler);
            LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(activity);
            linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManagermaintain);
            if (adapter == null) {
                adapter = new HomeReAdapter(activity, mData);
                recyclerView.setAdapter(adapter);

            }
            // The horizontal shortcut list is built and wired up but starts hidden.
            recyclerView.setVisibility(View.GONE);
            adapter.setOnItemClickListener(new PosterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int positions) {
                    // Each position sets the same islogintype code as the matching grid tile
                    // before calling isValid2(): 99 for the shop, 2 for hn_house, 9 for zc_house,
                    // 10 for ol_house and 12 for jf_mission. Positions outside 0 to 5 do nothing.
                    if (positions == 0) {
                        // 点击积分
                        islogintype = 99;
                        promotiondao.isValid2();
                    }
                    if (positions == 1) {
                        // 点击客服
                        islogintype = 88;
                        promotiondao.isValid2();
                    }
                    if (positions == 2) {
                        islogintype = 2;
                        promotiondao.isValid2();
                    }

                    if (positions == 3) {
                        // As with the zc_house tile, this entry only sends a request for a
                        // logged-in user who is not an admin. In every other case the tap does
                        // nothing.
                        if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                            islogintype = 9;
                            promotiondao.isValid2();
                        }
                    }
                    if (positions == 4) {
                        islogintype = 10;
                        promotiondao.isValid2();
                    }

                    if (positions == 5) {
                        islogintype = 12;
                        promotiondao.isValid2();
                    }

                }
            });

            int width = getResources().getDisplayMetrics().widthPixels;
            xiaoxi = (FrameLayout) mainView.findViewById(R.id.xiaoxi);
            xiaoxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消息跳转
                    islogintype = 1050;
                    promotiondao.isValid2();

                }
            });
            banner = (Banner) bannerView.findViewById(R.id.banner);
            banneradd = (Banner) bannerView.findViewById(R.id.banneradd);
            LayoutParams layoutParams = banner.getLayoutParams();
            // The main banner keeps a 16:9 ratio to the screen width. For example, 1080 px gives
            // 1080 * 9 / 16 = 607, truncated from 607.5.
            layoutParams.height = width * 9 / 16;
            banner.setLayoutParams(layoutParams);
            LayoutParams layoutParams4 = banneradd.getLayoutParams();
            // The secondary banner uses a 375:90 ratio. For example, 1080 px gives 259, truncated
            // from 259.2.
            layoutParams4.height = width * 90 / 375;
            banneradd.setLayoutParams(layoutParams4);
            addview = (LinearLayout) bannerView.findViewById(R.id.add_list_view);
            search = (ImageView) bannerView.findViewById(R.id.search);
            sreach_inptu = (TextView) bannerView.findViewById(R.id.sreach_inptu);
            // emoji表情处理
            if (activity != null) {
                activity.passemoji(sreach_inptu, 10);
            }
            sreach_inptu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RealtySearchActivity.class);
                    startActivity(intent);
                }
            });
            search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RealtySearchActivity.class);
                    startActivity(intent);
                }
            });
            vto3 = (LinearLayout) bannerView.findViewById(R.id.vto3);
            viewTreeObserver3 = vto3.getViewTreeObserver();
            viewTreeObserver3.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // This runs once, after the first layout, when vto3 has a real width. Removing
                    // the listener stops the setLayoutParams call below from triggering another
                    // layout and rerunning this code.
                    vto3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int w = vto3.getWidth();// 获取宽度
                    int h = w / 2;
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vto3.getLayoutParams();
                    linearParams.width = w;
                    // The height follows a 750:80 ratio of the measured width. For example, 750 px
                    // gives 80 and 1080 px gives 115.
                    linearParams.height = w * 80 / 750;
                    vto3.setLayoutParams(linearParams);
                }
            });

            guonei = (LinearLayout) bannerView.findViewById(R.id.guonei);
            guoneitxt = (TextView) bannerView.findViewById(R.id.guoneitxt);
            guoneiview = bannerView.findViewById(R.id.guoneiview);

            guowaitxt = (TextView) bannerView.findViewById(R.id.guowaitxt);
            guowaiview = bannerView.findViewById(R.id.guowaiview);
            new_sreach = (LinearLayout) bannerView.findViewById(R.id.new_sreach);
            guonei.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isguonei = false;
                    guoneitxt.setTextColor(0xff27a0ff);
                    guoneiview.setVisibility(View.VISIBLE);
                    guowaitxt.setTextColor(0xff666666);
                    guowaiview.setVisibility(View.INVISIBLE);
                    // Selecting the domestic tab reloads page 1 of the realty list for the current
                    // filter area. The isguonei flag is set to false for this tab even though the
                    // name suggests the opposite, so keep it in step with the abroad tab below.
                    realtyDao.getRealtyList1(1, filter, true, Long.valueOf(filter.areaId), 0, 0, "");
                }
            });

            guowai = (LinearLayout) bannerView.findViewById(R.id.guowai);
            guowai.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isguonei = true;
                    guoneitxt.setTextColor(0xff666666);
                    guoneiview.setVisibility(View.INVISIBLE);
                    guowaitxt.setTextColor(0xff27a0ff);
                    guowaiview.setVisibility(View.VISIBLE);
                    // The abroad tab sets isguonei to true and loads through getRealty instead of
                    // getRealtyList1.
                    realtyDao.getRealty(filter);
                }
            });


            layout_id = (LinearLayout) bannerView.findViewById(R.id.layout_id);
            integral_tip = (LinearLayout) bannerView.findViewById(R.id.integral_tip);
            integral_content = (TextView) bannerView.findViewById(R.id.integral_content);
            integral_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                    }
                }
            });
            close = (ImageView) bannerView.findViewById(R.id.close);
            morenews = (LinearLayout) bannerView.findViewById(R.id.morenews);
            morenews.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexNewsActivity.class);
                    startActivity(intent);

                }
            });
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    integral_tip.setVisibility(View.GONE);
                    layout_id.setVisibility(View.VISIBLE);
                    // The dismissed tip's id is stored so the same tip can be recognised as
                    // already closed.
                    sharedPreferences.edit().putLong("tip_id", tip_id).commit();
                }
            });

            layout_chengjiao = (LinearLayout) bannerView.findViewById(R.id.layout_chengjiao);
            myTextView = (CustomTextView) bannerView.findViewById(R.id.myTextView);
            myTextView1 = (TextView) bannerView.findViewById(R.id.chengjiao);
            scrollTextView = (ScrollTextView) bannerView.findViewById(R.id.startTime);
            scrollTextView1 = (ScrollTextView) bannerView.findViewById(R.id.endTime);
            hn_house = (LinearLayout) bannerView.findViewById(R.id.hn_house);
            zc_house = (LinearLayout) bannerView.findViewById(R.id.zc_house);
            ol_house = (LinearLayout) bannerView.findViewById(R.id.ol_house);
            view9 = (LinearLayout) bannerView.findViewById(R.id.view9);
            shop = (LinearLayout) bannerView.findViewById(R.id.shop);
            online = (LinearLayout) bannerView.findViewById(R.id.online);

            viewTreeObserver1 = view9.getViewTreeObserver();
            viewTreeObserver1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view9.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            minview = (View) bannerView.findViewById(R.id.id_min_view);

            // 文字滚动控件
            myTextView.setText("");
            myTextView.init(getActivity().getWindowManager(), 0xff919191);
            myTextView.startScroll();
            myTextView.setEnabled(false);
            myTextView1.setEnabled(false);
            // 轮播
            viewFlow = (ViewFlow) bannerView.findViewById(R.id.hviewflow);
            banner_layout = (FrameLayout) bannerView.findViewById(R.id.hbanner_layout);
            img_view = (View) bannerView.findViewById(R.id.split4_layout);

            img_local = (LinearLayout) mainView.findViewById(R.id.img_local);
            edit_search = (TextView) mainView.findViewById(R.id.edit_search);
            edit_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RealtySearchActivity.class);
                    startActivity(intent);
                }
            });
            layout_region = (LinearLayout) mainView.findViewById(R.id.layout_region);
            index_topbar = (LinearLayout) mainView.findViewById(R.id.index_topbarss);

            FrameLayout.LayoutParams layoutParamss = (FrameLayout.LayoutParams) index_topbar.getLayoutParams();
            // The top bar is two and a half status-bar heights tall. For example, a 72 px status
            // bar gives 72 * 2 + 36 = 180 px. If the status_bar_height resource is missing, result
            // stays 0 and the bar collapses to 0 px.
            int h = result * 2 + (result / 2);
            layoutParamss.height = h;
            index_topbar.setLayoutParams(layoutParamss);
            empty = (TextView) mainView.findViewById(com.lzy.widget.R.id.empty);
            jf_mission = (LinearLayout) bannerView.findViewById(R.id.jf_mission);

            ViewTreeObserver viewTreeObserver3 = new_sreach.getViewTreeObserver();
            viewTreeObserver3.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the padding is computed once, on the first
                    // layout pass, when new_sreach has a real height. Before layout, getHeight()
                    // returns 0.
                    new_sreach.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int h2 = new_sreach.getHeight();
                    int h = result * 2 + result / 2;
                    // The top padding is the status bar height plus half of the space left after
                    // the search row. With result 72 and a 100 px row, (180 - 100) / 2 = 40, so
                    // the padding is 112. This vertically centres the row below the status bar.
                    // Integer division drops the odd pixel.
                    int in = ((result * 2 + result / 2) - h2) / 2;
                    index_topbar.setPadding(0, result + in, 0, 0);
                }
            });

            ViewTreeObserver viewTreeObserver2 = view9.getViewTreeObserver();
            viewTreeObserver2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // This is sized after layout, because view9's width is 0 until it has been
                    // measured. It runs only once because the listener removes itself.
                    view9.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = view9.getWidth();// 获取宽
                    LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) hn_house.getLayoutParams();
                    LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) zc_house.getLayoutParams();
                    LinearLayout.LayoutParams linearParams5 = (LinearLayout.LayoutParams) jf_mission.getLayoutParams();
                    // Each of the four tiles gets a quarter of the row, with a 172:128
                    // width-to-height ratio. For example, a 1080 px row gives 270 px wide tiles
                    // that are 270 * 128 / 172 = 200 px high. The division by 4 happens first, so
                    // the truncation is applied before scaling.
                    linearParams2.width = width / 4;
                    LinearLayout.LayoutParams linearParams4 = (LinearLayout.LayoutParams) ol_house.getLayoutParams();
                    linearParams4.width = (width / 4);
                    linearParams4.height = (width / 4) * 128 / 172;
                    linearParams2.height = (width / 4) * 128 / 172;
                    hn_house.setLayoutParams(linearParams2);
                    linearParams3.width = (width / 4);
                    linearParams3.height = (width / 4) * 128 / 172;
                    linearParams5.width = (width / 4);
                    linearParams5.height = (width / 4) * 128 / 172;
                    zc_house.setLayoutParams(linearParams3);
                    jf_mission.setLayoutParams(linearParams5);
                    ol_house.setLayoutParams(linearParams4);

                }
            });

            jf_mission.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    islogintype = 12;
                    promotiondao.isValid2();

                }
            });

            zc_house.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                        islogintype = 9;
                        promotiondao.isValid2();
                    }
                }
            });
            hn_house.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    islogintype = 2;
                    promotiondao.isValid2();

                }
            });
            online.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                        Intent intent = new Intent(getActivity(), OnlineShowingsActivity.class);
                        startActivity(intent);
                    }

                }
            });
            shop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 商城
                    islogintype = 99;
                    promotiondao.isValid2();
                }
            });
            ol_house.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    islogintype = 10;
                    promotiondao.isValid2();
                }
            });

            region_text = (TextView) mainView.findViewById(R.id.region_text);
            home_txt = (TextView) bannerView.findViewById(R.id.home_txt);
            try {
                Regions regions = Util.getArea(getActivity());
                // Both region labels show the same stored area name. A failure in reading the area
                // leaves the labels unset and is only printed, so the view still gets built.
                region_text.setText(regions.areaName);
                home_txt.setText(regions.areaName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            home_app_title = (LinearLayout) mainView.findViewById(R.id.home_app_title);
            edit_search.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(getActivity(), AppConstSettingActivity.class);
                    startActivity(intent);
                    // Returning false leaves the long press unconsumed, so a normal click on
                    // edit_search can still follow it.
                    return false;
                }
            });
            // 广告图
            initImageView();
            addOnclicView();
            playList = new ArrayList<>();
            // The indicator must be attached to the ViewFlow before images are added, so it can
            // track the page count.
            indicator = (CircleFlowIndicator) bannerView.findViewById(R.id.hviewflowindicator);// viewflow下方的指示器
            viewFlow.setFlowIndicator(indicator);
            imgList = new ArrayList<String>();
            titelList = new ArrayList<String>();
            layout_region.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (activity != null) {
                        Intent intent = new Intent(activity, NewRegionPickActivity.class);
                        intent.putExtra("city", city);
                        // Both region entries open the same picker with request code 100 and pass
                        // the current city, which may still be null before location resolves.
                        startActivityForResult(intent, 100);
                    }

                }
            });
            area = (LinearLayout) bannerView.findViewById(R.id.area);
            area.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (activity != null) {
                        Intent intent = new Intent(activity, NewRegionPickActivity.class);
                        intent.putExtra("city", city);
                        startActivityForResult(intent, 100);
                    }

                }
            });
            img_local.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RealtySearchActivity.class);
                    intent.putExtra("keyword", edit_search.getText().toString());
                    startActivity(intent);

                }
            });
            layoutListView = (LinearLayout) mainView.findViewById(R.id.llListView);
            morebutton = (ImageView) mainView.findViewById(R.id.morebutton);

            mListView = (XListView) mainView.findViewById(R.id.realty_listview);


            home_news = (ImageView) bannerView.findViewById(R.id.home_news);// 消息
            home_news.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消息跳转
                    islogintype = 6666;
                    promotiondao.isValid2();
                }
            });
            // The banner layout becomes a header row of the list, so it scrolls together with the
            // items. The header is added before any setAdapter call, because older Android
            // versions reject addHeaderView after an adapter has been set.
            mListView.addHeaderView(bannerView);
            mListView.setOnScrollListener(new XListView.OnXScrollListener() {

                @Override
                public void onXScrolling(View view) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    point = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(point);
                    Rect rect = new Rect(0, 0, point.x, point.y);
                    // getLocalVisibleRect returns true while any part of new_sreach is on screen.
                    // While it is visible, the fixed top bar fades out so the search field does
                    // not appear twice.
                    if (new_sreach.getLocalVisibleRect(rect) == true) {
                        if (index_topbar.getVisibility() == View.VISIBLE) {
                            if (new_sreach.getVisibility() == View.VISIBLE) {
                                index_topbar.startAnimation(disappearAnimation);
                            }
                            // A new animation listener is attached on every scroll callback. It
                            // replaces the previous one, so only one end handler is ever active.
                            disappearAnimation.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // When the fade ends, the bar stays hidden unless new_sreach
                                    // itself is GONE. In that case the bar is shown again, because
                                    // it is then the only search entry.
                                    if (new_sreach.getVisibility() == View.GONE) {
                                        index_topbar.setVisibility(View.VISIBLE);
                                        empty.setVisibility(View.VISIBLE);
                                    } else {
                                        index_topbar.setVisibility(View.GONE);
                                        if (playList.size() == 0) {
                                            empty.setVisibility(View.GONE);
                                        } else {
                                            empty.setVisibility(View.GONE);
                                        }
                                    }
                                }

                            });
                        }

                    } else {
                        // Once new_sreach has scrolled off screen, the bar fades back in. The
                        // check against GONE keeps the animation from restarting on every scroll
                        // event.
                        if (new_sreach.getVisibility() == View.GONE) {
                        } else {
                            if (index_topbar.getVisibility() == View.GONE) {
                                index_topbar.startAnimation(alphaAnimation);
                                index_topbar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            // Pull-to-load is disabled and only pull-to-refresh is enabled. Refresh callbacks
            // reach this fragment as the IXListViewListener, registered with id 0.
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(true);
            mListView.setXListViewListener(this, 0);
            mListView.setRefreshTime();

            setListHeight(hasBannerView);
            // Cached home data is read first so that something can be built before the network
            // responses arrive. The requests below then replace it.
            boolean dataIsReady = homeDao.readCacheData();
            if (dataIsReady) {
                if (listAdapter == null) {
                    listAdapter = new HomeDataAdapter(getActivity(), homeDao.recommendRealtyList, homeDao.AbroadLandRealtyList, homeDao.adRealtyList, homeDao.adAbroadLandList, homeDao.homeAdNumber);
                }
                mListView.setAdapter(null);

            }

            // These requests run on every first creation whether or not the cache was present.
            // Their results arrive through this fragment's response-listener callbacks.
            homeDao.getHomeData(filter);
            getHomeData();
            // aid is used here, while the domestic tab passes the filter's areaId. Until aid is
            // set, it keeps its default of 0.
            realtyDao.getRealtyList1(1, filter, true, aid, 0, 0, "");
            homeDao.getNewAds();
            Date date1 = new Date();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This records when the view was first built, formatted as yyyy-MM-dd HH:mm:ss.
            firstTime = dateFormat.format(date1);
            indexNewsList = homeDao.indexNewsList;
            initIndexNewst();
            // The adapter is rebuilt unconditionally over the lists held by homeDao. Any adapter
            // made in the cache branch above is replaced.
            listAdapter = new HomeDataAdapter(getActivity(), homeDao.recommendRealtyList, homeDao.AbroadLandRealtyList, homeDao.adRealtyList, homeDao.adAbroadLandList, homeDao.homeAdNumber);
            mListView.setAdapter(null);
            initView();
        }
        // A cached mainView can still be attached to the container from the previous creation.
        // Android throws IllegalStateException when a view that already has a parent is added
        // again, so it is detached first.
        ViewGroup p = (ViewGroup) mainView.getParent();
        if (p != null) {
            p.removeView(mainView);
        }
        return mainView;
    }


}
