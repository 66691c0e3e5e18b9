/*
 * Runs a home screen fragment: a pull-to-refresh list whose one header holds the banners, a
 * two-page icon grid, news and deal tickers, and a domestic/abroad realty block, each filled as
 * asynchronous replies arrive. onCreateView, onRefresh and setRegions send requests through
 * HomeDAO, RealtyDAO and other DAOs, each registered with this fragment as listener, and
 * OnMessageResponse branches on the reply URL suffix to redraw the matching section. Location runs
 * alongside: the Baidu client reports to MyLocationListener, a reply named "result" leads to a
 * region lookup, and dorun may offer to switch the stored area, which setRegions applies by
 * reloading for the new filter. Taps on gated features store a code in islogintype before calling
 * promotiondao.isValid2(), and the /rs/user/isLoginTimeout branch dispatches on that code, so the
 * code must be written before the call. Two handlers keep timers: one polls Util.isclosead every
 * second, the other rotates news titles.
 */
package com.belvovia.fragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.NoScrollViewPager;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.HomeDataAdapter;
import com.belvovia.adapter.HomeReAdapter;
import com.belvovia.adapter.ImageAdapter;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.IntegralDao;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.flowview.CircleFlowIndicator;
import com.belvovia.flowview.ViewFlow;
import com.belvovia.model.Articles;
import com.belvovia.model.Filter;
import com.belvovia.model.IndexNews;
import com.belvovia.model.Player;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.utils.CustomTextView;
import com.belvovia.view.DialogView;
import com.belvovia.view.ScrollTextView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvovia.Util;
import com.belvovia.activity.AppConstSettingActivity;
import com.belvovia.activity.IndexNewsActivity;
import com.belvovia.activity.OnlineShowingsActivity;
import com.belvovia.activity.RealtySearchActivity;
import com.belvovia.adapter.PosterAdapter;
import com.belvovia.model.Regions;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.Date;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;
import com.belvovia.AESUtil;
import com.belvovia.BelvoviaApp;
import com.belvovia.activity.LoginActivity;
import com.belvovia.model.Session;
import com.belvovia.service.IntegralNotifyReceiver;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.veltetia.activity.VeltetiaMainActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.HainListActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.NewReferralActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.youth.banner.listener.OnBannerListener;
import com.veltetia.Util.GlideImageLoaderpkb;
import org.json.JSONArray;
import android.graphics.drawable.BitmapDrawable;
import com.ZalteZa.activity.WebViewActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.utils.BitmapUtils;
import java.net.URL;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.ZalteZa.ZalteZaApp;
import com.telsavan.manager.activity.ManagerMainActivity;
import com.belvovia.activity.RealtyHotActivity;
import java.net.MalformedURLException;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.model.RecommendRealty;
import android.widget.EditText;
import com.example.util.TextUtil;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.activity.FangdaijisuanActivity;
import com.belvovia.activity.HouseDataMapActivity;
import com.belvovia.activity.IndexRewardActivity;
import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.model.Icon;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.OkUtils;
import java.io.Serializable;
import android.widget.BaseAdapter;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * Serves as the listener for every DAO it creates, for the XListView refresh gesture and for the
 * reverse geocoder. DAO replies land in OnMessageResponse or ZhiYOnMessageResponse, depending on
 * which response interface the DAO reports through. onAttach casts the host to the main activity
 * class, so no other host works.
 */
public class HomeFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse, VelteTiaBusinessResponse, OnGetGeoCoderResultListener {
    /**
     * Holds the ViewFlow carousel. Its on-screen bottom edge feeds bannerHeight, and
     * addBannerViews leaves it hidden after preparing the carousel inside it.
     */
    FrameLayout banner_layout;
    private AlphaAnimation alphaAnimation;
    private FrameLayout xiaoxi;
    private AlphaAnimation disappearAnimation;
    private LinearLayout shop, online;
    private View view_one, view_two;
    private LinearLayout layoutListView;
    private TextView home_txt, region_text;
    private TextSwitcher textSwitcher_title;
    private TextSwitcher textSwitcher_titlet;
    /**
     * True while the service prompt opened by the checkAre reply is on screen. Either dialog
     * button sets it back to false.
     */
    private boolean showdialog;
    private ViewFlow viewFlow;
    private GridView grid_view1;
    private HomeReAdapter adapter;
    private HomeDataAdapter listAdapter;
    private SharedPreferences cityshared;
    private SharedPreferences shared;
    private SharedPreferences shared2;
    private SharedPreferences shared3;
    private TextView edit_search;
    private LinearLayout addview, area, two, img_local;
    private ImageView close;
    /**
     * addBannerViews fills titelList, imgList and playList in one loop, so index i in each list
     * refers to the same banner entry.
     */
    private List<String> titelList;
    private List<Player> playList;
    /**
     * Points at homeDao.indexNewsList. It is re-read on every data2SplitFour reply, so the
     * rotating news loop sees the newest list.
     */
    private List<IndexNews> indexNewsList;
    private CircleFlowIndicator indicator;
    private View img_view;
    private LinearLayout layout_region, hn_house, zc_house, ol_house, view9;
    private XListView mListView;
    private ArrayList<View> mListViews;
    private Dialog log;
    private RelativeLayout id_hot, id_manager, id_look_more, id_look_hainan;
    private ImageAdapter imageAdapter;
    private View mainView;
    private String city;
    /**
     * Shared image loader singleton. onCreateView initialises it with the default configuration
     * before any list row asks it to display an image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Registered on mLocationClient in onCreateView. Each location fix arrives in its
     * onReceiveLocation.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private View inview;
    private UserDao userdao;
    private Point point;
    private List<String> imgList;
    private DialogView dialog12;
    private BelvoviaTabsFragment tabsFragment;
    public BelvoviaMainActivity activity;
    /**
     * Flag shared with the host through getprice and setprice. 8 means a location request is due
     * when the view is built; the fragment then writes 9 back, so later view creations skip the
     * request.
     */
    public int show;
    private ImageView morebutton;
    private LinearLayout morenews, jf_mission;
    private ImageView index_hot_fandai, index_deful, index_business,
            index_car, index_news, index_daikan_reward, index_shared_reward,
            index_intro;
    private RecyclerView recyclerView;
    private NoScrollViewPager viewpager;
    private TextView myTextView1, text_sheac, sreach_inptu;
    private CustomTextView myTextView;
    private AwesomePagerAdapter awesomeAdapter;
    private Myadapter myadapter1;
    private LinearLayout guowai, guonei;
    private TextView guowaitxt, guoneitxt;
    private View guowaiview, guoneiview;
    private LinearLayout index_topbar;
    private LinearLayout home_app_title;
    private LinearLayout vto3;
    private ViewTreeObserver viewTreeObserver, viewTreeObserver1,
            viewTreeObserver3;
    private Banner banneradd;
    private LinearLayout layout_id, layout_chengjiao;
    private IWXAPI wxApi;
    private ImageView newmess, newmess1;
    /**
     * Passed to viewpager.setNoScroll in initImageView. true keeps the icon pager from being
     * swiped.
     */
    private boolean isremove;
    LinearLayout bannerView;
    private LinearLayout new_sreach, hidenview;
    private Banner banner;
    private AlertDialog.Builder builder;
    private Dialog dialog1;
    private ImageView home_news;
    private RegionDAO regionDAO;
    private MessageDAO messageDAO;
    Filter filter;
    /**
     * relativeLayoutList, imageViewList and textViewList are filled in initImageView in a fixed
     * order of eight slots. newIconadd writes slot i of the image and text lists together, so
     * their order must stay aligned.
     */
    private List<RelativeLayout> relativeLayoutList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private ImageView search;
    /**
     * Set in onStop and cleared in onStart. Nothing else reads it.
     */
    private boolean isshua = false;
    /**
     * Static, so every instance shares one set of coordinates. The listener may overwrite
     * latitude/longitude with fallback values, while latitude1/longitude1 keep the raw fix.
     * setRegions and onActivityResult compare latitude1/longitude1 against Double.MIN_VALUE to
     * detect the no-fix case.
     */
    public static double latitude, latitude1;
    public static double longitude, longitude1;
    private HomeDAO homeDao;
    private RealtyDAO realtyDao;
    private PromotionDAO promotiondao;
    private TaxiHomeDao taxiHomeDao;
    private Articles articles;
    private int with;
    /**
     * Screen y of the banner's bottom edge, computed as top y plus height. It stays 0 until a
     * banner is measured.
     */
    private int bannerHeight = 0;
    /**
     * Set from the data2SplitOne reply: true when homeDao.playersList is non-empty. setListHeight
     * uses it to choose the list's top margin.
     */
    private boolean hasBannerView = false;
    /**
     * Status-bar height in pixels, read in onCreateView. It stays 0 if the system dimension is
     * missing, which then collapses the top-bar height and padding computed from it.
     */
    int result = 0;
    /**
     * Gate for the resume broadcast. initView sets it false, so the first onResume after view
     * creation sends nothing and flips it to true. Every later onResume sends
     * "IntegralNotifyReceiver" with time 1000.
     */
    boolean isINTE = false;
    private IntegralDao integralDao;
    /**
     * Static client, replaced whenever a fresh view is built. The listener stops it after handling
     * one fix, so each start or requestLocation yields a single update.
     */
    public static LocationClient mLocationClient = null;
    private String zhiyutoken;
    /**
     * tip_id holds the id from the last onlineTip reply; the close button persists it as "tip_id".
     * notify is loaded from the "integral" preferences in onCreate.
     */
    private long tip_id, notify;
    private long tip = 0L;
    private TextView integral_content, empty;
    private LinearLayout integral_tip;
    private SharedPreferences sharedPreferences, zhiyusha;
    /**
     * Fixed defaults, replaced by the first geocode entry of a "result" reply. The current values
     * are passed to regionDAO.getRegion.
     */
    public static String formatted_address = "湖南省株洲市天元区韶山路";// 地图位置
    public static String district = "天元区";
    public static String taxicity;
    private static int type = 0;
    public long aid;
    /**
     * Set by startLocation and checked before each call to it, so the GPS prompt shows at most
     * once per fragment instance.
     */
    private boolean gpsPromptShown;
    String addressstr;
    /**
     * Code chosen by the tapped feature, read when the isLoginTimeout reply arrives: 99 shop, 88
     * service token, 2 group list, 9 crowdfunding, 10 online showings, 12 task package, 1050 and
     * 6666 messages, 7 referral. Any other value, such as 11 from helpCar, falls to the taxi
     * branch.
     */
    private int islogintype;
    public boolean isFirst = true;
    /**
     * onResume hides the host bar while this is true. Setting it false skips the hide for exactly
     * one resume, because onResume resets it to true.
     */
    public boolean isHide = true;
    /**
     * Makes dorun act only once per fragment instance, so the switch-area dialog cannot appear
     * twice.
     */
    private boolean isDouble;
    private LiquanAdmin liquanAdmin;
    private SharedPreferences liquan;
    /**
     * Deal bulletin lines from the last non-empty dealBulletin reply. It is cleared before each
     * refill.
     */
    private List<String> dealList = new ArrayList<>();
    /**
     * Labels for the horizontal recycler adapter. Two are added, once, because the whole build
     * block runs only while mainView is null.
     */
    private List<String> mData = new ArrayList<>();
    private String id;
    private String userid;
    private String uid;
    private String tel;
    /**
     * firstTime is the baseline of the last full reload and secondTime is the moment of the
     * current pull. Both are formatted with dateFormat, so the comparison has one-second
     * precision.
     */
    private String firstTime;
    private String secondTime;
    private SimpleDateFormat dateFormat;
    /**
     * Counter for news rotation. It only grows, and is reduced modulo the list size each time it
     * is used.
     */
    private int curStr;
    public int changeClor = 0;
    Paint pFont = new Paint();
    Rect rect = new Rect();
    /**
     * true after the abroad tab is chosen. onRefresh uses it to decide which realty request to
     * repeat.
     */
    private boolean isguowai = false;
    private ScrollTextView scrollTextView, scrollTextView1;
    private MyDialog dialog;
    private boolean isEnableVelteTia;
    private String article = "哈哈";
    public int myTimes = 8;
    /**
     * icon and iconName are parallel arrays of eight entries. Myadapter indexes both with the same
     * position, so their lengths must match.
     */
    private int[] icon = {R.drawable.aa, R.drawable.bb, R.drawable.cc, R.drawable.dd, R.drawable.ee, R.drawable.ff,
            R.drawable.gg, R.drawable.mm};
    private String[] iconName = {"热门房源", "海外房产", "新闻资讯", "悬赏分享", "地图找房", "客户转介", "自助呼车", "房贷计算"};
    /**
     * icon2 and iconName2 are parallel arrays of three entries, used by Myadapter when number is
     * not 1.
     */
    private int[] icon2 = {R.drawable.house_mo, R.drawable.index_hot, R.drawable.index_price};
    private String[] iconName2 = {"房贷计算", "热门房源", "众筹房源"};
    /**
     * Optional bitmaps that replace icon when Myadapter number is 1. While null, the drawable
     * resources are used.
     */
    private Bitmap[] icn3 = null;

    private int myset = 0;


    /**
     * Created in onCreateView with this fragment as listener. MyLocationListener calls
     * reverseGeoCode on it when a fix has no city name.
     */
    GeoCoder geocoder;
    /**
     * Area id of the region last applied by setRegions. It is written to both areaIdsp and
     * cityshared.
     */
    String areaId;
    private SharedPreferences.Editor editor;
    private SharedPreferences areaIdsp;
    /**
     * The promotion dialog from showNewYearActivity. dorun dismisses it when the user accepts a
     * region switch.
     */
    Dialog mDialog;


