/*
 * Shows a paged, filterable list of visit or punch records and lets the user punch in at the
 * current location. The filters are name, phone, start and end time, brand name and success state,
 * and they live in fields. getdata packs them into a JSON query and passes it with the page number
 * to ManagerDistributionDao. The reply arrives in OnMessageResponse, which updates the summary
 * counters, the empty-list header, pull-to-load and the adapter over the DAO's list. Punching in
 * runs from a location fix to a reverse geocode, then to the input dialog, then to add; a response
 * from any other endpoint reloads the list from page 1.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.adapter.ManagerDistributionHistoryAdapter;
import com.telsavan.manager.dao.ManagerDistributionDao;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the DAO's response listener and the list's refresh/load-more listener, so network
 * results and list gestures all end up in methods of this class.
 */
public class ManagerDistributionHistoryActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView xListView;
    private ImageView back;
    private ManagerDistributionHistoryAdapter adapter;
    private TextView count, monthcount, daycount, top_right_txt;
    /**
     * name and phone hold the committed filter values; they change only on the drawer's commit or
     * reset buttons, not while the user types.
     */
    private String name = "";
    private String phone = "";
    /**
     * An empty string, not null, marks "not given" throughout; onCreate turns missing extras into
     * empty strings so the equals("") checks work.
     */
    private String adminId = "";
    private String brandName = "";
    /**
     * Start and end filters are sent only when non-empty, in the yyyy-MM-dd HH:mm:ss form that
     * dateFormat produces.
     */
    private String startDate = "";
    private String endDate ="";
    /**
     * Page number sent with each query; reset to 1 on refresh and incremented on load-more.
     */
    private int page = 1;
    /**
     * When false, the next onResume skips its refresh once and sets this back to true.
     */
    private boolean isgetdata = true;
    private View headView;
    /**
     * Tracks whether headView is attached to the list, so the empty-state header is added or
     * removed only on a change between empty and non-empty results.
     */
    private boolean have;
    private TextView startTime, endtime, cancle, commit, chongzhi;
    private EditText duijiename, duijiephone;
    private DrawerLayout drawerLayout;
    private DrawerLayout.DrawerListener listener;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView title;
    private String brandId = "";
    public LocationClient mLocationClient = null;
    private TextView sing, search;
    private LinearLayout band;
    private TextView bandname;
    /**
     * Holds "", "true" or "false"; getdata turns the last two into a JSON boolean and sends
     * nothing for "".
     */
    private String state = ""; //默认为全部
    private LinearLayout top_rightbtn;
    private int index = -1;  // 选择的条目
    private View bandview;
    /**
     * Coordinates of the latest fix, kept so the reverse-geocode callback can pass them on to the
     * punch dialog.
     */
    private double lng, lati;
    private ManagerDistributionDao mDistributionDao;
    /**
     * Built in onCreate before findview, which installs it on the name filter field.
     */
    private InputFilter inputFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managerdistributionhistoryactivity);
        // The geocoder and the location client must exist before any tap on the punch button,
        // because that tap starts the chain of location fix, reverse geocode and dialog.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(glistener);
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息
        option.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
        // This later call replaces the 0 set above, so the interval is 5000 ms; MyLocationListener
        // stops the client after the first usable fix.
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        // A non-empty id switches the screen into the per-admin mode that findview and getdata
        // check.
        adminId = getIntent().getStringExtra("id");
        brandId = getIntent().getStringExtra("brandId");
        brandName = getIntent().getStringExtra("brandName");
        if (adminId == null) {
            adminId = "";
        }
        if (brandId == null) {
            brandId = "";
        }
        if (brandName == null) {
            brandName = "";
        }
        // Rejects a whole inserted chunk when it contains any character from the listed ranges:
        // returning "" drops the input and returning null keeps it unchanged. Pasting text with
        // one matching character therefore inserts nothing.
        inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]|[\uD83E\uDD10-\uD83E\uDD18]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // findview must run after inputFilter exists and before getdata, because getdata reads
        // bandname's text when an admin id is present.
        findview();
        // Inflated once and attached as a list header only while the result list is empty.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        // The DAO gets this activity as listener, so list and add responses come back through
        // OnMessageResponse.
        if (mDistributionDao == null) {
            mDistributionDao = new ManagerDistributionDao(ManagerDistributionHistoryActivity.this);
            mDistributionDao.addResponseListener(this);
        }
        // getdata sends the first request; setdata then binds the adapter to the DAO's list, which
        // later responses fill.
        getdata();
        setdata();
    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sing = (TextView) findViewById(R.id.sing);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("拜访记录");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
        });

        // Load-more starts disabled; OnMessageResponse enables it once the server reports more
        // pages.
        xListView = (XListView) findViewById(R.id.list);
        xListView.setRefreshTime();
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this, 0);
        startTime = (TextView) findViewById(R.id.startTime);
        count = (TextView) findViewById(R.id.count);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ten years in ms is 10 × 365 × 86,400,000 = 315,360,000,000; the long literals
                // keep this product from overflowing int. The picker range is now plus or minus
                // that span.
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                // The same formatted string goes to the label and to startDate,
                                // which getdata sends under the startDate key.
                                startTime.setText(dateFormat.format(d));
                                startDate = dateFormat.format(d);
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - tenYears)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                mDialogAll.show(getSupportFragmentManager(), "all");

            }
        });
        endtime = (TextView) findViewById(R.id.endtime);
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ten-year span as the start picker, but the chosen time is written to
                // endDate and the end label.
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                endtime.setText(dateFormat.format(d));
                                endDate = dateFormat.format(d);
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - tenYears)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                mDialogAll.show(getSupportFragmentManager(), "all");

            }
        });
        cancle = (TextView) findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);

            }
        });
        commit = (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text fields are copied into the filter fields only here, so edits that are not
                // committed have no effect on later refreshes.
                name = duijiename.getText().toString();
                phone = duijiephone.getText().toString();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // onRefresh resets to page 1 so the new filter starts from the first page.
                onRefresh(0);
            }
        });
        chongzhi = (TextView) findViewById(R.id.chongzhi);
        duijiename = (EditText) findViewById(R.id.duijiename);
        duijiename.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
        duijiephone = (EditText) findViewById(R.id.kehuphone);
        // Reset clears the drawer's filters and the brand label, then reloads page 1; the status
        // filter from the top-right picker is left as it is.
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime.setText("");
                endtime.setText("");
                duijiename.setText("");
                duijiephone.setText("");
                startDate = "";
                endDate = "";
                name = "";
                phone = "";
                // In admin mode getdata reads the brand name from this label, so clearing it also
                // clears the brand filter.
                bandname.setText("");
                brandName = "";
                onRefresh(0);

            }
        });
        // With an admin id the punch button is hidden and the title text changes; otherwise the
        // button shows unless the signed-in user has aty_manager set. onResume evaluates
        // visibility again.
        if (!"".equals(adminId)) {
            sing.setVisibility(View.GONE);
            title.setText("打卡记录");
        } else {
            sing.setVisibility(View.VISIBLE);
            if (ManagerUserDAO.user != null && ManagerUserDAO.user.aty_manager)
                sing.setVisibility(View.GONE);
        }
        sing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isDoubleClick reports true, so one tap starts at most one
                // location request.
                if (isDoubleClick()) {
                    return;
                }
                // isOPen accepts either the GPS or the network provider; if both are off, a toast
                // is shown and nothing is requested.
                if (!isOPen(ManagerDistributionHistoryActivity.this)) {
                    Util.showToastView(ManagerDistributionHistoryActivity.this, "当前手机没有开启GPS定位，请先开启在尝试进行操作");
                    return;
                }
                // After the first fix the listener stops the client, so a later tap takes the
                // start() branch; requestLocation is used only while the client is still running.
                if (mLocationClient != null) {
                    if (mLocationClient.isStarted())
                        mLocationClient.requestLocation();
                    else
                        mLocationClient.start();
                }
            }
        });
        bandname = (TextView) findViewById(R.id.bandname);
        bandname.setText(brandName);
        bandview = findViewById(R.id.bandview);
        band = (LinearLayout) findViewById(R.id.band);
        // The brand row shows only in admin mode, which matches getdata reading the brand name
        // from bandname only then.
        if (adminId == null || adminId.equals("")) {
            bandview.setVisibility(View.GONE);
            band.setVisibility(View.GONE);
        } else {
            bandview.setVisibility(View.VISIBLE);
            band.setVisibility(View.VISIBLE);
        }
        top_rightbtn = (LinearLayout) findViewById(R.id.top_right_button);
        top_rightbtn.setVisibility(View.VISIBLE);
        top_right_txt = (TextView) findViewById(R.id.top_right_text);
        top_right_txt.setText("状态筛选");
        top_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ManagerDistributionHistoryActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setTitle("状态筛选");
                String[] blood = new String[]{"全部", "打卡成功", "打卡失败"};
                OptionPicker picker = new OptionPicker(ManagerDistributionHistoryActivity.this, blood);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // index is -1 before any pick, then remembers the last chosen item so that
                // reopening the picker preselects it.
                picker.setSelectedIndex(index);
                picker.setTextSize(12);
                picker.setTitleText("状态筛选 ");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#17b6cc"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int item, String option) {
                        index = item;
                        // Example: picking item 2 sets state to "false" and getdata then sends
                        // state=false as a JSON boolean; item 0 clears state, so no state key is
                        // sent.
                        if (item == 0) {
                            state = "";
                            top_right_txt.setText("全部");
                        } else if (item == 1) {
                            state = "true";
                            top_right_txt.setText("打卡成功");
                        } else if (item == 2) {
                            state = "false";
                            top_right_txt.setText("打卡失败");
                        }
                        onRefresh(0);

                    }
                });
                picker.show();
            }
        });

        daycount = (TextView) findViewById(R.id.daycount);
        monthcount = (TextView) findViewById(R.id.monthcount);
        // The status button is disabled while the filter drawer is open and enabled again when it
        // closes.
        listener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                top_rightbtn.setEnabled(false);

            }

            @Override
            public void onDrawerClosed(View view) {
                top_rightbtn.setEnabled(true);

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        };
        drawerLayout.addDrawerListener(listener);
    }

    /**
     * Builds the query from the current filter fields and the page; any exception while building
     * it is only logged, and then no request is made.
     */
    private void getdata() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("adminId", adminId);
            jsonObject.put("brand", brandId);

            // In admin mode the brand name comes from the label, so the reset button's clearing
            // takes effect; otherwise the value from the intent extra is sent.
            if (adminId != null && !adminId.equals("")) {
                brandName = bandname.getText().toString();
                jsonObject.put("brandName", brandName);
            } else {
                jsonObject.put("brandName", brandName);
            }
            // Empty dates and an empty state are left out of the query rather than sent as empty
            // strings.
            if (!"".equals(startDate))
                jsonObject.put("startDate", startDate);
            if (!"".equals(endDate))
                jsonObject.put("endDate", endDate);
            if (!"".equals(state)) {
                if (state.equals("true"))
                    jsonObject.put("state", true);
                else
                    jsonObject.put("state", false);
            }
            // Results come back through OnMessageResponse, not as a return value.
            mDistributionDao.getDistributionHistoryList(page, jsonObject);

        } catch (Exception e) {
            Log.e("historylist", e.getMessage());
        }

    }

    @Override
    public void onRefresh(int id) {
        // Page 1 is requested with whatever filters are currently committed.
        page = 1;
        getdata();

    }

    @Override
    public void onLoadMore(int id) {
        // The page is incremented before the request; this path runs only while load-more is
        // enabled.
        page++;
        getdata();

    }

    /**
     * The adapter wraps the DAO's distribuHistoryList, so later updates only call
     * notifyDataSetChanged and rely on the DAO filling that same list.
     */
    private void setdata() {
        if (adapter == null) {
            adapter = new ManagerDistributionHistoryAdapter(this, mDistributionDao.distribuHistoryList);
            xListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // An empty url calls finish(), but the method still goes on to the checks below.
        if (url.equals("")) {
            finish();
        }
        // Only the list endpoint updates the screen; both the refresh and the load-more indicators
        // are stopped, whichever gesture started the request.
        if (url.endsWith("/rs/manager/punchrecord/findDistributionPunch.jhtml")) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            /**
             * 获得今日出勤,本周本月总记录
             */
            if (!"".equals(mDistributionDao.toweek) && ManagerUserDAO.user != null) {
                // Users with none of the three distribution roles see weekly and monthly success
                // counts, with the third counter hidden; the other users see today's, weekly and
                // monthly rates as percentages.
                if (!ManagerUserDAO.user.isDistributionManager && !ManagerUserDAO.user.isDistributionBrand && !ManagerUserDAO.user.isDistributionDirector) {
                    daycount.setText("本周共" + mDistributionDao.toweek + "条拜访成功记录");
                    count.setText("本月共" + mDistributionDao.tomonth + "条拜访成功记录");
                    monthcount.setVisibility(View.GONE);
                } else {
                    daycount.setText("今日出勤率" + mDistributionDao.todayRate + "%");
                    count.setText("本周出勤率" + mDistributionDao.toweekRate + "%");
                    monthcount.setText("本月出勤率" + mDistributionDao.tomonthRate + "%");
                }
            }
            // Thanks to the have flag, consecutive empty responses add the header only once, and
            // non-empty ones remove it only if it is attached.
            if (mDistributionDao.distribuHistoryList.size() == 0) {
                if (!have) {
                    xListView.addHeaderView(headView);
                    have = true;
                }
            } else {
                if (have) {
                    xListView.removeHeaderView(headView);
                    have = false;
                }
            }
            // An isMore of 0 marks the last page; any other value enables pulling for the next
            // page.
            if (mDistributionDao.paginated.isMore == 0) {
                xListView.setPullLoadEnable(false);
            } else {

                xListView.setPullLoadEnable(true);
            }
            setdata();
        } else {
            // Responses from any other endpoint reload the list from page 1.
            onRefresh(0);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code UPDATEDATA makes the next onResume skip its refresh once;
        // resultCode is not checked.
        if (requestCode == UPDATEDATA) {
            isgetdata = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is reloaded on each resume unless the flag was cleared by onActivityResult.
        if (isgetdata) {
            onRefresh(0);
        } else {
            isgetdata = true;
        }
        if (ManagerUserDAO.user != null) {
            // Hidden for distribution managers and distribution brand users and for aty_manager
            // users; shown for everyone else when a user is loaded.
            if (!ManagerUserDAO.user.isDistributionManager && !ManagerUserDAO.user.isDistributionBrand) {
                sing.setVisibility(View.VISIBLE);
                if (ManagerUserDAO.user != null && ManagerUserDAO.user.aty_manager)
                    sing.setVisibility(View.GONE);
            } else {
                sing.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request code compared in onActivityResult.
     */
    private final static int UPDATEDATA = 100;

    /**
     * Shows the punch dialog with the resolved address filled in; outside touches cancel it, and
     * only a successful validation calls add and dismisses it.
     */
    private void creatadiog(String addressname, final double longitude, final double latitude) {
        View view = LayoutInflater.from(this).inflate(R.layout.dakalayout, null);
        final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        ImageView btn = (ImageView) view.findViewById(R.id.btn);
        // This field is looked up with an id from io.rong.imlib.R rather than the app's own R
        // class.
        final EditText name = (EditText) view.findViewById(io.rong.imlib.R.id.name);
        name.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
        final EditText phone = (EditText) view.findViewById(R.id.phone);
        final TextView address = (TextView) view.findViewById(R.id.address);
        address.setText(addressname);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure. For example, a 12-character
                // name passes the 20-character input filter but is rejected here for exceeding 10,
                // and a 10-character phone is rejected for being under 11.
                if ("".equals(name.getText().toString())) {
                    Util.showToastView(ManagerDistributionHistoryActivity.this, "请输入姓名");
                } else if (name.getText().toString().length() > 10) {
                    Util.showToastView(ManagerDistributionHistoryActivity.this, "姓名大于10位，请重新输入");
                } else if ("".equals(phone.getText().toString())) {
                    Util.showToastView(ManagerDistributionHistoryActivity.this, "请输入电话");
                } else if (phone.getText().toString().length() < 11) {
                    Util.showToastView(ManagerDistributionHistoryActivity.this, "电话格式不对");
                } else {
                    add(name.getText().toString(), phone.getText().toString(), address.getText().toString(), longitude, latitude);
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the punch record with the brand id and the coordinates of the fix; the dialog's
     * address text goes as positionName. A JSON failure is logged and nothing is sent.
     */
    private void add(String name, String phone, String address, double longitude, double latitude) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("brand", brandId);
            jsonObject.put("positionName", address);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            mDistributionDao.addDistributionHistoryList(jsonObject);

        }catch(Exception e){
            Log.e("historylist", e.getMessage());
        }

    }

    /**
     * Address string from the last fix; the reverse-geocode callback combines it with the semantic
     * description.
     */
    private String addresslocation;

    /**
     * Returns true when either provider is enabled and false only when both are off.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    private GeoCoder mSearch;
    private OnGetGeoCoderResultListener glistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // Forward geocode results are not acted on; only the reverse callback drives the punch
            // flow.
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址有误差
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // On success the dialog address becomes addresslocation plus the description in
            // brackets, so address A and description B give "A(B)"; on failure or a null result
            // addresslocation alone is shown, so the dialog opens either way.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                String add = addresslocation + "(" + reverseGeoCodeResult.getSematicDescription() + ")";
                creatadiog(add, lng, lati);

            } else {
                creatadiog(addresslocation, lng, lati);

            }
        }
    };

    /**
     * Builds a LatLng from the fix, latitude first, and starts the reverse lookup that glistener
     * handles.
     */
    private void bianma(BDLocation reverseGeoCodeResult) {
        LatLng latLng = new LatLng(reverseGeoCodeResult.getLatitude(), reverseGeoCodeResult.getLongitude());
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener and stops the client so no location callback arrives after
        // destruction; nulling it also makes the punch button's handler skip the request.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
        if (mSearch == null) {
            mSearch = null;
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // On a null location only a toast is shown and the client is not stopped, so it can
            // still deliver a later fix.
            if (location == null)
                Util.showToastView(ManagerDistributionHistoryActivity.this, "当前位置信号比较弱，请到空旷的地方重试");
            else {
                // Address and coordinates are saved before the reverse lookup because its callback
                // reads them from these fields.
                addresslocation = location.getAddrStr();
                lng = location.getLongitude();
                lati = location.getLatitude();
                bianma(location);
                // Stopping after a usable fix means one tap leads to one dialog, and the next tap
                // restarts the client.
                mLocationClient.stop();
            }

        }

    }

    /**
     * Created with the instance, so it already exists when onCreate registers it and when
     * onDestroy unregisters it.
     */
    public BDLocationListener myListener = new MyLocationListener();

}
