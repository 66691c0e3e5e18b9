/*
 * Runs the rental-listing search screen, which has two modes: a search mode with a keyword box,
 * hot-word tags and saved history, and a results mode with a second box, a filter bar and a paged
 * list. Hot words come from a POST whose response goes through intSearchJson into setadddata.
 * Every keyword entry point calls search(). In search mode it posts through getSearchData and
 * parses the reply in getinitList. In results mode it calls realtyDAO.getHousesList and receives
 * the page in the OnMapDataLoaderSucceed callback. Both paths end in setData, which appends the
 * page to InfoBeanListAll. The paths share pager, key, search_text, isRefresh and isFirstSearch,
 * and callers reset pager and clear the list before a new search.
 */
package com.veltetia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.view.ToastView;
import com.baidu.mapapi.map.OverlayOptions;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.view.FlowLayout;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousingAdapter;
import com.veltetia.adapter.MyadapterHousingone;
import com.veltetia.adapter.MyadapterHousingtow;
import com.veltetia.dao.RealtyDAO;
import com.veltetia.modle.AdressBean;
import com.veltetia.modle.ListInfoBean;
import com.veltetia.modle.MoneyList;
import com.veltetia.modle.RentBea;
import com.veltetia.view.CustomPopupWindow;
import com.veltetia.view.MyTextView;
import com.veltetia.view.WordWrapView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房
 */
public class HousingActivity extends MapBaseActivity implements OnClickListener, IXListViewListener {
    /**
     * Preference key for the search history, stored as one comma-joined string with the newest
     * entry first, because search() prepends to it.
     */
    public static final String SEARCH_HISTORY_KEYWORD = "search_history_keyword";

    private boolean is_xiala = false;

    private LinearLayout top_left_button;
    private ImageView top_right_black;//返回按钮
    ImageView clean;

    private View headView;
    private ImageView ditu;


    // 搜索历史
    private WordWrapView layout_hotsearch_text;
    private ImageView search_img;
    private ListView history_list;
    private LinearLayout search_nohouse;
    private Myadapter historyAdapt;
    private TextView history_clear;
    private TextView quxiao;
    private RelativeLayout linear_top_first;
    private RelativeLayout layout_tworow_parent2;
    private TextView xiala_text;

    private List<Integer> mData1;
    private Dialog imgdialong;

    /**
     * mPref is the "search" preferences file that holds the history, CityId supplies the "cityid"
     * and "cityname" strings, and mEditor writes to mPref.
     */
    private SharedPreferences mPref;
    private SharedPreferences CityId;
    private SharedPreferences.Editor mEditor;

    /**
     * Shared by reference with historyAdapt, so getHistory must replace this list before initData1
     * builds the adapter; otherwise the adapter would keep the old empty list.
     */
    private List<String> mHistory = new ArrayList<String>();
    private int pos;

    private EditText search;
    private EditText search1;
    private CommonAdapter<ListInfoBean> adapter;

    List<String> setlist = new ArrayList<>();
    List<MyTextView> alllist = new ArrayList<>();
    private HousingAdapter housingAdapter;
    private Gson gson = new Gson();
    private MyadapterHousingone<AdressBean> myadapterHousingone;
    private MyadapterHousingtow<AdressBean> myadapterHousingtow;

    private Boolean isSearch = false;
    /**
     * True keeps search() on the name query in getSearchData. False routes it through realtyDAO
     * with the full filter set. Only onCreate sets it to false, when the searchtype extra is true.
     */
    private Boolean isFirstSearch = true;
    private String type;

