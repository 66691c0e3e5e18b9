/*
 * Shows the detail screen for one rental home. It requests the detail through HouseDao and fills a
 * header view with photos, feature tags, price, facilities and a map snapshot. Below that header
 * an XListView shows either similar homes or paged reviews. Responses arrive in
 * ZhiYOnMessageResponse, which picks a branch by the end of the URL: setDate, the collection
 * toggle, the housekeeper pager, the guess-like list or the review list. Myadapter switches
 * between the two lists through its listWhat flag, and onScroll swaps the scrolling header for a
 * pinned tab bar and restyles the top bar. When the detail carries rent maps, a paged MyCalendar
 * lets the user pick check-in and check-out days and shows a total for the nights, priced from
 * daily, monthly and default rates.
 */
package com.veltetia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.model.Photo;
import com.belvovia.view.ImageViewPlus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousekeeperAdapter;
import com.veltetia.dao.HouseDao;
import com.veltetia.dao.Massagedao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.HouseDetailTalkBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.HousekeeperInfo;
import com.veltetia.view.MyCalendar;
import com.veltetia.view.ViewPagerDotView;
import com.veltetia.view.WordWrapView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the response listener for its own HouseDao, as the scroll and load-more listener for
 * list_layout, and as the click handler for the map image and the community-name view in the
 * header.
 */
public class HouseDetailLongActivity extends BaseActivity implements VelteTiaBusinessResponse, AbsListView.OnScrollListener, XListView.IXListViewListener, View.OnClickListener {
    private ImageView img_back, img_colltion, img_share, im_shapeImg;
    private boolean scrollState;
    /**
     * True while headview is attached to list_layout. onScroll clears it when it removes the
     * header, and message 1 on handler sets it back after li_houseInfo re-adds the header.
     */
    private boolean isHasHead = true;
    private TextView tv_talk, tv_like, tv_talkCount;
    private View vi_talk, vi_like;
    private RelativeLayout top_ralative;
    private TextView top_text_center;
    private ViewPager viewPager;
    private TextView tv_housprice;
    private TextView tv_housename;
    private WordWrapView view_word;
    private LinearLayout layout_right_buton;
    private TextView text_shaixuan_reset, text_text_sure, text_housename, text_addree, text_housename_img;
    private ImageView img_phto;
    private LinearLayout ll;
    private ImageView calendar_go_page, calendar_back_page;
    private TextView tv_currentPager;
    private TextView tv_htf, tv_mj, tv_js, tv_cx, tv_lc, tv_zx;
    private ViewPagerDotView li_dot;
    /**
     * True once the price text has scrolled above 100 window pixels and the top bar has switched
     * to its opaque style. It also decides which icon pair the collection response uses.
     */
    private boolean isScrollUp;
    private View vi_likeTop, vi_talkTop, vi_topLine;
    private TextView tv_likeTop, tv_talkTop;
    private LinearLayout guanjia_layout;
    private TextView tv_talkCountTop;
    /**
     * Built with the activity, but attached to list_layout only when guess-like data has arrived.
     */
    private Myadapter myadapter = new Myadapter();
    /**
     * stringExtraid is the home id sent with every HouseDao request here. prePos, when it is
     * "contract" or "changeHouse", changes the bottom buttons in setDate. cityid scopes the
     * guess-like request.
     */
    private String stringExtraid, prePos, cityid;
    /**
     * Review page to request next. It starts at 1, and onLoadMore raises it before each further
     * request.
     */
    private int pageNo = 1;
    private int isAudit = -1;
    private View headview;
    private LinearLayout li_houseInfo;
    private ViewPager guangjia_list, guanjia_list;
    private LinearLayout li_listTitle_top, li_dzxz, li_talkCount, li_talkCountTop;
    private MyCalendar calendar;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in an int before widening. The day
     * listener divides a millisecond gap by it to get whole days.
     */
    private long millisPerDay = 24 * 60 * 60 * 1000;
    private SharedPreferences sp;
    /**
     * An empty string means no day is chosen. The day listener and the summary code compare
     * against "" and never store null here.
     */
    private String inday = "", outday = "";  //选择的入住日期，退房日期
    private String nowday;
    /**
     * Starts at 1, the page that initCalendar shows from listDate.get(0). The page arrows change
     * it one step at a time.
     */
    private int calendarNowPage = 1;
    private List<String> listDate;
    private TextView adjust_text1_detail, adjust_text1, adjust_text2_detail, adjust_text2;
    private Date date;
    private String sp_inday,sp_outday;
    private LinearLayout facility_more;
    /**
     * Created with the activity, so it runs on the looper of the thread that builds it. Message 2
     * opens the photo gallery at arg1, and message 1 restores isHasHead after the header is
     * re-added.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Intent intent = new Intent(HouseDetailLongActivity.this, GalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    // photoList is rebuilt by setDate in the same order as the pager images, so
                    // the position sent by MypagerAdapter points at the tapped photo.
                    bundle.putSerializable("photo_list", (Serializable) photoList);
                    intent.putExtras(bundle);
                    intent.putExtra("position", msg.arg1);
                    intent.putExtra("veltetia", "veltetia");
                    startActivity(intent);
                    break;
                case 1:
                    isHasHead = true;
                    break;
            }
            return false;
        }
    });
    private List<Photo> photoList = new ArrayList<Photo>();
    private MypagerAdapter mypagerAdapter;
    private XListView list_layout;
    private List<HousekeeperInfo> housekeeperInfos;
    private HousekeeperAdapter housekeeperAdapter;
    private String contarticid;
    private TextView facility_more_text;
    private RelativeLayout calendar_check_time;
    /**
     * The three date formats are created in initCalendar. Until then they are null, so the
     * calendar helpers that use them depend on initCalendar having run.
     */
    private SimpleDateFormat yearFormat;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat simpleDateFormat;
    private TextView inTime, outTime, allTime;
    /**
     * Running total for the chosen stay, reset to zero at the start of each getAllPrice call.
     */
    double allPrice;
    private LinearLayout li_calendarAll;
    private boolean isSigning;
    private HouseDao houseDao;

