/*
 * Shows a trip-services home screen: a list whose header holds a search bar, an ad banner, three
 * featured trip tiles, a personal-customization entry and three horizontal rows for destinations,
 * deals and guides. onCreate builds the views, creates the TripDao, registers this activity as its
 * response listener, and then requests the index data and the hot search keywords. Both replies
 * come back through OnMessageResponse, which matches the request URL suffix. It then either fills
 * the header from tripDao.tripMaindata in setdata or rebuilds the hot-keyword row from
 * tripDao.keylist. Click handlers read those same dao fields at click time, so they see whatever
 * the latest reply left there.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.adapter.TripCountryAdapter;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;
import com.belvovia.utils.GlideImageLoaderOverseas;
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

public class TripMainActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView main_list;
    private View headview;
    private ImageView top_view_back;
    private TextView top_view_text;
    /**
     * Created once in onCreate. It holds the parsed replies (tripMaindata, keylist) that setdata,
     * OnMessageResponse and every click handler read.
     */
    private TripDao tripDao;
    //头视图
    private TextView search_input;
    private HorizontalListView book, activity, postion;
    private TripCountryAdapter tripCountryAdapter, activityadapter, bookadapter;
    private Banner banner;
    private FrameLayout firstview, twoview, threeview;
    private LinearLayout dingzhimore, gongluemore, activitymore, hotpostionmore;
    private ImageView persioncase, fingzhifirst, dingzhitwo, dingzhithree;
    private TextView firstTxt, twotxt, threetxt;
    /**
     * These observers are used only to size the banner and the first trip tile once, after the
     * first layout pass.
     */
    private ViewTreeObserver viewTreeObserver, firstvto;
    private LinearLayout hotkeyview;
    /**
     * Created and registered in onCreate. The banner click uses it to open WeChat and send a mini
     * program launch request.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        // The handle is created and registered with the same app id string before any banner click
        // can call sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        // The null check means the dao is built and this listener is registered once per instance.
        // addResponseListener is what routes replies into OnMessageResponse.
        if (tripDao == null) {
            tripDao = new TripDao(TripMainActivity.this);
            tripDao.addResponseListener(this);
        }
        // Both requests start back to back, so their replies may arrive in either order. Each
        // reply is handled on its own, by URL, in OnMessageResponse. gethotkey is passed an empty
        // string.
        tripDao.getTrimaindata();
        tripDao.gethotkey("");
    }

    private void initView() {
        // The header is inflated without a parent and is attached to main_list later with
        // addHeaderView. Every header widget is therefore looked up through headview rather than
        // through the activity.
        headview = LayoutInflater.from(TripMainActivity.this).inflate(
                R.layout.trip_main_headview, null);//头部布局
        hotkeyview = (LinearLayout) headview.findViewById(R.id.hotkeyview);
        //设置通用头
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripMainActivity.this.finish();
            }
        });
        // This id comes from another library's R class, while the other ids use the app's own R.
        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        top_view_text.setText("旅居服务");

        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Pull-to-load is turned off. The listener is registered with id 0, but onRefresh and
        // onLoadMore are empty, so pulling the list does not reload anything.
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);

        //主搜索条
        search_input = (TextView) headview.findViewById(R.id.search_input);
        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, TripSearchActivity.class);
                // The search bar's current text is passed to the search screen under "key".
                intent.putExtra("key", search_input.getText().toString());
                startActivity(intent);
            }
        });
        //banner
        banner = (Banner) headview.findViewById(R.id.banner);
        viewTreeObserver = banner.getViewTreeObserver();
        // The banner's width is not known until layout, so the height is set once the first layout
        // pass completes. The listener removes itself first, because setLayoutParams triggers
        // another layout that would otherwise call it again. The height becomes half the width,
        // for example 1080 px wide gives 540 px tall.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.height = banner.getWidth() / 2;
                banner.setLayoutParams(layoutParams);
            }

        });
        //定制行程头
        firstview = (FrameLayout) headview.findViewById(R.id.firstview);
        dingzhimore = (LinearLayout) headview.findViewById(R.id.dingzhimore);
        dingzhimore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, PersonalTripActivity.class);
                startActivity(intent);
            }
        });
        fingzhifirst = (ImageView) headview.findViewById(R.id.fingzhifirst);
        dingzhitwo = (ImageView) headview.findViewById(R.id.dingzhitwo);
        dingzhithree = (ImageView) headview.findViewById(R.id.dingzhithree);
        fingzhifirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tile opens a trip detail only when at least one trip exists and its id
                // is non-null and non-empty. It reads the list at click time, so it sees the
                // entries setdata padded in.
                if (tripDao.tripMaindata.trips.size() != 0 && tripDao.tripMaindata.trips.get(0).id != null && !"".equals(tripDao.tripMaindata.trips.get(0).id)) {
                    Intent intent = new Intent(TripMainActivity.this, Tripactivitydeatialpay.class);
                    intent.putExtra("id", tripDao.tripMaindata.trips.get(0).id);
                    startActivity(intent);
                }
            }
        });
        dingzhitwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler works like the first tile but uses index 1, and its size condition
                // is written as "not equal to 1". When setdata has run on a non-empty list, the
                // list holds at least three entries, and the id test decides whether the tile
                // opens a page.
                if (tripDao.tripMaindata.trips.size() != 1 && tripDao.tripMaindata.trips.get(1).id != null && !"".equals(tripDao.tripMaindata.trips.get(1).id)) {
                    Intent intent = new Intent(TripMainActivity.this, Tripactivitydeatialpay.class);
                    intent.putExtra("id", tripDao.tripMaindata.trips.get(1).id);
                    startActivity(intent);
                }
            }
        });
        dingzhithree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the second tile but for index 2, with the size condition written as "not
                // equal to 2".
                if (tripDao.tripMaindata.trips.size() != 2 && tripDao.tripMaindata.trips.get(2).id != null && !"".equals(tripDao.tripMaindata.trips.get(2).id)) {
                    Intent intent = new Intent(TripMainActivity.this, Tripactivitydeatialpay.class);
                    intent.putExtra("id", tripDao.tripMaindata.trips.get(2).id);
                    startActivity(intent);
                }
            }
        });
        //个性化定制
        persioncase = (ImageView) headview.findViewById(R.id.persioncase);
        persioncase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customization screen opens only for a logged-in user who is not an admin;
                // for anyone else the click does nothing.
                if (Util.isLogin(TripMainActivity.this) && !Util.isadmin(TripMainActivity.this)) {
                    Intent intent = new Intent(TripMainActivity.this, AddPersionalActivity.class);
                    startActivity(intent);
                }
            }
        });
        //热门目的地
        hotpostionmore = (LinearLayout) headview.findViewById(R.id.hotpostionmore);
        hotpostionmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, TripHotPostonActivity.class);
                // The "tag" extra passes the target screen a fixed string naming the caller.
                intent.putExtra("tag","TripCtiMainActivity");
                startActivity(intent);
            }
        });
        postion = (HorizontalListView) headview.findViewById(R.id.postion);
        // On DOWN the listener records the start point. On MOVE it first releases the parent for
        // any vertical change, then asks the parent not to intercept for any horizontal change.
        // Because the horizontal check runs second, any sideways movement wins, for example dy=5
        // and dx=1 ends with interception disallowed. UP hands control back to the parent.
        // Returning false lets the row itself still scroll and receive item clicks. Each listener
        // keeps its own sX and sY.
        postion.setOnTouchListener(new View.OnTouchListener() {
            float sY = 0, sX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sY = event.getY();
                    sX = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float eY = event.getY();
                    if (eY - sY < 0 || eY - sY > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float eX = event.getX();
                    if (eX - sX < 0 || eX - sX > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

        });
        //国内特惠more
        activitymore = (LinearLayout) headview.findViewById(R.id.activitymore);
        activitymore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, GoodActivity.class);
                startActivity(intent);
            }
        });
        //国内特惠
        activity = (HorizontalListView) headview.findViewById(R.id.activity);
        // The deals row uses the same gesture handling as the destinations row, with its own
        // start-point fields.
        activity.setOnTouchListener(new View.OnTouchListener() {
            float sY = 0, sX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sY = event.getY();
                    sX = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float eY = event.getY();
                    if (eY - sY < 0 || eY - sY > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float eX = event.getX();
                    if (eX - sX < 0 || eX - sX > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

        });
        //选择-攻略
        gongluemore = (LinearLayout) headview.findViewById(R.id.gongluemore);
        gongluemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, TripBookListActivity.class);
                startActivity(intent);
            }
        });
        //选择-旅游攻略
        book = (HorizontalListView) headview.findViewById(R.id.book);
        // The guides row uses the same gesture handling again, so its horizontal swipes are not
        // taken over by the vertical main list.
        book.setOnTouchListener(new View.OnTouchListener() {
            float sY = 0, sX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sY = event.getY();
                    sX = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float eY = event.getY();
                    if (eY - sY < 0 || eY - sY > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float eX = event.getX();
                    if (eX - sX < 0 || eX - sX > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

        });
        // The list gets no data adapter, so its only content is the header view.
        main_list.setAdapter(null);
        main_list.addHeaderView(headview);

        firstvto = firstview.getViewTreeObserver();
        // The first tile is sized once after layout, like the banner, at a 330:440 width-to-height
        // ratio. Multiplying before dividing keeps integer precision, for example 300 px wide
        // gives 132000 / 330 = 400 px tall.
        firstvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                firstview.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams layoutParams = firstview.getLayoutParams();
                layoutParams.height = firstview.getWidth() * 440 / 330;
                firstview.setLayoutParams(layoutParams);
            }

        });

        firstTxt = (TextView) headview.findViewById(R.id.firstTxt);
        twoview = (FrameLayout) headview.findViewById(R.id.twoview);
        threeview = (FrameLayout) headview.findViewById(R.id.threeview);

        twotxt = (TextView) headview.findViewById(R.id.twotxt);
        threetxt = (TextView) headview.findViewById(R.id.threetxt);
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both URL checks always run, not as else-if, and each matches on the path suffix only.
        if (url.endsWith("/rs/sojournActivity/getIndexList.jhtml")) {

            setdata();
        }
        if (url.endsWith("/rs/sojournActivity/hotSearch.jhtml")) {
            // A null keylist leaves the previous keyword row untouched. The prompt text is
            // inserted at index 0 of the dao's own list, so index 0 is the prompt and not a
            // keyword. After that insert, the size check below always passes.
            if (tripDao.keylist != null) {
                hotkeyview.removeAllViews();
                tripDao.keylist.add(0, "猜你想搜：");
                if (tripDao.keylist.size() > 0) {
                    for (int i = 0; i < tripDao.keylist.size(); i++) {
                        // Each pass inflates a label and a separator. Both are inflated against
                        // hotkeyview only for layout params and are not attached, because
                        // attachToRoot is false.
                        final TextView tv = (TextView) LayoutInflater.from(this)
                                .inflate(R.layout.hotkey_lable, hotkeyview, false);
                        TextView tv1 = (TextView) LayoutInflater.from(this)
                                .inflate(R.layout.hotkey_lable_line, hotkeyview, false);
                        tv.setText(tripDao.keylist.get(i));
                        final int finalI = i;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Index 0 is the prompt label, so tapping it does nothing. Every
                                // other label opens the search screen with its own text.
                                if (finalI != 0) {
                                    Intent intent = new Intent(TripMainActivity.this, TripSearchActivity.class);
                                    intent.putExtra("key", tv.getText().toString());
                                    startActivity(intent);
                                }
                            }
                        });
                        hotkeyview.addView(tv);


                        // Separators are added only after items 1 and 2, and the loop stops once
                        // item 3 is added. The row therefore shows at most the prompt and three
                        // keywords. For example, a list of [prompt, a, b, c, d] shows prompt, a,
                        // |, b, |, c.
                        if (i != 0) {
                            if (i < 3) {
                                hotkeyview.addView(tv1);
                            }
                        }
                        if (i == 3) {
                            break;
                        }

                    }
                }
            }
        }
    }

    /**
     * Each header section is filled only when its list in tripMaindata is non-null. Adapters are
     * created on the first call, and later calls only notify them.
     */
    private void setdata() {
        if (tripDao != null && tripDao.tripMaindata != null) {
            if (tripDao.tripMaindata.tripads != null) {

                List<String> imgList = new ArrayList<>();
                List<String> titelList = new ArrayList<>();
                // Only the image paths are collected. The title list stays empty.
                for (int i = 0; i < tripDao.tripMaindata.tripads.size(); i++) {
                    imgList.add(tripDao.tripMaindata.tripads.get(i).path);
                }
                //设置样式，里面有很多种样式可以自己都看看效果
                banner.setBannerStyle(2)
                        //设置图片加载器
                        .setImages(imgList)
                        .setImageLoader(new GlideImageLoaderOverseas())
                        //设置标题集合（当banner样式有显示title时）
                        .setBannerTitles(titelList)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // An ad with a null or empty url does nothing when tapped. If
                                // urlType is 1, the url is used as the mini program page path. Any
                                // other type opens the url in TripWebViewActivity, using the ad's
                                // title and image for the page and share data.
                                if (tripDao.tripMaindata.tripads.get(position).url != null && !"".equals(tripDao.tripMaindata.tripads.get(position).url)) {
                                    if (tripDao.tripMaindata.tripads.get(position).urlType ==1) {
                                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                                        req.path = tripDao.tripMaindata.tripads.get(position).url;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                        // WeChat is brought up first, and then the launch request
                                        // is sent through the registered handle.
                                        wxApi.openWXApp();
                                        wxApi.sendReq(req);
                                    }else {
                                        Intent intent = new Intent(TripMainActivity.this, TripWebViewActivity.class);
                                        intent.putExtra("url", tripDao.tripMaindata.tripads.get(position).url);
                                        intent.putExtra("title", tripDao.tripMaindata.tripads.get(position).title);
                                        intent.putExtra("thumbnail", tripDao.tripMaindata.tripads.get(position).image);
                                        intent.putExtra("Sharetitle",tripDao.tripMaindata.tripads.get(position).title);
                                        startActivity(intent);
                                    }

                                }

                            }
                        })
                        //设置指示器位置（当banner模式中有指示器时）
                        .setIndicatorGravity(6)
                        //banner设置方法全部调用完毕时最后调用
                        .start();
            }
            if (tripDao.tripMaindata.trips != null) {


                // With no trips, the first tile shows the placeholder text with the default head
                // image options, and the second and third tiles are hidden.
                if (tripDao.tripMaindata.trips.size() == 0) {
                    ImageLoader.getInstance().displayImage("",
                            fingzhifirst,
                            ZalteZaApp.options_head1);
                    firstTxt.setText("敬请期待");
                    threeview.setVisibility(View.GONE);
                    twoview.setVisibility(View.GONE);
                }
                // A list with one or two trips is padded to exactly three, reusing the same
                // placeholder object. One trip gets two additions, and then the size is 3, so the
                // size-2 branch below does not also fire. Two trips get one addition. This padding
                // changes the dao's own list, which the tile click handlers read later. The first
                // tile uses imageScale2, and the other two tiles use imageScale1.
                if (tripDao.tripMaindata.trips.size() > 0) {
                    Trip trip =new Trip();
                    trip.title="敬请期待";
                    trip.imageScale2="22";
                    trip.imageScale1="33";
                    if (tripDao.tripMaindata.trips.size() == 1) {
                        tripDao.tripMaindata.trips.add(trip);
                        tripDao.tripMaindata.trips.add(trip);
                    }
                    if (tripDao.tripMaindata.trips.size() == 2) {
                        tripDao.tripMaindata.trips.add(trip);
                    }
                    ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(0).imageScale2,
                            fingzhifirst,
                            ZalteZaApp.options_head1);

                    firstTxt.setText(tripDao.tripMaindata.trips.get(0).title);
                    twotxt.setText(tripDao.tripMaindata.trips.get(1).title);
                    threetxt.setText(tripDao.tripMaindata.trips.get(2).title);


                    ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(1).imageScale1,
                            dingzhitwo,
                            ZalteZaApp.options_head1);
                    ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(2).imageScale1,
                            dingzhithree,
                            ZalteZaApp.options_head1);

                }



            }
            if (tripDao.tripMaindata.countryList != null) {
                // The first call builds the adapter over the dao's countryList and attaches it,
                // and later calls only notify it. The last argument is 0 here, 1 for deals and 2
                // for guides.
                if (tripCountryAdapter == null) {
                    tripCountryAdapter = new TripCountryAdapter(tripDao.tripMaindata.countryList, TripMainActivity.this, 0);
                    postion.setAdapter(tripCountryAdapter);
                    tripCountryAdapter.notifyDataSetChanged();
                } else {
                    tripCountryAdapter.notifyDataSetChanged();
                }
            }
            // This listener is set on every setdata call, even when countryList is null. At click
            // time it reads the city id and name from countryList by position.
            postion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(TripMainActivity.this, TripCtiyMainActivity.class);
                    intent.putExtra("sojournCityId", tripDao.tripMaindata.countryList.get(position).id);
                    intent.putExtra("name", tripDao.tripMaindata.countryList.get(position).txt);
                    startActivity(intent);
                }
            });
            if (tripDao.tripMaindata.activityList != null) {
                if (activityadapter == null) {
                    activityadapter = new TripCountryAdapter(tripDao.tripMaindata.activityList, TripMainActivity.this, 1);
                    activity.setAdapter(activityadapter);
                    activityadapter.notifyDataSetChanged();
                    // The deals click listener is set only when the adapter is first created. It
                    // reads activityList at click time and passes a fixed page title.
                    activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(TripMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url", tripDao.tripMaindata.activityList.get(position).url);
                            intent.putExtra("thumbnail", tripDao.tripMaindata.activityList.get(position).thumbnail);
                            intent.putExtra("Sharetitle", tripDao.tripMaindata.activityList.get(position).title);
                            intent.putExtra("title", "活动详情");
                            startActivity(intent);
                        }
                    });
                } else {
                    activityadapter.notifyDataSetChanged();
                }
            }
            if (tripDao.tripMaindata.bookList != null) {

                if (bookadapter == null) {
                    bookadapter = new TripCountryAdapter(tripDao.tripMaindata.bookList, TripMainActivity.this, 2);
                    book.setAdapter(bookadapter);
                    bookadapter.notifyDataSetChanged();
                    // The guides click listener is likewise set only once, with the adapter, and
                    // passes the guide's url, thumbnail and share title with a fixed page title.
                    book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(TripMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url", tripDao.tripMaindata.bookList.get(position).url);
                            intent.putExtra("title", "攻略详情");
                            intent.putExtra("thumbnail", tripDao.tripMaindata.bookList.get(position).thumbnail);
                            intent.putExtra("Sharetitle",tripDao.tripMaindata.bookList.get(position).title);
                            startActivity(intent);
                        }
                    });
                } else {
                    bookadapter.notifyDataSetChanged();
                }
            }
        }
    }

}