    /**
     * Left empty because this class only ever calls reverseGeoCode, whose result arrives in the
     * method below.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }


    /**
     * Writes the reverse-geocoded city name to "city" in the "city" preferences. A null result or
     * address returns early and keeps the stored value.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        if (result == null || result.getAddress() == null) {
            return;
        }
        result.getCityCode();
        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        String Newcity = addressComponent.city;
        String coun = addressComponent.countryName;
        SharedPreferences cityshared = getActivity().getSharedPreferences(
                "city", Activity.MODE_PRIVATE);
        cityshared.edit().putString("city", Newcity).commit();
    }

    Handler handler = new Handler();
    /**
     * Used only for the news rotation. Clearing it (on each data2SplitFour reply and in onDestroy)
     * therefore cannot remove the polling runnable on handler.
     */
    private final Handler newsHandler = new Handler();
    /**
     * Polls getCount once a second, so a flag raised elsewhere (Util.isclosead) is acted on within
     * about a second.
     */
    Runnable runnable = new Runnable() {

        // 每秒重新调度并刷新计数
        @Override
        public void run() {
            try {
                // Reposting before getCount means an exception thrown by getCount is caught below
                // after the next run is already queued, so the loop keeps going.
                handler.postDelayed(this, 1000);
                getCount();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private View minview, bview;

    /**
     * Reads the tip preferences and creates the taxi DAO before any view exists, so taxiLogin is
     * ready when the isLoginTimeout branch needs it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liquan = getActivity().getSharedPreferences("liquanadmin", Activity.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("integral", Activity.MODE_PRIVATE);
        zhiyusha = getActivity().getSharedPreferences("veltetia", Activity.MODE_PRIVATE);
        // -1 marks "never stored" for both tip and notify.
        tip = sharedPreferences.getLong("tip", -1);
        notify = sharedPreferences.getLong("notify", -1);
        taxiHomeDao = new TaxiHomeDao(getActivity());
        taxiHomeDao.addResponseListener(this);
    }

    /**
     * 内部类，首页分页适配器
     */
    private class AwesomePagerAdapter extends PagerAdapter {
        /**
         * Two pages, both added by initImageView.
         */
        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Inserts the page at child index 0 and returns the page view itself as the key.
         * isViewFromObject relies on that identity check.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);

            return mListViews.get(arg1);

        }

        /**
         * Removes the same view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * Returning null saves no pager state; restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }


    /**
     * Builds the screen only while mainView is null. Later calls reuse the cached view after
     * detaching it from its previous parent.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        if (mainView == null) {
            /**
             * 顶部栏
             */
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimension is absent, so result then stays 0.
            if (resourceId > 0) {
                result = getActivity().getResources().getDimensionPixelSize(resourceId);
            }
            // Registers the app id once here. Banner and icon taps register it again before
            // sending a mini-program request.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
            // alphaAnimation fades the top bar in over 800 ms and disappearAnimation fades it out
            // over 500 ms. The scroll listener reuses both instances.
            alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(800);
            disappearAnimation = new AlphaAnimation(1, 0);
            disappearAnimation.setDuration(500);
            shared2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            shared3 = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
            // The loader must be initialised before the header rows and ad images call
            // displayImage.
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            areaIdsp = getActivity().getSharedPreferences("areaIdsp", Context.MODE_PRIVATE);
            cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
            geocoder = GeoCoder.newInstance();
            geocoder.setOnGetGeoCodeResultListener(this);
            // 定位初始化 定位服务
            String cpu = Build.CPU_ABI;
            // Address output is requested because the listener reads getCity() and
            // getAddress().street. The coordinate type is bd09ll.
            mLocationClient = new LocationClient(getActivity());
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationMode.Hight_Accuracy);
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(false);
            // Starts the one-second polling loop. Because of the mainView guard, this runs once
            // per fragment instance.
            handler.postDelayed(runnable, 1000);
            mLocationClient.setLocOption(option);

            userdao = new UserDao(getActivity());
            userdao.addResponseListener(this);


            /**
             * 定位判断
             */
            show = ((BelvoviaMainActivity) getActivity()).getprice();
            // Only when the host reports 8 is a fix requested: requestLocation if the client is
            // already started, otherwise start.
            if (show == 8) {
                if (mLocationClient != null) {
                    if (mLocationClient.isStarted()) {
                        mLocationClient.requestLocation();
                    } else {
                        mLocationClient.start();
                    }
                } else {
                    if (!gpsPromptShown) {
                        startLocation();
                    }
                }
                // Writing 9 back to the host stops the next view creation from asking for location
                // again.
                isFirst = false;
                show = 9;
                ((BelvoviaMainActivity) getActivity()).setprice(9);
            }
            // The area id comes from the stored region, so the first requests below already target
            // the saved area.
            filter = new Filter();

            filter.areaId = Util.getArea(getActivity()).areaId;

            myset = 0;
            // Inflated without a parent. The view is attached by whatever container receives the
            // returned view, and detached again at the end of this method on reuse.
            mainView = inflater.inflate(R.layout.home, null);
            hidenview = (LinearLayout) mainView.findViewById(R.id.hiden);

            // Each DAO is created once and registered with this fragment, so its replies arrive in
            // OnMessageResponse.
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
            // The header view. It holds nearly every widget looked up below and is added to the
            // list at addHeaderView further down.
            bannerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_home, null);
            newmess = (ImageView) bannerView.findViewById(R.id.newmess);// 消息
            recyclerView = (RecyclerView) bannerView.findViewById(R.id.recycler);
            // activity is already set here because onAttach runs before onCreateView.
            LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(activity);
            linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManagermaintain);
            if (adapter == null) {
                adapter = new HomeReAdapter(activity, mData);
                recyclerView.setAdapter(adapter);

            }
            // The recycler is hidden, but its click handler is still installed.
            recyclerView.setVisibility(View.GONE);
            // Each position maps to an islogintype code, and the screen is chosen later by the
            // isLoginTimeout reply. Position 3 sets its code only for a logged-in non-admin user.
            adapter.setOnItemClickListener(new PosterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int positions) {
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

            // Screen width in pixels. The two banners' heights are derived from it below.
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
            // A 16:9 banner: a width of 1080 gives a height of 607.
            layoutParams.height = width * 9 / 16;
            banner.setLayoutParams(layoutParams);
            LayoutParams layoutParams4 = banneradd.getLayoutParams();
            // Keeps a 90:375 ratio: a width of 1080 gives a height of 259.
            layoutParams4.height = width * 90 / 375;
            banneradd.setLayoutParams(layoutParams4);
            addview = (LinearLayout) bannerView.findViewById(R.id.add_list_view);
            search = (ImageView) bannerView.findViewById(R.id.search);
            sreach_inptu = (TextView) bannerView.findViewById(R.id.sreach_inptu);
            // emoji表情处理
            if (activity != null) {
                // Passes the search text view and the number 10 to the host's emoji handling, and
                // only once the host is attached.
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
            // Runs on the first layout pass, then removes itself. It sets the height to 80/750 of
            // the measured width, so a width of 1000 gives 106.
            viewTreeObserver3.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    vto3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int w = vto3.getWidth();// 获取宽度
                    int h = w / 2;
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vto3.getLayoutParams();
                    linearParams.width = w;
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
                    isguowai = false;
                    // The selected tab turns blue and shows its underline; the other turns grey
                    // and hides its underline. The abroad handler mirrors this.
                    guoneitxt.setTextColor(0xff27a0ff);
                    guoneiview.setVisibility(View.VISIBLE);
                    guowaitxt.setTextColor(0xff666666);
                    guowaiview.setVisibility(View.INVISIBLE);
                    // Selecting the domestic tab reloads page 1 of the realty list for the current
                    // filter area. The isguowai flag is set to false for this tab, so keep it in
                    // step with the abroad tab below.
                    realtyDao.getRealtyList1(1, filter, true, Long.valueOf(filter.areaId), 0, 0, "");
                }
            });

            guowai = (LinearLayout) bannerView.findViewById(R.id.guowai);
            guowai.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isguowai = true;
                    guoneitxt.setTextColor(0xff666666);
                    guoneiview.setVisibility(View.INVISIBLE);
                    guowaitxt.setTextColor(0xff27a0ff);
                    guowaiview.setVisibility(View.VISIBLE);
                    // The abroad tab sets isguowai to true and loads through getRealty instead of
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
            // Hides the tip and stores its id. A later onlineTip reply carrying the same id then
            // keeps the tip hidden.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    integral_tip.setVisibility(View.GONE);
                    layout_id.setVisibility(View.VISIBLE);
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
            minview = bannerView.findViewById(R.id.id_min_view);

            // 文字滚动控件
            myTextView.setText("");
            // The ticker is set up with empty text and stays disabled, so it only scrolls and
            // takes no taps.
            myTextView.init(getActivity().getWindowManager(), 0xff919191);
            myTextView.startScroll();
            myTextView.setEnabled(false);
            myTextView1.setEnabled(false);
            // 轮播
            viewFlow = (ViewFlow) bannerView.findViewById(R.id.hviewflow);
            banner_layout = (FrameLayout) bannerView.findViewById(R.id.hbanner_layout);
            img_view = bannerView.findViewById(R.id.split4_layout);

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
            // The top bar is 2.5 status-bar heights tall: a status bar of 63 gives 126 + 31 = 157.
            int h = result * 2 + (result / 2);
            layoutParamss.height = h;
            index_topbar.setLayoutParams(layoutParamss);
            // The empty view is looked up through a library's R class, not the app's.
            empty = (TextView) mainView.findViewById(com.lzy.widget.R.id.empty);
            jf_mission = (LinearLayout) bannerView.findViewById(R.id.jf_mission);

            // After the search bar is measured, pads the top bar by the status bar plus half the
            // leftover space. With result 63 (bar 157) and a search bar 100 tall, in = 28, so the
            // top padding is 91.
            ViewTreeObserver viewTreeObserver3 = new_sreach.getViewTreeObserver();
            viewTreeObserver3.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    new_sreach.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int h2 = new_sreach.getHeight();
                    int h = result * 2 + result / 2;
                    int in = ((result * 2 + result / 2) - h2) / 2;
                    index_topbar.setPadding(0, result + in, 0, 0);
                }
            });

            // Sizes four tiles to a quarter of view9's width each, with a 172:128 aspect. A width
            // of 1080 gives tiles 270 wide and 270*128/172 = 200 high under integer division.
            ViewTreeObserver viewTreeObserver2 = view9.getViewTreeObserver();
            viewTreeObserver2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    view9.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = view9.getWidth();// 获取宽
                    LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) hn_house.getLayoutParams();
                    LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) zc_house.getLayoutParams();
                    LinearLayout.LayoutParams linearParams5 = (LinearLayout.LayoutParams) jf_mission.getLayoutParams();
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

            // Code 12 leads to the task package screen, but only for accounts whose logininfor is
            // 1.
            jf_mission.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    islogintype = 12;
                    promotiondao.isValid2();

                }
            });

            // Only a logged-in non-admin user gets code 9. Others see nothing happen.
            zc_house.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                        islogintype = 9;
                        promotiondao.isValid2();
                    }
                }
            });
            // Code 2 opens the group list for logininfor 1 and shows a toast otherwise.
            hn_house.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    islogintype = 2;
                    promotiondao.isValid2();

                }
            });
            // Opens the showings screen directly, without the isValid2 round trip the other tiles
            // use.
            online.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                        Intent intent = new Intent(getActivity(), OnlineShowingsActivity.class);
                        startActivity(intent);
                    }

                }
            });
            // Code 99 opens the shop for logininfor 1 and shows a permission toast otherwise.
            shop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 商城
                    islogintype = 99;
                    promotiondao.isValid2();
                }
            });
            // Code 10 re-checks login and admin state when the reply arrives before opening the
            // showings screen.
            ol_house.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    islogintype = 10;
                    promotiondao.isValid2();
                }
            });

            region_text = (TextView) mainView.findViewById(R.id.region_text);
            home_txt = (TextView) bannerView.findViewById(R.id.home_txt);
            // Any failure reading the stored region only skips the labels. The rest of the build
            // continues.
            try {
                Regions regions = Util.getArea(getActivity());
                region_text.setText(regions.areaName);
                home_txt.setText(regions.areaName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            home_app_title = (LinearLayout) mainView.findViewById(R.id.home_app_title);
            // A long press on the search field opens the settings screen. Returning false lets any
            // regular click handling still run.
            edit_search.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(getActivity(), AppConstSettingActivity.class);
                    startActivity(intent);
                    return false;
                }
            });
            // 广告图
            initImageView();
            addOnclicView();
            playList = new ArrayList<>();
            indicator = (CircleFlowIndicator) bannerView.findViewById(R.id.hviewflowindicator);// viewflow下方的指示器
            viewFlow.setFlowIndicator(indicator);
            imgList = new ArrayList<String>();
            titelList = new ArrayList<String>();
            // Request code 100 makes onActivityResult apply the newly picked region and reload
            // ads.
            layout_region.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (activity != null) {
                        Intent intent = new Intent(activity, NewRegionPickActivity.class);
                        intent.putExtra("city", city);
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
            // Passes the current search text as "keyword" to the search screen.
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
            // Code 6666 leads to the same message screen as code 1050.
            home_news.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消息跳转
                    islogintype = 6666;
                    promotiondao.isValid2();
                }
            });
            // The header is added before any setAdapter call, which older ListView versions
            // require. Every list row shown comes from this header.
            mListView.addHeaderView(bannerView);
            mListView.setOnScrollListener(new XListView.OnXScrollListener() {

                @Override
                public void onXScrolling(View view) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Runs on each scroll. Fades the fixed top bar out while the in-header search bar
                // is on screen, and fades it back in once that bar scrolls away.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    point = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(point);
                    Rect rect = new Rect(0, 0, point.x, point.y);
                    // getLocalVisibleRect is true while any part of the in-header search bar is
                    // visible.
                    if (new_sreach.getLocalVisibleRect(rect) == true) {
                        if (index_topbar.getVisibility() == View.VISIBLE) {
                            if (new_sreach.getVisibility() == View.VISIBLE) {
                                index_topbar.startAnimation(disappearAnimation);
                            }
                            // The listener is attached after startAnimation, but before the
                            // animation can finish, so onAnimationEnd still decides the final
                            // visibility.
                            disappearAnimation.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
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
                        // No fade-in happens when the in-header search bar is GONE.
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
            // Only pull-down refresh is enabled. It calls onRefresh with list id 0; onLoadMore is
            // never triggered.
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(true);
            mListView.setXListViewListener(this, 0);
            mListView.setRefreshTime();

            // Called before any banner data arrives, with hasBannerView false, so the list starts
            // with a top margin equal to the status-bar height.
            setListHeight(hasBannerView);
            // On a cache hit an adapter is built from cached DAO lists, but the list still gets a
            // null adapter.
            boolean dataIsReady = homeDao.readCacheData();
            if (dataIsReady) {
                if (listAdapter == null) {
                    listAdapter = new HomeDataAdapter(getActivity(), homeDao.recommendRealtyList, homeDao.AbroadLandRealtyList, homeDao.adRealtyList, homeDao.adAbroadLandList, homeDao.homeAdNumber);
                }
                mListView.setAdapter(null);

            }

            // Initial load order: home data, the split sections, page 1 of the domestic realty
            // list, then the activity ads. Each reply redraws its own section.
            homeDao.getHomeData(filter);
            getHomeData();
            realtyDao.getRealtyList1(1, filter, true, aid, 0, 0, "");
            homeDao.getNewAds();
            // firstTime is the baseline for the one-minute refresh throttle in onRefresh.
            Date date1 = new Date();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            firstTime = dateFormat.format(date1);
            indexNewsList = homeDao.indexNewsList;
            initIndexNewst();
            // listAdapter is built so changeImg can call setClor on it. The list itself keeps a
            // null adapter because realty rows are inflated into the header's addview container.
            listAdapter = new HomeDataAdapter(getActivity(), homeDao.recommendRealtyList, homeDao.AbroadLandRealtyList, homeDao.adRealtyList, homeDao.adAbroadLandList, homeDao.homeAdNumber);
            mListView.setAdapter(null);
            // Starts the online-tip request and sends the receiver broadcast with time 5000.
            initView();
        }
        // A cached view may still belong to the container from an earlier creation. Without
        // removing it, returning it would fail with a child-already-has-parent error.
        ViewGroup p = (ViewGroup) mainView.getParent();
        if (p != null) {
            p.removeView(mainView);
        }
        return mainView;
    }
	
	/**
	 * Hides the host bar unless isHide was cleared. From the second resume onward, also asks the
	 * receiver to run with time 1000.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isHide) {
			activity.setHideBar();
		} else {
			isHide = true;
		}
		if (isINTE) {
			Intent intent = new Intent("IntegralNotifyReceiver");
			intent.putExtra("time", 1000);
			getActivity().sendBroadcast(intent);
		}
		isINTE = true;

	}
	/**
	 * Creates the integral DAO once, requests the online tip, and hands the receiver a static
	 * context before broadcasting with time 5000.
	 */
	private void initView() {
		System.out.println("Infor_Fragment----initView");
		if (integralDao == null) {
			integralDao = new IntegralDao(getActivity());
			integralDao.addResponseListener(this);
		}
		// Resetting the flag here means the onResume right after view creation skips its own
		// broadcast, so two broadcasts are not sent back to back.
		isINTE = false;
		integralDao.onLineTip();
		IntegralNotifyReceiver.context = getActivity();
		Intent intent = new Intent("IntegralNotifyReceiver");
		intent.putExtra("time", 5000);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Consumes the isclosead flag. When set, it requests the new-year activity once and clears the
	 * flag, so the one-second loop fires the request only once per raise.
	 */
	public void getCount() {
		if (Util.isclosead) {

			homeDao.getNewYearActivity();
			Util.isclosead = false;
		}

	}

	/**
	 * Reacts to a region lookup the first time only. If the located area matches the stored area
	 * name, it applies it at once; otherwise it asks the user whether to switch.
	 */
	public void dorun() {
		if(!isDouble){
			SharedPreferences sp = getActivity().getSharedPreferences("area_info",
					Context.MODE_PRIVATE);
			isDouble = true;
			String areaName = sp.getString("areaName", "");

			// The callers reach here only when regionDAO.regions is non-null. An absent stored
			// name reads as "" and so never matches.
			if(areaName != null && regionDAO.regions.areaName.equals(areaName))
			{
				setRegions();
			} else {
				String addressinfo = "";
				// The message drops the city when it equals the district. For city "A" and
				// district "B" it shows "AB"; for both equal to "A" it shows "A".
				if(city.equals(district)){
					addressinfo = district;
				}else{
					addressinfo = city+district;
				}
			
				MyDialog dialog = new MyDialog(getActivity(),
						getResources().getString(R.string.info), "当前定位区域"+addressinfo+",是否切换？");
				dialog.setIcon(getResources().getDrawable(
						android.R.drawable.ic_dialog_alert));
				// Accepting restores sid and uid from the "usid" preferences when both are empty,
				// stores the located region, and raises isclosead. The direct getCount call then
				// requests the new-year activity without waiting for the poll.
				dialog.positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 切换
						Session.getInstance();
						if (Session.sid.equals("") && Session.uid.equals("")) {
							SharedPreferences sharedPreferences = activity.getSharedPreferences("usid",
									Context.MODE_PRIVATE);
							Session.sid = sharedPreferences.getString("sid", "");
							Session.uid = sharedPreferences.getString("uid", "");
						}
						Util.setArea(getActivity(), regionDAO.regions);
						Util.isclosead = true;
						Util.iscik = true;
						if(mDialog!=null){
							if(mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
						
						getCount();
						setRegions();
						dialog.dismiss();
					}
				});
				// Declining keeps the stored area and only restores the session ids in the same
				// way.
				dialog.negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//不切换
						Util.iscik = true;

						Session.getInstance();
						if (Session.sid.equals("") && Session.uid.equals("")) {
							SharedPreferences sharedPreferences = activity.getSharedPreferences("usid",
									Context.MODE_PRIVATE);
							Session.sid = sharedPreferences.getString("sid", "");
							Session.uid = sharedPreferences.getString("uid", "");
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		
		}

	}

	/**
	 * gpsPromptShown records that the GPS prompt has been shown. Choosing "open" starts the location
	 * settings with request code 0.
	 */
	public void startLocation() {
		gpsPromptShown = true;
		dialog = new MyDialog(getActivity(), getResources().getString(R.string.info),
				"GPS定位权限已被禁用，是否开启GPS定位?");
		dialog.setIcon(activity.getResources()
				.getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setText("开启");
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 0);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			

				// 不开启定位时使用默认区域
				Regions regions = new Regions();
				// Fixed fallback region, with the same values used in the getArea failure branch
				// and in onActivityResult.
				regions.areaId = "2432";
				regions.areaName = "株洲";
				regions.selectable = 0;
				regions.parentId = "2376";
				Util.setArea(getActivity(), regions);
				setRegions();
				// setRegions above has already set areaId to the fallback id, so the next write
				// stores that id.
				cityshared.edit()
						.putString("city", "当前无定位区域").commit();
				cityshared.edit().putString("areaId", areaId)
						.commit();
				dialog.dismiss();			}
		});
		dialog.show();
	}

	/**
	 * Landing on page 0 locks swiping again, so a page reached programmatically does not leave the
	 * pager swipeable once back on page 0.
	 */
	public void addOnclicView() {
	
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					viewpager.setNoScroll(true);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Sets up the news switcher. It must run before the data2SplitFour reply, whose loop calls
	 * setText on it.
	 */
	private void initIndexNewst() {

		textSwitcher_title = (TextSwitcher) bannerView
				.findViewById(R.id.textSwitcher_title);// 滚动

		textSwitcher_title.setInAnimation(AnimationUtils.loadAnimation(
				getContext(), R.anim.slide_in_bottom));
		textSwitcher_title.setOutAnimation(AnimationUtils.loadAnimation(
				getContext(), R.anim.slide_out_up));
		textSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getActivity());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(Color.parseColor("#202020"));
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setEms(12);
				tv.setSingleLine(true);
				return tv;
			}
		});

	}


	/**
	 * Stores the raw display width in `with` and returns the shorter side. A 1080x1920 display
	 * returns 1080.
	 */
	public int getDisplayMetricsWidth() {
		float w = (this.getActivity().getWindowManager().getDefaultDisplay().getWidth());
		with = (int) w;
		float h = (this.getActivity().getWindowManager().getDefaultDisplay().getHeight());
		return (int) Math.min(w, h);

	}


	/**
	 * Both branches fill the parent. Without a banner the list is pushed down by the status-bar
	 * height.
	 */
	private void setListHeight(boolean hasBannerView) {
		if (hasBannerView) {
			android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
					android.widget.FrameLayout.LayoutParams.FILL_PARENT,
					android.widget.FrameLayout.LayoutParams.FILL_PARENT);
			layoutListView.setLayoutParams(params);
		} else {
			android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
					android.widget.FrameLayout.LayoutParams.FILL_PARENT,
					android.widget.FrameLayout.LayoutParams.FILL_PARENT);
			params.topMargin = result;
			layoutListView.setLayoutParams(params);
		}
		setTitleBackground(hasBannerView);
	}


	/**
	 * With a banner, records its bottom screen edge in bannerHeight.
	 */
	private void setTitleBackground(boolean has_banner) {
		if (has_banner) {
			int[] localArrayOfInt = new int[2];
			banner_layout.getLocationOnScreen(localArrayOfInt);
			bannerHeight = localArrayOfInt[1] + banner_layout.getHeight();
		}
	}

	/**
	 * Runs for every pull. Deal data is requested each time, and the message count too when logged
	 * in. The heavier reload is throttled against firstTime.
	 */
	@Override
	public void onRefresh(int id) {
		try {
			if (homeDao != null) {
				homeDao.getDealdata();
			}
			// A new MessageDAO is created on each pull and registered with this fragment, so its
			// count replies reach OnMessageResponse.
			messageDAO = new MessageDAO(getActivity());
			messageDAO.addResponseListener(this);
			if (Util.isLogin1(activity)) {
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
				// Here a missing "logininfor" defaults to 1, unlike the isLoginTimeout branches,
				// which default to 0.
				int logininfor = sharedPreferences.getInt("logininfor", 1);
				messageDAO.getmessagemun(logininfor);
			}

			/* 距上次刷新不足1分钟时只更新刷新时间，不重新请求 */
			Date date = new Date();
			secondTime = dateFormat.format(date);
			// Both times are parsed back from their formatted strings, so the difference is in
			// whole seconds times 1000.
			long diff = dateFormat.parse(secondTime).getTime()
					- dateFormat.parse(firstTime).getTime();
			long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数 ;
			long nh = 1000 * 60 * 60;// 一小时的毫秒数
			long nm = 1000 * 60;// 一分钟的毫秒数
			// Gives the minutes within the hour. A diff of 30,000 ms gives 0, so only the refresh
			// time is updated; 70,000 ms gives 1 and 150,000 ms gives 2, both causing a full
			// reload.
			long min = ((diff % nd % nh) / nm);
			if (min <= 1 && min != 1) {
				mListView.stopRefresh();
				mListView.setRefreshTime();
			} else {

				// Recreates the home DAO if it is missing, so the reload below always has a
				// listener attached.
				if (homeDao == null) {
					homeDao = new HomeDAO(activity);
					homeDao.addResponseListener(this);
				}
				homeDao.getHomeData(filter);
				getHomeData();
				// The abroad flag picks which realty list call the refresh uses.
				if (!isguowai) {
					realtyDao.getRealtyList1(1, filter, true, aid, 0, 0, "");
				} else {
					realtyDao.getRealty(filter);
				}
				homeDao.getNewAds();
				// The baseline moves only after a full reload, so several quick pulls are all
				// measured from the last real reload.
				firstTime = secondTime; //
			}

		}catch (Exception e){
			// Any failure, including a date parse error, is logged, and the list is left in its
			// current state.
			Log.e("telsavan" ,e.getMessage() , e );
		}

	}

	@Override
	public void onLoadMore(int id) {

	}


	/**
	 * Handles three replies: a login reply opens the service's main screen; checkAre either logs
	 * in or asks first; the passenger login opens the taxi home or the login screen.
	 */
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/telsaVanApi/login")){
			System.out.println("登录================================================&&&&&&&&&");
			Intent intent = new Intent(getActivity(), VeltetiaMainActivity.class);
			startActivity(intent);
		}



		// The "data" field is compared as the string "true". Anything else, including a missing
		// field, shows the opt-in dialog.
		if (url.endsWith("/api/telsaVanApi/checkAre")) {
			if ("true".equals(jo.optString("data"))) {
				System.out.println("登录================================================");
				login();
			} else {
				Resources resources = activity.getResources();
				// The dialog is built on the host's static activity. Only the positive button
				// leads to login.
				MyDialog dialog = new MyDialog(BelvoviaMainActivity.getActivity(), "提示", "是否开通旅居服务？");
				dialog.setIcon(resources.getDrawable(
						android.R.drawable.ic_dialog_alert));
				dialog.show();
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
			return;
		}



		if(url.endsWith("/mobile/passenger/login.jhtml")){
			if(BelvoviaApp.isLoginStatic()){
                Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(),
                        LoginActivity.class);
                startActivity(intent);
            }
		}
	}


	/**
	 * Reads the last user name, then the password stored under that name as key, and decrypts it.
	 * If decryption yields an empty value, the "localpsd"+name entry is used instead.
	 */
	private void login() {
		try {
			System.out.println("getpssd and name");
			SharedPreferences sp = this.getActivity().getSharedPreferences(
					"passwordFile", Context.MODE_PRIVATE);
			String name = sp.getString("name", "");
			// With no stored name this reads the key "", but that value is only used in the else
			// branch below.
			String pssd = sp.getString(name, "");
			if ("".equals(name)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				pssd = AESUtil.decrypt(pssd);
				if (TextUtil.isEmpty(pssd)) {
					pssd = sp.getString("localpsd" + name, "");
				}
				SharedPreferences shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				id = shared.getString("uid", "");
				tel = shared.getString("last_login_id", "");
					// Logs in with the uid and last login id from "userInfo". The reply arrives in
					// ZhiYOnMessageResponse.
					userdao.userlogin(id, tel, pssd);
					System.out.println("getpssd and name id=" + id + "tel=" + tel);
			}
		}catch (Exception e){
			Log.e(e.getMessage() , "");
		}
	}

    /**
     * Dispatches every DAO reply by URL. Most branches are separate if statements, so each reply
     * is checked against all of them. The data2, getArea and isLoginTimeout branches at the end
     * form one else-if chain.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Takes the first geocode entry. With no entries, the previous address, district and city
        // stay in place.
        if (url.equals("result")){
            JSONArray jsonArray = jo.optJSONArray("geocodes");

            if (jsonArray!=null&&jsonArray.length()>0){
                formatted_address = jsonArray.getJSONObject(0).optString("formatted_address");
                district = jsonArray.getJSONObject(0).optString("district");
                city = jsonArray.getJSONObject(0).optString("city");
            }

            SharedPreferences cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);

            // Stores the district, not the city, under the "city" key.
            cityshared.edit().putString("city",district).commit();
            if (regionDAO == null) {
                regionDAO = new RegionDAO(getActivity());
                regionDAO.addResponseListener(this);
            }
           
            // Region lookup runs only when isOPen reports true; otherwise location is restarted
            // unless gpsPromptShown is set, to avoid asking again.
            if (isOPen(getActivity())) {
                regionDAO.getRegion(city,latitude,longitude,formatted_address,district);
            } else {
                if (!gpsPromptShown) {
                    startLocation();
                }
            }
        }

        // A message count reply hides both unread badges.
        if (url.endsWith("/rs/msg/countMsg")){
            newmess.setVisibility(View.GONE);
            newmess1.setVisibility(View.GONE);
        }

        if (url.endsWith("/rs/manager/countMsg")){
            newmess.setVisibility(View.GONE);
            newmess1.setVisibility(View.GONE);
        }

        // Shows the promotion dialog only when data.isToast is true. Any parse failure is
        // swallowed, so no dialog appears.
        if (url!=null&&url.contains("/rs/shopSubject/toast")) {
            try{
                Player player = Player.fromJson(jo.optJSONObject("data"));
                boolean isdraw = jo.optJSONObject("data").optBoolean("isToast");

            if (isdraw) {
                showNewYearActivity(player);
            }
        }catch (Exception e){
            }
        }

        // Replaces the bulletin lines and scrolls them joined by a wide run of spaces. An empty or
        // missing array hides the bulletin row.
        if (url.endsWith("/rs/customer/dealBulletin.jhtml")){
               if (jo!=null){
                   try {
                       JSONArray jsonArray = jo.optJSONArray("data");

                       if (jsonArray!=null&&jsonArray.length()!=0){
                           dealList.clear();

                           for (int i=0;i<jsonArray.length();i++){
                               String content = jsonArray.getString(i);
                               dealList.add(content);
                           }

                           String mesg = "";
                           String s = "                                                                ";
                           for (int i = 0; i<dealList.size();i++){

                               mesg = mesg+dealList.get(i)+s;
                           }

                           // Gives 10 seconds of scroll time per line: three lines give 30,000 ms.
                           scrollTextView.setRndDuration(dealList.size()*10000);
                           scrollTextView.setText(mesg);
                           scrollTextView.startScroll();

                           layout_chengjiao.setVisibility(View.VISIBLE);
                       }else{

                           layout_chengjiao.setVisibility(View.GONE);
                       }

                   } catch (Exception e) {
                   }
               }
        }
        if (url.endsWith("/rs/couponManager/login.jhtml")){
            Util.showToastView(getActivity(), "登录成功");
            Intent intent = new Intent(getActivity(), LiquanShopingAcitivity.class);
            startActivity(intent);
         }
        /*   获取融云 的token*/
        if (url.endsWith("/rs/rongCloud/getToken")){
             String token = homeDao.token;
        }

        // Shows the tip when its id differs from the last one closed, and also forces it visible
        // once on first run.
        if (url.endsWith("/rs/integralTask/onlineTip")){
            System.out.println("@@@##ONLINETIP==="+jo.toString());
            JSONObject obj = jo.optJSONObject("data");

           if (obj!=null&&obj.optString("title")!=null){
               tip_id = obj.optLong("id");

               // A missing "tip_id" reads as 0. Any reply id other than 0 then counts as new: id
               // 12 against the stored 0 shows the tip.
               if (tip_id!= sharedPreferences.getLong("tip_id",0)){
                   // 不一样
                   integral_tip.setVisibility(View.VISIBLE);
                   layout_id.setVisibility(View.INVISIBLE);
               }else{
                   //一样
                   integral_tip.setVisibility(View.GONE);
                   layout_id.setVisibility(View.VISIBLE);

               }


               // The "fitst" key marks that the first-run display has happened. It is set right
               // after forcing the tip visible.
               boolean trip_first = sharedPreferences.getBoolean("fitst",false);

               if (!trip_first){
                   integral_tip.setVisibility(View.VISIBLE);
                   layout_id.setVisibility(View.INVISIBLE);
                   sharedPreferences.edit().putBoolean("fitst",true).commit();
               }
           }
        }



        // An empty list hides the ad banner and returns, which ends the whole method for this
        // reply.
        if (url.endsWith("/rs/home/activitiesAd")) {
            if(homeDao.newplayersList.size()==0){
                banneradd.setVisibility(View.GONE);
                return;
            }else {
                banneradd.setVisibility(View.VISIBLE);
            }
            //图片加载地址
            List<String> imgList = new ArrayList<>();
            List<String> titelList = new ArrayList<>();
            final List<Player> shownPlayers = new ArrayList<>();
            for (int i = 0; i < homeDao.newplayersList.size(); i++) {
                Player player = homeDao.newplayersList.get(i);
                // Entries with an empty or "null" image are dropped, so a banner position indexes
                // shownPlayers.
                if (!player.imageUrl1.equals("")&&!player.imageUrl1.equals("null")){
                    imgList.add(player.imageUrl1);
                    titelList.add(player.title);
                    shownPlayers.add(player);
                }
            }
            // Style 7 with titles, 7-second rotation, and the same image loader as the top banner.
            banneradd.setBannerStyle(7)
                    .setImages(imgList)
                    .setImageLoader(new GlideImageLoaderpkb())
                    .setBannerTitles(titelList)
                    .setDelayTime(7000)
                    .setIndicatorGravity(6)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            try{
                                // Indexes shownPlayers, not homeDao.newplayersList, so skipped
                                // entries cannot shift the tapped position.
                                Player player = shownPlayers.get(position);
                                if (player.imageUrl1!=null&&!player.imageUrl1.trim().equals("null")&&!"".equals(player.imageUrl1)){
                                    // A non-empty type other than "webpage" opens a WeChat mini
                                    // program; otherwise the link opens in the share web view.
                                    if (player.type != null && !player.type.equals("") && !player.type.equals("webpage")) {
                                        String url = "";
                                        // A link ending in "memberId=" gets the member id and
                                        // session ids appended, but only with a session uid.
                                        // Otherwise url stays "" and the raw link is used.
                                        if (player.linkUrl.endsWith("memberId=")) {
                                            User user = UserDAO.getUser(activity);
                                            if (!Session.getInstance().uid.equals("")) {
                                                url = player.linkUrl + "memberId=" + user.id + "&uid=" + Session.uid + "&sid=" + Session.sid;
                                            }
                                        }
                                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = "YOUR_MINI_PROGRAM_ID";
                                        if (!"".equals(url) ) {
                                            req.path = url;
                                        } else {
                                            req.path = player.linkUrl;
                                        }
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                        wxApi.openWXApp();
                                        wxApi.sendReq(req);
                                    } else {
                                        // A missing "logininfor" defaults to 1 here.
                                        int loginshared = activity.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);
                                        Intent intent = new Intent(activity, ShareWebViewActivitys.class);
                                        if (player.linkUrl.contains("shopFunctionShare")) {
                                            // Share links end with "0" for guests and for
                                            // logininfor 0, otherwise with the user id. With no
                                            // stored user, no weburl extra is set.
                                            if ((Util.isLogin1(activity) && loginshared == 0) || !Util.isLogin1(activity)) {
                                                intent.putExtra("weburl", player.linkUrl + "0");
                                            } else {
                                                User user = UserDAO.getUser(activity);
                                                if (user != null) {
                                                    intent.putExtra("weburl", player.linkUrl + user.id);
                                                }
                                            }
                                        } else {
                                            intent.putExtra("weburl", player.linkUrl);
                                        }
                                        intent.putExtra("title", player.title);
                                        intent.putExtra("webtitle", player.title!=null&&!player.title.trim().equals("null")?player.title:"");
                                        intent.putExtra("id", player.action_id);
                                        if (player.description != null && !"".equals(player.description) && !"null".equals(player.description)) {
                                            intent.putExtra("description", player.description);
                                        } else {
                                            intent.putExtra("description", "暂无简介");
                                        }
                                        intent.putExtra("photo_url", player.smallPhoto);
                                        intent.putExtra("isExtUrl", player.isExtUrl);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).start();
        }

        // Rebuilds the banners, records the banner edge when there are players, resizes the list
        // and stores the service-enable flag from data.
        if (url.endsWith("/rs/home/data2SplitOne")) {
            addBannerViews();
            // getLocationOnScreen is read right after addBannerViews, before a new layout pass, so
            // bannerHeight reflects the banner's current on-screen position.
            if (homeDao.playersList.size()>0){
                hasBannerView=true;
                int[] location = new int[2];
                banner_layout.getLocationOnScreen(location);
                bannerHeight = location[1]+banner_layout.getHeight();
            }else{
                hasBannerView=false;
                setListHeight(hasBannerView);
            }

            setListHeight(hasBannerView);
            // The flag defaults to false when absent. It is persisted in its own preference file
            // under the same key.
            isEnableVelteTia = jo.optJSONObject("data").optBoolean("isEnableVelteTia", false);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("isEnableVelteTia", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isEnableVelteTia", isEnableVelteTia).commit();
        }
        if (url.endsWith("/rs/home/data2SplitFour")) {
            indexNewsList = homeDao.indexNewsList;
            // Each data2SplitFour reply removes the previous self-reposting loop before starting
            // a new one, so repeated refreshes keep a single rotating loop.
            final Handler handler = newsHandler;
            handler.removeCallbacksAndMessages(null);
            // Cycles through the news titles every 5 seconds
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    if (indexNewsList != null && indexNewsList.size() > 0) {
                        // Picks the next title in a cycle: with curStr 7 and three titles, index 7
                        // % 3 = 1 is shown and curStr becomes 8.
                        final IndexNews indexNewsInst = indexNewsList
                                .get(curStr++ % (indexNewsList.size()));
                        if (indexNewsInst.getTitle() != null) {
                            textSwitcher_title.setText(indexNewsInst.getTitle());
                        }
                        // The click handler is replaced on each tick so a tap opens the title
                        // currently shown. Titles without a usable id do nothing.
                        textSwitcher_title.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String id = indexNewsInst.getNewsid();
                                if (id != null && !"".equals(id) && !"null".equals(id)) {
                                    String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";
                                    Intent intent = new Intent(getActivity(), ShareWebViewActivitys.class);
                                    intent.putExtra("weburl", webUrl);
                                    intent.putExtra("id", id);
                                    intent.putExtra("isMini",true);
                                    intent.putExtra("title", "新闻详情");
                                    intent.putExtra("webtitle", indexNewsInst.getTitle());
                                    intent.putExtra("articleCategory",indexNewsInst.articleCategory);
                                    intent.putExtra("photo_url", "http://www.homeshare.example/upload/image/logo.png");

                                    intent.putExtra("description", ((indexNewsInst.getShortContent()!=null&&!indexNewsInst.getShortContent().trim().equals("null"))?indexNewsInst.getShortContent():""));
                                    intent.putExtra("isExtUrl",1);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }

                            }
                        });
                    }

                    handler.postDelayed(this, 5000);
                }
            };
            // The first title appears after one second, and each later one five seconds after the
            // previous.
            handler.postDelayed(runnable, 1000);
        }

        // Shows the first article title in the second ticker. The row is hidden while the integral
        // tip occupies its place, and GONE when there are no articles.
        if (url.endsWith("/rs/home/data2SplitFive")) {
            if (homeDao.articles != null && homeDao.articles.size()>0) {
                articles = homeDao.articles.get(0);
                article = articles.title;
                scrollTextView1.setText(article);
                scrollTextView1.startScroll();

                if (integral_tip.getVisibility()==View.VISIBLE){
                    layout_id.setVisibility(View.INVISIBLE);
                }else {
                    layout_id.setVisibility(View.VISIBLE);
                }
            }else {
                layout_id.setVisibility(View.GONE);
            }
        }

        if (url.endsWith("/rs/iconFunction/getIconFunction")){
            addIcons();
        }
        // Passes null for the abroad arguments. addview therefore takes the recommend branch
        // whenever realtyDao.recommendRealtyList is non-null.
        if (url.endsWith("/rs/realty/getRealtyList")||url.endsWith("/rs/home/data2SplitTwo.jhtml")) {
            addview(realtyDao.recommendRealtyList, homeDao.adRealtyList,null,null);
        }

        // Ends both the refresh and load-more indicators. The adapter is rebuilt from the DAO
        // lists but not attached to the list.
        if (url.endsWith("/rs/home/data2")) {
            mListView.stopRefresh();
            mListView.setRefreshTime();
            mListView.stopLoadMore();
            listAdapter = new HomeDataAdapter(getActivity(), homeDao.recommendRealtyList,homeDao.AbroadLandRealtyList,homeDao.adRealtyList,homeDao.adAbroadLandList,homeDao.homeAdNumber);
            listAdapter.notifyDataSetChanged();

        }else if (url.endsWith("/rs/area/getArea")){
            if (regionDAO.regions != null ) {
                dorun();
            } else {
                Util.showToastView(getActivity(), "当前城市无合作业务!");
                Regions regions = new Regions();
                regions.areaId= "2432";
                regions.areaName="株洲";
                regions.selectable=0;
                regions.parentId="2376";
                Util.setArea(getActivity(), regions);
                setRegions();     //  初始化定位城市名称
            }
        }else if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 6666) {
                if (activity != null) {
                    BelvoviaTabsFragment.singSelect = true;
                    Intent intent = new Intent(activity, NewMyMessageActivity.class);
                    startActivityForResult(intent, 100);
                }
            } else if (islogintype == 88) {
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if (homeDao != null) {
                    homeDao.getusertoken(logininfor);
                }
            }else if(islogintype == 1050){
                if (activity != null) {
                    BelvoviaTabsFragment.singSelect = true;
                    Intent intent = new Intent(activity, NewMyMessageActivity.class);
                    startActivityForResult(intent, 100);
                }
            }else if(islogintype == 99){
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if(logininfor == 1){
                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "您当前账号没有积分商城查看权限", Toast.LENGTH_SHORT).show();
                }
            }else if(islogintype == 12){
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if(logininfor == 1){
                    Intent intent = new Intent(getActivity(), TaskPackageActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "您当前账号没有任务积分查看权限", Toast.LENGTH_SHORT).show();
                }

            }else if(islogintype == 2){   // 海选
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if(logininfor == 1){
                    Intent intent = new Intent(getActivity(), HainListActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "该模块当前只支持经纪人", Toast.LENGTH_SHORT).show();
                }
            }else if(islogintype == 7){ // 转介

                // Code 7 comes only from the referral icon, after its login, admin and company
                // checks.
                Intent intent = new Intent(getActivity(), NewReferralActivity.class);
                intent.putExtra("titel","发起转介");
                intent.putExtra("posi","1");
                startActivity(intent);
            } else if(islogintype == 9){
                Intent intent = new Intent(getActivity(), CrowdFundingActivity.class);
                startActivity(intent);
            }else if(islogintype == 10){

                if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                    Intent intent = new Intent(getActivity(), OnlineShowingsActivity.class);
                    startActivity(intent);
                }
            }else {
                // Every code not listed above, including 11 from helpCar, tries the taxi login.
                // logininfor 0 is refused, and so are users with no company name or an
                // ordinary-user company. With no cached user, the login proceeds.
                try {
                    int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);

                    if (logininfor == 0) {
                        Toast.makeText(getActivity(), "您当前账号没有自助呼车权限", Toast.LENGTH_SHORT).show();
                    } else {
                        if (UserDAO.user != null) {
                            if (UserDAO.user.company_name == null) {
                                if (activity != null) {
                                    Util.showToastView(activity, "请到个人中心之后在重复此操作");
                                }
                                return;
                            } else {
                                if (UserDAO.user.company_name.contains("普通用户")) {
                                    Util.showToastView(getActivity(), "普通用户不支持该操作");
                                    return;
                                }
                            }
                        }
                        taxiHomeDao.taxiLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }




	/**
	 * Refills the three banner lists from homeDao.playersList, skipping entries without a photo
	 * url, and starts both carousels when there is at least one player.
	 */
	public void addBannerViews(){
		 banner_layout.setVisibility(View.GONE);
		
		imgList.clear();
		playList.clear();
		titelList.clear();
		// Any player hides the empty view and the extra header. With none, the empty view and the
		// top bar are shown instead.
		if(homeDao.playersList.size()>0){
			activity.setHideBar();
			hidenview.setVisibility(View.GONE);
			banner.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			banner_layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < homeDao.playersList.size(); i++) {
				Player player = homeDao.playersList.get(i);
				// Players whose photo url is empty or the text "null" are left out of all three
				// lists, so a banner position indexes the same player in each.
				if(!player.photo.url.equals("")&&!player.photo.url.equals("null")){
					imgList.add(player.photo.url);
					titelList.add(player.title);
					playList.add(player);
				}

			}
			// The ImageAdapter is created only on the first call, with these same list objects.
			if (imageAdapter==null){
				imageAdapter = new ImageAdapter(getActivity(), imgList,playList,titelList);
			}
			viewFlow.setAdapter(imageAdapter);
			// The side buffer equals the number of kept images. The flow then advances every 5
			// seconds.
			viewFlow.setmSideBuffer(imgList.size()); // 实际图片张数
			viewFlow.setTimeSpan(5000);
			viewFlow.startAutoFlowTimer();


			// The container is hidden again after setup, so the ViewFlow stays prepared but unseen
			// while the Banner widget below is what shows.
			banner_layout.setVisibility(View.GONE);


		}else{
			activity.setHideBar();
			banner_layout.setVisibility(View.GONE);
			banner.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			index_topbar.setVisibility(View.VISIBLE);
		}

		
		if(homeDao.playersList.size()==0){
		}else{
			banner.setBannerStyle(6)
					//设置图片加载器
					.setImages(imgList)
					.setImageLoader(new GlideImageLoaderpkb())
					.setBannerTitles(titelList) //设置标题源
					.setIndicatorGravity(6)//设置指示位置
					.setOnBannerListener(new OnBannerListener() {
						@Override
						public void OnBannerClick(int position) {
							try{
								Player player = playList.get(position);
								
							// Routing order for a tapped banner: a product id opens the realty
							// detail; urlType 1 opens a mini program; no action opens a web view;
							// "product" opens the detail by action_id; "image" opens the share web
							// view; any other action opens a web view. Taps without a url do
							// nothing.
							if(player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
								String str= "";
								if(player.product_id!=null&&!"".equals(player.product_id)&&!"null".equals(player.product_id)){
									Intent in = new Intent(activity,HousesmainActivity.class);  
									in.putExtra("realty_id", player.product_id);
									startActivity(in);
								}else{
									// The member-id suffix rule is the same as for the ad banner:
									// appended only with a session uid, otherwise the raw url is
									// used.
									if(player.urlType==1){
										if(player.url.endsWith("memberId=")){
											User user= UserDAO.getUser(activity);
											Session mSession = Session.getInstance();
											if(!mSession.uid.equals("")){
												String memberId=user.id;
												String uid =mSession.uid;
												String sid=mSession.sid;
												str = player.url+"memberId="+memberId+"&uid="+uid+"&sid="+sid;
											}
										}
										wxApi.registerApp("YOUR_WECHAT_APP_ID");
										WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										req.userName="YOUR_MINIPROGRAM_ORIGINAL_ID"; // 填小程序原始id
										if(!"".equals(str)){
											req.path = str;
										}else{
											req.path = player.url;
										}

										req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
										wxApi.openWXApp();
										wxApi.sendReq(req);
									}else if(player.action==null||player.action.trim().equals("null")){
										if(player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
											Intent in = new Intent(activity,WebViewActivity.class);
											in.putExtra("weburl", player.url);
											in.putExtra("webtitle", player.title);
											activity.startActivity(in);
											activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
										}
									}else if(player.action.equals("product")&&player.action_id!=null&&!player.action_id.trim().equals("null")){
										Intent in = new Intent(activity,HousesmainActivity.class);
										in.putExtra("realty_id", player.action_id);
										in.putExtra("realty_url", player.photo.thumb);
										activity.startActivity(in);
										activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}else if(player.action.equals("image")&&player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
										Intent in = new Intent(activity,SharedWebViewActivity.class);
										in.putExtra("weburl", player.url);
										in.putExtra("title", player.title);
										in.putExtra("webtitle", (player.title != null && !player.title.trim().equals("null")) ? player.title : "");
										in.putExtra("id",player.action_id);
										in.putExtra("description", (player.description != null && !player.description.trim().equals("null")) ? player.description : "");
										in.putExtra("photo_url", player.photo.small);
										in.putExtra("isExtUrl", player.isExtUrl);
										activity.startActivity(in);
										activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}else if(player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
										Intent in = new Intent(activity,WebViewActivity.class);
										in.putExtra("weburl", player.url);
										in.putExtra("webtitle", player.title);
										activity.startActivity(in);
										activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}
								}
							}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}).start();
		}
	}

	
	
	/**
	 * Code 100 returns from the region picker or the message screen and reloads for the stored
	 * region. Code 0 returns from location settings.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){
			setRegions();
            homeDao.getNewAds();
		}
		if(requestCode==0){

			if (HomeFragment.isOPen(getActivity())) {
				// If no fix was ever recorded, the fallback region is applied. Otherwise the
				// district lookup for the last city and street is repeated.
				if(latitude1 == Double.MIN_VALUE && longitude1 == Double.MIN_VALUE){
					Regions region = new Regions();
					region.areaId="2432";
					region.areaName="株洲";
					region.selectable = 0;
					region.parentId = "2376";
					Util.setArea(getActivity(),region);
					setRegions();
				}else{
					homeDao.getDistrict(city,addressstr);
				}
			}else {
				Util.showToastView(getActivity(),  "GPRS已关");
			}

		}

	}
	/**
	 * Applies the stored region. It updates both labels, saves the area id, refreshes the city
	 * entries, points the filter at the region and reloads home data, the split sections and page
	 * 1 of the realty list. With no usable stored region it only shows a toast.
	 */
	private void setRegions() {
		Regions region = Util.getArea(getActivity());
		if(region!=null&&region.areaId != null && region.areaName != null){
			region_text.setText(region.areaName);
			home_txt.setText(region.areaName);
			areaId=region.areaId;
			if(regionDAO==null){
				regionDAO = new RegionDAO(getActivity());
				regionDAO.addResponseListener(this);
			}
			areaIdsp.edit().putString("areaId", areaId).commit();

			// The "city" entry gets a placeholder when no fix exists, otherwise the located
			// region's name, and "cityid" the located region's id. Both are written only after a
			// region lookup has succeeded.
			if(regionDAO.regions!=null&&regionDAO.regions.areaId!=null){
				if(latitude1 == Double.MIN_VALUE && longitude1 == Double.MIN_VALUE){
					cityshared.edit().putString("city", "当前无定位区域").commit();
				}else{
					cityshared.edit().putString("city", regionDAO.regions.areaName).commit();

				}

				cityshared.edit().putString("cityid", regionDAO.regions.areaId).commit();
			}
			// "areaId" in the city preferences is written only when absent, so it keeps the first
			// applied id while areaIdsp tracks the latest.
			String str = cityshared.getString("areaId", "");
			if(str.equals("")){
				cityshared.edit().putString("areaId", areaId).commit();
			}
			filter.areaId = region.areaId;
			filter.areaName = region.areaName;
			homeDao.getHomeData(filter);
			getHomeData();
			realtyDao.getRealtyList1(1, filter, true, aid, 0, 0,  "");
		}else {
			Util.showToastView(activity,  "地理位置信息获取失败，请手动选择");
		}
	}
	
	
	
	/**
	 * Stops the news rotation so it no longer posts to views of a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		newsHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public BelvoviaTabsFragment getTabsFragment() {
		return tabsFragment;
	}

	/**
	 * The host must set this before the icon reply arrives; addIcons and changeImg use it to
	 * recolour the bottom tabs.
	 */
	public void setTabsFragment(BelvoviaTabsFragment tabsFragment) {
		this.tabsFragment = tabsFragment;
	}


	/**
	 * On the icon reply, resets the tab colours and fills the icon grid through changeImg(0). It
	 * then loads each bottom-tab bitmap still missing from the static drawable slots.
	 */
	public void addIcons(){
		if(homeDao.icons != null || "".equals(homeDao.icons)){

			if(tabsFragment!=null){
				tabsFragment.setTitleBackgroud(false);

				img_view.setBackgroundColor(0xff17b6cc);

				changeClor=0;
				tabsFragment.setChangeClor("0");

				changeImg(0);

			}

			// Entries 0–4 of bticonList fill drawabletab11, 22, 33, 44 and 55; entries 5–9 fill
			// drawabletab1 through 5. Fewer than ten entries throw on the first missing index, and
			// the catch stops the remaining loads.
			try {
				if(BelvoviaTabsFragment.drawabletab1==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(5).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab1=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab11==null) {
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(0).logo), new BitmapUtils.OnLoadImageListener() {
						@Override
						public void OnLoadImage(Bitmap bitmap, String bitmapPath) {
							if (bitmap != null) {
								BelvoviaTabsFragment.drawabletab11 = new BitmapDrawable(activity.getResources(), bitmap);
								if (tabsFragment != null) {
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}

				if(BelvoviaTabsFragment.drawabletab2==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(6).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab2=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab22==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(1).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab22=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}

				if(BelvoviaTabsFragment.drawabletab3==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(7).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab3=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab33==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(2).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab33=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab4==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(8).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab4=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab44==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(3).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab44=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab5==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(9).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab5=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab55==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(4).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab55=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Only re-sends the home, split-section and realty requests, and only when no host activity is
	 * attached.
	 */
	private void getButtomTabImg(String tabString) throws MalformedURLException {
		if (activity == null) {
			homeDao.getHomeData(filter);
			getHomeData();
			realtyDao.getRealtyList1(1, filter, true, aid, 0, 0,"");
		}
	}

	/**
	 * For 0, marks the state, recolours the adapter and tabs, and rebuilds the icon grid. Any
	 * other value only clears myset. It needs listAdapter and tabsFragment to be set.
	 */
	public void changeImg(int num) {
		if (num == 0) {
			myset = 1;
			listAdapter.setClor(0);
			tabsFragment.setTitleBackgroud(false);
			img_view.setBackgroundColor(0xff17b6cc);
			newIconadd();
			changeClor = 0;
		} else {
			myset = 0;
		}

	}


	/**
	 * Scales a drawable resource to a seventh of the screen width: 1080 gives 154 pixels.
	 */
	public Bitmap getScaledBitmap(int id) {
		WindowManager wm = this.getActivity().getWindowManager();
		// 得到屏幕宽度
		int width = wm.getDefaultDisplay().getWidth();
		width = width / 7;
		// 把图片转换成Bitmap，然后按屏幕宽度的七分之一缩放
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), id);
		return zoomImg(bitmap, width);
	}

	/**
	 * Scales both axes by newWidth / width, keeping the aspect ratio. A 300x200 bitmap with
	 * newWidth 150 becomes 150x100. The float cast avoids integer division truncating the factor
	 * to 0.
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	@Override
	public void onStop() {
		super.onStop();
		isshua = true;
	};

	@Override
	public void onStart() {
		super.onStart();
		if (isshua) {
			isshua = false;
		}

	};

	/**
	 * Inflates the two icon pages, binds them to the pager with swiping disabled, wires the clicks
	 * and records the eight icon slots in fixed order.
	 */
	private void initImageView() {
		mListViews = new ArrayList<View>();
		mListViews = new ArrayList<View>();
		viewpager = (NoScrollViewPager) bannerView.findViewById(R.id.view_page);
		view_one = View.inflate(getActivity(), R.layout.my_home, null);
		view_two = View.inflate(getActivity(), R.layout.my_homes, null);
		mListViews.add(view_one);
		mListViews.add(view_two);
		awesomeAdapter = new AwesomePagerAdapter();
		viewpager.setAdapter(awesomeAdapter);
		isremove = true;
		viewpager.setNoScroll(isremove);

		// 基础信息的id
		index_shared_reward = (ImageView) view_one.findViewById(R.id.index_shared_reward);
		index_daikan_reward = (ImageView) view_one.findViewById(R.id.index_daikan_reward);
		index_news = (ImageView) view_one.findViewById(R.id.index_news);
		index_business = (ImageView) view_one.findViewById(R.id.index_business);
		index_car = (ImageView) view_one.findViewById(R.id.index_car);
		index_intro = (ImageView) view_one.findViewById(R.id.index_intro);
		index_deful = (ImageView) view_one.findViewById(R.id.index_more);
		id_look_hainan = (RelativeLayout) view_one.findViewById(R.id.id_look_hainan);
		id_look_more = (RelativeLayout) view_one.findViewById(R.id.id_look_more);
		id_hot = (RelativeLayout) view_two.findViewById(R.id.id_hot);
		index_hot_fandai = (ImageView) view_one.findViewById(R.id.index_hot_fandai);
		id_manager = (RelativeLayout) view_two.findViewById(R.id.id_manager);
		// Tapping the whole cell behaves like tapping its icon, so both routes go through the same
		// tag.
		id_look_hainan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_hot_fandai);
			}
		});
		id_look_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_deful);
			}
		});
		// The second page's two cells open screens directly, without tags.
		id_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ManagerMainActivity.class);
				startActivity(intent);

			}
		});
		id_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RealtyHotActivity.class);
				startActivity(intent);
			}
		});
		index_hot_fandai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_hot_fandai);
			}
		});
		index_shared_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_shared_reward);
			}
		});
		index_daikan_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_daikan_reward);
			}
		});
		index_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_news);
			}
		});
		index_business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_business);
			}
		});
		index_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_car);
			}
		});

		index_intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_intro);
			}
		});

		imageViewList.add(index_hot_fandai);
		imageViewList.add(index_daikan_reward);
		imageViewList.add(index_news);
		imageViewList.add(index_shared_reward);
		imageViewList.add(index_business);
		imageViewList.add(index_intro);
		imageViewList.add(index_car);
		imageViewList.add(index_deful);

		textViewList.add((TextView) view_one.findViewById(R.id.txt1));
		textViewList.add((TextView) view_one.findViewById(R.id.txt2));
		textViewList.add((TextView) view_one.findViewById(R.id.txt3));
		textViewList.add((TextView) view_one.findViewById(R.id.txt4));
		textViewList.add((TextView) view_one.findViewById(R.id.txt5));
		textViewList.add((TextView) view_one.findViewById(R.id.txt6));
		textViewList.add((TextView) view_one.findViewById(R.id.txt7));
		textViewList.add((TextView) view_one.findViewById(R.id.txt8));

		// The cell order follows the same slot order as imageViewList, so cell i surrounds icon
		// slot i.
		relativeLayoutList.add(id_look_hainan);
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look3));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look2));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look4));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look5));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look7));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look6));
		relativeLayoutList.add(id_look_more);
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled, so network-only
	 * location counts as on.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * Shows a full-width sheet pinned to the top with a 20-pixel offset. Each option only
	 * dismisses it, and dismissal shows the more button again.
	 */
	private void choose() {

		dialog1 = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
		inview = LayoutInflater.from(getActivity()).inflate(R.layout.homebutton, null);
		dialog1.setContentView(inview);

		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		lp.y = 20;
		dialogWindow.setAttributes(lp);
		dialog1.show();
		LinearLayout cancle = (LinearLayout) inview.findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		LinearLayout peipan = (LinearLayout) inview.findViewById(R.id.peipan);
		peipan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		LinearLayout beobei = (LinearLayout) inview.findViewById(R.id.baobei);
		beobei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		LinearLayout liquanguanli = (LinearLayout) inview.findViewById(R.id.liquanguanli);
		liquanguanli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog1.dismiss();
			}
		});
		dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				morebutton.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast makes this fragment usable only inside BelvoviaMainActivity; any other host
		// fails here with ClassCastException.
		activity = (BelvoviaMainActivity) context;
	}

	/**
	 * Gives the host its status bar back while the fragment is paused. onResume hides it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		activity.setStatusBar();
	}

	/**
	 * The result depends only on ACCESS_FINE_LOCATION.
	 */
	public boolean checklocation() {
		boolean result = true;
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			result = false;
		}
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.LOCATION_HARDWARE) != PackageManager.PERMISSION_GRANTED) {

		}
		return result;
	}

	/**
	 * Shows the promotion dialog for a player. A new dialog is built only when none is showing, so
	 * repeated replies cannot stack dialogs.
	 */
	private void showNewYearActivity(final Player player1) {
		View view = LayoutInflater.from(activity).inflate(R.layout.newyearactivity, null);

		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new Dialog(activity, R.style.BaseDialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(true);

			TextView clos = (TextView) view.findViewById(R.id.close);
			clos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();

				}
			});
			LinearLayout down = (LinearLayout) view.findViewById(R.id.join);
			ImageView tostIamga = (ImageView) view.findViewById(R.id.tostIamga);
			ImageLoader.getInstance().displayImage(player1.toastPhoto, tostIamga,
					ZalteZaApp.optionhome);

			down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a url the join tap does nothing, and the dialog stays open.
					if (player1.url == null || player1.url.trim().equals("null")
							|| "".equals(player1.url)) {
						return;
					}
					// Routing matches the top banner: product id first, then urlType 1 as a mini
					// program with the member-id suffix rule, else the share web view.
					if (player1.product_id != null && !"".equals(player1.product_id)
							&& !"null".equals(player1.product_id)) {
						Intent intent = new Intent(activity, HousesmainActivity.class);
						intent.putExtra("realty_id", player1.product_id);
						startActivity(intent);
					} else if (player1.urlType == 1) {
						String url = "";
						if (player1.url.endsWith("memberId=")) {
							User user = UserDAO.getUser(activity);
							Session.getInstance();
							if (!Session.uid.equals("")) {
								url = player1.url + "memberId=" + user.id + "&uid="
										+ Session.uid + "&sid="
										+ Session.sid;
							}
						}
						// 跳转到微信小程序
						wxApi.registerApp("YOUR_WECHAT_APP_ID");
						WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
						req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
						if (!"".equals(url)) {
							req.path = url; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
						} else {
							req.path = player1.url;
						}
						req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开
						/*
						 * 开发版： MINIPTOGRAM_TYPE_TEST
						 * 体验版： MINIPTOGRAM_TYPE_PREVIEW
						 * 正式版： MINIPTOGRAM_TYPE_RELEASE
						 */
						wxApi.openWXApp();
						wxApi.sendReq(req);
					} else {
						// 跳转到自己的网页
						Intent intent = new Intent(activity, SharedWebViewActivity.class);
						intent.putExtra("weburl", player1.url);
						intent.putExtra("title", player1.title);
						intent.putExtra("webtitle",
								(player1.title != null && !player1.title.trim().equals("null"))
										? player1.title : "");
						intent.putExtra("id", player1.action_id);
						if (player1.description == null || "".equals(player1.description)
								|| "null".equals(player1.description)) {
							intent.putExtra("description", "暂无简介");
						} else {
							intent.putExtra("description", player1.description);
						}

						intent.putExtra("photo_url", player1.smallPhoto);
						intent.putExtra("isExtUrl", player1.isExtUrl);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						// Only the web branch dismisses the dialog. After the other two branches
						// it stays open behind the new screen.
						mDialog.dismiss();
					}
				}
			});

			mDialog.show();
		}
	}


    //生成商品楼盘条目
    private void addview(List<RecommendRealty> recomend, List<Advertisement> ad, List<AbroadLandRealty> abroad, final List<Advertisement> homead) {
        // Renders realty rows into the header container. Existing rows are removed first, so each
        // reply replaces the block rather than appending to it.
        addview.removeAllViews();
        // Index of the next ad to use. It only rises, so each ad appears at most once per render.
        int adrealtynum = 0;

        View mview = null;
        if (recomend != null) {
            if (recomend.size() > 0) {
                for (int i = 0; i < recomend.size(); i++) {
                    //-----------国内楼盘列表类型
                    if (recomend.get(i).type == 0) {
                        // Type 0 items use the single-image layout; any other type uses the
                        // three-image layout in the else branch.
                        mview = LayoutInflater.from(activity).inflate(R.layout.home_list_item, null);

                        //商品图片
                        ImageView original_picture = (ImageView) mview.findViewById(R.id.realty_photo);
                        ImageLoader.getInstance().displayImage(recomend.get(i).realty_url, original_picture, ZalteZaApp.options_head1);

                        //商品名称
                        TextView name = (TextView) mview.findViewById(R.id.name);
                        name.setText(recomend.get(i).realty_name);

                        TextView view_number = (TextView) mview.findViewById(R.id.view_number);
                        view_number.setText(recomend.get(i).customerViewCount);

                        //商品简介
                        TextView recommend_info = (TextView) mview.findViewById(R.id.recommend_info);
                        if ((recomend.get(i).recommend_info != null)&&(!recomend.get(i).recommend_info.equals(""))&&(!recomend.get(i).recommend_info.equals("null"))) {
                            recommend_info.setText(recomend.get(i).recommend_info);
                        } else {
                            recommend_info.setText("暂无数据");
                        }
                        //价格
                        TextView price = (TextView) mview.findViewById(R.id.price);
                        TextView danwei = (TextView) mview.findViewById(R.id.danwei);
                        TextView danwei1 = (TextView) mview.findViewById(R.id.danwei1);
                        danwei.setText("");
                        danwei1.setText("");
                        // Strips unit words, leaving the number: "1.2万元/m²" loses "万" and then
                        // "/m²" and "元", leaving "1.2"; the unit label comes from the chains
                        // below.
                        if (!recomend.get(i).priceUnit.equals("价格待定")) {
                            price.setText(recomend.get(i).priceUnit.replace("千元/m²", "").replace("万", "").replace("/m²","").replace("元","").replace("美","").replace("欧",""));
                            price.setTextSize((float) 22.0);
                        } else {
                            price.setText(recomend.get(i).priceUnit);
                            price.setTextSize((float) 16.0);
                        }
                        // Three chains set the unit label in turn: yuan, dollar, euro. A later
                        // chain overwrites an earlier one, so "3万美元/m²" first matches "元/m²" with
                        // ¥ and is then relabelled "万美元/m²" with $. Within a chain, longer
                        // patterns come first because contains() would also match the shorter
                        // ones.
                        danwei1.setVisibility(View.GONE);
                        //---------------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万元/m²")) {
                            danwei.setText("万元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("千元/m²")) {
                            danwei.setText("千元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("元/m²")) {
                            danwei.setText("元/m²");
                            danwei1.setText("¥");
                        }else if (recomend.get(i).priceUnit.contains("万元")) {
                            danwei.setText("万元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("千元")) {
                            // A total in 千元 is labelled "元" while the number keeps its "千": "5千元"
                            // displays as "5千" with "元".
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万美元/m²")) {
                            danwei.setText("万美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("美元/m²")) {
                            danwei.setText("美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("千美元/m²")) {
                            danwei.setText("千美元/m²");
                            danwei1.setText("$");
                        }else if (recomend.get(i).priceUnit.contains("万美元")) {
                            danwei.setText("万美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("千美元")) {
                            danwei.setText("千美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("美元")) {
                            danwei.setText("美元");
                            danwei1.setText("$");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万欧元/m²")) {
                            danwei.setText("万欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("千欧元/m²")) {
                            danwei.setText("千欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元/m²")) {
                            danwei.setText("欧元/m²");
                            danwei1.setText("€");
                        }else if (recomend.get(i).priceUnit.contains("万欧元")) {
                            danwei.setText("万欧元");
                            danwei1.setText("€");
                        }
                        else if (recomend.get(i).priceUnit.contains("千欧元")) {
                            danwei.setText("千欧元");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元")) {
                            danwei.setText("欧元");
                            danwei1.setText("€");
                        }

                        //是否有带看有奖
                        final ImageView view_reward_notice = (ImageView) mview.findViewById(R.id.view_reward_notice);
                        FrameLayout view_reward_noticel = (FrameLayout) mview.findViewById(R.id.view_reward_noticel);
                        TextView youjiang = (TextView) mview.findViewById(R.id.youjiang);
                        if ("".equals(recomend.get(i).remark3)) {
                            view_reward_notice.setVisibility(View.GONE);
                        } else {
                            view_reward_notice.setVisibility(View.GONE);
                        }
                        TextView land_type = (TextView) mview.findViewById(R.id.land_type);
                        TextView house_type = (TextView) mview.findViewById(R.id.house_type);
                        TextView realty_area = (TextView) mview.findViewById(R.id.realty_area);

                        LinearLayout my_realty = (LinearLayout) mview.findViewById(R.id.my_realty);//商品的外围
                        // The index is copied into a final local so the click handler opens the
                        // row it was built for.
                        final int finalI = i;
                        my_realty.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击商品转向楼盘详情
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", recomend.get(finalI).realty_id)
                                        .putExtra("realty_url", recomend.get(finalI).realty_url);
                                // NEW_TASK is added to every detail intent started from these
                                // rows.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                        //特色那个格子隐藏了---------------------------------------------------------------------------
                        land_type.setText("");
                        house_type.setText("");
                        realty_area.setText("");
                        land_type.setVisibility(View.GONE);
                        house_type.setVisibility(View.GONE);
                        realty_area.setVisibility(View.GONE);
                        view_reward_noticel.setVisibility(View.GONE);

                        // When both remark3 and customerFillingprice are non-empty, the filing
                        // label set next overwrites this one.
                        if (!"".equals(recomend.get(i).remark3)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("带看有奖");

                        }

                        //报备有奖
                        if (!"".equals(recomend.get(i).customerFillingprice)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("报备有奖");
                        }

                        // The area cell stays INVISIBLE rather than GONE when empty, so it keeps
                        // its space in the row.
                        if (!"".equals(recomend.get(i).realty_area)) {
                            realty_area.setVisibility(View.VISIBLE);
                            realty_area.setText(recomend.get(i).realty_area);
                        } else {
                            realty_area.setText("");
                            realty_area.setVisibility(View.INVISIBLE);
                        }
                        if (!"".equals(recomend.get(i).house_type)) {
                            house_type.setVisibility(View.VISIBLE);
                            house_type.setText(recomend.get(i).house_type.replace(",", " | "));
                        }
                        if (!"".equals(recomend.get(i).land_type)) {
                            land_type.setVisibility(View.VISIBLE);
                            land_type.setText(recomend.get(i).land_type.replace(",", " | "));
                        }
                        //全无
                        if (realty_area.getVisibility() == View.GONE && land_type.getVisibility() == View.GONE && house_type.getVisibility() == View.GONE) {
                            realty_area.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // The three-image layout's abroad section and separator are hidden for
                        // domestic items.
                        mview = LayoutInflater.from(activity).inflate(R.layout.home_list_itemtwo, null);
                        LinearLayout haiwai_layout = (LinearLayout) mview.findViewById(R.id.haiwai_layout);
                        haiwai_layout.setVisibility(View.GONE);
                        ImageView split5_layout = (ImageView) mview.findViewById(R.id.split5_layout);
                        split5_layout.setVisibility(View.GONE);
                        TextView id_price = (TextView) mview.findViewById(R.id.id_price);
                        TextView danwei = (TextView) mview.findViewById(R.id.danwei);
                        TextView danwei1 = (TextView) mview.findViewById(R.id.danwei1);
                        danwei.setText("");
                        danwei1.setText("");
                        // The currency symbol view is hidden, so only the number and the unit
                        // label show.
                        danwei1.setVisibility(View.GONE);
                        if (!recomend.get(i).priceUnit.equals("价格待定")) {
                            id_price.setText(recomend.get(i).priceUnit.replace("千元/m²", "").replace("万", "").replace("/m²", "").replace("元","").replace("美","").replace("欧",""));
                            id_price.setTextSize((float) 22.0);
                        } else {
                            id_price.setText(recomend.get(i).priceUnit);
                            id_price.setTextSize((float) 16.0);
                        }


                        if (recomend.get(i).priceUnit.contains("万元/m²")) {
                            danwei.setText("万元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("千元/m²")) {
                            danwei.setText("千元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("元/m²")) {
                            danwei.setText("元/m²");
                            danwei1.setText("¥");
                        }else if (recomend.get(i).priceUnit.contains("万元")) {
                            danwei.setText("万元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("千元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万美元/m²")) {
                            danwei.setText("万美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("美元/m²")) {
                            danwei.setText("美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("千美元/m²")) {
                            danwei.setText("千美元/m²");
                            danwei1.setText("$");
                        }else if (recomend.get(i).priceUnit.contains("万美元")) {
                            danwei.setText("万美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("千美元")) {
                            danwei.setText("千美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("美元")) {
                            danwei.setText("美元");
                            danwei1.setText("$");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万欧元/m²")) {
                            danwei.setText("万欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("千欧元/m²")) {
                            danwei.setText("千欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元/m²")) {
                            danwei.setText("欧元/m²");
                            danwei1.setText("€");
                        }else if (recomend.get(i).priceUnit.contains("万欧元")) {
                            danwei.setText("万欧元");
                            danwei1.setText("€");
                        }
                        else if (recomend.get(i).priceUnit.contains("千欧元")) {
                            danwei.setText("千欧元");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元")) {
                            danwei.setText("欧元");
                            danwei1.setText("€");
                        }

                        FrameLayout view_reward_noticel = (FrameLayout) mview.findViewById(R.id.view_reward_noticel);
                        view_reward_noticel.setVisibility(View.GONE);
                        TextView id_bigadress = (TextView) mview.findViewById(R.id.id_bigadress);
                        id_bigadress.setText(recomend.get(i).realty_name);
                        TextView viewnum = (TextView) mview.findViewById(R.id.viewnum);
                        viewnum.setText(recomend.get(i).customerViewCount);

                        TextView id_adress = (TextView) mview.findViewById(R.id.id_adress);
                        id_adress.setText(recomend.get(i).recommend_info);
                        id_adress.setVisibility(View.VISIBLE);
                        ImageView fimg = (ImageView) mview.findViewById(R.id.fimg);
                        ImageView simg = (ImageView) mview.findViewById(R.id.simg);
                        ImageView timg = (ImageView) mview.findViewById(R.id.timg);
                        LinearLayout my_realtytow = (LinearLayout) mview.findViewById(R.id.my_realtytow);
                        // Same final-index capture as the single-image row.
                        final int finalI1 = i;
                        my_realtytow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", recomend.get(finalI1).realty_id)
                                        .putExtra("realty_url", recomend.get(finalI1).realty_url);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        //商品图片
                        ImageLoader.getInstance().displayImage(recomend.get(i).realty_url, fimg, ZalteZaApp.options_head1);
                        // The second and third images come from imgUrl2 and imgUrl1, in that
                        // order.
                        ImageLoader.getInstance().displayImage(recomend.get(i).imgUrl2, simg, ZalteZaApp.options_head1);
                        ImageLoader.getInstance().displayImage(recomend.get(i).imgUrl1, timg, ZalteZaApp.options_head1);
                        final ImageView view_reward_notice = (ImageView) mview.findViewById(R.id.view_reward_notice);
                        if ("".equals(recomend.get(i).remark3)) {
                            view_reward_notice.setVisibility(View.GONE);
                        } else {
                            view_reward_notice.setVisibility(View.GONE);
                        }

                        TextView land_type = (TextView) mview.findViewById(R.id.land_type);
                        TextView house_type = (TextView) mview.findViewById(R.id.house_type);
                        TextView realty_area = (TextView) mview.findViewById(R.id.realty_area);

                        //特色那个格子隐藏了
                        land_type.setText("");
                        house_type.setText("");
                        realty_area.setText("");
                        land_type.setVisibility(View.GONE);
                        house_type.setVisibility(View.GONE);
                        realty_area.setVisibility(View.GONE);

                        TextView youjiang = (TextView) mview.findViewById(R.id.youjiang);
                        if (!"".equals(recomend.get(i).remark3)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("带看有奖");

                        }

                        //报备有奖
                        if (!"".equals(recomend.get(i).customerFillingprice)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("报备有奖");
                        }


                        // A non-empty remark3 also puts the viewing-reward text into the land-type
                        // cell, but a non-empty land_type then overwrites it.
                        if (!"".equals(recomend.get(i).remark3)) {
                            land_type.setVisibility(View.VISIBLE);
                            land_type.setText("带看有奖");
                        }
                        if (!"".equals(recomend.get(i).realty_area)) {
                            realty_area.setVisibility(View.VISIBLE);
                            realty_area.setText(recomend.get(i).realty_area);
                        }
                        if (!"".equals(recomend.get(i).land_type)) {
                            land_type.setVisibility(View.VISIBLE);
                            land_type.setText(recomend.get(i).land_type.replace(",", " | "));
                        }
                        if (!"".equals(recomend.get(i).house_type)) {
                            house_type.setVisibility(View.VISIBLE);
                            house_type.setText(recomend.get(i).house_type.replace(",", " | "));
                        }


                    }
                    // With homeAdNumber n, an ad is inserted before item i when i is a positive
                    // multiple of n and ads remain. With n = 3 and two ads, ads precede items 3
                    // and 6, and item 9 gets none.
                    if (homeDao.homeAdNumber == 0) {
                        //homeDao.homeAdNumber 为 0 时不插入广告
                    } else {
                        if (ad.size() > 0 && i % homeDao.homeAdNumber == 0) {
                            if (adrealtynum <= ad.size() - 1) {
                                if (i != 0) {
                                    // Each ad gets its own click handler bound to its own index,
                                    // so taps open the ad that was shown.
                                    View advertisemenView = LayoutInflater.from(activity).inflate(R.layout.advertisemen_list_item, null);
                                    final ImageView adimg = (ImageView) advertisemenView.findViewById(R.id.imgAdvertismen);

                                    final int finalAdrealtynum1 = adrealtynum;
                                    adimg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            addclick(ad.get(finalAdrealtynum1).getUrl(), ad.get(finalAdrealtynum1).getTitle(), ad.get(finalAdrealtynum1).getImageUrl());
                                        }
                                    });
                                    // The height is set after the first layout, because the width
                                    // is unknown before then. A width of 1000 gives 200, and the
                                    // image loads only once the size is fixed.
                                    ViewTreeObserver viewTreeObserver = adimg.getViewTreeObserver();
                                    final int finalAdrealtynum = adrealtynum;
                                    viewTreeObserver.addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                @SuppressWarnings("deprecation")
                                                public void onGlobalLayout() {
                                                    adimg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    ViewGroup.LayoutParams linearParams = adimg.getLayoutParams(); //取控件当前的布局参数

                                                    linearParams.height = adimg.getWidth() * 75 / 375;// 控件的高设成自身宽度的1/5


                                                    adimg.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                                                    ImageLoader.getInstance().displayImage(ad.get(finalAdrealtynum).getImageUrl(), adimg, ZalteZaApp.options);
                                                }
                                            });
                                    adrealtynum++;
                                    addview.addView(advertisemenView);
                                }
                            }

                        }
                    }

                    // The item is added after any ad, so the ad sits above it.
                    addview.addView(mview);
                }

            }

        } else {
            // Reached only when recomend is null, so abroad must then be non-null.
            if (abroad.size() > 0) {
                for (int i = 0; i < abroad.size(); i++) {
                    //海外土地列表
                    if (abroad.get(i).getType() == 0) {

                        // Type 0 abroad items use the land layout; any other type uses the
                        // three-image layout.
                        mview = LayoutInflater.from(activity).inflate(R.layout.abroad_land_list_item, null);
                        LinearLayout abroadLand = (LinearLayout) mview.findViewById(R.id.my_abroad);
                        final int finalI = i;
                        abroadLand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击商品转向楼盘详情
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", abroad.get(finalI).getId())
                                        .putExtra("realty_url", abroad.get(finalI).getUrl());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                        final ImageView imgHousesIcon = (ImageView) mview.findViewById(R.id.image_view);
                        TextView tvHousesName = (TextView) mview.findViewById(R.id.name);
                        TextView tvAreaName = (TextView) mview.findViewById(R.id.areaName);
                        TextView tvAreaSize = (TextView) mview.findViewById(R.id.areaSize);
                        TextView tvPrice = (TextView) mview.findViewById(R.id.price);
                        TextView tvLandType = (TextView) mview.findViewById(R.id.land_type);
                        TextView tvHouseType = (TextView) mview.findViewById(R.id.house_type);
                        TextView tvRealtyArea = (TextView) mview.findViewById(R.id.realty_area);
                        LinearLayout layout = (LinearLayout) mview.findViewById(R.id.haiwai_layout);
                        ImageView view = (ImageView) mview.findViewById(R.id.split4_layouts);
                        tvHousesName.setText(abroad.get(i).getName());
                        ImageLoader.getInstance().displayImage(abroad.get(i).getUrl(), imgHousesIcon, ZalteZaApp.options_head1);
                        tvHousesName.setText(abroad.get(i).getName());
                        tvAreaName.setText(abroad.get(i).getAreaName());
                        tvAreaSize.setText(abroad.get(i).getAreaSize());
                        tvPrice.setText(abroad.get(i).getPriceUnit());

                        TextView danwei = (TextView) mview.findViewById(R.id.danwei);
                        TextView danwei1 = (TextView) mview.findViewById(R.id.danwei1);
                        danwei.setText("");
                        danwei1.setText("");
                        danwei1.setVisibility(View.GONE);
                        // Separates per-square-metre prices from totals, then picks the currency
                        // from the symbol in the unit. The magnitude character moves from the
                        // price into the label: "3.5万" with "$/m²" shows "3.5" and " 万$/m²".
                        if (abroad.get(i).getPriceUnit().contains("/m²")) {
                            if (abroad.get(i).getPriceUnit().contains("$")) {
                                //美元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                danwei.setText("$/m²");
                                danwei1.setText("$");
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText(" 万$/m²");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText(" 千$/m²");
                                } else {
                                    danwei.setText(" $/m²");
                                }
                            }
                            if (abroad.get(i).getPriceUnit().contains("€")) {
                                //欧元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                danwei.setText("€/m²");
                                danwei1.setText("€");
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText(" 万€/m²");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText(" 千€/m²");
                                } else {
                                    danwei.setText(" €/m²");
                                }
                            }
                            if (abroad.get(i).getPriceUnit().contains("￥")) {
                                //人民币
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                danwei.setText("¥/m²");
                                danwei1.setText("¥");
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText(" 万¥/m²");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText(" 千¥/m²");
                                } else {
                                    danwei.setText(" ¥/m²");
                                }
                            }
                        } else {
                            if (abroad.get(i).getPriceUnit().contains("$")) {
                                //美元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText("万美元");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText("千美元");
                                } else {
                                    danwei.setText("美元");
                                }
                                danwei1.setText("$");
                            }
                            if (abroad.get(i).getPriceUnit().contains("€")) {
                                //欧元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText("万欧元");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText("千欧元");
                                } else {
                                    danwei.setText("欧元");
                                }
                                danwei1.setText("€");
                            }
                            if (abroad.get(i).getPriceUnit().contains("￥")) {
                                //人民币
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText("万元");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText("千元");
                                } else {
                                    danwei.setText("元");
                                }
                                danwei1.setText("¥");
                            }
                        }
                        // "价格待定" replaces the number with that text, in a smaller font, and clears
                        // the unit label.
                        if (abroad.get(i).getPriceUnit().equals("价格待定")) {

                            tvPrice.setText(abroad.get(i).getPriceUnit());
                            tvPrice.setTextSize((float) 16.0);
                            danwei.setText("");
                        } else {
                            tvPrice.setTextSize((float) 22.0);
                        }

                        tvLandType.setText("");
                        tvHouseType.setText("");
                        tvRealtyArea.setText("");
                        tvLandType.setVisibility(View.GONE);
                        tvHouseType.setVisibility(View.GONE);
                        tvRealtyArea.setVisibility(View.GONE);
                        // The nested rules that follow are superseded by the three flat checks
                        // after them, which set the final visibility and text of all three cells.
                        if ("".equals(abroad.get(i).getLanType())) {
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvLandType.setVisibility(View.GONE);
                                } else {
                                    tvLandType.setVisibility(View.VISIBLE);
                                    tvLandType.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                tvLandType.setVisibility(View.VISIBLE);
                                tvLandType.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvHouseType.setVisibility(View.GONE);
                                } else {
                                    tvHouseType.setVisibility(View.VISIBLE);
                                    tvHouseType.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        } else {
                            tvLandType.setVisibility(View.VISIBLE);
                            tvLandType.setText(abroad.get(i).getLanType().replace(",", " | "));
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvLandType.setVisibility(View.GONE);
                                } else {
                                    tvLandType.setVisibility(View.VISIBLE);
                                    tvHouseType.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                tvHouseType.setVisibility(View.VISIBLE);
                                tvHouseType.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvRealtyArea.setVisibility(View.GONE);
                                } else {
                                    tvRealtyArea.setVisibility(View.VISIBLE);
                                    tvRealtyArea.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        }
                        // Each cell shows its own field when non-empty. An empty special info
                        // leaves the area cell INVISIBLE so the row keeps its height.
                        if (!"".equals(abroad.get(i).getLanType())) {
                            tvLandType.setVisibility(View.VISIBLE);
                            tvLandType.setText(abroad.get(i).getLanType().replace(",", " | "));
                        } else {
                            tvLandType.setVisibility(View.GONE);
                        }
                        if (!"".equals(abroad.get(i).getHouseType())) {
                            tvHouseType.setVisibility(View.VISIBLE);
                            tvHouseType.setText(abroad.get(i).getHouseType().replace(",", " | "));
                        } else {
                            tvHouseType.setVisibility(View.GONE);
                        }
                        if (!"".equals(abroad.get(i).getSpecialInfo())) {
                            tvRealtyArea.setVisibility(View.VISIBLE);
                            tvRealtyArea.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                        } else {
                            tvRealtyArea.setText("");
                            tvRealtyArea.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        //------------------------------------------
                        mview = LayoutInflater.from(activity).inflate(R.layout.home_list_itemtwo, null);
                        ImageView view_reward_notice = (ImageView) mview.findViewById(R.id.view_reward_notice);
                        TextView id_price = (TextView) mview.findViewById(R.id.id_price);
                        TextView id_bigadress = (TextView) mview.findViewById(R.id.id_bigadress);
                        TextView id_adress = (TextView) mview.findViewById(R.id.id_adress);
                        ImageView fimg = (ImageView) mview.findViewById(R.id.fimg);
                        ImageView simg = (ImageView) mview.findViewById(R.id.simg);
                        ImageView timg = (ImageView) mview.findViewById(R.id.timg);
                        TextView viewnum = (TextView) mview.findViewById(R.id.viewnum);
                        TextView tland_type = (TextView) mview.findViewById(R.id.land_type);
                        TextView thouse_type = (TextView) mview.findViewById(R.id.house_type);
                        TextView trealty_area = (TextView) mview.findViewById(R.id.realty_area);
                        LinearLayout layout = (LinearLayout) mview.findViewById(R.id.haiwai_layout);
                        LinearLayout my_realtytow = (LinearLayout) mview.findViewById(R.id.my_realtytow);
                        final int finalI1 = i;
                        my_realtytow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", abroad.get(finalI1).getId())
                                        .putExtra("realty_url", abroad.get(finalI1).getUrl());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                        // The three-image abroad layout shows the raw price unit and the area name
                        // in the view-count slot, and hides the address line.
                        id_price.setText("" + abroad.get(i).getPriceUnit());
                        id_bigadress.setText("" + abroad.get(i).getName());
                        viewnum.setText(abroad.get(i).getAreaName());
                        id_adress.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(abroad.get(i).getUrl(), fimg, ZalteZaApp.options_head1);
                        ImageLoader.getInstance().displayImage(abroad.get(i).getImgUrl2(), simg, ZalteZaApp.options_head1);
                        ImageLoader.getInstance().displayImage(abroad.get(i).getImgUrl1(), timg, ZalteZaApp.options_head1);
                        view_reward_notice.setVisibility(View.GONE);
                        //特色那个格子隐藏了
                        tland_type.setText("");
                        thouse_type.setText("");
                        trealty_area.setText("");
                        tland_type.setVisibility(View.GONE);
                        thouse_type.setVisibility(View.GONE);
                        trealty_area.setVisibility(View.GONE);
                        if ("".equals(abroad.get(i).getLanType())) {
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tland_type.setVisibility(View.GONE);
                                } else {
                                    tland_type.setVisibility(View.VISIBLE);
                                    tland_type.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                tland_type.setVisibility(View.VISIBLE);
                                tland_type.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    thouse_type.setVisibility(View.GONE);
                                } else {
                                    thouse_type.setVisibility(View.VISIBLE);
                                    thouse_type.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        } else {
                            tland_type.setVisibility(View.VISIBLE);
                            tland_type.setText(abroad.get(i).getLanType().replace(",", " | "));
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tland_type.setVisibility(View.GONE);
                                } else {
                                    tland_type.setVisibility(View.VISIBLE);
                                    thouse_type.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                thouse_type.setVisibility(View.VISIBLE);
                                thouse_type.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    trealty_area.setVisibility(View.GONE);
                                } else {
                                    trealty_area.setVisibility(View.VISIBLE);
                                    trealty_area.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        }
                        if (!"".equals(abroad.get(i).getLanType())) {
                            tland_type.setVisibility(View.VISIBLE);
                            tland_type.setText(abroad.get(i).getLanType().replace(",", " | "));
                        } else {
                            tland_type.setVisibility(View.GONE);
                        }
                        if (!"".equals(abroad.get(i).getHouseType())) {
                            thouse_type.setVisibility(View.VISIBLE);
                            thouse_type.setText(abroad.get(i).getHouseType().replace(",", " | "));
                        } else {
                            thouse_type.setVisibility(View.GONE);
                        }
                        if (!"".equals(abroad.get(i).getSpecialInfo())) {
                            trealty_area.setVisibility(View.VISIBLE);
                            trealty_area.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                        } else {
                            trealty_area.setVisibility(View.GONE);
                        }
                        // The area cell is hidden here in every case, overriding the rules above.
                        trealty_area.setVisibility(View.GONE);
                    }
                    // Abroad ads follow a different rule: an ad goes before item i when i + 1 is a
                    // multiple of n. With n = 3 that is before items 2 and 5 (zero-based).
                    if (homeDao.homeAdNumber == 0) {
                    } else {
                        if (homead.size() > 0) {
                            if (homeDao.homeAdNumber != 0 && ((i + 1) % homeDao.homeAdNumber == 0)
                                    && adrealtynum <= homead.size() - 1) {
                                View advertisementView = LayoutInflater.from(activity).inflate(R.layout.advertisemen_list_item, null);
                                final ImageView adimg = (ImageView) advertisementView.findViewById(R.id.imgAdvertismen);
                                final int finalAdrealtynum1 = adrealtynum;
                                adimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        addclick(homead.get(finalAdrealtynum1).getUrl(), homead.get(finalAdrealtynum1).getTitle(), homead.get(finalAdrealtynum1).getImageUrl());
                                    }
                                });
                                ViewTreeObserver viewTreeObserver = adimg.getViewTreeObserver();
                                final int finalAdrealtynum = adrealtynum;
                                viewTreeObserver.addOnGlobalLayoutListener(
                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            @SuppressWarnings("deprecation")
                                            public void onGlobalLayout() {
                                                adimg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                ViewGroup.LayoutParams linearParams = adimg.getLayoutParams(); //取控件当前的布局参数
                                                linearParams.height = adimg.getWidth() * 75 / 375;// 控件的高设成自身宽度的1/5


                                                adimg.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                                                ImageLoader.getInstance().displayImage(homead.get(finalAdrealtynum).getImageUrl(), adimg, ZalteZaApp.options);
                                            }
                                        });
                                adrealtynum++;
                                addview.addView(advertisementView);
                            }
                        }
                    }
                    // As in the domestic branch, the item is added after its ad.
                    addview.addView(mview);
                }
            }
        }


    }

	/**
	 * Opens an ad link in the share web view with an empty id and description.
	 */
	public void addclick(String weburl,String webtitle,String imageUrl){

		Intent intent = new Intent(getActivity(),
				SharedWebViewActivity.class);
		intent.putExtra("weburl", weburl);
		intent.putExtra("title", webtitle);
		intent.putExtra("webtitle", webtitle);
		intent.putExtra("id", "");
		intent.putExtra("description", "");
		intent.putExtra("photo_url", imageUrl);
		intent.putExtra("isExtUrl", true);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);

	}

    /**
     * Requests four split sections, at indices 0, 3, 4 and 5. Each reply arrives under its own URL
     * and is handled by the matching OnMessageResponse branch.
     */
    private void getHomeData() {
        if (homeDao == null) {
            homeDao = new HomeDAO(activity);
            homeDao.addResponseListener(this);
        }
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                homeDao.getNewData("/rs/home/data2SplitOne", 0, filter);
            } else if (i == 3) {
                homeDao.getNewData("/rs/home/data2SplitFour", 3, filter);
            } else if (i == 4) {
                homeDao.getNewData("/rs/home/data2SplitFive", 4, filter);
            } else if (i == 5) {
                homeDao.getNewData("/rs/iconFunction/getIconFunction", 5, filter);
            }
        }
    }

	/**
	 * Keeps only icons with functionType 0 and writes them into the slots in order. Each icon's
	 * tag holds "url,type,name,appId" for click() to parse. With more than eight such icons, slot
	 * 8 does not exist and the method throws. With fewer, the remaining slots keep their previous
	 * content.
	 */
	private void newIconadd() {
		List<Icon> iconList = new ArrayList<Icon>();
		for (int i = 0; i < homeDao.iconList.size(); i++) {
			Icon icon = homeDao.iconList.get(i);
			if (icon.functionType == 0) {
				iconList.add(icon);
			}

		}
		for (int i = 0; i < iconList.size(); i++) {
			OkUtils.setImag(getActivity(), iconList.get(i).logo,
					imageViewList.get(i));
			textViewList.get(i).setText(iconList.get(i).name);
			imageViewList.get(i).setTag(
					iconList.get(i).url + "," + iconList.get(i).type + ","
							+ iconList.get(i).name + "," + iconList.get(i).appId);
		}

	}

	/**
	 * Parses the tag written by newIconadd and acts on the type in field 1: APP opens a screen
	 * chosen by the url in field 0; MINI and THIRD_PARTY open mini programs; H5 opens a web view.
	 * An empty tag does nothing.
	 */
	public void click(ImageView imageView) {
		if (!TextUtils.isEmpty((String) imageView.getTag())) {
			// 标签格式：url,type,name,appId
			String[] tag = ((String) imageView.getTag()).split(",");
			if (!TextUtil.isEmpty(tag[0]) && !TextUtil.isEmpty(tag[1])) {
				// Inside APP, any key not listed shows a not-available toast.
				if (tag[1].equals("APP")) {
					// 热门楼盘
					if ("hotHouses".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								RealtyHotActivity.class);
						startActivity(intent);
						// 海外频道
					} else if ("abroadHouses".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								OverseasMainActivity.class);
						startActivity(intent);
						// 随心游
					} else if ("sojournService".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								TripMainActivity.class);
						startActivity(intent);
						// 推广分享
					} else if ("promotionShare".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								IndexRewardActivity.class);
						startActivity(intent);
						// 地图找房
					} else if ("mapHouses".equals(tag[0])) {
						// The map needs a location provider on and fine-location permission
						// granted. Otherwise it toasts and asks for the permission with request
						// code 100.
						if (!isOPen(activity)) {
							Util.showToastView(activity, "定位权限没有开启");
							return;
						} else {
							if (!checklocation()) {
								Util.showToastView(activity, "定位权限没有开启");
								// 申请定位权限
								requestPermissions(
										new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
										100);
							} else {
								if (!isOPen(activity)) {
									Util.showToastView(activity, "定位权限没有开启");
									return;
								} else {

									if (!checklocation()) {
										Util.showToastView(getActivity(),
												"定位权限没有开启");
										requestPermissions(
												new String[] {
														android.Manifest.permission.ACCESS_COARSE_LOCATION,
														android.Manifest.permission.ACCESS_FINE_LOCATION,
														android.Manifest.permission.READ_PHONE_STATE },
												100);
									} else {
										Intent intent = new Intent(
												getActivity(),
												HouseDataMapActivity.class);
										intent.putExtra("areaid", filter.areaId);
										intent.putExtra("name", filter.areaName);
										startActivity(intent);

									}
								}

							}
						}
						// 顾客引荐
					} else if ("customeruReferrals".equals(tag[0])) {
						// Referral requires a logged-in non-admin user and, when a user is cached,
						// a company name that is not the ordinary-user type. The screen is then
						// chosen by code 7 in the isLoginTimeout reply.
						if (!Util.isLogin(activity)) {
							return;
						} else {
							if (Util.isadmin(activity)) {
								return;
							} else {
								// 获取到的用户值
								if (UserDAO.user != null) {
									if (UserDAO.user.company_name == null) {
										if (activity != null) {
											Util.showToastView(activity,
													"请到个人中心之后在重复此操作");
										}
										return;
									} else {
										if (UserDAO.user.company_name
												.contains("普通用户")) {
											Util.showToastView(getActivity(),
													"普通用户不支持该操作");
											return;
										}
									}
								}
								islogintype = 7;
								promotiondao.isValid2();
							}
						}
						// 叫车助手
					} else if ("helpCar".equals(tag[0])) {
						// Ride booking needs location on and permission first. It then sends code
						// 11, which the isLoginTimeout reply routes to the taxi login branch.
						if (!isOPen(activity)) {
							Util.showToastView(activity, "定位权限没有开启");
							return;
						} else {
							if (!checklocation()) {
								Util.showToastView(activity, "定位权限没有开启");
								// 申请定位权限
								requestPermissions(
										new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
										100);

							} else {
								if (!Util.isLogin(activity)) {
									return;
								} else {
									if (Util.isadmin(activity)) {
										return;
									} else {
										islogintype = 11;
										promotiondao.isValid2();
									}
								}
							}
						}
						// 查看更多
					} else if ("more".equals(tag[0])) {
						// Passes the current filter and the full icon list to the tools screen.
						Intent intent1 = new Intent(activity,
								SuishouToolsActivity.class);
						intent1.putExtra("filter", filter);
						intent1.putExtra("iconList",
								(Serializable) homeDao.iconList);
						startActivity(intent1);
					} else if ("dataCount".equals(tag[0])) {// 数据统计
						if (!Util.isLogin(getActivity())) {
							return;
						}
						SharedPreferences sp = getActivity()
								.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
						int logininfor = sp.getInt("logininfor", 1);
						// A missing "logininfor" defaults to 1 here, which grants access.
						// Otherwise any of the four admin flags grants it.
						if (logininfor != 0
								|| ManagerUserDAO.getUser(getActivity()).isDeveloperAdmin
								|| ManagerUserDAO.getUser(getActivity()).isAreaAdmin
								|| ManagerUserDAO.getUser(getActivity()).isPlatformAdmin
								|| ManagerUserDAO.getUser(getActivity()).isAgentAdmin) {
							Intent intent = new Intent(getActivity(),
									StaticAccountActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "该管理员暂不支持查看数据统计功能",
									Toast.LENGTH_SHORT).show();
						}
					} else if ("quickCustomerFiling".equals(tag[0])) {// 快速报备
						if (!Util.isLogin(getActivity())) {
							return;
						}
						if (Util.isadmin(getActivity())) {
							return;
						}
						Intent intent = new Intent(getActivity(),
								FastBaobeiActivity.class);
						startActivity(intent);
					} else if ("filing".equals(tag[0])) {// 报备
						if (!Util.isLogin(getActivity())) {
							return;
						}
						if (Util.isadmin(getActivity())) {
							return;
						}
						// 获取到的用户值
						if (UserDAO.user != null) {
							if (UserDAO.user.company_name == null) {
								if (activity != null) {
									Util.showToastView(activity,
											"请到个人中心之后在重复此操作");
								}
								return;
							} else {
								if (UserDAO.user.company_name.contains("普通用户")) {
									Util.showToastView(getActivity(),
											"普通用户不支持该操作");
									return;
								}
							}
						}
						Intent intent = new Intent(getActivity(),
								NewRealtyBaoBeiCreateActivity.class);
						startActivity(intent);
					} else if ("crowdfundHouses".equals(tag[0])) {// 众筹优质楼盘

						if (!Util.isLogin(getActivity())) {
							return;
						} else {
							if (Util.isadmin1(getActivity())) {
								return;
							}
						}
						Intent intent = new Intent(getActivity(),
								CrowdFundingActivity.class);
						startActivity(intent);
					} else if ("newsHeadlines".equals(tag[0])) {// 新闻头条
						Intent intent = new Intent(getActivity(),
								IndexNewsActivity.class);
						startActivity(intent);
					} else if ("cardCouponManagement".equals(tag[0])) {// 卡卷单管理
						// With no stored coupon token, asks for the coupon admin login first. With
						// one, opens the coupon shop directly.
						String token = liquan.getString("token", "");

						if (token == null || "".equals(token)) {
							liquanadaminlogin();
						} else {
							Intent intent = new Intent(getActivity(),
									LiquanShopingAcitivity.class);
							startActivity(intent);
						}
					} else if ("groupBuyActivity".equals(tag[0])) {
						if (!Util.isLogin(getActivity())) {
							return;
						}
						SharedPreferences sp = getActivity()
								.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
						int logininfor = sp.getInt("logininfor", 0);
						if (logininfor == 1) {
							Intent intent = new Intent(getActivity(),
									HainListActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "该模块当前只支持经纪人",
									Toast.LENGTH_SHORT).show();
						}
					} else if ("microChat".equals(tag[0])) {
						Utils.showToastView(getActivity(), "敬请期待");
						return;
					} else if ("courseLearn".equals(tag[0])) {// 随手学
						if (!Util.isLogin(getActivity())) {
							return;
						}
						// Builds its own API instance rather than using wxApi, then opens a fixed
						// course list path.
						String appid = "YOUR_WECHAT_APP_ID";
						IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(),
								appid); // 将app注册到微信
						wxApi.registerApp("YOUR_WECHAT_APP_ID");
						WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
						req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
						req.path = "study/pages/courselist/courselist";
						req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开
																								// 开发版，体验版和正式版
						wxApi.openWXApp();
						wxApi.sendReq(req);

					} else if ("onlineService".equals(tag[0])) {// 在线客服
						Utils.showToastView(getActivity(), "敬请期待");
						return;
					} else if ("houseCalculation".equals(tag[0])) {// 房贷计算
						Intent intent = new Intent(getActivity(),
								FangdaijisuanActivity.class);
						startActivity(intent);
					}
					else if ("intelligenceProduct".equals(tag[0])) {// 销售智能产品
						Intent intent = new Intent(getActivity(),
								IntelligentActivity.class);
						startActivity(intent);
					}else {
						Utils.showToastView(getActivity(), "该功能暂未开放");
						return;
					}
				}
				 // These checks follow the APP chain as separate ifs, but a tag has only one type,
				 // so one branch runs.
				 if (tag[1].equals("MINI")) {
					 String url =tag[0];
					 wxApi.registerApp("YOUR_WECHAT_APP_ID");
					 WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					 req.userName = "YOUR_MINI_PROGRAM_ID";
					 req.path = url;
					 req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
					 wxApi.openWXApp();
					 wxApi.sendReq(req);
				 }
				 if (tag[1].equals("THIRD_PARTY")) {
					 String appId = "YOUR_WECHAT_APP_ID";
					 IWXAPI wxApi1 = WXAPIFactory.createWXAPI(activity,appId);
							 // 将app注册到微信
					 wxApi1.registerApp("YOUR_WECHAT_APP_ID");
					 WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					 // THIRD_PARTY tags carry the target mini program's user name in field 3 and
					 // its path in field 0.
					 req.userName = tag[3];
					 req.path = tag[0];
					 req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选打开
					 wxApi1.openWXApp();
					 wxApi1.sendReq(req);
				}
			    if (tag[1].equals("H5")) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("weburl", tag[0]);
					intent.putExtra("webtitle", tag[2]);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
			    }

			}
		}
	}

	/**
	 * Asks for coupon admin credentials. Button 1 sends the login only when both fields are
	 * non-empty; any other button just closes the dialog.
	 */
	private void liquanadaminlogin() {
		if (liquanAdmin == null) {
			liquanAdmin = new LiquanAdmin(getActivity());
			liquanAdmin.addResponseListener(this);
		}
		dialog12 = new DialogView(getActivity(), R.layout.liquanadminlogin);
		final EditText name1 = (EditText) dialog12
				.getView(R.id.edit_name);
		final EditText psd1 = (EditText) dialog12
				.getView(R.id.edit_pwd);

		dialog12.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
			public void onclick(int p) {

				if (p == 1) {
					String adminname = name1.getText().toString();
					String psd = psd1.getText().toString();
					if (!"".equals(adminname) && !"".equals(psd)) {
						liquanAdmin.login(adminname, psd);
						dialog12.dismiss();
					} else {
						Util.showToastView(getActivity(),
								"账号或密码不能为空");
					}
				} else {
					dialog12.dismiss();
				}
			}
		});
		dialog12.show();
	}

	

	
	

	/**
	 * Grid adapter over the fixed icon arrays. number 1 selects the eight-entry set, where bitmaps
	 * from icn3 replace drawables once set; any other value selects the three-entry set.
	 */
	public class Myadapter extends BaseAdapter {

		private ImageView img;
		private TextView text;
		private int number;

		public Myadapter(int number) {
			this.number = number;
		}

		@Override
		public int getCount() {
			if (number == 1) {
				return icon.length;
			} else {
				return icon2.length;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contantview, ViewGroup parent) {

			// Reuses a recycled row view when available, and inflates only when none is passed.
			if (contantview == null) {
				contantview = View.inflate(getActivity(),
						R.layout.groview_item, null);
			}
			img = (ImageView) contantview.findViewById(R.id.image);
			text = (TextView) contantview.findViewById(R.id.text);
			if (icn3 == null) {
				if (number == 1) {

					img.setBackgroundResource(icon[position]);
					text.setText(iconName[position]);
				} else {

					img.setBackgroundResource(icon2[position]);
					text.setText(iconName2[position]);
				}
			} else {

				if (number == 1) {
					img.setImageBitmap(icn3[position]);
					text.setText(iconName[position]);
				} else {

					img.setBackgroundResource(icon2[position]);
					text.setText(iconName2[position]);
				}

			}

			return contantview;
		}

	}

	
	
	

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Handles each fix. It records coordinates, then either looks up the district by city
		 * name, reverse-geocodes coordinates without a city, or falls back to fixed coordinates
		 * and a fixed district. Finally it stops the client.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				try {
					// latitude1/longitude1 keep the raw fix, while latitude/longitude may be
					// replaced by the fallback below.
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					latitude1 = location.getLatitude();
					longitude1 = location.getLongitude();
					// A missing "logininfor" defaults to 0 here, so the fallback path reports the
					// app launch only for accounts with logininfor 1.
					final int logininfor = getActivity().getSharedPreferences(
							"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
					UserDAO userDAO = new UserDAO(getActivity());
					String device_type = "JjrAndroid";
					String device_name = Build.BRAND + "-"
							+ Build.MODEL;
					String system_version = Build.VERSION.RELEASE;
					String application_version = Util
							.getVersionName(getActivity());
					// Needs address output, which onCreateView requested. A null address would
					// throw, and the catch below would swallow it.
					Address address = location.getAddress();
					addressstr  = address.street;
					city = location.getCity();
					taxicity = location.getCity();

					if (homeDao == null) {
						homeDao = new HomeDAO(getActivity());
					}

					// A non-blank city triggers the district lookup with the street, and reports
					// the app launch with the real coordinates.
					if (city != null && city.trim().length() >= 1) {
						homeDao.getDistrict(city, address.street);

						userDAO.openapp(device_type, device_name,
								application_version, system_version,
								longitude, latitude);
					} else {
						// With location-where 0, the city is resolved through the reverse
						// geocoder; any other value uses the fixed fallback.
						if (location.getLocationWhere() == 0) {
							// 没有城市名时通过反向地理编码获取
							latitude = location.getLatitude();
							longitude = location.getLongitude();
							LatLng mLatLng = new LatLng(latitude, longitude);
							ReverseGeoCodeOption op = new ReverseGeoCodeOption();
							op.location(mLatLng);
							geocoder.reverseGeoCode(op);
						} else {
							// 否则使用默认位置，已登录时记录用户打开系统
							latitude = 27.828393;
							// The fallback coordinates also go into the launch report, but only
							// when logininfor is 1.
							longitude = 113.081976;
							homeDao.getDistrict("株洲", "湖南省株洲市天元区韶山路");
							if (logininfor == 1) {
								userDAO.openapp(device_type, device_name,
										application_version, system_version,
										113.081976, 27.828393);
							}
						}
					}
					// Stopping after one fix makes the client single-shot; onCreateView or
					// requestLocation must start it again.
					mLocationClient.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