    /**
     * Reads the home id, the caller mode prePos and contarticid from the intent, then starts the
     * detail request. The listener is registered before getHouseDetail so that the detail response
     * reaches ZhiYOnMessageResponse. The city id comes from the static Massagedao.cityId when it
     * is set; otherwise it comes from the "CityId" preferences, with an empty string as the
     * fallback. MyCalendar is built here, ahead of any detail response, because setDate may call
     * initCalendar, which configures it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouseroom_detail);
        setNameDialogView();
        Intent intent = getIntent();
        stringExtraid = intent.getStringExtra("id");
        prePos = intent.getStringExtra("prePos");
        contarticid = intent.getStringExtra("contarticid");
        houseDao=new HouseDao(this);

        houseDao.addResponseListener(this);
        houseDao.getHouseDetail(stringExtraid);
        sp = this.getSharedPreferences("CityId", Context.MODE_PRIVATE);
        if(Massagedao.cityId!=null){
            cityid = Massagedao.cityId;
        }else {
            cityid = sp.getString("cityid", "");
        }
        calendar = new MyCalendar(this);
        initView();
    }

    private void setNameDialogView() {
    }

    /**
     * Finds the fixed views and the header views, attaches headview to the list, and wires the
     * tab, button and pager listeners. Header views are looked up through headview and the rest
     * through the activity layout. The pinned title bar (li_listTitle_top, tv_talkTop, tv_likeTop)
     * sits outside the list, so it can stay visible after the header is removed.
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_colltion = (ImageView) findViewById(R.id.img_colltion);
        img_share = (ImageView) findViewById(R.id.img_share);
        top_ralative = (RelativeLayout) findViewById(R.id.top_ralative);
        top_text_center = (TextView) findViewById(R.id.top_text_center);
        vi_topLine = findViewById(R.id.vi_topLine);
        headview = View.inflate(this, R.layout.activity_housedetiallonghead, null);
        im_shapeImg = (ImageView) headview.findViewById(R.id.im_shapeImg);
        list_layout = (XListView) findViewById(R.id.list_room_layout);
        // Only pull-up loading is used, for review pages. Pull-down refresh is turned off, and
        // onRefresh is empty.
        list_layout.setPullRefreshEnable(false);
        list_layout.addHeaderView(headview);


        list_layout.setOnScrollListener(this);
        list_layout.setXListViewListener(this, 0);
        viewPager = (ViewPager) headview.findViewById(R.id.view_pager);
        tv_currentPager = (TextView) findViewById(R.id.tv_currentPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a one-based counter: the third of eight images reads 3/8. The count is
                // read from the current detail's image list on every page change.
                tv_currentPager.setText((position + 1) + "/" + houseDao.houseDetailNewBean.apartmentImage.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_housprice = (TextView) headview.findViewById(R.id.tv_housprice);
        layout_right_buton = (LinearLayout) headview.findViewById(R.id.layout_right_buton);
        tv_housename = (TextView) headview.findViewById(R.id.tv_housename);
        view_word = (WordWrapView) headview.findViewById(R.id.view_word);
        tv_htf = (TextView) headview.findViewById(R.id.tv_htf);
        tv_mj = (TextView) headview.findViewById(R.id.tv_mj);
        tv_js = (TextView) headview.findViewById(R.id.tv_js);
        tv_cx = (TextView) headview.findViewById(R.id.tv_cx);
        tv_lc = (TextView) headview.findViewById(R.id.tv_lc);
        tv_zx = (TextView) headview.findViewById(R.id.tv_zx);
        facility_more = (LinearLayout) headview.findViewById(R.id.facility_more);
        facility_more_text = (TextView) headview.findViewById(R.id.facility_more_text);
        text_housename = (TextView) headview.findViewById(R.id.text_housename);
        text_housename_img = (TextView) headview.findViewById(R.id.text_housename_img);
        text_housename_img.setOnClickListener(this);
        text_addree = (TextView) headview.findViewById(R.id.text_addree);
        img_phto = (ImageView) headview.findViewById(R.id.img_phto);
        img_phto.setOnClickListener(this);
        setViewPagerSize();

        adjust_text1_detail = (TextView) headview.findViewById(R.id.adjust_text1_detail);
        adjust_text1 = (TextView) headview.findViewById(R.id.adjust_text1);

        adjust_text2_detail = (TextView) headview.findViewById(R.id.adjust_text2_detail);
        adjust_text2 = (TextView) headview.findViewById(R.id.adjust_text2);

        guangjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);

        li_listTitle_top = (LinearLayout) findViewById(R.id.li_listTitle_top);
        li_houseInfo = (LinearLayout) findViewById(R.id.li_houseInfo);
        guanjia_layout = (LinearLayout) headview.findViewById(R.id.guanjia_layout);
        li_dot = (ViewPagerDotView) headview.findViewById(R.id.li_dot);
        // Looks up the same view id as guangjia_list. initHousekeeper works through this field.
        guanjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);

        // Tapping the pinned bar undoes onScroll's collapse. The header goes back into the list,
        // the bar hides, the top margin returns to zero and the list jumps to its first row.
        // isHasHead becomes true only when message 1 is handled after that jump, so scroll
        // callbacks fired in between cannot remove the header again at once.
        li_houseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list_layout.addHeaderView(headview);
                li_listTitle_top.setVisibility(View.GONE);
                setMargins(list_layout, 0, 0, 0, 0);
                list_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        list_layout.setSelection(0);
                        handler.sendEmptyMessage(1);
                    }
                });

            }
        });
        // Both bottom buttons launch the app that MyUtils checks for when its package is
        // installed, and otherwise open the download dialog from showview. Later, setDate and
        // iniCalendarView may disable, hide or rewire them.
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_shaixuan_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyUtils.checkApkExist(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME)) {
                    MyUtils.startApp(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME);
                } else {
                    showview();
                }
            }
        });
        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyUtils.checkApkExist(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME)) {
                    MyUtils.startApp(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME);
                } else {
                    showview();
                }
            }
        });

        tv_talk = (TextView) headview.findViewById(R.id.tv_talk);
        tv_like = (TextView) headview.findViewById(R.id.tv_like);
        vi_talk = headview.findViewById(R.id.vi_talk);
        vi_like = headview.findViewById(R.id.vi_like);
        li_talkCount = (LinearLayout) headview.findViewById(R.id.li_talkCount);
        tv_talkCount = (TextView) headview.findViewById(R.id.tv_talkCount);
        tv_talkTop = (TextView) findViewById(R.id.tv_talkTop);
        tv_likeTop = (TextView) findViewById(R.id.tv_likeTop);
        vi_talkTop = findViewById(R.id.vi_talkTop);
        vi_likeTop = findViewById(R.id.vi_likeTop);
        li_talkCountTop = (LinearLayout) findViewById(R.id.li_talkCountTop);
        tv_talkCountTop = (TextView) findViewById(R.id.tv_talkCountTop);
        // Shared by the header tab and the pinned tab. It acts only while the like list (listWhat
        // 2) is showing, so tapping the review tab a second time does nothing.
        View.OnClickListener talkTabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myadapter.getListWhat() == 2) {
                    changeTopTitle(tv_talk, vi_talk, tv_like, vi_like);
                    changeTopTitle(tv_talkTop, vi_talkTop, tv_likeTop, vi_likeTop);
                    li_talkCountTop.setVisibility(View.VISIBLE);
                    li_talkCount.setVisibility(View.VISIBLE);
                    // The first page is requested only when nothing has been loaded: page 1, an
                    // empty review list and houseDao.count still at -1. listWhat switches to 1 at
                    // once, and the review response later notifies the adapter.
                    if (pageNo == 1 && houseDao.detailTalkBeanList.size()==0 && houseDao.count == -1) {//初始进房子时加载第一页
                        houseDao.getHouseTalk(stringExtraid, pageNo);
                        myadapter.setListWhat(1);
                    } else {
                        // Otherwise the cached reviews are shown again. Load-more is enabled only
                        // when the last page reported an isMore other than 0.
                        if (houseDao.paginated.isMore==0){
                            list_layout.setPullLoadEnable(false);
                        }else{
                            list_layout.setPullLoadEnable(true);
                        }
                        myadapter.setListWhat(1);
                        myadapter.notifyDataSetChanged();
                    }
                    // With the header removed, the pinned bar sits over the list, so the top
                    // margin is reset for the tab now shown. Reviews get 124 dp because their
                    // count row is visible, and the like list gets 104 dp because that row is
                    // hidden.
                    if (!isHasHead) {
                        if (myadapter.getListWhat() == 1) {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 124), 0, 0);
                        } else {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 104), 0, 0);
                        }
                    }
                }
            }
        };
        // Mirror of the review tab. It acts only from the review list and hides both count rows.
        // If no guess-like data is cached, it requests it again through getYouLike; otherwise it
        // redraws the cached list. Load-more stays off for this list.
        View.OnClickListener likeTabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myadapter.getListWhat() == 1) {
                    li_talkCountTop.setVisibility(View.GONE);
                    li_talkCount.setVisibility(View.GONE);
                    changeTopTitle(tv_like, vi_like, tv_talk, vi_talk);
                    changeTopTitle(tv_likeTop, vi_likeTop, tv_talkTop, vi_talkTop);
                    if (houseDao.houseKeepBean == null || houseDao.houseKeepBean.data == null) {
                        houseDao.getYouLike(cityid, stringExtraid, 10, 1);
                        myadapter.setListWhat(2);
                    } else {
                        list_layout.setPullLoadEnable(false);
                        myadapter.setListWhat(2);
                        myadapter.notifyDataSetChanged();
                    }

                    if (!isHasHead) {
                        if (myadapter.getListWhat() == 1) {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 124), 0, 0);
                        } else {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 104), 0, 0);
                        }
                    }
                }
            }
        };
        tv_talk.setOnClickListener(talkTabListener);
        tv_like.setOnClickListener(likeTabListener);
        tv_talkTop.setOnClickListener(talkTabListener);
        tv_likeTop.setOnClickListener(likeTabListener);
        li_dzxz = (LinearLayout) findViewById(R.id.li_dzxz);
    }

    /**
     * Styles the first text and underline as the selected tab (black text, underline shown) and
     * the second pair as unselected (grey text, underline gone). Callers pass the tab to select
     * first.
     */
    private void changeTopTitle(TextView tv_talk, View vi_talk, TextView tv_like, View vi_like) {
        tv_talk.setTextColor(Color.parseColor("#000000"));
        vi_talk.setVisibility(View.VISIBLE);
        tv_like.setTextColor(Color.parseColor("#808080"));
        vi_like.setVisibility(View.GONE);
    }

