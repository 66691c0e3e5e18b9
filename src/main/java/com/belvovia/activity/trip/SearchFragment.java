/*
 * Shows one tab of trip search results in a pull-to-refresh list. The "type" argument (0, 1 or 2)
 * chooses which TripDao list, row layout and click target are used. The first request is lazy: it
 * is sent only once the view exists and the fragment is visible, by whichever of onCreateView and
 * setUserVisibleHint runs second. Requests go through a TripDao created on first use, which
 * reports back through OnMessageResponse; that stops the refresh animation and rebinds the list in
 * setdata. Refresh and load-more only reset or advance page and repeat the same request.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;
import com.belvovia.view.PartColorTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */

public class SearchFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Host activity, set in onAttach. It supplies the keyword in onCreate and is the context for
     * the dao, the header inflation and the row adapters.
     */
    private TripSearchActivity activity;
    private View rootview;
    private XListView main_list;
    /**
     * Page sent with each request. onRefresh resets it to 1, onLoadMore increments it, and search
     * or setpage overwrite it.
     */
    private int page = 1;
    /**
     * Read from the "type" argument in onCreate. Values 0, 1 and 2 each select a list, a row
     * layout and a click target in setdata; any other value binds nothing.
     */
    private int type;
    private TripDao tripDao;
    private CommonAdapter adapter;
    private String keyword;
    private TextView count;
    /**
     * True while headview is attached to main_list. This lets the empty-result header be added or
     * removed once per change instead of stacking.
     */
    private boolean isheadview;
    private View headview;

    /**
     * Set on the first onCreateView and never cleared. Together with isVisibleToUser and
     * isLoadData it gates the single lazy first load.
     */
    private boolean isOnCreateView = false;
    /**
     * Marks that the first load has been sent, so neither onCreateView nor setUserVisibleHint
     * sends it again. The search method does not set it.
     */
    public boolean isLoadData = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with a Bundle
        // holding "key" and, optionally, "type".
        keyword = getArguments().getString("key");
        // onAttach runs before onCreate, so activity is already set here and its key field
        // replaces the argument value.
        if (activity != null)
            keyword = activity.key;
        type = getArguments().getInt("type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isOnCreateView = true;
        // The view tree is inflated only once and cached in rootview. When the fragment's view is
        // recreated, the same tree and list state are reused, and no first load is attempted here.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
            initView(rootview);
            //刷新数据
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A cached rootview can still be attached to the container from an earlier onCreateView.
        // It is detached first because adding a view that already has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null)
            parent.removeView(rootview);
        return rootview;
    }


    private void initData() {
        // The dao is created on first use and registers this fragment as its listener, so each
        // reply reaches OnMessageResponse.
        if (tripDao == null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }
        tripDao.getothertriplist(page, keyword, type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TripSearchActivity) context;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only list replies are handled. Either endpoint path leads to the same rebind, because
        // setdata picks the list by type rather than by URL.
        if (url.endsWith("/rs/sojournActivity/getActivityList.jhtml") ||
                url.endsWith("/rs/sojournTrip/getTripList.jhtml")) {
            main_list.stopRefresh();
            setdata();
        }
    }

    private void setdata() {
        // An isMore of 0 switches pull-to-load off, and any other value switches it on. If
        // paginated is null, the previous setting stays.
        if (tripDao.paginated != null) {
            if (tripDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        if (type == 0) {
            // Each type branch returns early while its list is still null, so the list is left
            // untouched.
            if (tripDao.firstList == null)
                return;
            // An empty result shows headview as a list header. A non-empty result removes the
            // header if it is present.
            if (tripDao.firstList.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            // The adapter is built once, around the list object the dao holds at that moment.
            // Later replies only call notifyDataSetChanged, so they show up through changes to
            // that same list object.
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(activity, tripDao.firstList, R.layout.trip_item) {
                    @Override
                    public void convert(ViewHolder holder, final Trip trip) {
                        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img_icon);
                        ImageLoader.getInstance().displayImage(trip.imageScale3, imageView, ZalteZaApp.options_head1);
                        holder.setText(io.rong.imkit.R.id.title, trip.title);
                        holder.setText(R.id.subtitle, trip.subtitles);
                        String city = "";
                        // Keeps the part before the first hyphen: "A-B" gives "A". A value without
                        // a hyphen is used whole. split drops trailing empty strings, so "A-"
                        // yields one element and is shown as "A-".
                        String[] txt = trip.sojournCity.split("-");
                        if (txt.length > 1) {
                            city = txt[0];
                        } else {
                            city = trip.sojournCity;
                        }
                        holder.setText(R.id.cityandTime, city + "/" + trip.createDate);
                        holder.setText(R.id.count, trip.joinNumber + "人参与");
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //活动详情
                                Intent intent = new Intent(SearchFragment.this.activity, Tripactivitydeatialpay.class);
                                // Tripactivitydeatialpay receives only the trip id, under "id".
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
        if (type == 1) {
            if (tripDao.twoList == null)
                return;
            if (tripDao.twoList.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(activity, tripDao.twoList, R.layout.trip_search_activity_item) {
                    @Override
                    public void convert(ViewHolder holder, final Trip trip) {
                        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img_icon);
                        ImageLoader.getInstance().displayImage(trip.imageScale1, imageView, ZalteZaApp.options_head1);
                        PartColorTextView title = holder.getConvertView().findViewById(io.rong.imkit.R.id.title);
                        // The title is passed to setPartText together with the current keyword and
                        // two ARGB colors.
                        title.setPartText(trip.title, keyword, 0xff202020, 0xff27a0ff);

                        holder.setText(R.id.creatTime, trip.createDate);
                        holder.setText(R.id.count, trip.numberBrowse + "次浏览");
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type 1 rows open TripWebViewActivity with the trip url, a fixed
                                // page title, the trip title under "Sharetitle" and the trip
                                // thumbnail.
                                Intent intent = new Intent(SearchFragment.this.activity, TripWebViewActivity.class);
                                intent.putExtra("url", trip.url);
                                intent.putExtra("title", "活动详情");
                                intent.putExtra("Sharetitle", trip.title);
                                intent.putExtra("thumbnail", trip.thumbnail);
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
        if (type == 2) {
            if (tripDao.threeList == null)
                return;
            if (tripDao.threeList.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(activity, tripDao.threeList, R.layout.trip_search_book_item) {
                    @Override
                    public void convert(ViewHolder holder, final Trip trip) {
                        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img_icon);
                        ImageLoader.getInstance().displayImage(trip.imageScale1, imageView, ZalteZaApp.options_head1);

                        PartColorTextView pictureIntroduction = holder.getConvertView().findViewById(R.id.pictureIntroduction);
                        PartColorTextView title = holder.getConvertView().findViewById(io.rong.imkit.R.id.title);
                        title.setPartText(trip.title, keyword, 0xff202020, 0xff27a0ff);
                        // The subtitle is wrapped in # signs before it is passed with the keyword,
                        // so "X" becomes "#X#". The plain subtitle is also set on R.id.subtitle.
                        pictureIntroduction.setPartText("#" + trip.subtitles + "#", keyword, 0xff202020, 0xff27a0ff);
                        holder.setText(R.id.subtitle, trip.subtitles);
                        holder.setText(R.id.creatTime, trip.createDate);
                        holder.setText(R.id.count, trip.numberBrowse + "次浏览");
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //攻略web
                                Intent intent = new Intent(SearchFragment.this.activity, TripWebViewActivity.class);
                                // Unlike type 1 rows, type 2 rows add no thumbnail extra.
                                intent.putExtra("url", trip.url);
                                intent.putExtra("Sharetitle", trip.title);
                                intent.putExtra("title", "攻略详情");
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

    private void initView(View rootview) {
        count = rootview.findViewById(R.id.count);
        // The count label is hidden for every tab.
        count.setVisibility(View.GONE);
        main_list = (XListView) rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // This fragment receives the refresh and load-more callbacks. The id 0 comes back in
        // onRefresh and onLoadMore, which ignore it.
        main_list.setXListViewListener(this, 0);
    }

    @Override
    public void onRefresh(int id) {
        // Refresh resets page to 1, so it reloads the list from its first page.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more requests the next page. setdata enables it only when the last reply had a
        // nonzero isMore.
        page++;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before any check because onCreateView reads it when the hint arrives
        // before the view is built.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // If the view already exists, becoming visible triggers the first load once. If the hint
        // arrives first, onCreateView sends the load instead.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    public void setKeyword(String keyword) {
        // Only stores the keyword. Nothing is requested until the next initData or search.
        this.keyword = keyword;
    }

    public void setpage(int page) {
        this.page = page;
    }

    private boolean isVisibleToUser;

    /**
     * Sends a request at once with the given keyword and page, creating the dao if needed. It does
     * not set isLoadData, so the first time the fragment becomes visible, initData is still sent.
     */
    public void search(String keyword, int page) {
        this.keyword = keyword;
        this.page = page;
        if (tripDao == null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }
        tripDao.getothertriplist(page, keyword, type);
    }
}
