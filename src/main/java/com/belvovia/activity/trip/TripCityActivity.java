/*
 * Lists cities from the dao. Depending on the "tag" extra, a picked city is either returned to the
 * caller or opened in a city screen. onCreate requests page 1 with no keyword; the reply reaches
 * OnMessageResponse, and setdata binds cutyList. The search field sets key_word and refreshes from
 * page 1. When a result is returned, it carries result code 100 and the extras "sojournCityId" and
 * "name", which TripBookListActivity reads.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

public class TripCityActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView main_list;
    private int page = 1;
    /**
     * City search keyword. It is null for the first request and later set from the search field.
     */
    private String key_word;
    private TripDao tripDao;
    private CommonAdapter adapter;
    /**
     * Read from the "tag" extra. It decides whether a row click returns a result or opens
     * TripCtiyMainActivity.
     */
    private String tag;
    private EditText search;
    private LinearLayout all;
    private ImageView top_view_back;
    private TextView top_view_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickcountry_avtivity);
        // initView comes first, so main_list exists before any reply is bound.
        initView();
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        tripDao.getcityList(page, key_word);
        // tag is read after the request is sent. That is enough because it is used only when a row
        // is clicked.
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only city-list replies are handled.
        if (url.endsWith("/rs/sojournCity/getCityList.jhtml")) {
            main_list.stopRefresh();
            setdata();
        }
    }

    private void setdata() {
        // Nothing is bound while cutyList is null. The adapter is created once around that list,
        // and later replies only notify it.
        if (tripDao.cutyList != null) {
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(this, tripDao.cutyList, R.layout.pick_country_item) {
                    @Override
                    public void convert(ViewHolder holder, final Trip trip) {
                        holder.setText(io.rong.imlib.R.id.name, trip.txt);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // TripBookListActivity starts this screen without a "tag" extra,
                                // so tag is null for picks made from there.
                                if (TextUtil.isEmpty(tag)){
                                    Intent intent = new Intent();
                                    intent.putExtra("sojournCityId", trip.id);
                                    intent.putExtra("name", trip.txt);
                                    // The caller receives result code 100 with the id and name
                                    // extras, and then this screen closes.
                                    setResult(100, intent);
                                    finish();
                                }else {
                                    // With a tag, the picked city opens TripCtiyMainActivity with
                                    // the same extras, and this screen stays open beneath it.
                                    Intent intent = new Intent(TripCityActivity.this, TripCtiyMainActivity.class);
                                    intent.putExtra("sojournCityId", trip.id);
                                    intent.putExtra("name", trip.txt);
                                    startActivity(intent);
                                }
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

    @Override
    public void onRefresh(int id) {
        page = 1;
        tripDao.getcityList(page, key_word);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        tripDao.getcityList(page, key_word);
    }

    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("定位");
        all = (LinearLayout) findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Clears the city filter with an empty id and sends back the same "城市" label the
                // caller starts with.
                intent.putExtra("sojournCityId", "");
                intent.putExtra("name", "城市");
                setResult(100, intent);
                finish();
            }
        });
        search = (EditText) findViewById(R.id.search);

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard search action triggers a reload. true is returned only if the
                // reload ran without an exception.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        key_word = search.getText().toString();
                        onRefresh(0);
                        flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return flag;
            }
        });

        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        main_list.setRefreshTime();
        // Load-more is switched off here, and this activity never turns it back on.
        main_list.setPullLoadEnable(false);
    }
}