    /**
     * Gives the photo pager the full screen width and a height of two thirds of it. The integer
     * division runs first, so a width of 1080 gives 360 * 2 = 720, and a width of 1000 gives 333 *
     * 2 = 666.
     */
    private void setViewPagerSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = width / 3 * 2;
        params.width = width;
        viewPager.setLayoutParams(params);
    }

    /**
     * Handles the two header views registered with this listener. Both do nothing until the detail
     * and its apartment have loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_phto://查看位置
                if (houseDao.houseDetailNewBean != null && houseDao.houseDetailNewBean.apartment != null) {
                    String position = houseDao.houseDetailNewBean.apartment.position;
                    // The position must be "lat,lng" with non-empty parts on both sides of the
                    // comma. Otherwise the split below would not yield two parts.
                    if (position == null || "".equals(position) || position.indexOf(',') <= 0 || position.indexOf(',') == position.length() - 1) {
                        MyUtils.setToas(HouseDetailLongActivity.this, "位置信息获取失败");
                        break;
                    }
                    String posArray[] = houseDao.houseDetailNewBean.apartment.position.split(",");
                    // MapLocation receives the two coordinate strings together with the home's
                    // name and address.
                    Intent intent = new Intent(this, MapLocation.class);
                    intent.putExtra("lat", posArray[0]);
                    intent.putExtra("longt", posArray[1]);
                    intent.putExtra("name", houseDao.houseDetailNewBean.apartment.name);
                    intent.putExtra("address", houseDao.houseDetailNewBean.apartment.address);
                    startActivity(intent);
                }
                break;
            case R.id.text_housename_img://小区
                if (houseDao.houseDetailNewBean != null && houseDao.houseDetailNewBean.apartment != null) {
                    // Reuses HousePayTypeAndFacilityActivity as a text page, passing the community
                    // text and a page title.
                    Intent i = new Intent(HouseDetailLongActivity.this,HousePayTypeAndFacilityActivity.class);
                    i.putExtra("detailStr",houseDao.houseDetailNewBean.apartment.communityTitle);
                    i.putExtra("detailStrTitle","小区介绍");
                    startActivity(i);
                }
                break;
        }
    }


    /**
     * Picks a branch by how the response URL ends. The collection and housekeeper branches read
     * jo; the others read results that HouseDao holds in houseDetailNewBean, houseKeepBean,
     * detailTalkBeanList, count and paginated.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/aptNewApartmentApi/apartmentDetails")) {
            setDate();
        } else if (url.endsWith("/api/user/addCollection")) {
            // An error_code of "2" is treated as the home having left the collection: the server's
            // message is shown and the icon returns to not-collected. Any other code counts as
            // collected. The icon pair follows isScrollUp, so it matches the opaque or transparent
            // top bar chosen in onScroll.
            String str = jo.optString("error_code");
            String optdesc = jo.optString("error_desc");
            if ("2".equals(str)) {
                MyUtils.setToas(HouseDetailLongActivity.this, optdesc);
                if (isScrollUp) {
                    img_colltion.setImageResource(R.drawable.qxsc);
                } else {
                    img_colltion.setImageResource(R.drawable.trantion_colltiom);
                }
                houseDao.houseDetailNewBean.apartment.isCollection = false;
            } else {
                MyUtils.setToas(HouseDetailLongActivity.this, "收藏成功");
                if (isScrollUp) {
                    img_colltion.setImageResource(R.drawable.sc);
                } else {
                    img_colltion.setImageResource(R.drawable.like);
                }
                houseDao.houseDetailNewBean.apartment.isCollection = true;
            }
        } else if (url.endsWith("/api/ApartmentApi/getManagement")) {
            initHousekeeper(jo);
        } else if (url.endsWith("/api/aptNewApartmentApi/guessLike")) {
            // The adapter is attached only after the data is non-null, so Myadapter's default
            // listWhat of 2 never reads a missing list. If the review list had been chosen, the
            // view is switched back to the like list.
            if (houseDao.houseKeepBean != null && houseDao.houseKeepBean.data != null) {
                if (myadapter.getListWhat() == 1) {
                    myadapter.setListWhat(2);
                }
                list_layout.setPullLoadEnable(false);
                list_layout.setAdapter(myadapter);
            }
        } else if (url.endsWith("/api/userReviewApi/apartmentUserReview")) {
            // Ends the load-more spinner and shows the total count in both count rows. It forces
            // the review list and enables load-more only while isMore is non-zero.
            list_layout.stopLoadMore();
            tv_talkCount.setText(houseDao.count + "");
            tv_talkCountTop.setText(houseDao.count + "");
            if (myadapter.getListWhat() == 2){
                myadapter.setListWhat(1);
            }
            if (houseDao.paginated.isMore==0){
                list_layout.setPullLoadEnable(false);
            }else{
                list_layout.setPullLoadEnable(true);
            }
            myadapter.notifyDataSetChanged();
        }
    }

    //添加数据
    private void setDate() {
        // Fills the header from houseDao.houseDetailNewBean after each detail response; a return
        // handled by onActivityResult runs it again. The pager adapter is built only on the first
        // call, and the tag layout is cleared before it is rebuilt, so a repeat call does not
        // duplicate tags.
        if (mypagerAdapter == null) {
            mypagerAdapter = new MypagerAdapter(houseDao.houseDetailNewBean.apartmentImage);
        }
        // The counter is reset to the first image when the adapter is set.
        tv_currentPager.setText("1/" + houseDao.houseDetailNewBean.apartmentImage.size());
        viewPager.setAdapter(mypagerAdapter);
        view_word.removeAllViews();
        // Each non-empty feature string becomes a rounded tag in the wrapping layout; empty
        // entries are skipped.
        for (int i = 0; i < houseDao.houseDetailNewBean.apartment.featureList.size(); i++) {
            if (!"".equals(houseDao.houseDetailNewBean.apartment.featureList.get(i))) {
                TextView box = new TextView(this);
                box.setTextSize(14);
                box.setBackgroundResource(R.drawable.shape_corner);
                box.setGravity(Gravity.CENTER);
                box.setPadding(5, 5, 5, 5);
                box.setTextColor(Color.parseColor("#444444"));
                box.setText(houseDao.houseDetailNewBean.apartment.featureList.get(i));
                view_word.addView(box);
            }
        }
        tv_housprice.setText(houseDao.houseDetailNewBean.apartment.moneyList.rentPrice);
        tv_housename.setText(houseDao.houseDetailNewBean.apartment.name);
        top_text_center.setText(houseDao.houseDetailNewBean.apartment.name);

        // isRetreat and isChanged, each compared with the string "1", choose one of four captions:
        // both, the first only, the second only, or neither.
        if ("1".equals(houseDao.houseDetailNewBean.apartment.isRetreat)) {
            if ("1".equals(houseDao.houseDetailNewBean.apartment.isChanged)) {
                tv_htf.setText("实拍，支持换房、退房");
            } else {
                tv_htf.setText("实拍,支持退房");
            }
        } else {
            if ("1".equals(houseDao.houseDetailNewBean.apartment.isChanged)) {
                tv_htf.setText("实拍，支持换房");
            } else {
                tv_htf.setText("实拍");
            }
        }
        tv_mj.setText(houseDao.houseDetailNewBean.apartment.area);
        tv_js.setText(houseDao.houseDetailNewBean.apartment.unit);
        tv_cx.setText(houseDao.houseDetailNewBean.apartment.orientation);
        tv_lc.setText(houseDao.houseDetailNewBean.apartment.floor);
        tv_zx.setText(houseDao.houseDetailNewBean.apartment.style);
        text_housename.setText(houseDao.houseDetailNewBean.apartment.communityName);
        text_addree.setText(houseDao.houseDetailNewBean.apartment.address);
        // The position string is inserted unchanged as both the centre and the marker of a static
        // map image request. MyUtils.setMapImag loads the image into img_phto.
        String url = "http://api.map.baidu.com/staticimage?width=610&height=370&center=" + houseDao.houseDetailNewBean.apartment.position + "&markers=" + houseDao.houseDetailNewBean.apartment.position + "&zoom=17&markerStyles=l,A,0xff0000";
        MyUtils.setMapImag(HouseDetailLongActivity.this, url, img_phto);
        adjust_text1.setText(houseDao.houseDetailNewBean.apartment.aroundIntroduce);
        adjust_text2.setText(houseDao.houseDetailNewBean.apartment.remarks);
        // Full-width commas and enumeration commas are first turned into ASCII commas, so a value
        // like "a，b、c" yields 3 items and shows "3+". Splitting an empty string returns one empty
        // element; that case is caught and shown as "0+".
        String[] facilities = houseDao.houseDetailNewBean.apartment.facility.replaceAll("，", ",").replaceAll("、", ",").split(",");
        if (facilities.length == 1 && "".equals(facilities[0])){
            facility_more_text.setText("0+");
        }else{
            facility_more_text.setText("" + facilities.length + "+");
        }
        // The facility page receives the raw facility string, not the split list.
        facility_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HouseDetailLongActivity.this,HousePayTypeAndFacilityActivity.class);
                i.putExtra("stringFacility",houseDao.houseDetailNewBean.apartment.facility);
                startActivity(i);
            }
        });

        // Sets the icon used with the transparent top bar. onScroll swaps to the opaque-bar icons
        // once isScrollUp is set.
        if (houseDao.houseDetailNewBean.apartment.isCollection) {
            img_colltion.setImageResource(R.drawable.like);
        } else {
            img_colltion.setImageResource(R.drawable.trantion_colltiom);
        }
        // Each tap asks HouseDao to toggle the collection. The icon changes only when the
        // addCollection response arrives.
        img_colltion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                houseDao.collectionOrcancelHouse(stringExtraid);
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeixin();
            }
        });
        layout_right_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HouseDetailLongActivity.this, HousePayTypeAndFacilityActivity.class);
                i.putExtra("id", stringExtraid);
                startActivity(i);
            }
        });
        adjust_text1_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HouseDetailLongActivity.this, HousePayTypeAndFacilityActivity.class);
                i.putExtra("detailStr", houseDao.houseDetailNewBean.apartment.aroundIntroduce);
                i.putExtra("detailStrTitle", "房源介绍");
                startActivity(i);
            }
        });

        adjust_text2_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HouseDetailLongActivity.this, HousePayTypeAndFacilityActivity.class);
                i.putExtra("detailStr", houseDao.houseDetailNewBean.apartment.remarks);
                i.putExtra("detailStrTitle", "入住须知");
                startActivity(i);
            }
        });

        // photoList is cleared and rebuilt to match apartmentImage index by index for the gallery.
        // URLEncoder escapes the whole string, then ':' and '/' are restored and '+' becomes %20,
        // so a path like "/img/a b.jpg" ends as "/img/a%20b.jpg". If encoding throws, that photo
        // keeps an empty URL.
        photoList.clear();
        for (int j = 0; j < houseDao.houseDetailNewBean.apartmentImage.size(); j++) {
            Photo p = new Photo();
            p.remark = "";
            String urlStr = "";
            try {
                urlStr = URLEncoder.encode(houseDao.houseDetailNewBean.apartmentImage.get(j), "UTF-8").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            p.url = urlStr;
            photoList.add(p);
        }

        // The first image also fills im_shapeImg, which wechatShare later reads as the share
        // thumbnail. With no images, the placeholder drawable is loaded instead.
        if (houseDao.houseDetailNewBean.apartmentImage != null && houseDao.houseDetailNewBean.apartmentImage.size() > 0) {
            MyUtils.setImag(this, houseDao.houseDetailNewBean.apartmentImage.get(0), im_shapeImg, R.drawable.imgshar);
        } else {
            MyUtils.setImag(this, "", im_shapeImg, R.drawable.imgshar);
        }
        // The booking calendar is set up only when the detail carries all three maps: isRent,
        // monthPrice and rentMap.
        if (houseDao.houseDetailNewBean.isRent != null && houseDao.houseDetailNewBean.monthPrice!=null && houseDao.houseDetailNewBean.rentMap!=null){
            initCalendar();
        }

        // With prePos "contract", the other button is hidden and the main button becomes a
        // disabled, recoloured label. With "changeHouse", the other button is hidden and both the
        // main button's click handler and the calendar's day handler are replaced with empty ones.
        // This block runs after initCalendar, so its empty day listener replaces the one set
        // there.
        if (prePos != null) {
            if ("contract".equals(prePos)) {
                text_shaixuan_reset.setVisibility(View.GONE);
                text_text_sure.setText("已出租");
                text_text_sure.setEnabled(false);
                text_text_sure.setBackgroundColor(-10066330);
            } else if ("changeHouse".equals(prePos)) {
                text_shaixuan_reset.setVisibility(View.GONE);
                text_text_sure.setText("申请换房");
                text_text_sure.setEnabled(true);
                text_text_sure.setBackgroundColor(-15302);
                text_text_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                calendar.setOnDaySelectListener(new MyCalendar.OnDaySelectListener() {
                    @Override
                    public void onDaySelectListener(View view, String date) {
                    }
                });
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        scrollState = true;
    }

    /**
     * Runs on every list scroll and drives two separate switches from window coordinates: the tab
     * row's y collapses the header, and the price text's y restyles the top bar. Each switch has a
     * flag, so its work happens once per crossing instead of on every callback.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        int[] location = new int[2];
        tv_housprice.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int location_y = location[1];
        int[] location1 = new int[2];
        tv_talk.getLocationInWindow(location1); //获取在当前窗口内的绝对坐标
        int y = location1[1];

        // When the header's tab row rises above 70 dp from the window top, the header leaves the
        // list and the pinned copy appears. A top margin keeps the rows clear of it: 124 dp for
        // reviews and 104 dp for the like list. A y of 0 is skipped. setSelection(0) is posted so
        // it runs after the list has been laid out again without the header.
        if (y < MyUtils.dip2px(HouseDetailLongActivity.this, 70) && isHasHead && y != 0) {
            isHasHead = false;
            list_layout.removeHeaderView(headview);
            li_listTitle_top.setVisibility(View.VISIBLE);
            if (myadapter.getListWhat() == 1) {
                setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 124), 0, 0);
            } else {
                setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 104), 0, 0);
            }
            list_layout.post(new Runnable() {
                @Override
                public void run() {
                    list_layout.setSelection(0);
                }
            });
        }
        // Below 100 window pixels (raw pixels, not dp), the top bar turns white with a title and
        // divider, and the icons switch to the set for a white bar. Crossing back restores the
        // transparent bar, its icons and the top-only padding. Both branches pick the collection
        // icon from apartment.isCollection.
        if (location_y < 100 && !isScrollUp) {
            isScrollUp = true;
            if (houseDao.houseDetailNewBean.apartment.isCollection) {
                img_colltion.setImageResource(R.drawable.sc);
            } else {
                img_colltion.setImageResource(R.drawable.qxsc);
            }
            top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
            top_text_center.setVisibility(View.VISIBLE);
            vi_topLine.setVisibility(View.VISIBLE);
            img_back.setImageResource(com.uuzuche.lib_zxing.R.drawable.newback);
            img_share.setImageResource(R.drawable.trantion_share1);
            int size = MyUtils.dip2px(HouseDetailLongActivity.this, 10);
            img_back.setPadding(size, size, size, size);

            img_colltion.setPadding(10, 10, 10, 10);
            img_share.setPadding(10, 10, 10, 10);

        } else if (location_y >= 100 && isScrollUp) {
            isScrollUp = false;
            if (houseDao.houseDetailNewBean.apartment.isCollection) {
                img_colltion.setImageResource(R.drawable.like);
            } else {
                img_colltion.setImageResource(R.drawable.trantion_colltiom);
            }
            top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
            top_text_center.setVisibility(View.GONE);
            vi_topLine.setVisibility(View.GONE);
            img_back.setImageResource(R.drawable.trantion_img);
            img_share.setImageResource(R.drawable.trantion_share);
            int size = MyUtils.dip2px(HouseDetailLongActivity.this, 10);
            img_back.setPadding(0, size, 0, 0);
            img_colltion.setPadding(0, size, 0, 0);
            img_share.setPadding(0, size, 0, 0);
        }
    }

    @Override
    public void onRefresh(int i) {

    }

    /**
     * Moves to the next review page and requests it; the review branch of ZhiYOnMessageResponse
     * then stops the spinner and refreshes the adapter. pageNo is raised before the request, so
     * the first load-more asks for page 2.
     */
    @Override
    public void onLoadMore(int i) {
        pageNo++;
        houseDao.getHouseTalk(stringExtraid, pageNo);
    }

    /**
     * Changes margins only when the view's layout params support them, then requests a layout so
     * the change shows; otherwise it does nothing. Values are in pixels, so callers convert dp
     * with MyUtils.dip2px first.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Parses the response's "data" string with Gson into housekeeper entries and shows them in the
     * paged strip with its dot indicator. An empty list hides the whole section. The adapter is
     * created once and afterwards handed new data, because onResume requests housekeepers on every
     * resume.
     */
    public void initHousekeeper(JSONObject object) {
        String data = object.optString("data");
        housekeeperInfos = new Gson().fromJson(data, new TypeToken<List<HousekeeperInfo>>() {
        }.getType());
        if (housekeeperInfos.size() == 0) {
            guanjia_layout.setVisibility(View.GONE);
        } else {
            if (housekeeperAdapter == null) {
                housekeeperAdapter = new HousekeeperAdapter(this, housekeeperInfos);
            } else {
                housekeeperAdapter.setData(housekeeperInfos);
            }
            guanjia_list.setAdapter(housekeeperAdapter);
            housekeeperAdapter.notifyDataSetChanged();
            li_dot.setViewPager(guanjia_list);
            li_dot.beginListener();
        }
    }

    /**
     * One list adapter over two data sets. listWhat 2 shows guess-like homes from
     * houseDao.houseKeepBean.data, and listWhat 1 shows reviews from houseDao.detailTalkBeanList.
     * Both item layouts live in one row view, and getView shows one block and hides the other, so
     * a recycled row works for either list.
     */
    public class Myadapter extends BaseAdapter {
        /**
         * Starts on the like list, which matches the first adapter attach in the guess-like
         * response.
         */
        private int listWhat = 2;

        public int getListWhat() {
            return listWhat;
        }

        public void setListWhat(int listWhat) {
            this.listWhat = listWhat;
        }

        @Override
        public int getCount() {
            // Reads the list from HouseDao on every call, so callers must call
            // notifyDataSetChanged after the data or listWhat changes.
            return listWhat == 2 ? houseDao.houseKeepBean.data.size() : houseDao.detailTalkBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return listWhat == 2 ? houseDao.houseKeepBean.data.get(i) : houseDao.detailTalkBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHodler houder;
            // Holder pattern: the child views are looked up once per inflated row and kept in its
            // tag for reuse.
            if (view == null) {
                houder = new ViewHodler();
                view = View.inflate(HouseDetailLongActivity.this, R.layout.housedetail_item, null);
                houder.li_li1 = (LinearLayout) view.findViewById(R.id.li_li1);
                houder.im_houseImg = (ImageView) view.findViewById(R.id.im_houseImg);
                houder.tv_1 = (TextView) view.findViewById(R.id.tv_1);

                houder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
                houder.tv_3 = (TextView) view.findViewById(R.id.tv_3);
                houder.tv_4 = (TextView) view.findViewById(R.id.tv_4);

                houder.li_li2 = (LinearLayout) view.findViewById(R.id.li_li2);
                houder.im_head = (ImageViewPlus) view.findViewById(R.id.im_head);
                houder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                houder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                houder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(houder);
            } else {
                houder = (ViewHodler) view.getTag();
            }
            if (listWhat == 2) {
                houder.li_li1.setVisibility(View.VISIBLE);
                houder.li_li2.setVisibility(View.GONE);
                final HouseKeepBean.HouseKeepInfoBean houseKeepInfoBean = houseDao.houseKeepBean.data.get(i);
                MyUtils.setImag(HouseDetailLongActivity.this, houseKeepInfoBean.url, houder.im_houseImg);
                houder.tv_1.setText(houseKeepInfoBean.name);
                houder.tv_2.setText(houseKeepInfoBean.rentType + "|" + houseKeepInfoBean.floor);

                houder.tv_3.setText(houseKeepInfoBean.address);

                houder.tv_4.setText(houseKeepInfoBean.moneyList.rentPrice);

                // Tapping a similar home opens a new instance of this activity with only that
                // home's id. prePos and contarticid are then null, so that screen shows the
                // default buttons.
                houder.li_li1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HouseDetailLongActivity.this, HouseDetailLongActivity.class);
                        intent.putExtra("id", houseKeepInfoBean.id);
                        startActivity(intent);
                    }
                });
            } else if (listWhat == 1) {
                houder.li_li1.setVisibility(View.GONE);
                houder.li_li2.setVisibility(View.VISIBLE);
                HouseDetailTalkBean houseDetailTalkBean = houseDao.detailTalkBeanList.get(i);
                MyUtils.setUserImg(HouseDetailLongActivity.this, houseDetailTalkBean.image, houder.im_head);
                houder.tv_name.setText(houseDetailTalkBean.username);
                houder.tv_content.setText(houseDetailTalkBean.content);
                houder.tv_time.setText(houseDetailTalkBean.time);

            }
            return view;
        }

        /**
         * Holds the views of both blocks: li_li1 with tv_1 to tv_4 for a home, and li_li2 with the
         * avatar, name, content and time for a review.
         */
        public class ViewHodler {
            public LinearLayout li_li1, li_li2;
            public ImageView im_houseImg;
            public ImageViewPlus im_head;
            public TextView tv_1, tv_2, tv_3, tv_4;
            public TextView tv_name, tv_content, tv_time;
        }
    }

    /**
     * Shows one ImageView per image URL in the header photo pager. It keeps the list it was built
     * with and reads its size and items from that list.
     */
    public class MypagerAdapter extends PagerAdapter {
        private List<String> urlList;

        public MypagerAdapter(List<String> urlList) {
            this.urlList = urlList;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Creates a full-size ImageView, loads the URL through MyUtils.setImag, adds the view to
         * the pager and returns the view itself as the page key; isViewFromObject compares that
         * key by identity. A tap sends message 2 with the page position, so the handler opens the
         * gallery on the same photo.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(HouseDetailLongActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int i = (int) (width / 1.4);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            System.out.println("ViewPager==mTitles==" + urlList.get(position));
            MyUtils.setImag(HouseDetailLongActivity.this, urlList.get(position), imageView);
            ((ViewPager) container).addView(imageView, 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message m = new Message();
                    m.what = 2;
                    m.arg1 = position;
                    handler.sendMessage(m);
                }
            });

            return imageView;
        }

        // 销毁ContainerView位于position处的对象
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Housekeepers are requested again on every resume. The guess-like list is requested only
     * while houseKeepBean is still null; onCreate does not request it, so the first resume is what
     * loads it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        houseDao.getHousekeeper(stringExtraid);
        if (houseDao.houseKeepBean == null) {
            houseDao.getYouLike(cityid, stringExtraid, 10, 1);
        }
    }


    /**
     * A request code and result code of 11 together mean the data must be reloaded: the chosen
     * days are cleared and the detail is fetched again. That runs setDate again and, when the rent
     * maps are present, initCalendar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11 && requestCode == 11) {
            inday = "";
            outday = "";
            houseDao.getHouseDetail(stringExtraid);
        }
    }

    //分享
    private void shareToWeixin() {
        // Shows a dialog with two targets: the chat view calls wechatShare(0) and the timeline
        // view calls wechatShare(1). Each choice, and the cancel view, closes the dialog; touches
        // outside it do not.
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
     * Builds a WeChat web-page message that points at the server's share endpoint for this home
     * id. The title is the home name. The description is the surrounding-area introduction, or a
     * fixed no-introduction text when the introduction equals the placeholder value. Any exception
     * is caught and shown as a failure toast, for example when im_shapeImg does not hold a
     * BitmapDrawable.
     */
    private void wechatShare(int flag) {
        try {
            MyUtils.getid(this);
            String url_temp = VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptShareApi/share?id=" + stringExtraid;

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url_temp;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = houseDao.houseDetailNewBean.apartment.name;
            msg.description = "暂无".equals(houseDao.houseDetailNewBean.apartment.aroundIntroduce) ? "暂无简介" : houseDao.houseDetailNewBean.apartment.aroundIntroduce;
            // The thumbnail is the first detail image as loaded into im_shapeImg, compressed by
            // ImageUtils at quality 30.
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) im_shapeImg.getDrawable()).getBitmap(), 30);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction tag for this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // A flag of 0 sends to a chat conversation; any other value sends to the timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            MyUtils.setToas(this, "分享失败!");
        }
    }