    /**
     * Set by onRefresh and onActivityResult. Whichever result path runs next clears
     * InfoBeanListAll and resets the flag, so a refreshed page replaces the list instead of being
     * appended to it.
     */
    private boolean isRefresh = false;
    /**
     * Latest text of whichever box changed last, updated on every keystroke. onRefresh and
     * onLoadMore reuse it as the keyword.
     */
    private String search_text;
    /**
     * Request body shared by getHotSearchDates and getSearchData(String, String); each clears it
     * before filling it.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Rebuilt on every tap of xiala_text; a click on ly_ff dismisses the current one.
     */
    private CustomPopupWindow popupWindow;
    boolean isshow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.housingactivity_layout);
        launcherType = 0;
        initData();
        setPrice();
        rili = (ImageView) findViewById(R.id.rili);
        rili.setOnClickListener(this);
        rili.setVisibility(View.GONE);
        quxiao = (TextView) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        // "cityid" becomes areaid, which is the region for the hot-word and search requests, so it
        // is read before getHotSearchDates fires.
        mPref = getSharedPreferences("search", Activity.MODE_PRIVATE);
        CityId = getSharedPreferences("CityId", Activity.MODE_PRIVATE);
        mEditor = mPref.edit();
        Intent intent = getIntent();
        areaid = CityId.getString("cityid", "");
        getHotSearchDates();

        // Loads the stored history into mHistory before initData1 wraps that list in historyAdapt.
        getHistory();


        initData1();

        // Starting label for the type picker; getSearchData maps this label to type "2".
        xiala_text.setText("短租");

        realtyDAO.getDates();
        // Result codes: 4 carries a listing page with realty set to "hasNext" or something else,
        // -15 means no houses, and -100 carries RentBea JSON used to build the type and screening
        // filters.
        realtyDAO.setOnMapDataLoaderSucceed(new RealtyDAO.OnMapDataLoaderSucceed() {
            @Override
            public void initMap(int type, List<OverlayOptions> optionses, String realty) {
                if (type == 4) {
                    // A pending refresh clears the accumulated rows before setData appends this
                    // page.
                    if (isRefresh) {
                        InfoBeanListAll.clear();
                        isRefresh = false;
                    }
                    if (realty.equals("hasNext")) {
                        xlistview.setPullLoadEnable(true);
                    } else {
                        xlistview.setPullLoadEnable(false);
                    }

                    // Only a single selected value gets a specific label. For example, ["1"] gives
                    // 中长租, ["2"] gives 短租, and an empty list, ["1","2"] or any other value shows
                    // 类型.
                    if (roommatelist.size() == 0) {
                        radio_0.setText("类型");
                    } else if (roommatelist.size() > 1) {
                        radio_0.setText("类型");
                    } else if (roommatelist.get(0).equals("1")) {
                        radio_0.setText("中长租");

                    } else if (roommatelist.get(0).equals("2")) {
                        radio_0.setText("短租");
                    } else {
                        radio_0.setText("类型");
                    }
                    search_nohouse.setVisibility(View.GONE);
                    xlistview.setVisibility(View.VISIBLE);
                    setData();
                    dialog.dismiss();
                } else if (type == -15) {
                    search_nohouse.setVisibility(View.VISIBLE);
                    xlistview.setVisibility(View.GONE);
                    dialog.dismiss();
                } else if (type == -15) {
                    ToastView toast = new ToastView(HousingActivity.this, "获取网络数据出错");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (type == -100) {
                    // The realty string is the RentBea JSON in this case, not a paging marker.
                    renbea = new Gson().fromJson(realty, new TypeToken<RentBea>() {
                    }.getType());
                    setRoomtames();
                    setScreening();
                }
            }
        });

        // Both dates are taken only when startTime is present, and endTime is assumed to arrive
        // with it.
        if (intent.getStringExtra("startTime") != null) {
            startDate = intent.getStringExtra("startTime");
            endDate = intent.getStringExtra("endTime");
        }
       // The extra defaults to true, so a caller that omits it opens straight into results mode.
       boolean searchtype = intent.getBooleanExtra("searchtype", true);
       type = intent.getStringExtra("type");
        roommatelist.clear();
        // The intent must carry a type extra, because switching on a null String throws
        // NullPointerException. 中长租 maps to rentType "1" and 短租 to "2"; any other value sends an
        // empty rentType. roommatelist mirrors the choice so the type-4 callback labels radio_0
        // the same way.
        switch (type) {
            case "中长租":
                rentType = "1";
                roommatelist.add("1");
                radio_0.setText("中长租");
                break;
            case "短租":
                rentType = "2";
                roommatelist.add("2");
                radio_0.setText("短租");
                break;
            default:
                rentType = "";
                radio_0.setText("类型");
                break;
        }
        // Results mode swaps in the second box and filter bar, hides the cancel button, requests
        // page pager with all current filters, and shows the city name on radio_1.
        if (searchtype) {
            showView();
            isFirstSearch = false;
            quxiao.setVisibility(View.INVISIBLE);
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
            radio_1.setText(CityId.getString("cityname", ""));
        } else {
            // Search mode keeps the cancel button, which finishes the activity.
            quxiao.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts {"regionId": areaid} as JSON with a 2-second connect timeout. A failure is only
     * logged, so the hot-word area stays empty.
     */
    private void getHotSearchDates() {
        map.clear();
        map.put("regionId", areaid);
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/apartmentQueryApi").content(new Gson().toJson(map)).build().connTimeOut(2000).execute(new StringCallback() {
            @Override
            public void onResponse(String result, int id) {
                intSearchJson(result);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("eee", "eee");
            }
        });
    }

    /**
     * Expects {"data":{"hotWords":[...]}}. A missing hotWords array yields no tags. A missing data
     * object throws JSONException, which is caught and printed.
     */
    protected void intSearchJson(String result) {
        try {
            JSONObject json = new JSONObject(result).getJSONObject("data");
            JSONArray JSA = json.optJSONArray("hotWords");
            List<String> featureList = new ArrayList<String>();
            if (JSA != null) {
                for (int i = 0; i < JSA.length(); i++) {
                    featureList.add(JSA.getString(i));
                }
            }
            setadddata(layout_hotsearch_text, featureList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both pull animations first, so they end even if parsing fails. houseList is then
     * emptied, so it holds only this page when setData appends it to InfoBeanListAll.
     */
    public void getinitList(String result) {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        realtyDAO.houseList.clear();
        Log.i("Housing", result);
        try {
            JSONObject ja = new JSONObject(result);
            JSONArray jsonArray = (JSONArray) ja.get("list");
            if(new JSONObject(result).optBoolean("isNext")){
                xlistview.setPullLoadEnable(true);
            }else{
                xlistview.setPullLoadEnable(false);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                // A missing key gives opt null, which becomes "". An explicit JSON null is
                // JSONObject.NULL, so it becomes the text "null".
                String id = (obj.opt("id") != null ? obj.opt("id") : "").toString() + "";
                String name = (obj.opt("name") != null ? obj.opt("name") : "").toString() + "";
                String rentType = (obj.opt("rentType") != null ? obj.opt("rentType") : "").toString() + "";
                String floor = (obj.opt("floor") != null ? obj.opt("floor") : "").toString() + "";
                String url = (obj.opt("url") != null ? obj.opt("url") : "").toString() + "";
                String address = (obj.opt("address") != null ? obj.opt("address") : "").toString() + "";
                String unit = (obj.opt("unit") != null ? obj.opt("unit") : "").toString() + "";
                MoneyList moneyList = null;
                JSONObject jsonObject = obj.optJSONObject("moneyList");
                if (jsonObject != null) {
                    // When moneyList is present, both keys are required. A missing one makes opt
                    // return null, and the toString call then throws NullPointerException, which
                    // the JSONException handler does not catch.
                    String isNewRecord = jsonObject.opt("isNewRecord").toString();
                    String rentPrice = jsonObject.opt("rentPrice").toString();
                    moneyList = new MoneyList();
                    moneyList.isNewRecord = isNewRecord;
                    moneyList.rentPrice = rentPrice;
                }

                // Items without a featureList array are skipped entirely. For example, three
                // objects where the second lacks the array produce two rows. Empty or null tags
                // inside the array are dropped.
                JSONArray featureListArray = obj.optJSONArray("featureList");
                if (featureListArray != null) {
                    List<String> stlist = new ArrayList<>();
                    for (int j = 0; j < featureListArray.length(); j++) {
                        if ("".equals(featureListArray.opt(j)) || featureListArray.opt(j) == null) {
                            continue;
                        } else {
                            String featureListobj = featureListArray.opt(j).toString();
                            stlist.add(featureListobj);
                        }
                    }
                    ListInfoBean infobean = new ListInfoBean(id, name, rentType, floor, url, address, moneyList, stlist, unit);
                    realtyDAO.houseList.add(infobean);
                }
            }
            search_nohouse.setVisibility(View.GONE);
            xlistview.setVisibility(View.VISIBLE);
            // An empty page swaps the list for the no-house panel.
            if (realtyDAO.houseList.size() == 0) {
                search_nohouse.setVisibility(View.VISIBLE);
                xlistview.setVisibility(View.GONE);
            }
            setData();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 初始化数据
    private void initData1() {
        // Binds the views and sets up the list: refresh on, load-more off until a response reports
        // more pages, and hidden until results arrive.
        top_right_black = (ImageView) findViewById(R.id.top_right_black);
        top_left_button = (LinearLayout) findViewById(R.id.top_left_button);
        top_left_button.setVisibility(View.GONE);
        xlistview = (XListView) findViewById(R.id.list_housing);
        // The 0 is the id passed back to onRefresh and onLoadMore, and neither of them reads it.
        xlistview.setXListViewListener(this, 0);
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);
        xlistview.setRefreshTime();
        xlistview.setVisibility(View.GONE);

        layout_tworow_parent2 = (RelativeLayout) findViewById(R.id.layout_tworow_parent2);
        layout_tworow_parent2.setVisibility(View.VISIBLE);

        layout_hotsearch_text = (WordWrapView) findViewById(R.id.layout_hotsearch_text);

        search = (EditText) findViewById(R.id.search_input);
        search1 = (EditText) findViewById(R.id.search_input1);
        search_img = (ImageView) findViewById(R.id.search);
        history_list = (ListView) findViewById(R.id.history_list);
        historyAdapt = new Myadapter(mHistory);
        history_list.setAdapter(historyAdapt);
        history_clear = (TextView) findViewById(R.id.history_clear);

        xiala_text = (TextView) findViewById(R.id.xiala_text);


        linear_top_first = (RelativeLayout) findViewById(R.id.linear_top_first);
        search_nohouse = (LinearLayout) findViewById(R.id.search_nohouse);
        clean = (ImageView) findViewById(R.id.clean);
        // Runs last, because it attaches listeners to the views bound above.
        addonclick();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void addonclick() {
        top_right_black.setOnClickListener(this);
        history_clear.setOnClickListener(this);
        xiala_text.setOnClickListener(this);
        // Clearing the text goes through afterTextChanged below, which hides this button and the
        // list again.
        clean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                search.setText("");
            }
        });
        // The search-mode box: an empty keyword hides the clear button and the list and brings
        // back the hot-word and history panel (layout_tworow_parent2).
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
                search_text = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                key = search.getText().toString().trim();
                if (key.equals("")) {
                    clean.setVisibility(View.GONE);
                    xlistview.setVisibility(View.GONE);
                    layout_tworow_parent2.setVisibility(View.VISIBLE);
                } else {
                    clean.setVisibility(View.VISIBLE);
                }
            }

        });
        // The results-mode box: emptying it clears the rows and reloads the listing with an empty
        // key and the current filters.
        search1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
                search_text = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                key = search1.getText().toString().trim();
                if (key.equals("")) {
                    InfoBeanListAll.clear();
                    realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature,
                            around, payType, unit, startDate, endDate);
                }
            }

        });
        // Shared by both boxes. Only IME_ACTION_SEARCH is handled, and returning false for other
        // actions leaves them to the default handling.
        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    ((InputMethodManager) HousingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(
                                    0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Each mode reads its own box and starts from page 1 with no rows. An empty
                    // keyword shows a toast and sends no request.
                    if (isFirstSearch) {
                        InfoBeanListAll.clear();
                        pager = 1;
                        key = search.getText().toString().trim();
                        if (key.equals("")) {
                            Toast.makeText(HousingActivity.this, "请输入房源名称", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        xlistview.setPullLoadEnable(false);
                        search(key);
                        // search() sets search_text to the trimmed key, so the box is rewritten
                        // trimmed with the cursor at its end. For example, typing "  abc " leaves
                        // "abc" with the cursor at 3.
                        search.setText(search_text);
                        search.setSelection(search_text.length());
                    } else {
                        key = search1.getText().toString().trim();
                        if (key.equals("")) {
                            Toast.makeText(HousingActivity.this, "请输入房源名称", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        xlistview.setPullLoadEnable(false);
                        InfoBeanListAll.clear();
                        pager = 1;
                        search(key);
                        search1.setText(search_text);
                        search1.setSelection(search_text.length());
                        // Closes the four filter panels so no dropdown stays open over the new
                        // results.
                        layou_roomates.setVisibility(View.GONE);
                        layout_adress.setVisibility(View.GONE);
                        layout_housing_prices.setVisibility(View.GONE);
                        layou_screening_screening.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        };


        search.setOnEditorActionListener(actionListener);
        search1.setOnEditorActionListener(actionListener);
    }

    // 搜索
    public void search(String search) {
        if (isFirstSearch) {
            showView2();
            search_text = search;
            this.search.setText(search_text);
            getSearchData(search, xiala_text.getText().toString());
        } else {
            search_text = search;
            showView();
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }
        // The duplicate check is a substring test on the stored string. Stored "b,a" plus "c"
        // becomes "c,b,a", but once "beach" is stored, "bea" is never saved.
        String oldText = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
        String st = search;
        if (!TextUtils.isEmpty(st) && !oldText.contains(st)) {
            mEditor.putString(SEARCH_HISTORY_KEYWORD, st + ","
                    + oldText);
            mEditor.commit();
            mHistory.add(0, st);
        }
    }

    /**
     * Sends name, type code, region and page. isRefresh is checked both before the request and in
     * the response, so rows are cleared once whichever check sees it first.
     */
    private void getSearchData(String search, String type) {
        isSearch = true;
        if (isRefresh) {
            InfoBeanListAll.clear();
            isRefresh = false;
        }

        // Maps the label to a code: 中长租 gives "1", 短租 gives "2", and any other label gives "".
        String s = type.equals("中长租") ? "1" : (type.equals("短租") ? "2" : "");
        map.clear();
        map.put("name", search);
        map.put("type", s);
        map.put("regionId", areaid);
        map.put("pageNo", pager + "");
        map.put("pageSize", pageSize + "");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/apartmentQueryApi/query").content(gson.toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int id) {
                if (isRefresh) {
                    InfoBeanListAll.clear();
                    isRefresh = false;
                }
                getinitList(result);
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                baseDao.onError(e.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends only name and paging, with no type or region, and leaves the isRefresh handling to its
     * caller.
     */
    private void getSearchData(String search) {
        isSearch = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", search);
        map.put("pageNo", pager + "");
        map.put("pageSize", pageSize + "");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/apartmentQueryApi/query").content(gson.toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int id) {
                getinitList(result);
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                baseDao.onError(e.getMessage());
            }
        });
    }

    /**
     * isrizu is true only when exactly one type, "2", is selected. The adapter is created once and
     * then pointed at InfoBeanListAll, which grows by each page; for example, two loads of 10 give
     * 20 rows.
     */
    public void setData() {
        if (roommatelist.size() == 1 && roommatelist.get(0).equals("2")) {
            isrizu = true;
        } else {
            isrizu = false;
        }
        if (adapter == null) {
            adapter = new CommonAdapter<ListInfoBean>(this, realtyDAO.houseList, R.layout.zhiyumainlist_item) {
                @Override
                public void convert(ViewHolder holder, ListInfoBean o) {
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    MyUtils.setImag(HousingActivity.this, o.url.toString(), imageView);
                    holder.setText(R.id.name, o.name + " " + o.unit);
                    holder.setText(R.id.info, o.rentType + "|" + o.floor);
                    holder.setText(R.id.address, o.address);
                    // The price cell stays blank when the item had no moneyList.
                    holder.setText(R.id.price, o.moneyList != null ? o.moneyList.rentPrice : "");
                    FlowLayout flowLayout = (FlowLayout) holder.getConvertView().findViewById(R.id.id_flowlayout);

                    // Rows are recycled, so tags from the row's previous item must be removed
                    // first.
                    flowLayout.removeAllViews();
                    if (o.featureList != null && o.featureList.size() > 0) {
                        for (int i = 0; i < o.featureList.size(); i++) {
                            // At most the first three entries are considered, and an empty entry
                            // uses up a slot without adding a view. For example, ["a","","b","c"]
                            // shows a and b.
                            if (i == 3) break;
                            TextView tv = (TextView) mInflater.inflate(R.layout.zhiyutext, flowLayout, false);
                            if ("".equals(o.featureList.get(i))) {

                            } else {
                                tv.setText(o.featureList.get(i));
                                flowLayout.addView(tv);
                            }
                        }
                    }
                }
            };
            xlistview.setAdapter(adapter);
        }
        InfoBeanListAll.addAll(realtyDAO.houseList);
        adapter.setData(InfoBeanListAll);
        adapter.notifyDataSetChanged();

        // The listener is reattached on every call and reads InfoBeanListAll at tap time.
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The list's first position is its pull-to-refresh header, so tapped positions
                // shift down by one and position 0 stays 0.
                position = position > 0 ? position - 1 : position;
                Intent inten = new Intent(HousingActivity.this, HouseDetailLongActivity.class);
                inten.putExtra("id", InfoBeanListAll.get(position).id);
                HousingActivity.this.startActivity(inten);
            }
        });

    }

    /**
     * Restarts at page 1 and flags a refresh so the next result replaces the rows. In search mode
     * it re-runs search(), which can also prepend the keyword to the history.
     */
    @Override
    public void onRefresh(int id) {
        pager = 1;
        isRefresh = true;
        if (isFirstSearch) {
            search(search_text);
        } else {
            key = search_text;
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }
    }

    /**
     * Advances the page without flagging a refresh, so the next page is appended. For example,
     * pager goes from 2 to 3 and the rows grow.
     */
    @Override
    public void onLoadMore(int id) {
        pager++;
        if (isFirstSearch) {
            search(search_text);
        } else {
            key = search_text;
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }
    }

    /**
     * Hides the keyboard for touches that reach the activity itself, using the first box's window
     * token, which covers the whole window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                break;
        }
        return super.onTouchEvent(event);
    }

    // 历史搜索
    private class Myadapter extends BaseAdapter {
        List<String> tList;

        public Myadapter(List<String> tList) {
            this.tList = tList;
        }

        @Override
        public int getCount() {
            return tList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(HousingActivity.this, R.layout.activity_housing_history, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.id);
            textView.setText(tList.get(position));

            // The listener is replaced on every bind, so a recycled row always searches its
            // current entry from page 1.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    pager = 1;
                    InfoBeanListAll.clear();
                    search(tList.get(position));
                    search_text = tList.get(position);

                }
            });
            return convertView;
        }
    }

    /**
     * Request 10 with result 66 returns the chosen dates. The list reloads page 1 with isRefresh
     * set so the new dates replace the old rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 10 && resultCode == 66) {
            startDate = data.getStringExtra("inday");
            endDate = data.getStringExtra("outday");
            pager = 1;
            isRefresh = true;
            realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }

    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs before the cases here.
        super.onClick(v);

        switch (v.getId()) {
            // mEditor.clear() wipes the whole "search" preferences file, not only the history key.
            // A fresh editor is taken afterwards for later writes.
            case R.id.history_clear:
                mHistory.clear();
                mEditor.clear();
                mEditor.commit();
                mEditor = mPref.edit();
                historyAdapt.notifyDataSetChanged();
                break;
            case R.id.quxiao:
                finish();
                break;
            case R.id.ly_ff:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.top_right_black:
                finish();
                break;
            // Each choice resets the page, clears the rows, and sets the label, roommatelist and
            // rentType together, so both search paths use the same type, then re-runs search(key).
            case R.id.xiala_text:
                popupWindow = new CustomPopupWindow(this);
                popupWindow.setViewContext(R.id.text_forgive_psw, "短租");
                popupWindow.setViewContext(R.id.text_number_shenshu, "中长租");
                popupWindow.setViewContext(R.id.text_canlce, "取消");
                popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                    @Override
                    public void setOnItemClick(View v) {
                        switch (v.getId()) {
                            case R.id.text_forgive_psw:
                                pager = 1;
                                InfoBeanListAll.clear();
                                xiala_text.setText("短租");
                                roommatelist.clear();
                                roommatelist.add("2");
                                rentType = "2";
                                search(key);
                                popupWindow.dismiss();
                                break;
                            case R.id.text_number_shenshu:
                                pager = 1;
                                InfoBeanListAll.clear();
                                xiala_text.setText("中长租");
                                roommatelist.clear();
                                roommatelist.add("1");
                                rentType = "1";
                                search(key);
                                popupWindow.dismiss();
                                break;
                            case R.id.text_canlce:
                                popupWindow.dismiss();
                                break;
                            default:
                                popupWindow.dismiss();
                                break;
                        }
                    }
                });
                // Shown at the bottom of the window, anchored through the list's window.
                popupWindow.showAtLocation(xlistview, Gravity.BOTTOM, 0, 0);
                break;

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Builds one grey tag per word, with the index as its view id. Empty words still get a view
     * but are never added. Tapping a tag searches its text from page 1.
     */
    public void setadddata(WordWrapView layout_myout_you2, List<String> featureList) {
        for (int i = 0; i < featureList.size(); i++) {
            final MyTextView box = new MyTextView(this);
            box.setTextSize(12);
            box.setBackgroundResource(R.drawable.huise_10px);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#919191"));
            box.setText(featureList.get(i));
            box.setId(i);
            box.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pager = 1;
                    InfoBeanListAll.clear();
                    search(box.getText().toString());
                    search_text = box.getText().toString();

                }
            });
            if ("".equals(featureList.get(i))) {

            } else {
                layout_myout_you2.addView(box);
            }

        }
    }

    /**
     * Keeps the first six stored entries: the list grows to seven and its tail is dropped. For
     * example, "a,b,c,d,e,f,g,h" gives a through f. mHistory is replaced only when something is
     * stored.
     */
    private void getHistory() {
        String history = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtils.isEmpty(history)) {
            List<String> list = new ArrayList<String>();
            for (Object o : history.split(",")) {
                list.add((String) o);
                if (list.size() > 6) {
                    list.remove(list.size() - 1);
                }
            }
            mHistory = list;
        }
    }

    /**
     * Drops a single trailing entry when the list exceeds ten, so it has to run after each single
     * addition.
     */
    public void changer() {
        if (mHistory.size() > 10)
            mHistory.remove(mHistory.size() - 1);
    }

    /**
     * Results layout: swaps to the second box, hides the search header, and shows the filter bar
     * and list while hiding the hot-word and history panel.
     */
    void showView() {
        search.setVisibility(View.GONE);
        search1.setVisibility(View.VISIBLE);
        search_img.setVisibility(View.VISIBLE);
        linear_top_first.setVisibility(View.GONE);
        top_left_button.setVisibility(View.VISIBLE);
        xlistview.setVisibility(View.VISIBLE);
        layout_tworow_parent.setVisibility(View.VISIBLE);
        layout_tworow_parent2.setVisibility(View.GONE);

    }

    /**
     * Search-mode results: shows the list under the existing header, with the filter bar and the
     * hot-word and history panel hidden.
     */
    void showView2() {
        xlistview.setVisibility(View.VISIBLE);
        layout_tworow_parent.setVisibility(View.GONE);
        layout_tworow_parent2.setVisibility(View.GONE);

    }


    /**
     * Relabels the three entries of the given popup view as 整租, 合租 and 日租 and routes their clicks
     * to this activity's onClick.
     */
    public void lookId(View dilongView) {
        TextView camera = (TextView) dilongView.findViewById(R.id.text_forgive_psw);
        TextView Photo = (TextView) dilongView.findViewById(R.id.text_number_shenshu);
        TextView text_canlce = (TextView) dilongView.findViewById(R.id.text_canlce);
        camera.setText("整租");
        Photo.setText("合租");
        text_canlce.setText("日租");
        camera.setOnClickListener(this);
        Photo.setOnClickListener(this);
        text_canlce.setOnClickListener(this);
    }
}
