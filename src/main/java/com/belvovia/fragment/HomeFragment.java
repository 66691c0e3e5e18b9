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

public class HomeFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse, VelteTiaBusinessResponse, OnGetGeoCoderResultListener {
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
    private List<String> titelList;
    private List<Player> playList;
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
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public BDLocationListener myListener = new MyLocationListener();
    private View inview;
    private UserDao userdao;
    private Point point;
    private List<String> imgList;
    private DialogView dialog12;
    private BelvoviaTabsFragment tabsFragment;
    public BelvoviaMainActivity activity;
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
    private List<RelativeLayout> relativeLayoutList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private ImageView search;
    private boolean isshua = false;
    /**
     * Static coordinates are shared process-wide; any instance or other class writing them affects
     * all readers.
     */
    public static double latitude, latitude1;
    public static double longitude, longitude1;
    private HomeDAO homeDao;
    private RealtyDAO realtyDao;
    private PromotionDAO promotiondao;
    private TaxiHomeDao taxiHomeDao;
    private Articles articles;
    private int with;
    private int bannerHeight = 0;
    private boolean hasBannerView = false;
    int result = 0;
    boolean isINTE = false;
    private IntegralDao integralDao;
    /**
     * The location client is static, so one client is shared by all instances and outlives a
     * single fragment.
     */
    public static LocationClient mLocationClient = null;
    private String zhiyutoken;
    private long tip_id, notify;
    private long tip = 0L;
    private TextView integral_content, empty;
    private LinearLayout integral_tip;
    private SharedPreferences sharedPreferences, zhiyusha;
    /**
     * Static default address used until a location result replaces it. Being static, it is shared
     * by every instance and survives fragment recreation.
     */
    public static String formatted_address = "湖南省株洲市天元区韶山路";// 地图位置
    public static String district = "天元区";
    public static String taxicity;
    /**
     * Static, so its value carries over between HomeFragment instances.
     */
    private static int type = 0;
    public long aid;
    private boolean isoask;
    String addressstr;
    private int islogintype;
    public boolean isFirst = true;
    public boolean isHide = true;
    private boolean isDouble;
    private LiquanAdmin liquanAdmin;
    private SharedPreferences liquan;
    private List<String> dealList = new ArrayList<>();
    private List<String> mData = new ArrayList<>();
    private String id;
    private String userid;
    private String uid;
    private String tel;
    private String firstTime;
    private String secondTime;
    private SimpleDateFormat dateFormat;
    private int curStr;
    public int changeClor = 0;
    Paint pFont = new Paint();
    Rect rect = new Rect();
    private boolean isguonei = false;
    private ScrollTextView scrollTextView, scrollTextView1;
    private MyDialog dialog;
    private boolean isEnableVelteTia;
    private String article = "哈哈";
    public int myTimes = 8;
    /**
     * icon and iconName are parallel arrays: index i of one matches index i of the other, and both
     * hold 8 entries. Adding an entry to one requires the same in the other.
     */
    private int[] icon = {R.drawable.aa, R.drawable.bb, R.drawable.cc, R.drawable.dd, R.drawable.ee, R.drawable.ff,
            R.drawable.gg, R.drawable.mm};
    private String[] iconName = {"热门房源", "海外房产", "新闻资讯", "悬赏分享", "地图找房", "客户转介", "自助呼车", "房贷计算"};
    /**
     * Parallel to iconName2, with three entries each.
     */
    private int[] icon2 = {R.drawable.house_mo, R.drawable.index_hot, R.drawable.index_price};
    private String[] iconName2 = {"房贷计算", "热门房源", "众筹房源"};
    private Bitmap[] icn3 = null;

    private int myset = 0;


    GeoCoder geocoder;
    String areaId;
    private SharedPreferences.Editor editor;
    private SharedPreferences areaIdsp;
    Dialog mDialog;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }


    /**
     * Saves only the city name into the "city" preferences file under key "city", overwriting any
     * earlier value. Results without an address are ignored, so a failed lookup never clears the
     * stored city.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // Both a null result and a result whose address is null return early, before
        // getAddressDetail() is read.
        if (result == null || result.getAddress() == null) {
            return;
        }
        result.getCityCode();
        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        String Newcity = addressComponent.city;
        String coun = addressComponent.countryName;
        // This local shadows the cityshared field; the field itself is not assigned here.
        SharedPreferences cityshared = getActivity().getSharedPreferences(
                "city", Activity.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and returns whether the write
        // succeeded; that result is not checked.
        cityshared.edit().putString("city", Newcity).commit();
    }

    Handler handler = new Handler();
    /**
     * Reschedules itself before calling getCount(), so a getCount() that throws is caught here but
     * the next run is already queued. The loop therefore keeps ticking every 1000 ms until the
     * runnable is removed from handler.
     */
    Runnable runnable = new Runnable() {

        // 每秒重新调度并刷新计数
        @Override
        public void run() {
            try {
                // Posting first keeps the one-second cadence independent of how long getCount()
                // takes. With an exception in getCount(), the follow-up post has already happened.
                handler.postDelayed(this, 1000);
                getCount();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private View minview, bview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liquan = getActivity().getSharedPreferences("liquanadmin", Activity.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("integral", Activity.MODE_PRIVATE);
        zhiyusha = getActivity().getSharedPreferences("veltetia", Activity.MODE_PRIVATE);
        // A default of -1 marks "never stored", keeping it distinct from a stored 0. The field
        // initializer of 0L is always replaced here.
        tip = sharedPreferences.getLong("tip", -1);
        notify = sharedPreferences.getLong("notify", -1);
        taxiHomeDao = new TaxiHomeDao(getActivity());
        // The DAO is created and registered once per fragment creation. Its responses come back
        // through this fragment's BusinessResponse callbacks.
        taxiHomeDao.addResponseListener(this);
    }

    /**
     * 内部类，首页分页适配器
     */
    private class AwesomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the page view at child index 0 and returns that same view as the page key. That is
         * why isViewFromObject can compare by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);

            return mListViews.get(arg1);

        }

        /**
         * Removes by position from mListViews, so the list must not be reordered while pages are
         * attached, or the wrong view is detached.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check only: the object returned by instantiateItem is the view itself.
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * Returning null means no page state is kept across recreation; restoreState
         * correspondingly does nothing.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

}
