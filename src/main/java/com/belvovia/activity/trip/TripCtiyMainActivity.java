/*
 * Shows one trip city's page: a header with a cover image, the city name, a scrollable description
 * and up to three recommended articles, above a list of that city's trips. onCreate inflates the
 * city header and an empty-list header, wires up the list, and asks TripDao for the city brief
 * using the id from the intent. The DAO answers through OnMessageResponse, and only the city-brief
 * URL leads to setdata, which reads the DAO's cityInfo, TuijianList and Citytrips fields. Tapping
 * a recommendation opens a web page, the more link opens the city's trip list, and tapping a list
 * row opens that trip's payment detail screen.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered both as the DAO's response listener and as the list's pull listener; the refresh and
 * load-more callbacks are empty, and pull-to-load is switched off in onCreate.
 */
public class TripCtiyMainActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {
    private XListView main_list;
    /**
     * headview is the city header and is always the first list header; headvie1 is the empty-list
     * header, attached only while the trip list is empty.
     */
    private View headview,headvie1;
    private TripDao tripDao;
    private String sojournCityId, cityName;
    private CommonAdapter adapter;
    private LinearLayout back;
    private FrameLayout img_view;
    private TextView name, info, title1, title2,title3, othername;
    private ImageView top_img,tuiijan_img,change;
    private LinearLayout tesemore,view, tuijianview,view1,view2,view3;
    /**
     * True while headvie1 is attached, so setdata never adds it twice and never removes it when it
     * is absent.
     */
    private boolean isheadview;
    private DisplayMetrics displayMetrics;
    /**
     * Pixel width of the header's view container, captured once after its first layout; it stays 0
     * until then.
     */
    private int width;
    private ViewTreeObserver viewTreeObserver;
    private TextSwitcher textSwitcher_title,textSwitcher_title1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        displayMetrics = getResources().getDisplayMetrics();
        // Shown as the title straight away, then replaced in setdata once the city brief arrives.
        cityName = getIntent().getStringExtra("name");
        tripDao = new TripDao(this);
        // Registered before the request in onCreate so that the reply reaches OnMessageResponse.
        tripDao.addResponseListener(this);
        headvie1 = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        headview = LayoutInflater.from(this).inflate(R.layout.trip_city_main_avtivity, null);
        // initView only looks inside headview, so it can run before main_list is found.
        initView();
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this,0);
        main_list.setAdapter(null);
        main_list.addHeaderView(headview);
        main_list.setPullLoadEnable(false);

        sojournCityId = getIntent().getStringExtra("sojournCityId");
        // The request is asynchronous; the answer arrives later through OnMessageResponse, which
        // fills in the header and the list.
        tripDao.getcityInfo(sojournCityId);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.name);
        name.setText(cityName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHideBar();
    }

    /**
     * Binds the header widgets and sets their fixed behaviour; the title click handlers read
     * TuijianList at tap time, so they use whatever setdata loaded last.
     */
    private void initView() {
        top_img = (ImageView) headview.findViewById(R.id.top_img);
        textSwitcher_title = (TextSwitcher) headview.findViewById(R.id.textSwitcher_title);
        textSwitcher_title1 = (TextSwitcher) headview.findViewById(R.id.textSwitcher_title1);
        change = (ImageView) headview.findViewById(R.id.change);
        title1 = (TextView) headview.findViewById(R.id.title1);
        title2 = (TextView) headview.findViewById(R.id.title2);
        title3 = (TextView) headview.findViewById(R.id.title3);
        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripCtiyMainActivity.this, TripWebViewActivity.class);
                // Slot 1 reads index 0 of TuijianList, slot 2 reads index 1, and slot 3 reads
                // index 2.
                intent.putExtra("url", tripDao.TuijianList.get(0).url);
                intent.putExtra("title",  tripDao.TuijianList.get(0).title);
                intent.putExtra("Sharetitle", tripDao.TuijianList.get(0).title);
                intent.putExtra("thumbnail", tripDao.TuijianList.get(0).thumbnail);
                startActivity(intent);
            }
        });
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripCtiyMainActivity.this, TripWebViewActivity.class);
                intent.putExtra("url", tripDao.TuijianList.get(1).url);
                intent.putExtra("title",  tripDao.TuijianList.get(1).title);
                intent.putExtra("Sharetitle", tripDao.TuijianList.get(1).title);
                intent.putExtra("thumbnail", tripDao.TuijianList.get(1).thumbnail);
                startActivity(intent);
            }
        });
        title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripCtiyMainActivity.this, TripWebViewActivity.class);
                intent.putExtra("url", tripDao.TuijianList.get(2).url);
                intent.putExtra("title",  tripDao.TuijianList.get(2).title);
                intent.putExtra("Sharetitle", tripDao.TuijianList.get(2).title);
                intent.putExtra("thumbnail", tripDao.TuijianList.get(2).thumbnail);
                startActivity(intent);
            }
        });
        tesemore = (LinearLayout) headview.findViewById(R.id.tesemore);
        tesemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current header title and the city id to the trip list screen; after
                // setdata has run, the title is the first part of the city name.
                Intent intent = new Intent(TripCtiyMainActivity.this, PersonalTripActivity.class);
                intent.putExtra("name",name.getText().toString());
                intent.putExtra("sojournCityId",sojournCityId);
                startActivity(intent);
            }
        });
        img_view = (FrameLayout) headview.findViewById(R.id.img_view);
        ViewGroup.LayoutParams layoutParams = img_view.getLayoutParams();
        // Keeps the cover at a 3:2 width-to-height ratio: on a 1080-pixel-wide screen the height
        // becomes 1080 * 50 / 75 = 720.
        layoutParams.height = displayMetrics.widthPixels * 50 / 75;
        img_view.setLayoutParams(layoutParams);
        othername = (TextView) headview.findViewById(R.id.othername);
        info = (TextView) headview.findViewById(R.id.info);
        tuiijan_img = (ImageView) headview.findViewById(R.id.tuiijan_img);
        view = (LinearLayout) headview.findViewById(R.id.view);
        viewTreeObserver = view.getViewTreeObserver();
        // The width is not known until layout, so a one-time listener reads it and then removes
        // itself so that it does not run on every later layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = view.getWidth();
            }
        });
        tuijianview = (LinearLayout) headview.findViewById(R.id.tuijianview);
        view1 = (LinearLayout) headview.findViewById(R.id.view1);
        view2 = (LinearLayout) headview.findViewById(R.id.view2);
        view3 = (LinearLayout) headview.findViewById(R.id.view3);

    }

    @Override
    public void onRefresh(int id) {

    }
    @Override
    public void onLoadMore(int id) {

    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Other DAO responses are ignored; only the city-brief call updates the screen.
        if (url.endsWith("/rs/sojournActivity/getCityBrief.jhtml")) {
            setdata();
        }
    }

    /**
     * Builds the screen from the DAO state and does nothing if cityInfo is still null. It runs on
     * every city-brief reply, so each header and list change here must be safe to repeat.
     */
    private void setdata() {
        if (tripDao.cityInfo != null) {

            // A name such as "A-B" shows only "A", both as the title and in front of the fixed
            // suffix; a name with no hyphen is used whole.
            String[] nametxt = tripDao.cityInfo.name.split("-");
            if (nametxt.length > 1) {
                name.setText(nametxt[0]);
                othername.setText(nametxt[0]+"印象");
            } else {
                name.setText(tripDao.cityInfo.name);
                othername.setText(tripDao.cityInfo.name+"印象");
            }
            // While a finger is down or moving on the description, the list is asked not to take
            // over the gesture, so the text can scroll by itself; lifting the finger releases it.
            // Returning false lets the TextView still handle each event.
            info.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
            info.setMovementMethod(ScrollingMovementMethod.getInstance());
            // A description that is the literal text "null" is skipped, which leaves the view's
            // existing text in place.
            if (!"null".equals(tripDao.cityInfo.description)) {
                info.setText(tripDao.cityInfo.description);
            }

            ImageLoader.getInstance().displayImage(tripDao.cityInfo.imageScale3, top_img, ZalteZaApp.options);
            // Lists of 1 to 3 entries fill that many slots; a list with 4 or more fills the first
            // three slots.
            if(tripDao.TuijianList.size()==0){
                tuijianview.setVisibility(View.GONE);
            }else{
                tuijianview.setVisibility(View.VISIBLE);
            }
            // Only the first recommendation's image is shown, and slots beyond the list size are
            // made invisible but keep their space.
            if (tripDao.TuijianList.size() == 1) {
                ImageLoader.getInstance().displayImage(tripDao.TuijianList.get(0).imageScale1, tuiijan_img, ZalteZaApp.options_head1);
                title1.setText(tripDao.TuijianList.get(0).title);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
            }
            if (tripDao.TuijianList.size() == 2) {
                ImageLoader.getInstance().displayImage(tripDao.TuijianList.get(0).imageScale1, tuiijan_img, ZalteZaApp.options_head1);
                title1.setText(tripDao.TuijianList.get(0).title);
                title2.setText(tripDao.TuijianList.get(1).title);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
            }
            if (tripDao.TuijianList.size() >= 3) {
                ImageLoader.getInstance().displayImage(tripDao.TuijianList.get(0).imageScale1, tuiijan_img, ZalteZaApp.options_head1);
                title1.setText(tripDao.TuijianList.get(0).title);
                title2.setText(tripDao.TuijianList.get(1).title);
                title3.setText(tripDao.TuijianList.get(2).title);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            }


            // An empty trip list shows the empty-list header under the city header; a non-empty
            // list removes it.
            if (tripDao.Citytrips.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headvie1);
                    isheadview = true;
                }

            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headvie1);
                    isheadview = false;
                }
            }
            // The adapter is built once over the Citytrips list object seen here; later replies
            // only call notifyDataSetChanged, so they show only changes made within that same list
            // object.
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(TripCtiyMainActivity.this, tripDao.Citytrips, R.layout.look_house_item) {
                    @Override
                    public void convert(ViewHolder holder, Trip trip) {
                        // Images are sized and loaded only once the container width is known;
                        // before that, rows show text only.
                        if (width != 0) {
                            ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // The image height is four fifths of the container width: a width of
                            // 1000 gives a height of 800.
                            layoutParams.height = width * 4 / 5;
                            imageView.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().displayImage(trip.imageScale3, imageView,
                                    ZalteZaApp.options_head1);
                        }
                        holder.setText(R.id.title, trip.title);
                        holder.setText(R.id.type, trip.sojournCity + " | "+trip.joinNumber+"人付款  |  " + trip.numberBrowse + "次浏览");
                        // A price of "0" or "0.0" shows the free label together with the vip tag
                        // and hides the original-price row.
                        if(trip.price.equals("0.0") || trip.price.equals("0")){
                            holder.setVisibility(R.id.vip, View.VISIBLE);
                            holder.setVisibility(R.id.priceview, View.GONE);
                            holder.setText(R.id.lprice, "免费");
                        }else{
                            // With no discount, only the plain price appears; otherwise the
                            // discounted amount is the main price, and the original price is shown
                            // next to the vip tag.
                            if("0.0".equals(trip.preferentialAmount)||"0".equals(trip.preferentialAmount)){
                                holder.setVisibility(R.id.vip, View.GONE);
                                holder.setVisibility(R.id.priceview, View.GONE);
                                holder.setText(R.id.lprice, "¥"+trip.price);
                            }else{
                                holder.setText(R.id.lprice, "¥ "+trip.preferentialAmount);
                                holder.setText(R.id.price, "原价：¥ "+trip.price);
                                holder.setVisibility(R.id.vip, View.VISIBLE);
                                holder.setVisibility(R.id.priceview, View.VISIBLE);
                            }
                        }
                        // A new click listener is set on each bind because recycled row views
                        // still carry the previous trip.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TripCtiyMainActivity.this, Tripactivitydeatialpay.class);
                                intent.putExtra("id", trip.id);
                                startActivity(intent);
                            }
                        });

                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
