/*
 * Shows the combined search results for a keyword inside TripSearchActivity: hot destinations,
 * trips, activities and guides, each as a section of one header view placed in a pull-to-refresh
 * XListView. Data is requested through TripDao only once the fragment is both visible and has a
 * view, whichever of setUserVisibleHint and onCreateView comes second. The response arrives in
 * OnMessageResponse, which stops the refresh and calls setdata to rebuild every section from
 * tripDao.tripMaindata. The keyword highlighted in titles is the one held here, which search and
 * setKeyword replace. Each section's more control asks the host to switch to index 1, 2 or 3.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.adapter.HotPostionAdapter;
import com.belvovia.dao.TripDao;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.PartColorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Set on the first onCreateView and never cleared, so setUserVisibleHint can tell that a view
     * exists to fill.
     */
    private boolean isOnCreateView = false;
    private View rootview;
    private String keyword;
    private TripSearchActivity activity;
    private TripDao tripDao;
    private XListView main_list;
    private View headView;
    /**
     * headView is the whole list header; headview is a child inside it that is shown only when
     * every result list is empty.
     */
    private View headview;
    private boolean isVisibleToUser;
    /**
     * Guards the single automatic load; pull-to-refresh and search request again without checking
     * it.
     */
    public boolean isLoadData =false;
    private LinearLayout postion, trip, activity_, book;//热门目的地，行程，活动，指南
    private HorizontalListView hot_postion;//目的地列表
    private HotPostionAdapter hotPostionAdapter;
    private PartColorTextView hot_point_title;//目的地标题
    private LinearLayout trip_view, activity_view, book_view;//行程,活动，指南布局填充view
    private TextView count;
    private LinearLayout trip_more, activity_more, book_more;//行程更多，活动更多，指南更多
    /**
     * Records that headView was already added to main_list, because the cached root view and its
     * list survive later onCreateView calls.
     */
    private boolean headv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; without one getArguments returns null and this line
        // throws.
        keyword = getArguments().getString("key");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isOnCreateView = true;
        // The root and the header are inflated once and reused when the fragment's view is
        // recreated; activity is already set here because onAttach runs before onCreateView.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            headView = LayoutInflater.from(activity).inflate(R.layout.trip_all_fragment, null);


        }
        count = (TextView) rootview.findViewById(R.id.count);
        count.setVisibility(View.GONE);
        headview = headView.findViewById(R.id.headview);

        main_list = (XListView) rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setXListViewListener(this, 0);
        // No row adapter is set; all results are drawn as child views of the header.
        main_list.setAdapter(null);
        if (!headv){
            main_list.addHeaderView(headView);
            headv=true;
        }
        postion = (LinearLayout) headView.findViewById(R.id.postion);
        hot_point_title = (PartColorTextView) headView.findViewById(R.id.hot_point_title);
        // Shows the title with the keyword part in the highlight color and the rest in dark gray.
        hot_point_title.setPartText(keyword + "热门目的地", keyword, 0xFF202020, 0xFF27A0FF);

        hot_postion = (HorizontalListView) headView.findViewById(R.id.hot_postion);

        trip = (LinearLayout) headView.findViewById(R.id.trip);
        trip_view = (LinearLayout) headView.findViewById(R.id.trip_view);
        trip_more = (LinearLayout) headView.findViewById(R.id.trip_more);
        trip_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.dochange(1);
                }
            }
        });

        activity_ = (LinearLayout) headView.findViewById(R.id.activity);
        activity_view = (LinearLayout) headView.findViewById(R.id.activity_view);
        activity_more = (LinearLayout) headView.findViewById(R.id.activity_more);
        activity_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.dochange(2);
                }
            }
        });

        book = (LinearLayout) headView.findViewById(R.id.book);
        book_view = (LinearLayout) headView.findViewById(R.id.book_view);
        book_more = (LinearLayout) headView.findViewById(R.id.book_more);
        book_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.dochange(3);
                }
            }
        });
        // Covers the case where the fragment became visible before its view existed; the check in
        // setUserVisibleHint covers the reverse order.
        if (isVisibleToUser && !isLoadData &&isOnCreateView){
            isLoadData = true;
            initData();
        }

        // The cached root may still be attached to a container from an earlier view, and Android
        // allows a view only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/sojournActivity/getAllActivityList.jhtml")) {
            // Ends the pull-to-refresh state before the sections are rebuilt.
            main_list.setRefreshTime();
            main_list.stopRefresh();
            setdata();


        }
    }

    private void setdata() {
        // Nothing changes until the DAO has parsed a result into tripMaindata.
        if (tripDao.tripMaindata != null) {
            // The empty-state child is shown only when all four lists are empty; if any one has
            // items it is hidden.
            if (tripDao.tripMaindata.countryList.size() == 0
                    && tripDao.tripMaindata.trips.size() == 0 &&
                    tripDao.tripMaindata.activityList.size() == 0 && tripDao.tripMaindata.bookList.size() == 0) {
                headview.setVisibility(View.VISIBLE);
            } else {
                headview.setVisibility(View.GONE);

            }

            // Set again so that a keyword changed by search appears in the title once the new
            // results arrive.
            hot_point_title.setPartText(keyword + "热门目的地", keyword, 0xFF202020, 0xFF27A0FF);
            if (tripDao.tripMaindata.countryList.size() > 0) {
                postion.setVisibility(View.VISIBLE);
                // The adapter is built on the first non-empty result and rebuilt on later ones
                // so it always shows the current countryList.
                if (hotPostionAdapter == null) {
                    hotPostionAdapter = new HotPostionAdapter(tripDao.tripMaindata.countryList, activity);
                    hot_postion.setAdapter(hotPostionAdapter);
                    hotPostionAdapter.notifyDataSetChanged();
                } else {
                    hotPostionAdapter = new HotPostionAdapter(tripDao.tripMaindata.countryList, activity);
                    hot_postion.setAdapter(hotPostionAdapter);
                }
            } else {
                postion.setVisibility(View.GONE);
            }
            if (tripDao.tripMaindata.trips.size() > 0) {
                trip.setVisibility(View.VISIBLE);
                // Old rows are removed first, so a refresh replaces the section rather than
                // appending to it.
                trip_view.removeAllViews();
                for (int i = 0; i < tripDao.tripMaindata.trips.size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.trip_item, null);
                    PartColorTextView title = (PartColorTextView) view.findViewById(R.id.title);
                    TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                    TextView cityandTime = (TextView) view.findViewById(R.id.cityandTime);
                    // This local count shadows the field of the same name, so the hidden header
                    // count is left untouched.
                    TextView count = (TextView) view.findViewById(R.id.count);
                    ImageView imageView = (ImageView) view.findViewById(R.id.img_icon);
                    // The highlight color matches the one used elsewhere.
                    title.setPartText(tripDao.tripMaindata.trips.get(i).title, keyword, 0xFF202020, 0xFF27A0FF);
                    subtitle.setText(tripDao.tripMaindata.trips.get(i).subtitles);
                    // A city written as "A-B" is shown as "A"; text with no dash is shown whole.
                    String[] txt = tripDao.tripMaindata.trips.get(i).sojournCity.split("-");
                    String city;
                    if (txt.length > 1) {
                        city = txt[0];
                    } else {
                        city = tripDao.tripMaindata.trips.get(i).sojournCity;

                    }
                    cityandTime.setText(city + "/" +
                            tripDao.tripMaindata.trips.get(i).createDate);
                    count.setText(tripDao.tripMaindata.trips.get(i).joinNumber + "人参与");
                    ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(i).imageScale3, imageView, ZalteZaApp.options_head1);
                    trip_view.addView(view);
                    // The click handler keeps only the index and reads the item from
                    // tripDao.tripMaindata when tapped, which matches because each setdata call
                    // rebuilds these rows from that same data.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Tripactivitydeatialpay.class);
                            intent.putExtra("id", tripDao.tripMaindata.trips.get(finalI).id);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                trip.setVisibility(View.GONE);
            }
            if (tripDao.tripMaindata.activityList.size() > 0) {
                activity_view.removeAllViews();
                activity_.setVisibility(View.VISIBLE);
                for (int i = 0; i < tripDao.tripMaindata.activityList.size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.trip_search_activity_item, null);
                    PartColorTextView title = (PartColorTextView) view.findViewById(R.id.title);
                    TextView creatTime = (TextView) view.findViewById(R.id.creatTime);
                    TextView count = (TextView) view.findViewById(R.id.count);
                    ImageView imageView = (ImageView) view.findViewById(R.id.img_icon);
                    title.setPartText(tripDao.tripMaindata.activityList.get(i).title, keyword, 0xFF202020, 0xFF27A0FF);
                    creatTime.setText(tripDao.tripMaindata.activityList.get(i).createDate);
                    count.setText(tripDao.tripMaindata.activityList.get(i).numberBrowse + "次浏览");
                    ImageLoader.getInstance().displayImage(tripDao.tripMaindata.activityList.get(i).imageScale1, imageView, ZalteZaApp.options_head1);
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Activities and guides both open TripWebViewActivity with the same
                            // extras and differ only in the fixed page title.
                            Intent intent = new Intent(activity, TripWebViewActivity.class);
                            intent.putExtra("url", tripDao.tripMaindata.activityList.get(finalI).url);
                            intent.putExtra("Sharetitle", tripDao.tripMaindata.activityList.get(finalI).title);
                            intent.putExtra("title", "活动详情");
                            intent.putExtra("thumbnail", tripDao.tripMaindata.activityList.get(finalI).thumbnail);
                            startActivity(intent);
                        }
                    });
                    activity_view.addView(view);
                }

            } else {
                activity_.setVisibility(View.GONE);
            }
            if (tripDao.tripMaindata.bookList.size() > 0) {
                book.setVisibility(View.VISIBLE);
                book_view.removeAllViews();
                for (int i = 0; i < tripDao.tripMaindata.bookList.size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.trip_search_book_item, null);
                    PartColorTextView pictureIntroduction = (PartColorTextView) view.findViewById(R.id.pictureIntroduction);
                    PartColorTextView title = (PartColorTextView) view.findViewById(R.id.title);
                    TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                    TextView creatTime = (TextView) view.findViewById(R.id.creatTime);
                    TextView count = (TextView) view.findViewById(R.id.count);
                    ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
                    ImageLoader.getInstance().displayImage(tripDao.tripMaindata.bookList.get(i).imageScale1, img_icon, ZalteZaApp.options_head1);
                    // The guide's subtitles are shown here between '#' marks with the keyword
                    // highlighted, and again as plain text in subtitle.
                    pictureIntroduction.setPartText("#" + tripDao.tripMaindata.bookList.get(i).subtitles + "#", keyword, 0xFF202020, 0xFF27A0FF);
                    title.setPartText(tripDao.tripMaindata.bookList.get(i).title, keyword, 0xFF202020, 0xFF27A0FF);
                    subtitle.setText(tripDao.tripMaindata.bookList.get(i).subtitles);
                    creatTime.setText(tripDao.tripMaindata.bookList.get(i).createDate);
                    count.setText(tripDao.tripMaindata.bookList.get(i).numberBrowse + "次浏览");
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, TripWebViewActivity.class);
                            intent.putExtra("url", tripDao.tripMaindata.bookList.get(finalI).url);
                            intent.putExtra("Sharetitle", tripDao.tripMaindata.bookList.get(finalI).title);
                            intent.putExtra("thumbnail", tripDao.tripMaindata.bookList.get(finalI).thumbnail);
                            intent.putExtra("title", "攻略详情");
                            startActivity(intent);
                        }
                    });
                    book_view.addView(view);
                }

            } else {
                book.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onRefresh(int id) {
        // A pull-down reloads with the current keyword, and the response is handled the same way
        // as the first load.
        initData();

    }

    @Override
    public void onLoadMore(int id) {

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be TripSearchActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (TripSearchActivity) context;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored first so that onCreateView, if it runs later, sees the current
        // visibility.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView && !isLoadData){
            initData();
            isLoadData = true;
        }
    }


    private void initData() {
        // The DAO is created and this fragment registered as its listener on first use only, so
        // the listener is registered once.
        if (tripDao == null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }

        tripDao.getallactivity(keyword);
    }

    /**
     * Stores the keyword without sending a request; the next load or refresh uses it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces the keyword and requests results at once, whether or not the fragment is visible or
     * has loaded before.
     */
    public void search(String keyword) {
        this.keyword  = keyword;

        if (tripDao == null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }

        tripDao.getallactivity(keyword);
    }
}
