/*
 * Shows an overseas country landing screen: a header (banner, two rotating headline switchers, a
 * consultant/topic tab pair and a horizontal topic strip) sits above an XListView of recommended
 * properties. onCreate reads the id, areaid and name extras, builds the views, then asks
 * OverSeasDao for the country data. Every response reaching OnMessageResponse, except the
 * login-timeout URL, rebuilds the header and the list from overSeasDao.overCtityMain through
 * setdata. A reserve tap stores the consultant index in postion for the login-check branch to
 * read. Choosing another country comes back through onActivityResult, which replaces the ids and
 * reloads.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.AbroadLandActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.trip.TripWebViewActivity;
import com.belvovia.adapter.OverseasNewsAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.overseas.OverSeaNew;
import com.belvovia.view.HorizontalListView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Country_Activity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    private ImageView top_view_back;
    private TextView top_view_text;
    private ViewTreeObserver viewTreeObserver;
    private TextView country_name;
    /**
     * Header article areas switched by setdata: fview shows when there are articles, wwww when
     * there are none, and tview stays INVISIBLE so it keeps its space without showing.
     */
    private LinearLayout fview, tview, wwww;
    private Banner banner;
    private TextSwitcher textSwitcher_title, textSwitcher_title1;
    private LinearLayout zhiyeguwen, jingxuanzhuanti, guwen_zhuanti_view, zhuanti_item;
    private TextView guwentxt, zhuantitxt, more_info;
    private View guwenview, zhuantiview;
    private HorizontalListView newslist;
    private TextView search_input;
    private OverSeasDao overSeasDao;
    private XListView main_list;
    private CommonAdapter adapter;
    /**
     * Backing list of the property CommonAdapter; setdata clears and refills this same instance so
     * the adapter, which holds the reference, sees the new rows on notifyDataSetChanged.
     */
    private List<AbroadLandRealty> realtyAbroad;
    private OverseasNewsAdapter overseasNewsAdapter;
    /**
     * id goes to getOverSeasCtiyData and to SubjectAvtivity under the key "areaid", while areaid
     * goes to AbroadLandActivity as "areaId" and to CounselorActivity as "id"; countryname fills
     * both title views.
     */
    private String id, countryname, areaid;

    private LinearLayout more_house;

    private ViewTreeObserver vto;
    /**
     * Width of more_house captured once after its first layout and used to size property images;
     * it stays 0 until that layout has run.
     */
    int with = 0;
    private int width;
    private PromotionDAO promotionDAO;
    /**
     * Created on the main thread, so the headline rotation runnable posted here touches views on
     * the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Both DAOs register this activity as listener before the first request, so every response
     * lands in OnMessageResponse. initView must run before addOnclick, which attaches listeners to
     * views initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        promotionDAO = new PromotionDAO(this);
        promotionDAO.addResponseListener(this);
        id = getIntent().getStringExtra("id");
        areaid = getIntent().getStringExtra("areaid");
        countryname = getIntent().getStringExtra("name");
        initView();
        addOnclick();
        overSeasDao.getOverSeasCtiyData(id, areaid);
    }

    /**
     * Rotation counters for the two headline switchers; each tick increments them and takes them
     * modulo the list size, and setdata never resets them, so a refresh continues from the old
     * count.
     */
    private int curStr;
    private int curStr1;
    private View head_view;

    /**
     * Inflates the header with no parent and looks up its children in head_view, while the title
     * bar and the list come from the activity layout.
     */
    private void initView() {

        head_view = LayoutInflater.from(this).inflate(R.layout.countye_head_view, null);
        fview = (LinearLayout) head_view.findViewById(R.id.fview);
        tview = (LinearLayout) head_view.findViewById(R.id.tview);
        wwww = (LinearLayout) head_view.findViewById(R.id.wwww);

        // Same visibility state as setdata uses when articles exist, so the header looks filled
        // before the first response.
        fview.setVisibility(View.VISIBLE);
        tview.setVisibility(View.INVISIBLE);
        wwww.setVisibility(View.GONE);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText(countryname);

        main_list = (XListView) findViewById(R.id.main_list);
        // Pull-to-load is disabled, leaving only pull-to-refresh, which calls onRefresh; the real
        // adapter is attached later in setdata, and the header is added so it scrolls with the
        // rows.
        main_list.setRefreshTime();
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);
        main_list.setAdapter(null);
        main_list.addHeaderView(head_view);
        search_input = (TextView) head_view.findViewById(R.id.serach_input);

        country_name = (TextView) head_view.findViewById(R.id.country_name);

        country_name.setText(countryname);
        // Tapping the country name opens the picker with request code 100; the chosen country
        // comes back in onActivityResult.
        country_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Country_Activity.this,
                        PickCountryActivity.class);
                intent.putExtra("result", "result");
                startActivityForResult(intent, 100);
            }
        });
        //banner
        banner = (Banner) head_view.findViewById(R.id.banner);
        viewTreeObserver = banner.getViewTreeObserver();
        // The listener removes itself on its first call so it runs once, after the banner has a
        // width; the height becomes a third of it, e.g. 1080 px wide gives 360 px tall.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                width = banner.getWidth();
                linearParams.height = banner.getWidth() / 3;
                banner.setLayoutParams(linearParams);
            }
        });
        textSwitcher_title = (TextSwitcher) head_view.findViewById(R.id.textSwitcher_title);
        textSwitcher_title.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        textSwitcher_title.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_up));
        // The factory supplies the views the switcher alternates between: 13 sp, single line, 12
        // ems wide, ellipsized at the end, so long titles do not wrap.
        textSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView tv = new TextView(Country_Activity.this);

                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(Color.parseColor("#202020"));
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setEms(12);
                tv.setSingleLine(true);
                return tv;
            }
        });
        // Second headline switcher, styled identically so both rows line up.
        textSwitcher_title1 = (TextSwitcher) head_view.findViewById(R.id.textSwitcher_title1);
        textSwitcher_title1.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        textSwitcher_title1.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_up));
        textSwitcher_title1.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView tv = new TextView(Country_Activity.this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(Color.parseColor("#202020"));
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setEms(12);
                tv.setSingleLine(true);
                return tv;
            }
        });

        //置业顾问、精选专题
        zhiyeguwen = (LinearLayout) head_view.findViewById(R.id.zhiyeguwen);
        guwentxt = (TextView) head_view.findViewById(R.id.guwentxt);
        guwenview = head_view.findViewById(R.id.guwenview);
        jingxuanzhuanti = (LinearLayout) head_view.findViewById(R.id.jingxuanzhuanti);
        zhuantitxt = (TextView) head_view.findViewById(R.id.zhuantitxt);
        zhuantiview = head_view.findViewById(R.id.zhuantiview);
        guwen_zhuanti_view = (LinearLayout) head_view.findViewById(R.id.guwen_item);
        zhuanti_item = (LinearLayout) head_view.findViewById(R.id.zhuanti_item);
        newslist = (HorizontalListView) head_view.findViewById(R.id.newslist);
        more_info = (TextView) head_view.findViewById(R.id.more_info);
        more_house = (LinearLayout) head_view.findViewById(R.id.more_house);
        vto = more_house.getViewTreeObserver();
        // Same run-once pattern as the banner: waits for layout, then stores the width in with for
        // the property rows to use.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                more_house.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                with = more_house.getWidth();
            }
        });

        // Opens the property search list for the current area and country name.
        more_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Country_Activity.this,
                        AbroadLandActivity.class);
                intent.putExtra("areaId", areaid);
                intent.putExtra("name", countryname);
                startActivity(intent);
            }
        });
    }

    /**
     * Listeners that read or change the views found in initView; called once from onCreate.
     */
    private void addOnclick() {
        // The search box is only a shortcut to AbroadLandActivity with an empty keyword; no typing
        // happens here.
        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Country_Activity.this,
                        AbroadLandActivity.class);
                intent.putExtra("areaId", areaid);
                intent.putExtra("name", countryname);
                intent.putExtra("keyword", "");
                startActivity(intent);
            }
        });
        // 置业顾问
        zhiyeguwen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zhuantitxt.setTextColor(0xffcccccc);
                zhuantiview.setVisibility(View.GONE);
                guwenview.setVisibility(View.VISIBLE);
                guwentxt.setTextColor(0xff202020);
                guwenzhuantiview(0);
                more_info.setText("更多置业顾问");
            }
        });
        // 精选专题
        jingxuanzhuanti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zhuantiview.setVisibility(View.VISIBLE);
                zhuantitxt.setTextColor(0xff202020);
                guwentxt.setTextColor(0xffcccccc);
                guwenview.setVisibility(View.GONE);
                guwenzhuantiview(1);
                more_info.setText("更多专题信息");
            }
        });
        // What this opens depends on more_info's current text, set by the tabs: the topic label
        // leads to SubjectAvtivity unless the first subject is the placeholder setdata inserts for
        // an empty list, any other text to CounselorActivity. Both use request code 101.
        more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("更多专题信息".equals(more_info.getText().toString())) {
                    if (!overSeasDao.overCtityMain.abroadSubject.get(0).title
                            .equals("敬请期待")) {
                        Intent intent = new Intent(Country_Activity.this,
                                SubjectAvtivity.class);
                        intent.putExtra("areaid", id);
                        startActivityForResult(intent, 101);
                    }
                } else {
                    Intent intent = new Intent(Country_Activity.this,
                            CounselorActivity.class);
                    intent.putExtra("id", areaid);
                    startActivityForResult(intent, 101);
                }
            }
        });
    }

    /**
     * Reloads with the current id and areaid; called by pull-to-refresh and by onActivityResult
     * after a country change.
     */
    @Override
    public void onRefresh(int ss) {
        overSeasDao.getOverSeasCtiyData(id, areaid);
    }

    /**
     * Nothing to do, since pull-to-load was disabled in initView.
     */
    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The login check is triggered by the "reserve" button of the consultant at postion
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            // postion was set by the consultant's reserve tap in setdata, so the order screen gets
            // that consultant's id.
            Intent intent = new Intent(Country_Activity.this, OverSeasOrderActivity.class);
            intent.putExtra("id", overSeasDao.overCtityMain.abroadDynatown.get(postion).id);

            startActivity(intent);
        } else {
            // Any other URL is treated as city data; stopRefresh closes the pull header whether
            // the load came from a pull or not.
            setdata();
            main_list.stopRefresh();
        }
    }

    /**
     * Index of the consultant whose reserve button was tapped last; -1 until a tap happens.
     */
    private int postion = -1;

    /**
     * Rebuilds the header and the property list from overSeasDao.overCtityMain; does nothing while
     * the DAO has no data yet.
     */
    private void setdata() {
        // list feeds the first switcher with every article; list1 feeds the second with articles
        // two onward and then the first, so it runs one step ahead. For A, B, C: list is [A, B,
        // C], list1 is [B, C, A], and the ticks show A/B, then B/C, then C/A.
        final List<OverSeaNew> list;
        final List<OverSeaNew> list1;
        if (overSeasDao != null && overSeasDao.overCtityMain != null) {
            list = new ArrayList<OverSeaNew>();
            list1 = new ArrayList<OverSeaNew>();
            OverSeaNew text1 = null;
            if (overSeasDao.overCtityMain.abroadArticleInfo.size() == 0) {
                fview.setVisibility(View.GONE);
                tview.setVisibility(View.GONE);
                wwww.setVisibility(View.VISIBLE);
            } else {
                fview.setVisibility(View.VISIBLE);
                tview.setVisibility(View.INVISIBLE);
                wwww.setVisibility(View.GONE);
            }
            if (overSeasDao.overCtityMain.abroadArticleInfo.size() == 1) {
                list.add(overSeasDao.overCtityMain.abroadArticleInfo.get(0));
                list1.add(overSeasDao.overCtityMain.abroadArticleInfo.get(0));
                textSwitcher_title1.setVisibility(View.GONE);
            } else
                textSwitcher_title1.setVisibility(View.VISIBLE);
            // The loop runs only for two or more articles; with none, list stays empty and list1
            // ends as [null].
            if (overSeasDao.overCtityMain.abroadArticleInfo.size() > 0 && overSeasDao.overCtityMain.abroadArticleInfo.size() > 1) {
                for (int i = 0; i < overSeasDao.overCtityMain.abroadArticleInfo.size(); i++) {
                    list.add(overSeasDao.overCtityMain.abroadArticleInfo.get(i));
                    if (i == 0) {
                        text1 = overSeasDao.overCtityMain.abroadArticleInfo.get(i);
                    } else {
                        OverSeaNew text = overSeasDao.overCtityMain.abroadArticleInfo.get(i);
                        list1.add(text);
                    }
                }
            }

            list1.add(text1);
            // Rotate both headline switchers every five seconds
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {

                        // Index is the counter modulo the size, e.g. curStr 4 with three articles
                        // shows index 1. A null entry skips setText, and the click listener is
                        // replaced each tick so a tap opens the headline currently shown.
                        final OverSeaNew indexNewsInst = list.get(curStr++ % list.size());
                        if (indexNewsInst != null) {
                            textSwitcher_title.setText(indexNewsInst.title);
                        }
                        textSwitcher_title
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                Country_Activity.this,
                                                TripWebViewActivity.class);
                                        intent.putExtra("title", "资讯详情");
                                        intent.putExtra("url",
                                                indexNewsInst.url);
                                        intent.putExtra("Sharetitle",
                                                indexNewsInst.title);
                                        intent.putExtra("thumbnail",
                                                indexNewsInst.thumbnail);
                                        startActivity(intent);
                                    }
                                });
                    }
                    if (list1 != null && list1.size() > 0) {
                        // Same rotation for the second switcher; its listener also checks for a
                        // null entry or url, and it passes no thumbnail.
                        final OverSeaNew indexNewsInst = list1.get(curStr1++ % list1.size());
                        if (indexNewsInst != null) {
                            textSwitcher_title1.setText(indexNewsInst.title);
                        }
                        textSwitcher_title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (indexNewsInst != null && indexNewsInst.url != null) {
                                    Intent intent = new Intent(Country_Activity.this, TripWebViewActivity.class);
                                    intent.putExtra("title", "资讯详情");
                                    intent.putExtra("url", indexNewsInst.url);
                                    intent.putExtra("Sharetitle", indexNewsInst.title);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    // The runnable reposts itself, so the loop continues until
                    // removeCallbacksAndMessages is called here or in onDestroy.
                    handler.postDelayed(this, 5000);
                }
            }, 1000);
            // Clearing the container first keeps a refresh from appending a second copy of every
            // consultant row.
            if (guwen_zhuanti_view != null) {
                (guwen_zhuanti_view).removeAllViews();
            }

            // With no consultants a single no-data layout takes the place of the rows.
            if (overSeasDao.overCtityMain.abroadDynatown.size() == 0) {
                View view = LayoutInflater.from(this).inflate(
                        R.layout.zanwushuju, null);
                (guwen_zhuanti_view).addView(view);
            } else {
                for (int i = 0; i < overSeasDao.overCtityMain.abroadDynatown
                        .size(); i++) {
                    final View view = LayoutInflater.from(this).inflate(
                            R.layout.guwen_item, null);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    TextView e_name = (TextView) view.findViewById(R.id.e_name);
                    ImageView id_icon = (ImageView) view.findViewById(R.id.id_icon);
                    TextView remark = (TextView) view.findViewById(R.id.remarks);
                    TextView remark1 = (TextView) view.findViewById(R.id.remarkss);
                    ImageView yuyue = (ImageView) view.findViewById(R.id.yuyue);
                    name.setText(overSeasDao.overCtityMain.abroadDynatown.get(i).name);
                    e_name.setText("(" + overSeasDao.overCtityMain.abroadDynatown.get(i).e_name + ")");
                    ImageLoader.getInstance().displayImage(overSeasDao.overCtityMain.abroadDynatown
                            .get(i).image, id_icon, ZalteZaApp.options);
                    // The literal text "null" in these fields is replaced by an empty string in
                    // the model itself, so the row shows blank instead of that word.
                    if ("null".equals(overSeasDao.overCtityMain.abroadDynatown.get(i).professional)) {
                        overSeasDao.overCtityMain.abroadDynatown.get(i).professional = "";
                    }
                    if ("null".equals(overSeasDao.overCtityMain.abroadDynatown.get(i).introduce)) {
                        overSeasDao.overCtityMain.abroadDynatown.get(i).introduce = "";
                    }
                    remark.setText(overSeasDao.overCtityMain.abroadDynatown.get(i).professional);
                    remark1.setText(overSeasDao.overCtityMain.abroadDynatown.get(i).introduce);

                    // Final copy of the loop index so the listeners below refer to this row's
                    // consultant.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Country_Activity.this, CounselorDeatialActivity.class);
                            intent.putExtra("id", overSeasDao.overCtityMain.abroadDynatown.get(finalI).id);
                            startActivity(intent);
                        }
                    });

                    // Reserve stores the row index and starts the login check through
                    // promotionDAO; the login-check branch of OnMessageResponse then reads
                    // postion.
                    yuyue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postion = finalI;
                            promotionDAO.isValid2();
                        }
                    });
                    (guwen_zhuanti_view).addView(view);
                }
            }
            // An empty subject list gets one placeholder entry added to the DAO's own list; its
            // title is what this listener and the more_info handler compare against to block
            // navigation.
            if (overSeasDao.overCtityMain.abroadSubject.size() == 0) {

                OverSeaNew overSeaNew = new OverSeaNew();
                overSeaNew.bImage = "ss";
                overSeaNew.title = "敬请期待";
                overSeasDao.overCtityMain.abroadSubject.add(overSeaNew);

            }
            // A new adapter is built on every refresh, reading the DAO's subject list directly.
            overseasNewsAdapter = new OverseasNewsAdapter(
                    overSeasDao.overCtityMain.abroadSubject, this, 0);
            newslist.setAdapter(overseasNewsAdapter);
            overseasNewsAdapter.notifyDataSetChanged();
            newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Only item 0 is checked, which is enough because the placeholder is added
                    // only when it would be the sole entry.
                    if (!overSeasDao.overCtityMain.abroadSubject.get(0).title.equals("敬请期待")) {
                        Intent intent = new Intent(Country_Activity.this, TripWebViewActivity.class);
                        intent.putExtra("title", "专题详情");
                        intent.putExtra("url",
                                overSeasDao.overCtityMain.abroadSubject.get(position).url);
                        intent.putExtra("Sharetitle",
                                overSeasDao.overCtityMain.abroadSubject.get(position).title);
                        intent.putExtra("thumbnail",
                                overSeasDao.overCtityMain.abroadSubject.get(position).simage);
                        startActivity(intent);
                    }
                }
            });


            // Created once; clearing before refilling keeps the rows from accumulating across
            // refreshes.
            if (realtyAbroad == null) {
                realtyAbroad = new ArrayList<AbroadLandRealty>();
            }
            realtyAbroad.clear();
            if (overSeasDao.overCtityMain.realtyAbroad.size() > 0) {
                realtyAbroad.addAll(overSeasDao.overCtityMain.realtyAbroad);

            } else {
                // Placeholder row with an empty image and the placeholder name, both of which
                // convert tests to recognise it; it is also added to the DAO's list.
                AbroadLandRealty abroadLandRealty = new AbroadLandRealty();
                abroadLandRealty.setImage("");
                abroadLandRealty.setName("敬请期待");
                overSeasDao.overCtityMain.realtyAbroad.add(abroadLandRealty);
                realtyAbroad.addAll(overSeasDao.overCtityMain.realtyAbroad);

            }

            // The adapter is created on the first load only; later loads reuse it, relying on
            // realtyAbroad being the same instance.
            if (adapter == null) {
                adapter = new CommonAdapter<AbroadLandRealty>(this, realtyAbroad, R.layout.overseas_tuijian_item) {
                    @Override
                    public void convert(ViewHolder holder, final AbroadLandRealty overseasHous) {
                        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.house_img);
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        // Image height is 460/690 of more_house's width, e.g. a width of 690 px
                        // gives 460 px; while with is still 0 the height is 0.
                        linearParams.height = with * 460 / 690;
                        imageView.setLayoutParams(linearParams);

                        ImageLoader.getInstance().displayImage(overseasHous.getImage(), imageView, ZalteZaApp.options);

                        // The placeholder row shows only the name; the type, price and click
                        // listener a recycled view may carry from an earlier real row are cleared.
                        if (overseasHous.getName().equals("敬请期待") && overseasHous.getImage().equals("")) {

                            holder.setText(R.id.name, overseasHous.getName());
                            holder.setText(R.id.type, "");
                            holder.setText(R.id.price, "");
                            holder.setText(R.id.us_price, "");
                            holder.getConvertView().setOnClickListener(null);

                        } else {

                            holder.setText(R.id.name, overseasHous.getName());
                            holder.setText(R.id.type, overseasHous.getLanType());
                            holder.setText(R.id.price, overseasHous.getPriceUnit());
                            holder.setText(R.id.us_price, overseasHous.getPriceUnit());

                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Country_Activity.this, HousesmainActivity.class);
                                    intent.putExtra("realty_id", overseasHous.getId());
                                    intent.putExtra("realty_url", overseasHous.getUrl());
                                    intent.putExtra("iscollect", overseasHous.isIscollect());
                                    intent.putExtra("isabroad", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 0 shows the consultant container and hides the topic strip; any other value does the
     * reverse.
     */
    private void guwenzhuantiview(int pos) {
        if (pos == 0) {
            guwen_zhuanti_view.setVisibility(View.VISIBLE);
            zhuanti_item.setVisibility(View.GONE);
        } else {
            guwen_zhuanti_view.setVisibility(View.GONE);
            zhuanti_item.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any result that carries data, whatever the request code, is taken as a country choice: the
     * three fields are replaced, both titles updated and the data reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            countryname = data.getStringExtra("name");
            areaid = data.getStringExtra("areaid");
            id = data.getStringExtra("id");
            country_name.setText(countryname);
            top_view_text.setText(countryname);
            onRefresh(0);
        }
    }

    /**
     * The rotation runnable reposts itself forever, so its callbacks are removed here to stop it
     * updating views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
