/*
 * Builds the overseas-property home screen as one XListView whose header holds every section,
 * filled from a single OverSeasDao request. onCreate registers this activity as the response
 * listener on both DAOs, builds the header in findview, wires static links in setOnclick, then
 * calls getTrimaindata. OnMessageResponse is the one entry point for server replies: a
 * login-timeout check reply opens the order screen, and any other reply runs initdata. initdata
 * redraws the banner, country, news, subject, counselor, viewing and recommended sections from
 * overSeasDao.overSeasMain. State shared across these steps is that object, the tapped counselor
 * index postion, and the measured width of look_img.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.AbroadLandActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.trip.TripWebViewActivity;
import com.belvovia.adapter.CountryAdapter;
import com.belvovia.adapter.OverseasNewsAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.overseas.OverSeaNew;
import com.belvovia.utils.GlideImageLoaderOverseas;
import com.belvovia.view.CustomRoundAngleImageView;
import com.belvovia.view.HorizontalListView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that replies from both overSeasDao and promotionDAO arrive in
 * OnMessageResponse. The XListView callbacks are required by the interface but do nothing, and
 * load-more is turned off.
 */
public class OverseasMainActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    public TextView title;
    public ImageView back;

    /**
     * Strip in the banner area whose height is set in findview to 58/750 of the screen width.
     */
    private LinearLayout zhegai;
    private Banner banner;
    private HorizontalListView horizontalListView;
    private CountryAdapter countryAdapter;
    /**
     * Horizontal strip of news cards; its touch listener lets the outer list scroll vertically
     * while still allowing sideways swipes.
     */
    private HorizontalListView news_list;
    private OverseasNewsAdapter overseasNewsAdapter;
    /**
     * The four subject images below are given a 2:3 height in a one-time layout listener; each
     * sits inside one of the FrameLayouts first, second, three and four.
     */
    private CustomRoundAngleImageView first_img;
    private CustomRoundAngleImageView second_img;
    private CustomRoundAngleImageView three_img;
    private CustomRoundAngleImageView four_img;
    private TextView first_txt;
    private TextView second_txt;
    private TextView three_txt;
    private TextView four_txt;
    private LinearLayout guwen_view;
    private Banner look_img;
    private EditText cus_name;
    private EditText cus_tel;
    private EditText cus_num;
    /**
     * Tapping it opens JionActivity; the three EditText fields above are not read in this class.
     */
    private LinearLayout sure_baoming;
    /**
     * Holds overSeasMain, the parsed home data that initdata reads and that the click listeners
     * index into later.
     */
    private OverSeasDao overSeasDao;
    private DisplayMetrics displayMetrics;
    private TextView country_more;
    private TextView news_more;
    private TextView zhuanti_more;
    private TextView guwen_more;
    private TextView look_more;
    private TextView tuijian_more;
    private XListView main_list;
    private View headview;
    private FrameLayout bannerview;
    private LinearLayout lookhousemore;
    /**
     * Index into abroadDynatown of the counselor whose booking icon was tapped last. It is written
     * before promotionDAO.isValid2 is called and read back in OnMessageResponse when that reply
     * arrives.
     */
    private int postion;
    private PromotionDAO promotionDAO;
    private IWXAPI wxApi;
    private FrameLayout first;
    private FrameLayout second;
    private FrameLayout three;
    private FrameLayout four;
    private LinearLayout view;
    /**
     * Pixel width of look_img, recorded in its first layout pass and used to size
     * recommended-house images; it stays 0 until that pass has run.
     */
    private int width;
    private LinearLayout zhuantivie;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver lookvto;
    /**
     * Adapter over realtyAbroad for main_list; it is null until the first initdata and is then
     * only notified.
     */
    private CommonAdapter adapter;

    /**
     * Found by R.id.f and given the same 2:3 height as the four subject images.
     */
    private CustomRoundAngleImageView f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: displayMetrics must be set before findview, which reads it for banner
        // heights, and findview must run before setOnclick, which uses the views it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        // wxApi is kept for banner clicks that launch a WeChat mini program, and the same app id
        // is registered again just before each launch.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        displayMetrics = this.getResources().getDisplayMetrics();
        overSeasDao = new OverSeasDao(this);
        // Both DAOs are registered before any request is made, so the first reply is delivered to
        // OnMessageResponse.
        overSeasDao.addResponseListener(this);
        promotionDAO = new PromotionDAO(this);
        promotionDAO.addResponseListener(this);
        findview();
        setOnclick();

        // The only data request made here; its reply drives the first initdata.
        overSeasDao.getTrimaindata();
    }

    /**
     * Finds the header views and inflates the header into main_list. It fixes heights that depend
     * on screen or view width and attaches the touch and layout listeners. Every view used by
     * setOnclick and initdata is assigned here.
     */
    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("海外房产");
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // The id 0 is passed back to onRefresh and onLoadMore, both of which are empty.
        main_list.setXListViewListener(this, 0);
        main_list.setPullLoadEnable(false);
        main_list.setAdapter(null);
        // The header is inflated without a parent and added with addHeaderView, so all sections
        // scroll together above the recommended-house rows.
        headview = LayoutInflater.from(this).inflate(R.layout.overseasmain_headview, null);
        bannerview = (FrameLayout) headview.findViewById(R.id.bannerview);
        main_list.addHeaderView(headview);

        lookhousemore = (LinearLayout) headview.findViewById(R.id.lookhousemore);
        lookhousemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, LookHouseActivity.class);
                startActivity(intent);
            }
        });

        ViewGroup.LayoutParams layoutparams = bannerview.getLayoutParams();
        // The banner area is half as tall as the screen is wide; for example, 1080 px wide gives
        // 540 px.
        layoutparams.height = displayMetrics.widthPixels / 2;
        bannerview.setLayoutParams(layoutparams);
        banner = (Banner) headview.findViewById(R.id.banner);
        zhegai = (LinearLayout) headview.findViewById(R.id.zhegai);
        ViewGroup.LayoutParams linearlayoutparams = zhegai.getLayoutParams();
        // Integer math: on a 1080 px screen 1080*58 = 62640, and 62640/750 = 83 px, with the
        // fraction dropped.
        linearlayoutparams.height = displayMetrics.widthPixels * 58 / 750;
        zhegai.setLayoutParams(linearlayoutparams);
        country_more = (TextView) headview.findViewById(R.id.country_more);
        horizontalListView = (HorizontalListView) headview.findViewById(R.id.guojia);
        // Chooses on every move which list gets the gesture. When vertical travel since
        // ACTION_DOWN is larger, the parent may intercept and scroll vertically. When horizontal
        // travel is larger and nonzero, interception is blocked so the strip scrolls sideways.
        // ACTION_UP releases the block. Returning false leaves normal handling to the view.
        horizontalListView.setOnTouchListener(new View.OnTouchListener() {
            float fingery = 0;
            float fingerx = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fingery = event.getY();
                    fingerx = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float moveY = event.getY();
                    float moveX = event.getX();
                    // Ties count as horizontal; if there is no movement on either axis, neither
                    // branch runs and the earlier disallow state stays.
                    if (Math.abs(moveY - fingery) > Math.abs(moveX - fingerx)) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (moveX - fingerx < 0 || moveX - fingerx > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        news_more = (TextView) headview.findViewById(R.id.news_more);
        news_list = (HorizontalListView) headview.findViewById(R.id.newslist);
        // Same touch arbitration as the country strip: vertical-dominant moves go to the outer
        // list, horizontal ones stay with the news strip.
        news_list.setOnTouchListener(new View.OnTouchListener() {
            float fingery = 0;
            float fingerx = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fingery = event.getY();
                    fingerx = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float moveY = event.getY();
                    float moveX = event.getX();
                    if (Math.abs(moveY - fingery) > Math.abs(moveX - fingerx)) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (moveX - fingerx < 0 || moveX - fingerx > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        zhuanti_more = (TextView) headview.findViewById(R.id.zhuanti_more);
        first_img = (CustomRoundAngleImageView) headview.findViewById(R.id.first_img);
        f = (CustomRoundAngleImageView) headview.findViewById(R.id.f);
        first_txt = (TextView) headview.findViewById(R.id.first_txt);
        second_img = (CustomRoundAngleImageView) headview.findViewById(R.id.second_img);
        second_txt = (TextView) headview.findViewById(R.id.sexond_txt);
        three_img = (CustomRoundAngleImageView) headview.findViewById(R.id.three_img);
        three_txt = (TextView) headview.findViewById(R.id.three_txt);
        four_img = (CustomRoundAngleImageView) headview.findViewById(R.id.four_img);
        four_txt = (TextView) headview.findViewById(R.id.four_txt);

        // The listener runs once after first_img has been laid out, because getWidth is 0 before
        // that; it removes itself first so the height changes it makes don't trigger it again.
        this.viewTreeObserver = this.first_img.getViewTreeObserver();
        this.viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                OverseasMainActivity.this.first_img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) first_img.getLayoutParams();
                // All five heights use first_img's width so the images match. Integer division
                // gives, for width 500, 500*222 = 111000, and 111000/333 = 333 px. The casts
                // assume each image's parent is a FrameLayout.
                layoutparams.height = first_img.getWidth() * 222 / 333;
                first_img.setLayoutParams(layoutparams);
                FrameLayout.LayoutParams layoutparams2 = (FrameLayout.LayoutParams) second_img.getLayoutParams();
                layoutparams2.height = first_img.getWidth() * 222 / 333;
                second_img.setLayoutParams(layoutparams2);
                FrameLayout.LayoutParams layoutparams3 = (FrameLayout.LayoutParams) three_img.getLayoutParams();
                layoutparams3.height = first_img.getWidth() * 222 / 333;
                three_img.setLayoutParams(layoutparams3);
                FrameLayout.LayoutParams layoutparams4 = (FrameLayout.LayoutParams) four_img.getLayoutParams();
                layoutparams4.height = first_img.getWidth() * 222 / 333;
                four_img.setLayoutParams(layoutparams4);
                FrameLayout.LayoutParams layoutparams5 = (FrameLayout.LayoutParams) f.getLayoutParams();
                layoutparams5.height = first_img.getWidth() * 222 / 333;
                f.setLayoutParams(layoutparams5);
            }
        });

        guwen_more = (TextView) headview.findViewById(R.id.guwen_more);
        guwen_view = (LinearLayout) headview.findViewById(R.id.guwen_view);
        look_more = (TextView) headview.findViewById(R.id.look_more);
        look_img = (Banner) headview.findViewById(R.id.banner_look);
        lookvto = this.look_img.getViewTreeObserver();
        // Runs once after look_img has a width. It stores that width for the recommended rows and
        // sets the banner to a 4:5 height; for example, width 1000 gives height 800.
        this.lookvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                OverseasMainActivity.this.look_img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams layoutparams2 = (LinearLayout.LayoutParams) look_img.getLayoutParams();
                width = look_img.getWidth();
                layoutparams2.height = look_img.getWidth() * 4 / 5;
                look_img.setLayoutParams(layoutparams2);
            }
        });
        cus_name = (EditText) headview.findViewById(R.id.cus_name);
        cus_tel = (EditText) headview.findViewById(R.id.cus_tel);
        cus_num = (EditText) headview.findViewById(R.id.cus_num);
        sure_baoming = (LinearLayout) headview.findViewById(R.id.sure_baoming);
        passemoji(cus_name, 20);
        passemoji(cus_tel, 11);
        passemoji(cus_num, 9);

        tuijian_more = (TextView) headview.findViewById(R.id.tuijian_more);
        // The recommended-section "more" link opens AbroadLandActivity.
        tuijian_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, AbroadLandActivity.class);
                startActivity(intent);
            }
        });
        zhuantivie = (LinearLayout) headview.findViewById(R.id.zhuantiview);
        first = (FrameLayout) headview.findViewById(R.id.first);
        second = (FrameLayout) headview.findViewById(R.id.second);
        three = (FrameLayout) headview.findViewById(R.id.three);
        four = (FrameLayout) headview.findViewById(R.id.four);
    }

    /**
     * Attaches fixed navigation: back closes the screen, each "more" link opens its list screen,
     * and the sign-up button opens JionActivity. None of these handlers depend on loaded data.
     */
    private void setOnclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        country_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, PickCountryActivity.class);
                startActivity(intent);
            }
        });
        news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, NewsList_Activity.class);
                startActivity(intent);
            }
        });
        zhuanti_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, SubjectAvtivity.class);
                startActivity(intent);
            }
        });
        guwen_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, CounselorActivity.class);
                startActivity(intent);
            }
        });
        sure_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, JionActivity.class);
                startActivity(intent);

            }
        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            Intent intent = new Intent(OverseasMainActivity.this, OverSeasOrderActivity.class);
            // postion was set by the booking tap in initdata just before isValid2 was called, so
            // this is the counselor that was tapped.
            intent.putExtra("id", overSeasDao.overSeasMain.abroadDynatown.get(postion).id);
            startActivity(intent);
        } else {
            initdata();
        }


    }



    // 初始化数据
    private void initdata() {
        //设置轮播图

        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        images.clear();
        titles.clear();
        // All sections below sit inside this check, so a null adList leaves the whole header as it
        // was.
        if (overSeasDao.overSeasMain.adList != null) {
            if (overSeasDao.overSeasMain.adList.size() == 0) {
                bannerview.setVisibility(View.GONE);
            } else {
                bannerview.setVisibility(View.VISIBLE);
            }
            // Banner positions follow adList order, so the position in OnBannerClick indexes
            // straight back into adList.
            for (int i = 0; i < overSeasDao.overSeasMain.adList.size(); i++) {
                images.add(overSeasDao.overSeasMain.adList.get(i).path);
            }

            // Titles are left empty, so the banner shows images only.
            banner.setBannerStyle(22).setImages(images)
                    .setImageLoader(new GlideImageLoaderOverseas()).setBannerTitles(titles)
                    .setIndicatorGravity(7).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Ads with an empty url ignore taps. urlType 1 launches a mini program with
                    // url as the page path. Any other type opens TripWebViewActivity, where title
                    // serves as both the page title and the share title.
                    if (!"".equals(overSeasDao.overSeasMain.adList.get(position).url)) {
                        if (overSeasDao.overSeasMain.adList.get(position).urlType == 1) {
                            wxApi.registerApp("YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
                            req.path = overSeasDao.overSeasMain.adList.get(position).url;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            // WeChat is brought up first, then the mini-program request is sent
                            // through the same wxApi.
                            wxApi.openWXApp();
                            wxApi.sendReq(req);
                        } else {
                            Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("Sharetitle", overSeasDao.overSeasMain.adList.get(position).title);
                            intent.putExtra("url", overSeasDao.overSeasMain.adList.get(position).url);
                            intent.putExtra("title", overSeasDao.overSeasMain.adList.get(position).title);
                            // The thumbnail extra is added only when the ad has an image.
                            if (!TextUtil.isEmpty(overSeasDao.overSeasMain.adList.get(position).image))
                                intent.putExtra("thumbnail", overSeasDao.overSeasMain.adList.get(position).image);
                            startActivity(intent);
                        }
                    }
                }
            }).start();
            //设置国家
            if (overSeasDao.overSeasMain.abroadProductcategory.size() == 0) {
                horizontalListView.setVisibility(View.GONE);
            } else {
                horizontalListView.setVisibility(View.VISIBLE);
            }
            // Built on the first reply only. On later calls this block is skipped, so the existing
            // country adapter is neither replaced nor notified here.
            if (overSeasDao.overSeasMain.abroadProductcategory != null && countryAdapter == null) {
                countryAdapter = new CountryAdapter(overSeasDao.overSeasMain.abroadProductcategory, OverseasMainActivity.this, 0);
                horizontalListView.setAdapter(countryAdapter);
                countryAdapter.notifyDataSetChanged();
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each extra comes from the tapped entry of abroadProductcategory, taken
                        // by its position in the strip.
                        Intent intent = new Intent(OverseasMainActivity.this, Country_Activity.class);
                        intent.putExtra("id", overSeasDao.overSeasMain.abroadProductcategory.get(position).id);
                        intent.putExtra("areaid", overSeasDao.overSeasMain.abroadProductcategory.get(position).productcategory);
                        intent.putExtra("e_name", overSeasDao.overSeasMain.abroadProductcategory.get(position).englishName);
                        intent.putExtra("name", overSeasDao.overSeasMain.abroadProductcategory.get(position).CountryName);
                        startActivity(intent);
                    }
                });
            }
            //设置新闻
            if (overSeasDao.overSeasMain.abroadArticleInfo.size() == 0) {
                news_list.setVisibility(View.GONE);
            } else {
                news_list.setVisibility(View.VISIBLE);
            }
            // With exactly one article, an extra entry titled 敬请期待 is added to the shared list so
            // the strip shows two cards. This changes overSeasMain itself, so a repeat call on the
            // same data sees two entries. Taps on that entry are ignored by the title check below.
            if (overSeasDao.overSeasMain.abroadArticleInfo.size() == 1) {
                OverSeaNew overSeaNew = new OverSeaNew();
                overSeaNew.img = "ss";
                overSeaNew.title = "敬请期待";
                overSeasDao.overSeasMain.abroadArticleInfo.add(overSeaNew);
            }
            if (overSeasDao.overSeasMain.abroadArticleInfo != null && overseasNewsAdapter == null) {
                overseasNewsAdapter = new OverseasNewsAdapter(overSeasDao.overSeasMain.abroadArticleInfo, OverseasMainActivity.this, 0);
                news_list.setAdapter(overseasNewsAdapter);
                overseasNewsAdapter.notifyDataSetChanged();
                news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long xx) {
                        // Opens the article unless its title is 敬请期待.
                        if (!overSeasDao.overSeasMain.abroadArticleInfo.get(position).title.equals("敬请期待")) {
                            String id = overSeasDao.overSeasMain.abroadArticleInfo.get(position).id;
                            // The URL is built from the article id; for example, id 42 gives
                            // SERVER_PRODUCTION + "/rs/article/view/42.jhtml".
                            String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";
                            Intent intent = new Intent(OverseasMainActivity.this, ShareWebViewActivitys.class);
                            intent.putExtra("weburl", webUrl);
                            intent.putExtra("title", "新闻详情");
                            intent.putExtra("webtitle", overSeasDao.overSeasMain.abroadArticleInfo.get(position).title);
                            intent.putExtra("articleCategory", overSeasDao.overSeasMain.abroadArticleInfo.get(position).articleCategory);
                            intent.putExtra("photo_url", "https://files.example/upload/image/pkb.png");
                            // A missing shortContent, or the literal text "null", becomes an empty
                            // description.
                            intent.putExtra("description", overSeasDao.overSeasMain.abroadArticleInfo.get(position).shortContent == null || overSeasDao.overSeasMain.abroadArticleInfo.get(position).shortContent.equals("null") ? "" : overSeasDao.overSeasMain.abroadArticleInfo.get(position).shortContent);
                            intent.putExtra("isExtUrl", 1);
                            intent.putExtra("id", overSeasDao.overSeasMain.abroadArticleInfo.get(position).id);
                            intent.putExtra("isMini", true);
                            startActivity(intent);
                            // The new screen slides in from the right.
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }
                });
            }

            //设置专题
            if (overSeasDao.overSeasMain.abroadSubject.size() == 0) {
                first.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
            } else {
                zhuantivie.setVisibility(View.VISIBLE);
                // With one subject, an entry titled 敬请期待 is added, so the list becomes size 2 and
                // the next check, size == 2, also runs. It fills the same two cells a second time
                // with the same values.
                if ( overSeasDao.overSeasMain.abroadSubject.size() == 1) {
                    first.setVisibility(View.VISIBLE);
                    first_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(0).title);
                    OverSeaNew overSeaNew = new OverSeaNew();
                    overSeaNew.img = "ss";
                    overSeaNew.title = "敬请期待";
                    overSeasDao.overSeasMain.abroadSubject.add(overSeaNew);
                    second.setVisibility(View.VISIBLE);
                    three.setVisibility(View.GONE);
                    four.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img,
                            ZalteZaApp.options);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img,
                            ZalteZaApp.options);
                    second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);
                }
                if (overSeasDao.overSeasMain.abroadSubject.size() == 2) {
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.VISIBLE);
                    three.setVisibility(View.GONE);
                    four.setVisibility(View.GONE);
                    second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);
                    first_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(0).title);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img,
                            ZalteZaApp.options);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img,
                            ZalteZaApp.options);
                }
                // With three subjects, the fourth cell is shown with the label 敬请期待 but no entry
                // is added. The list stays at size 3, so the fourth cell's size >= 4 check ignores
                // taps.
                if (overSeasDao.overSeasMain.abroadSubject.size() == 3) {
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    four.setVisibility(View.VISIBLE);
                    four_txt.setText("敬请期待");
                    three_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(2).title);
                    second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);
                    first_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(0).title);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img,
                            ZalteZaApp.options);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img,
                            ZalteZaApp.options);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(2).image, three_img,
                            ZalteZaApp.options);
                    ImageLoader.getInstance().displayImage( "www", four_img,
                            ZalteZaApp.options);

                }
                // Only the full set of four uses options_head1; the shorter layouts use
                // ZalteZaApp.options.
                if (overSeasDao.overSeasMain.abroadSubject.size() == 4) {
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    four.setVisibility(View.VISIBLE);
                    four_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(3).title);
                    three_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(2).title);
                    second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);
                    first_txt.setText( overSeasDao.overSeasMain.abroadSubject.get(0).title);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img,
                            ZalteZaApp.options_head1);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img,
                            ZalteZaApp.options_head1);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(2).image, three_img,
                            ZalteZaApp.options_head1);
                    ImageLoader.getInstance().displayImage( overSeasDao.overSeasMain.abroadSubject.get(3).image, four_img,
                            ZalteZaApp.options_head1);

                }
                // Click listeners are reattached on every call. Each checks the list size before
                // indexing, so cells beyond the current data don't open anything.
                first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( overSeasDao.overSeasMain.abroadSubject.size() >= 1) {
                            Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url", overSeasDao.overSeasMain.abroadSubject.get(0).url);
                            intent.putExtra("title", "专题详情");
                            intent.putExtra("Sharetitle", overSeasDao.overSeasMain.abroadSubject.get(0).title);
                            intent.putExtra("thumbnail", overSeasDao.overSeasMain.abroadSubject.get(0).simage);
                            startActivity(intent);
                        }
                    }
                });
                second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second cell also skips the added 敬请期待 entry, so in the one-subject
                        // case it cannot be opened.
                        if ( overSeasDao.overSeasMain.abroadSubject.size() >= 2 &&  !overSeasDao.overSeasMain.abroadSubject.get(1).title.equals("敬请期待")) {
                            Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url",  overSeasDao.overSeasMain.abroadSubject.get(1).url);
                            intent.putExtra("Sharetitle",  overSeasDao.overSeasMain.abroadSubject.get(1).title);
                            intent.putExtra("thumbnail",  overSeasDao.overSeasMain.abroadSubject.get(1).simage);
                            intent.putExtra("title", "专题详情");
                            startActivity(intent);
                        }
                    }
                });
                three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( overSeasDao.overSeasMain.abroadSubject.size() >= 3) {
                            Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url",  overSeasDao.overSeasMain.abroadSubject.get(2).url);
                            intent.putExtra("Sharetitle",  overSeasDao.overSeasMain.abroadSubject.get(2).title);
                            intent.putExtra("thumbnail",  overSeasDao.overSeasMain.abroadSubject.get(2).simage);
                            intent.putExtra("title", "专题详情");
                            startActivity(intent);
                        }
                    }
                });
                four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the fourth subject only when the list holds four entries.
                        if ( overSeasDao.overSeasMain.abroadSubject.size() >= 4 && !overSeasDao.overSeasMain.abroadSubject.get(1).title.equals("敬请期待")) {
                            Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("Sharetitle",  overSeasDao.overSeasMain.abroadSubject.get(3).title);
                            intent.putExtra("url",  overSeasDao.overSeasMain.abroadSubject.get(3).url);
                            intent.putExtra("thumbnail",  overSeasDao.overSeasMain.abroadSubject.get(3).simage);
                            intent.putExtra("title", "专题详情");
                            startActivity(intent);
                        }
                    }
                });
            }

            // 设置顾问

            if ( overSeasDao.overSeasMain.abroadDynatown != null) {
                if ( overSeasDao.overSeasMain.abroadDynatown.size() == 0) {
                    guwen_view.setVisibility(View.GONE);
                } else {
                    guwen_view.setVisibility(View.VISIBLE);
                }
                if (guwen_view != null) {
                    // Old rows are removed before new ones are inflated, so repeated replies don't
                    // stack duplicates.
                    guwen_view.removeAllViews();
                }
                for (int i = 0; i <  overSeasDao.overSeasMain.abroadDynatown.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.guwen_item, null);
                    TextView name = (TextView) view.findViewById(io.rong.imlib.R.id.name);
                    TextView e_name = (TextView) view.findViewById(R.id.e_name);
                    ImageView id_icon = (ImageView) view.findViewById(R.id.id_icon);
                    TextView remark = (TextView) view.findViewById(R.id.remarks);
                    TextView remark1 = (TextView) view.findViewById(R.id.remarkss);
                    // The second remark line is hidden but still filled in below; the first is
                    // limited to two lines.
                    remark1.setVisibility(View.GONE);
                    remark.setMaxLines(2);
                    ImageView yuyue = (ImageView) view.findViewById(R.id.yuyue);
                    name.setText( overSeasDao.overSeasMain.abroadDynatown.get(i).name);
                    e_name.setText("(" +  overSeasDao.overSeasMain.abroadDynatown.get(i).e_name + ")");
                    ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadDynatown.get(i).image, id_icon,
                            ZalteZaApp.options);
                    // Empty or literal "null" text shows 暂无 instead. The same rule applies to
                    // introduce below.
                    if (!"".equals( overSeasDao.overSeasMain.abroadDynatown.get(i).professional) && !"null".equals( overSeasDao.overSeasMain.abroadDynatown.get(i).professional)) {
                        remark.setText(overSeasDao.overSeasMain.abroadDynatown.get(i).professional);
                    } else {
                        remark.setText("暂无");
                    }
                    if (!"".equals( overSeasDao.overSeasMain.abroadDynatown.get(i).introduce) && !"null".equals( overSeasDao.overSeasMain.abroadDynatown.get(i).introduce)) {
                        remark1.setText(overSeasDao.overSeasMain.abroadDynatown.get(i).introduce);
                    } else {
                        remark1.setText("暂无");
                    }
                    // Copied into a final local so both row listeners keep this row's index.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OverseasMainActivity.this, CounselorDeatialActivity.class);
                            intent.putExtra("id",  overSeasDao.overSeasMain.abroadDynatown.get(finalI).id);
                            startActivity(intent);
                        }
                    });
                    yuyue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When Util.isadmin1 returns false, the row index is stored in postion
                            // and promotionDAO.isValid2 is sent. If its reply URL ends with
                            // /rs/user/isLoginTimeout, OnMessageResponse opens the order screen
                            // for this counselor. Otherwise it runs initdata again.
                            if(!Util.isadmin1(OverseasMainActivity.this)){
                                postion = finalI;
                                promotionDAO.isValid2();
                            }
                        }
                    });
                    guwen_view.addView(view);
                }

            }


            List<String> imgList = new ArrayList<>();
            // Viewing banner images use imageScale3 in lookhouse order, so a banner position maps
            // straight to the lookhouse entry passed to LookHouseDetailActivity.
            for (int i = 0; i < overSeasDao.overSeasMain.lookhouse.size(); i++) {
                imgList.add( overSeasDao.overSeasMain.lookhouse.get(i).imageScale3);
            }
            List<String> titelList = new ArrayList<>();
            if (overSeasDao.overSeasMain.lookhouse.size() == 0) {
                look_img.setVisibility(View.GONE);
            } else {
                look_img.setVisibility(View.VISIBLE);
            }
            look_img.setBannerStyle(2).setImages(imgList)
                    .setImageLoader(new GlideImageLoaderOverseas()).setBannerTitles(titelList)
                    .setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(OverseasMainActivity.this, LookHouseDetailActivity.class);
                    intent.putExtra("id",  overSeasDao.overSeasMain.lookhouse.get(position).id);
                    startActivity(intent);
                }
            }).start();
            //设置专家推荐房源
            if (adapter == null) {
                adapter = new CommonAdapter<AbroadLandRealty>(this, this.overSeasDao.overSeasMain.realtyAbroad, R.layout.overseas_tuijian_item) {
                    // Binds one house row. It sizes the image and sets the texts and the tap
                    // target. It then splits the price into a number in price and a unit in
                    // danwei, based on the symbols in getPriceUnit and the 万 or 千 in getPrice.
                    public void convert(ViewHolder holder, final AbroadLandRealty overseasHous) {
                        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.house_img);
                        FrameLayout.LayoutParams layoutparams2 = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        // Image height is 500/750 of look_img's width; for example, width 900
                        // gives 600. If look_img has not been laid out yet, width is 0 and the
                        // height is 0.
                        layoutparams2.height = width * 500 / 750;
                        imageView.setLayoutParams(layoutparams2);
                        ImageLoader.getInstance().displayImage(overseasHous.getImage(), imageView, ZalteZaApp.options);
                        holder.setText(io.rong.imlib.R.id.name, overseasHous.getName());
                        holder.setText(R.id.type, overseasHous.getLanType());
                        holder.setText(R.id.price, overseasHous.getPriceUnit());
                        // Both price fields start as the unit text. The branches below replace
                        // price whenever the unit contains a currency symbol.
                        holder.setText(R.id.us_price, overseasHous.getPriceUnit());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OverseasMainActivity.this, HousesmainActivity.class);
                                intent.putExtra("realty_id", overseasHous.getId());
                                intent.putExtra("realty_url", overseasHous.getUrl());
                                intent.putExtra("iscollect", overseasHous.isIscollect());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Opens the house page with request code 100, carrying its id, url
                                // and collected flag.
                                startActivityForResult(intent, 100);
                            }
                        });
                        // For 价格待定 the text is shown smaller with an empty unit; every other price
                        // uses size 22.
                        if (overseasHous.getPriceUnit().equals("价格待定")) {
                            holder.setText(R.id.price, overseasHous.getPriceUnit());
                            holder.setTextSize(R.id.price, 16);
                            holder.setText(R.id.danwei, "");
                        } else {
                            holder.setTextSize(R.id.price, 22);
                        }
                        // 面积单价
                        if (overseasHous.getPriceUnit().contains("/m²")) {
                            // 美元
                            if (overseasHous.getPriceUnit().contains("$")) {
                                holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                                if(overseasHous.getPrice().contains("万"))
                                    holder.setText(R.id.danwei, " 万$/m²");
                                else if(overseasHous.getPrice().contains("千"))
                                    holder.setText(R.id.danwei, " 千$/m²");
                                else
                                    holder.setText(R.id.danwei, " $/m²");
                            }

                            // 欧元
                            if (overseasHous.getPriceUnit().contains("€")) {
                                holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                                holder.setText(R.id.danwei, "€/m²");
                                if(overseasHous.getPrice().contains("万"))
                                    holder.setText(R.id.danwei, " 万€/m²");
                                else if(overseasHous.getPrice().contains("千"))
                                    holder.setText(R.id.danwei, " 千€/m²");
                                else
                                    holder.setText(R.id.danwei, " €/m²");
                            }

                            // 元
                            if (overseasHous.getPriceUnit().contains("￥")) {
                                holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                                holder.setText(R.id.danwei, " ¥/m²");
                                if(overseasHous.getPrice().contains("万"))
                                    holder.setText(R.id.danwei, " 万¥/m²");
                                else if(overseasHous.getPrice().contains("千"))
                                    holder.setText(R.id.danwei, " 千¥/m²");
                                else
                                    holder.setText(R.id.danwei, " ¥/m²");
                            }
                        } else {
                            // 美元
                            if (overseasHous.getPriceUnit().contains("$")) {
                                holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                                holder.setText(R.id.danwei, " 美元");
                                if(overseasHous.getPrice().contains("万"))
                                    holder.setText(R.id.danwei, " 万美元");
                                else if(overseasHous.getPrice().contains("千"))
                                    holder.setText(R.id.danwei, " 千美元");
                                else
                                    holder.setText(R.id.danwei, " 美元");
                            }

                            // 欧元
                            if (overseasHous.getPriceUnit().contains("€")) {
                                holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                                holder.setText(R.id.danwei, " 欧元");
                                if(overseasHous.getPrice().contains("万"))
                                    holder.setText(R.id.danwei, " 万欧元");
                                else if(overseasHous.getPrice().contains("千"))
                                    holder.setText(R.id.danwei, " 千欧元");
                                else
                                    holder.setText(R.id.danwei, " 欧元");
                            }

                            // 元
                            if (overseasHous.getPriceUnit().contains("￥")) {
                                holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                                holder.setText(R.id.danwei, " 元");
                                if(overseasHous.getPrice().contains("万"))
                                    holder.setText(R.id.danwei, " 万元");
                                else if(overseasHous.getPrice().contains("千"))
                                    holder.setText(R.id.danwei, " 千元");
                                else
                                    holder.setText(R.id.danwei, " 元");
                            }
                        }

                    }
                };
                // The first call installs the adapter; the header added in findview stays above
                // these rows.
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }



    }

    /**
     * Pull-to-refresh does nothing, so the data is loaded only by the request in onCreate.
     */
    @Override
    public void onRefresh(int id) {
    }

    /**
     * Never triggered in practice, since findview turns load-more off.
     */
    @Override
    public void onLoadMore(int id) {

    }

}
