/*
 * Runs a keyword search over four tabs and keeps a short search history. History is stored in the
 * "trip" SharedPreferences as one comma-joined string, newest first, and mirrored in mHistory,
 * which inidata draws as tappable labels. Hot keywords are requested through TripDao in onCreate
 * and drawn by setdata when OnMessageResponse sees the hot-search URL. Tapping a label, tapping a
 * hot keyword and the keyboard search action all call actionsearch and then prepend the keyword to
 * the history if the stored string does not already contain it. actionsearch hands the keyword to
 * all four fragments but starts a query only on the tab recorded in position.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.belvovia.dao.TripDao;
import com.belvovia.view.FlowLayout;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TripSearchActivity extends BaseActivity implements BusinessResponse,ViewPageIndicator.ViewPageIndicatorInterface {
    private TextView top_view_text;
    private ImageView top_view_back;
    private EditText editSearchKey;
    private TextView tvCanel;
    private XListView listForeignRealty;
    private TextView hot_laout_text;
    private FlowLayout id_flowlayout;
    private TextView hot_city_text;
    private FlowLayout hot_city;
    private LinearLayout hot_laout;
    private TripDao tripDao;
    private SharedPreferences trip;
    /**
     * The stored value looks like "b,a" after searching "a" and then "b".
     */
    public static final String SEARCH_HISTORY_KEYWORD = "search_history_keyword";
    /**
     * Kept newest first; changer keeps it near ten entries.
     */
    private List<String> mHistory = new ArrayList<String>();
    private String key_word;
    public String key;
    private LayoutInflater mInflater;
    private ViewPageIndicator id_viewPageIndicator;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private AllFragment tab01;
    private SearchFragment tab02, tab03, tab04;
    private FragmentPagerAdapter mAdapter;
    /**
     * Titles follow the same order as mFragments: All, then SearchFragment types 0, 1 and 2.
     */
    private List<String> mTitile = Arrays.asList("全部", "出行", "活动", "攻略");
    /**
     * Index of the selected tab, updated by click(); actionsearch reads it to choose which
     * fragment queries.
     */
    private int position = 0;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_search_activity);
        mInflater = LayoutInflater.from(this);
        if (tripDao == null) {
            tripDao = new TripDao(this);
            // Registering this activity lets the hot-keyword response reach OnMessageResponse.
            tripDao.addResponseListener(this);
        }
        initView();
        tripDao.getsearchkey();
        // trip must be assigned before getHistory and before the key extra is saved below.
        trip = getSharedPreferences("trip", Context.MODE_PRIVATE);
        getHistory();
        key_word = getIntent().getStringExtra("key");
        key = key_word;
        if (!TextUtil.isEmpty(key_word)) {
            editSearchKey.setText(key_word);
            editSearchKey.setSelection(editSearchKey.getText().toString().trim().length());
            String threeTrip = trip.getString(SEARCH_HISTORY_KEYWORD, "");
            // contains is a substring test on the whole stored string. For example, "a" is not
            // saved if "ab" is already stored.
            if(!TextUtil.isEmpty(key_word) && !threeTrip.contains(key_word)){
                // Prepending to an empty store gives "k,", and split drops the trailing empty
                // piece, so getHistory reads ["k"].
                trip.edit().putString(SEARCH_HISTORY_KEYWORD, key_word + "," + threeTrip).commit();
                mHistory.add(0,key_word);
                changer();
            }
            hot_laout.setVisibility(View.GONE);
        }
        // initfragment reads the edit text, so the key extra set above becomes each tab's initial
        // "key" argument.
        inidata();
        initfragment();
         // 创建viewpager设配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }

        };
        viewPager.setAdapter(mAdapter);
        id_viewPageIndicator.linewith(15);
        id_viewPageIndicator.colorchage(true);
        id_viewPageIndicator.setVisibleTabCount(4);
        id_viewPageIndicator.setTabsItemTitles(mTitile);
        // Starts on tab 0, matching the initial position of 0.
        id_viewPageIndicator.setViewPager(viewPager, 0);
        id_viewPageIndicator.setViewPageIndicatorInterface(this);
    }


    /**
     * Every tab gets the current search text under "key"; the three SearchFragments differ only by
     * "type" 0, 1 and 2. The list is cleared first so it holds exactly these four.
     */
    private void initfragment() {

        //创建viewpaer需要的fragment
        tab01 = new AllFragment();
        Bundle bd1 = new Bundle();
        bd1.putString("key", editSearchKey.getText().toString());
        tab01.setArguments(bd1);
        tab02 = new SearchFragment();
        Bundle bd2 = new Bundle();
        bd2.putString("key", editSearchKey.getText().toString());
        bd2.putInt("type", 0);
        tab02.setArguments(bd2);
        tab03 = new SearchFragment();
        Bundle bd3 = new Bundle();
        bd3.putString("key", editSearchKey.getText().toString());
        bd3.putInt("type", 1);
        tab03.setArguments(bd3);
        tab04 = new SearchFragment();
        Bundle bd4 = new Bundle();
        bd4.putString("key", editSearchKey.getText().toString());
        bd4.putInt("type", 2);
        tab04.setArguments(bd4);

        mFragments.clear();
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);
    }

    private void inidata() {
        // Clearing first lets changer() redraw without duplicating labels.
        id_flowlayout.removeAllViews();
        if (mHistory.size() > 0) {
            for (int i = 0; i < mHistory.size(); i++) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.trip_srearch_lable_history, id_flowlayout, false);
                tv.setText(mHistory.get(i));
                id_flowlayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A history label searches its own text; because that text is already
                        // stored, the history order usually stays the same.
                        actionsearch(tv.getText().toString().trim());
                        String threeTrip = trip.getString(SEARCH_HISTORY_KEYWORD, "");
                        if(!TextUtil.isEmpty(tv.getText().toString().trim()) && !threeTrip.contains(tv.getText().toString().trim())){
                            trip.edit().putString(SEARCH_HISTORY_KEYWORD, tv.getText().toString().trim() + "," + threeTrip).commit();
                            mHistory.add(0,tv.getText().toString().trim());
                            changer();
                        }
                    }
                });
            }
        }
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
        top_view_text.setText("搜索");

        editSearchKey = (EditText) findViewById(R.id.editSearchKey);
        editSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, whether typed or through tvCanel, shows hot_laout again.
                if ("".equals(editSearchKey.getText().toString())) {
                    hot_laout.setVisibility(View.VISIBLE);
                }
            }
        });
        editSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard search action is handled; it returns true when handled, and
                // false otherwise or if an exception is caught.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        actionsearch(editSearchKey.getText().toString().trim());
                        String threeTrip = trip.getString(SEARCH_HISTORY_KEYWORD, "");
                        if(!TextUtil.isEmpty(editSearchKey.getText().toString().trim()) && !threeTrip.contains(editSearchKey.getText().toString().trim())){
                            trip.edit().putString(SEARCH_HISTORY_KEYWORD, editSearchKey.getText().toString().trim() + "," + threeTrip).commit();
                            mHistory.add(0,editSearchKey.getText().toString().trim());
                            changer();
                        }
                        editSearchKey.setSelection(editSearchKey.getText().toString().trim().length());
                        flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        flag = false;
                    }
                }
                return flag;
            }
        });

        tvCanel = (TextView) findViewById(R.id.tvCanel);
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hot_laout.setVisibility(View.VISIBLE);
                editSearchKey.setText("");
            }
        });
        listForeignRealty = (XListView) findViewById(R.id.listForeignRealty);
        hot_laout_text = (TextView) findViewById(R.id.hot_laout_text);
        hot_laout_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored string and the in-memory list, then redraws an empty
                // history.
                trip.edit().putString(SEARCH_HISTORY_KEYWORD, "").commit();
                mHistory.clear();
                changer();
            }
        });
        id_flowlayout = (FlowLayout) findViewById(R.id.id_flowlayout);
        hot_city_text = (TextView) findViewById(R.id.hot_city_text);
        hot_city = (FlowLayout) findViewById(R.id.hot_city);
        hot_laout = (LinearLayout) findViewById(R.id.hot_laout);
        id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // Only the hot-search response is handled here; other URLs from tripDao are ignored.
        if (url.endsWith("/rs/sojournActivity/hotSearch.jhtml")) {
            setdata();
        }
    }

    /**
     * Adds one label per entry in tripDao.keywordList without removing existing labels; an empty
     * list hides the hot keyword block and its title.
     */
    private void setdata() {

        if (tripDao != null) {
            if (tripDao.keywordList.size() > 0) {
                hot_city.setVisibility(View.VISIBLE);
                hot_city_text.setVisibility(View.VISIBLE);
                for (int i = 0; i < tripDao.keywordList.size(); i++) {
                    final TextView tv = (TextView) mInflater.inflate(R.layout.trip_srearch_lable, hot_city, false);
                    tv.setText(tripDao.keywordList.get(i));
                    hot_city.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionsearch(tv.getText().toString().trim());
                            String threeTrip = trip.getString(SEARCH_HISTORY_KEYWORD, "");
                            if(!TextUtil.isEmpty(tv.getText().toString().trim()) && !threeTrip.contains(tv.getText().toString().trim())){
                                trip.edit().putString(SEARCH_HISTORY_KEYWORD, tv.getText().toString().trim() + "," + threeTrip).commit();
                                mHistory.add(0,tv.getText().toString().trim());
                                changer();
                            }
                        }
                    });
                }
            } else {
                hot_city.setVisibility(View.GONE);
                hot_city_text.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Keeps at most ten entries from the start of the stored string: each eleventh addition is
     * removed at once. So twelve stored keywords load as the first, newest ten. An empty store
     * leaves mHistory unchanged.
     */
    private void getHistory() {
        String string = trip.getString(SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtil.isEmpty(string)) {
            List<String> list = new ArrayList<String>();
            String[] split = string.split(",");
            for (String s : split) {
                list.add(s);
                if(list.size() > 10){
                    list.remove(list.size() - 1);
                }
            }
            mHistory = list;
        }

    }

    /**
     * Removes only one entry from the end, which is enough after a single prepend takes the list
     * from ten to eleven. The stored string is not shortened here; getHistory limits it on read.
     */
    public void changer() {
        if(mHistory.size() > 10){
            mHistory.remove(mHistory.size() - 1);
        }
        inidata();
    }


    /**
     * 当viewpager的页面change时回调
     */
    @Override
    public void click(int post) {
        position = post;
    }

    /**
     * Every tab receives the keyword, but only the tab at position searches; a SearchFragment
     * first resets to page 1. The others get isLoadData = false. With a position outside 0 to 3,
     * no tab searches, but the text and key are still updated and hot_laout is hidden.
     */
    private void actionsearch(String key_word) {

        editSearchKey.setText(key_word);
        editSearchKey.setSelection(editSearchKey.getText().toString().trim().length());
        this.key = editSearchKey.getText().toString();
        if (position == 0) {
            tab01.setKeyword(key_word);
            tab02.setKeyword(key_word);
            tab03.setKeyword(key_word);
            tab04.setKeyword(key_word);
            tab01.search(key_word);
            tab02.isLoadData = false;
            tab03.isLoadData = false;
            tab04.isLoadData = false;
        } else if (position == 1) {
            tab01.setKeyword(key_word);
            tab02.setKeyword(key_word);
            tab03.setKeyword(key_word);
            tab04.setKeyword(key_word);
            tab02.setpage(1);
            tab02.search(key_word, 1);
            tab01.isLoadData = false;
            tab03.isLoadData = false;
            tab04.isLoadData = false;
        } else if (position == 2) {
            tab01.setKeyword(key_word);
            tab02.setKeyword(key_word);
            tab03.setKeyword(key_word);
            tab04.setKeyword(key_word);
            tab03.setpage(1);
            tab03.search(key_word, 1);
            tab01.isLoadData = false;
            tab02.isLoadData = false;
            tab04.isLoadData = false;
        } else if (position == 3) {
            tab01.setKeyword(key_word);
            tab02.setKeyword(key_word);
            tab03.setKeyword(key_word);
            tab04.setKeyword(key_word);
            tab04.setpage(1);
            tab04.search(key_word, 1);
            tab01.isLoadData = false;
            tab02.isLoadData = false;
            tab03.isLoadData = false;
        }
        hot_laout.setVisibility(View.GONE);
    }


    /**
     * Switches the indicator, and so the pager it was given, to tab page.
     */
    public void dochange(int page) {
        id_viewPageIndicator.setTab(page);
    }
}