//------------------------------------------------日历相关-----------------------------------------------


    public static Bitmap getNormalViewScreenshot(View view) {
        // Turns on the view's drawing cache, builds it and returns the cached bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Prepares the booking layout. It clears the calendar container, finds the stay-summary views
     * in the header, and shows the calendar block and the li_dzxz row. It also disables the price
     * text so it no longer launches the app, re-enables and recolours the main button, and hides
     * the entry that opens HousePayTypeAndFacilityActivity with the home id.
     */
    private void iniCalendarView() {
        ll = (LinearLayout) findViewById(R.id.ll);
        ll.removeAllViews();
        inTime = (TextView) headview.findViewById(R.id.inTime);//入住时间
        outTime = (TextView) headview.findViewById(R.id.outTime);//离开时间
        allTime = (TextView) headview.findViewById(R.id.allTime);//共多少天
        calendar_check_time = (RelativeLayout) headview.findViewById(R.id.calendar_check_time);//查看出租，退租时间
        li_calendarAll = (LinearLayout) headview.findViewById(R.id.li_calendarAll);//日历控件
        li_calendarAll.setVisibility(View.VISIBLE);
        text_shaixuan_reset.setEnabled(false);
        li_dzxz.setVisibility(View.VISIBLE);
        text_text_sure.setBackgroundColor(-163272);
        text_text_sure.setEnabled(true);
        layout_right_buton.setVisibility(View.GONE);
    }

    /**
     * Loads the shared MyCalendar with the detail's maps and default price, computes the month
     * pages, wires the page arrows and the day listener, and shows the first page. iniCalendarView
     * clears ll first, so a repeat run after onActivityResult does not attach the calendar twice.
     */
    private void initCalendar() {
        iniCalendarView();
        calendar.setRentMap(houseDao.houseDetailNewBean.rentMap);
        calendar.setIsRent(houseDao.houseDetailNewBean.isRent);
        calendar.setPayMoney(houseDao.houseDetailNewBean.payMoney);
        calendar.setMonthPrice(houseDao.houseDetailNewBean.monthPrice);

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowday = simpleDateFormat.format(new Date());
        // Until any day is picked, the price text shows today's price from getDayPrice.
        text_shaixuan_reset.setText("今日价格：" + getDayPrice(nowday) + "元");
        yearFormat = new SimpleDateFormat("yyyy");
        dayFormat = new SimpleDateFormat("dd");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        calendar.setLayoutParams(params);

        // listDate holds six yyyy-MM-dd anchors from getDateList3, one per month page. yearFormat
        // and dayFormat must already exist when it is called.
        listDate = getDateList3();

        // Each back step moves one page earlier. Leaving page 2 hides the back arrow, since page 1
        // is the first page. Stepping back from page 4 or 6 shows the forward arrow again, which
        // arriving on page 6 hides.
        calendar_back_page = (ImageView) findViewById(R.id.calendar_back_page);
        calendar_back_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendarNowPage runs from 1 to 6 and indexes listDate as page-1. Each case
                // reloads the shared MyCalendar with the current selection before re-adding it,
                // because only one calendar view is ever attached to ll.
                switch (calendarNowPage) {
                    case 2:
                        calendarNowPage = calendarNowPage - 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        calendar_back_page.setVisibility(View.GONE);
                        break;
                    case 3:
                        calendarNowPage = calendarNowPage - 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        if (listDate.size() == 3) {
                            calendar_go_page.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        calendarNowPage = calendarNowPage - 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        calendarNowPage = calendarNowPage - 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        break;
                    case 6:
                        calendarNowPage = calendarNowPage - 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        calendarNowPage = calendarNowPage - 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        calendar_go_page = (ImageView) findViewById(R.id.calendar_go_page);
        // Each forward step moves one page later, and the first step shows the back arrow.
        // Arriving on page 6 hides the forward arrow when listDate has six anchors, which every
        // branch of getDateList3 produces.
        calendar_go_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (calendarNowPage) {
                    case 1:
                        calendarNowPage = calendarNowPage + 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        calendar_back_page.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        calendarNowPage = calendarNowPage + 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        break;
                    case 3:
                        calendarNowPage = calendarNowPage + 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        break;
                    case 4:
                        calendarNowPage = calendarNowPage + 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        break;
                    case 5:
                        calendarNowPage = calendarNowPage + 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setInDay(inday);
                        calendar.setOutDay(outday);
                        calendar.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(calendar);
                        if (listDate.size() == 6) {
                            calendar_go_page.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // Page 1 starts on listDate.get(0) and carries any days already chosen.
        try {
            date = simpleDateFormat.parse(listDate.get(0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setInDay(inday);
        calendar.setOutDay(outday);
        calendar.setTheDay(date);

        // Handles a tap on a calendar day, given as yyyy-MM-dd. With no check-in chosen, the tap
        // sets check-in, or clears check-out if it lands on it. With check-in chosen, tapping it
        // again clears it, tapping the chosen check-out clears that, and any other tap sets
        // check-out when none is set yet. Each change is passed to calendar.refresh so the
        // calendar can redraw the range.
        calendar.setOnDaySelectListener(new MyCalendar.OnDaySelectListener() {
            @Override
            public void onDaySelectListener(View view, String date) {
                try {
                    // Days before today, or more than 180 whole days after it, are silently
                    // ignored. The 180 limit uses integer division by millisPerDay, so a day 180.9
                    // days ahead still passes.
                    if (simpleDateFormat.parse(date).getTime() < simpleDateFormat.parse(nowday).getTime() || (simpleDateFormat.parse(date).getTime() - simpleDateFormat.parse(nowday).getTime()) / millisPerDay > 180) {
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Strips the leading zero of a single-digit day, so "05" becomes "5". replace
                // removes every '0', but a day below 10 has only the leading one.
                String dateDay = date.split("-")[2];
                if (Integer.parseInt(dateDay) < 10) {
                    dateDay = date.split("-")[2].replace("0", "");
                }
                TextView textDayView = (TextView) view.findViewById(R.id.tv_calendar_day);
                TextView view1 = (TextView) view.findViewById(R.id.tv_calendar);
                if (inday == null || inday.equals("")) {//入住日期为空
                    if (outday.equals(date)) {//退房可能也是同一天
                        outday = "";//退房修改为空
                        calendar.refresh(inday, outday);
                    } else {
                        // A check-in later than the chosen check-out is rejected, and any rented
                        // night between them blocks the choice.
                        if (!outday.equals("") && !outday.equals(date)) {
                            try {
                                if (simpleDateFormat.parse(date).getTime() > simpleDateFormat.parse(outday).getTime()) {
                                    Toast.makeText(HouseDetailLongActivity.this, "入住日期不能大于离开日期", Toast.LENGTH_SHORT).show();
                                    return;//入住日期大于退房日期
                                }else{
                                    if (!isEnabelrent(date,outday)){
                                        Toast.makeText(HouseDetailLongActivity.this, "区间内有已出租时间，请重新选择", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // A day present in the isRent map cannot be chosen as check-in.
                        if (houseDao.houseDetailNewBean.isRent.get(date) != null) {
                            Toast.makeText(HouseDetailLongActivity.this, "已出租，请重新选择", Toast.LENGTH_SHORT).show();//入住日期为已出租时间点
                            return;
                        }
                        textDayView.setText(dateDay);
                        inday = date;
                        calendar.refresh(inday, outday);
                    }
                } else {
                    if (inday.equals(date)) {//再次点击入住日期则取消
                        textDayView.setText(dateDay);
                        inday = "";
                        calendar.refresh(inday, outday);
                    } else if (outday != null && !outday.equals("")) {
                        if (outday.equals(date)) {//再次点击离开日期则取消
                            textDayView.setText(dateDay);
                            outday = "";
                            calendar.refresh(inday, outday);
                        } else {
                            Toast.makeText(HouseDetailLongActivity.this, "请先点击已选择日期取消后再重新选择", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A check-out earlier than check-in is rejected. The nights from check-in
                        // to the day before check-out must all be free; the check-out day itself
                        // may be rented.
                        try {
                            if (simpleDateFormat.parse(date).getTime() < simpleDateFormat.parse(inday).getTime()) {//退房日期比入住日期小
                                Toast.makeText(HouseDetailLongActivity.this, "离开日期不能小于入住日期", Toast.LENGTH_SHORT).show();
                                return;
                            } else {//退房日期比入住日期大
                                if (!isEnabelrent(inday, date)) {
                                    Toast.makeText(HouseDetailLongActivity.this, "区间内有已出租时间，请重新选择", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        textDayView.setText(dateDay);
                        outday = date;
                        calendar.refresh(inday, outday);
                    }
                }
                //显示全部价格，以及出住退租时间
                if (!inday.equals("") && !outday.equals("")) {
                    getAllPrice(inday, outday);
                } else {
                    inTime.setText("入住时间:" + inday);
                    outTime.setText("离开时间:" + outday);
                    allTime.setText("");
                    text_shaixuan_reset.setText("今日价格：" + getDayPrice(nowday) + "元");
                }
            }
        });
        ll.addView(calendar);
    }

    /**
     * Returns the price for one yyyy-MM-dd day as a string: the day's entry in rentMap if present,
     * else the monthly price, else the detail's default payMoney. For a day in March the month key
     * is "3".
     */
    public String getDayPrice(String nowday) {
        String str;
        if (houseDao.houseDetailNewBean.rentMap.get(nowday) != null) {
            str = houseDao.houseDetailNewBean.rentMap.get(nowday);
        } else {
            // This uses the same precedence and the same leading-zero-stripped month key as
            // getAllPrice, so today's price and the total price stay consistent.
            if (houseDao.houseDetailNewBean.monthPrice.get(String.valueOf(Integer.parseInt(nowday.split("-")[1]))) != null) {
                str = houseDao.houseDetailNewBean.monthPrice.get(String.valueOf(Integer.parseInt(nowday.split("-")[1])));
            } else {
                str = houseDao.houseDetailNewBean.payMoney;
            }
        }
        return str;
    }


    /**
     * Sums one price per night from check-in up to the night before check-out, walking back from
     * the check-out date one day at a time. For check-in on day D and check-out on D+3, step is 3
     * and the nights priced are D+2, D+1 and D. Each night uses its daily price, else the monthly
     * price, else payMoney. The total is shown with two decimals, next to the night count.
     */
    private void getAllPrice(String inday, String outday) {
        allPrice = 0;
        Date startDate = null, endDate = null;
        try {
            startDate = simpleDateFormat.parse(inday);
            endDate = simpleDateFormat.parse(outday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The night count is the millisecond gap divided by one day, with any remainder dropped.
        Long span = endDate.getTime() - startDate.getTime();
        Long step = (span / (24 * 60 * 60 * 1000));
        Date d = endDate;
        for (int i = 1; i <= step; i++) {
            String str = simpleDateFormat.format(new Date(d.getTime() - (24 * 60 * 60 * 1000)));
            d = new Date(d.getTime() - (24 * 60 * 60 * 1000));
            String dayPrice = houseDao.houseDetailNewBean.rentMap.get(str);
            // The month key drops the leading zero from the two-digit month, so "01" becomes "1"
            // and "10" stays "10". monthPrice must be keyed to match.
            String monthPrice = houseDao.houseDetailNewBean.monthPrice.get(String.valueOf(Integer.parseInt(str.split("-")[1])));
            if (dayPrice != null) {
                allPrice += Double.parseDouble(dayPrice);
            } else {
                if (monthPrice != null) {
                    allPrice += Double.parseDouble(monthPrice);
                } else {
                    allPrice += Double.parseDouble(houseDao.houseDetailNewBean.payMoney);
                }
            }
        }
        calendar_check_time.setVisibility(View.VISIBLE);
        inTime.setText("入住时间:" + inday);
        outTime.setText("离开时间:" + outday);
        allTime.setText("共" + step + "晚");
        text_shaixuan_reset.setText("总价格：" + String.format("%.2f", allPrice) + "元");
    }

    //区间中是否有已出租的时间点
    public boolean isEnabelrent(String inday, String outday) {
        // Returns false if any night from inday through the day before outday appears in the
        // isRent map, and true otherwise. When the two days are equal, no night is checked and the
        // result is true.
        Date startDate = null, endDate = null;
        boolean isRent = true;
        try {
            startDate = simpleDateFormat.parse(inday);
            endDate = simpleDateFormat.parse(outday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Long span = endDate.getTime() - startDate.getTime();
        Long step = (span / (24 * 60 * 60 * 1000));
        Date d = endDate;
        for (int i = 1; i <= step; i++) {
            String str = simpleDateFormat.format(new Date(d.getTime() - (24 * 60 * 60 * 1000)));
            d = new Date(d.getTime() - (24 * 60 * 60 * 1000));
            if (houseDao.houseDetailNewBean.isRent.get(str) != null) {
                isRent = false;
            }
        }
        return isRent;
    }

    /**
     * Builds the six month anchors for the calendar pages, starting from the current month. The
     * day of month is capped at 28 so the same day exists in every month, February included; on
     * the 31st, the later anchors use day 28. From August on, months after December roll into the
     * next year, so a start in October gives October, November and December, then January,
     * February and March of the following year.
     */
    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList3() {
        List<String> list = new ArrayList<String>();
        Date date = new Date();

        // Date.getMonth is zero-based, so adding one gives 1 to 12.
        int nowMon = date.getMonth() + 1;
        String yyyy = yearFormat.format(date);
        String dd = dayFormat.format(date);
        if (Integer.parseInt(dd)>28){
            dd="28";
        }

        if (nowMon == 6) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-07-" + dd);
            list.add(yyyy + "-08-" + dd);
            list.add(yyyy + "-09-" + dd);
            list.add(yyyy + "-10-" + dd);
            list.add(yyyy + "-11-" + dd);
        } else if (nowMon == 7) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-08-" + dd);
            list.add(yyyy + "-09-" + dd);
            list.add(yyyy + "-10-" + dd);
            list.add(yyyy + "-11-" + dd);
            list.add(yyyy + "-12-" + dd);
        } else if (nowMon == 8) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-09-" + dd);
            list.add(yyyy + "-10-" + dd);
            list.add(yyyy + "-11-" + dd);
            list.add(yyyy + "-12-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd);
        } else if (nowMon == 9) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-10-" + dd);
            list.add(yyyy + "-11-" + dd);
            list.add(yyyy + "-12-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd);

        } else if (nowMon == 10) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-11-" + dd);
            list.add(yyyy + "-12-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-03-" + dd);
        } else if (nowMon == 11) {
            list.add(yyyy + "-11-" + dd);
            list.add(yyyy + "-12-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-03-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-04-" + dd);
        } else if (nowMon == 12) {
            list.add(yyyy + "-12-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-03-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-04-" + dd);
            list.add((Integer.parseInt(yyyy) + 1) + "-05-" + dd);
        } else {
            list.add(yyyy + "-" + getMon(nowMon) + "-" + dd);
            list.add(yyyy + "-" + getMon((nowMon + 1)) + "-" + dd);
            list.add(yyyy + "-" + getMon((nowMon + 2)) + "-" + dd);
            list.add(yyyy + "-" + getMon((nowMon + 3)) + "-" + dd);
            list.add(yyyy + "-" + getMon((nowMon + 4)) + "-" + dd);
            list.add(yyyy + "-" + getMon((nowMon + 5)) + "-" + dd);
        }
        return list;
    }

    /**
     * Pads a month number to two digits: 7 becomes "07" and 11 stays "11".
     */
    public String getMon(int mon) {
        String month;
        if (mon < 10) {
            month = "0" + mon;
        } else {
            month = "" + mon;
        }
        return month;
    }

//------------------------------------------------日历相关-----------------------------------------------



    private void showview() {
        // Shown when MyUtils does not find the app's package. The dialog's close view dismisses
        // it, and its download view opens a fixed web page through ACTION_VIEW in whatever app
        // handles the link. Touches outside the dialog also dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.zhiyuappupdate, null);
        final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        LinearLayout clos = (LinearLayout) view.findViewById(R.id.close);

        clos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        TextView down = (TextView) view.findViewById(R.id.down);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.download.example/page/dl.jsp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

}
