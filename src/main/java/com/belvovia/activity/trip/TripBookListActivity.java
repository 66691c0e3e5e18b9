/*
 * Shows a pull-to-refresh list of type-2 trips with its own keyword box and a city filter.
 * onCreate builds the dao and requests page 1 with no keyword. Replies arrive in
 * OnMessageResponse, which stops the refresh and rebinds through setdata. Submitting the search
 * field, or picking a city in TripCityActivity, updates the filter and calls onRefresh to request
 * page 1 again. Load-more advances the page with the same keyword, and the chosen city is stored
 * on tripDao.sojournCityId rather than in this activity.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;
import com.belvovia.view.PartColorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class TripBookListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ImageView top_view_back;
    private TextView top_view_text;
    private EditText editSearchKey;
    private XListView main_list;
    /**
     * Page for the next request. It is reset to 1 on refresh and incremented on load-more.
     */
    private int page = 1;
    private LinearLayout country;
    private TextView country_name;
    private TripDao tripDao;
    private CommonAdapter adapter;
    private View headview;
    /**
     * Tracks whether headview is attached, so the empty-result header is never added twice.
     */
    private boolean isheadview;
    /**
     * Search keyword. It is null until the first search submission and is passed as is to every
     * request.
     */
    private String key_word;
    private TextView tvCanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklistactivity);
        // headview is inflated up front because setdata may attach it on the first reply.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        // initView runs before the first request, so main_list exists by the time the reply
        // reaches setdata.
        initView();
        tripDao.getothertriplist(page, key_word, 2);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends with the activity-list path are handled; other replies from
        // this dao are ignored.
        if (url.endsWith("/rs/sojournActivity/getActivityList.jhtml")) {
            main_list.setRefreshTime();
            main_list.stopRefresh();
            setdata();
        }
    }

    private void setdata() {
        // isMore of 0 disables pull-to-load and any other value enables it. A null paginated
        // leaves the current state, which initView starts as disabled.
        if (tripDao.paginated != null) {
            if (tripDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        if (tripDao.threeList == null) {
            return;
        }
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
        // The adapter wraps threeList once. Later replies only notify it, so new rows appear
        // through changes to that same list object.
        if (adapter == null) {
            adapter = new CommonAdapter<Trip>(this, tripDao.threeList, R.layout.trip_search_book_item) {
                @Override
                public void convert(ViewHolder holder, final Trip trip) {
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img_icon);
                    ImageLoader.getInstance().displayImage(trip.imageScale1, imageView, ZalteZaApp.options_head1);

                    PartColorTextView pictureIntroduction = holder.getConvertView().findViewById(R.id.pictureIntroduction);
                    PartColorTextView title = holder.getConvertView().findViewById(io.rong.imkit.R.id.title);
                    // An empty keyword is passed here, whereas SearchFragment passes its search
                    // keyword to the same call.
                    title.setPartText(trip.title, "", 0xff202020, 0xff27a0ff);
                    pictureIntroduction.setPartText("#" + trip.subtitles + "#", "", 0xff202020, 0xff27a0ff);
                    holder.setText(R.id.subtitle, trip.subtitles);
                    holder.setText(R.id.creatTime, trip.createDate);
                    holder.setText(R.id.count, trip.numberBrowse + "次浏览");
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //攻略web
                            Intent intent = new Intent(TripBookListActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url", trip.url);
                            intent.putExtra("title", "攻略详情");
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

    @Override
    public void onRefresh(int id) {
        page = 1;
        // Requests page 1 with the current key_word and type 2. The search field and the city
        // picker both reload through here.
        tripDao.getothertriplist(page, key_word, 2);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        tripDao.getothertriplist(page, key_word, 2);
    }

    private void initView() {
        country = (LinearLayout) findViewById(R.id.country);
        country_name = (TextView) findViewById(R.id.country_name);
        // Default label. The "all" entry in TripCityActivity returns this same text, which
        // restores it.
        country_name.setText("城市");
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripBookListActivity.this, TripCityActivity.class);
                // Request code 100 is matched in onActivityResult. The result code that comes back
                // is not checked.
                startActivityForResult(intent, 100);
            }
        });
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text.setText("攻略指南");

        editSearchKey = (EditText) findViewById(R.id.serach_input);
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        main_list.setRefreshTime();
        // Load-more stays off until a reply reports more pages.
        main_list.setPullLoadEnable(false);
        main_list.setRefreshTime();

        editSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard search action is handled. In that case true tells the editor
                // the action was consumed; an exception leaves the result false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // key_word is read after the keyboard is hidden, and the refresh uses it
                        // immediately.
                        key_word = editSearchKey.getText().toString();
                        onRefresh(0);
                        flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return flag;
            }
        });
        editSearchKey.setHint("攻略指南:搜一搜");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves the filter unchanged. This happens when the picker closes
        // through its back arrow without setting a result.
        if (requestCode == 100 && data != null) {
            if (tripDao == null)
                return;
            String name = data.getStringExtra("name");
            // The chosen city id is kept on the dao, and then the list reloads from page 1. The
            // picker's "all" entry sends an empty id here.
            tripDao.sojournCityId = data.getStringExtra("sojournCityId");
            country_name.setText(name);
            onRefresh(0);
        }
    }

}
