/*
 * Shows a paged, pull-to-refresh list of referral log entries and a slide-in filter panel for
 * start time, end time, sort order and customer phone. Every query goes through referralDAO, which
 * picks the admin or the regular request from the "admin" intent extra and always passes the
 * shared page, type, starTtime, endTime and mobile fields. Results arrive asynchronously in
 * OnMessageResponse. It switches load-more on or off, swaps the empty-state header and background,
 * and binds or refreshes the adapter over referralDAO.referralLogs. Refresh, restart and the
 * panel's confirm button set page back to 1, and load-more increments it.
 */
package com.belvovia.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.ReferralLog;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralLogActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    private TextView timestart, timeEnd, chongzhi,quxiao,sure,timed, timedown,timeup;
    private EditText kehutel;
    /**
     * 1-based page index sent with every query. Refresh, restart and filter confirm set it to 1,
     * and onLoadMore increments it. OnMessageResponse reads it to choose between rebinding the
     * adapter and only notifying it.
     */
    private int page = 1;
    private View view;

    /**
     * Read once from the "admin" intent extra; it makes every query use getAdminRefferralLogList
     * instead of getRefferralLogList.
     */
    private boolean admin = false;
    private ReferralDAO referralDAO;

    private TextView nodata;
    private ImageView noimage;
    private LinearLayout startTime,timelist,endtime,time;
    private LinearLayout ssr,close;
    public CommonAdapter<ReferralLog> adapter;
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public LinearLayout toprightbutton;
    public TextView toprightText;
    private LinearLayout idsr;

    public View headView;
    public boolean isLoadData = false;
    /**
     * Tracks whether headView is currently attached, so the empty-state header is never added or
     * removed twice in a row.
     */
    private boolean headViewAdded = false;
    private XListView xlistView;

    /**
     * Formats picked times into the strings that are stored in starTtime and endTime and shown in
     * the panel.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
    /**
     * Sort order sent to the DAO: 0 is labelled ascending by time and 1 descending. The panel's
     * reset button sets it back to 0.
     */
    private int type = 0;
    /**
     * Start and end bounds of the time filter; null until a time is picked, and null again after
     * reset.
     */
    private String starTtime = null;
    private String endTime = null;
    /**
     * Customer phone filter; null until the panel is first confirmed, then taken from kehutel, and
     * set to an empty string by reset.
     */
    private String mobile = null;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_log);
        admin = getIntent().getBooleanExtra("admin", false);
        // Views are looked up first because topViewBackImageView, used just below, is assigned
        // there.
        findAllAndInitViews();

        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The DAO must exist before initData, which builds the adapter over
        // referralDAO.referralLogs and sends the first query. Registering this activity routes the
        // responses to OnMessageResponse.
        if (referralDAO == null) {
            referralDAO = new ReferralDAO(this);
            referralDAO.addResponseListener(this);
        }
        // Empty-state header holding the no-data message; initData attaches it before the first
        // response arrives.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        nodata = (TextView) headView.findViewById(R.id.no_data);
        noimage = (ImageView) headView.findViewById(R.id.noimage);
        nodata.setText("暂时没有日志记录，赶快发起转介吧！");
        xlistView = (XListView) findViewById(R.id.referral_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more starts disabled and is enabled only when a response reports more pages.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        initData();
    }

    private void findAllAndInitViews() {
        view =  findViewById(R.id.view);
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewBackImageView.setVisibility(View.VISIBLE);

        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        topViewTextView.setText(R.string.referral_customer_log_title);

        ssr = (LinearLayout)findViewById(R.id.ssr);
        close=(LinearLayout)findViewById(R.id.close);
        idsr =(LinearLayout)findViewById(R.id.idsr);
        toprightbutton=(LinearLayout)findViewById(R.id.top_right_button);
        toprightbutton.setVisibility(View.VISIBLE);
        toprightText=(TextView)findViewById(R.id.top_right_text);
        toprightText.setText("筛选");

        kehutel = (EditText)findViewById(R.id.kehuphone);
        // Splits the screen width into a 25% strip and a 75% panel; on a 1080 px wide screen X is
        // 270 and Y is 810. The params set below replace the first ones, so idsr ends up Y wide on
        // the right and close ends up X wide on the left.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int X = (int) (screenWidth * 0.25);
        int Y = (int) (screenWidth * 0.75);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        idsr.setLayoutParams(new RelativeLayout.LayoutParams(X,screenHeight));

        RelativeLayout relativeLayout = new RelativeLayout(this);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(Y,screenHeight);
        mp.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mp);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        idsr.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(X,screenHeight);
        mp1.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mp1);

        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        close.setLayoutParams(params);

        // Opening the filter shows the panel and its left-hand dismiss strip, then slides ssr left
        // by Y pixels over 100 ms; with Y = 810, ssr moves from 0 to -810.
        toprightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idsr.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int X = (int) (screenWidth * 0.25);
                int Y = (int) (screenWidth * 0.75);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr,"translationX",0,-Y);
                animator.setDuration(100);
                animator.start();
            }
        });

        // Tapping the dismiss strip hides both views and slides ssr back from -Y to 0, leaving
        // every filter value unchanged.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int X = (int) (screenWidth * 0.25);
                int Y = (int) (screenWidth * 0.75);
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr,"translationX",-Y,0);
                animator.setDuration(100);
                animator.start();
            }

        });

        startTime = (LinearLayout) findViewById(R.id.id_quyu);
        timestart = (TextView) findViewById(R.id.startTime);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ten years in milliseconds, 315,360,000,000. The L suffixes keep the product in
                // long arithmetic because it exceeds the int range. The picker is limited to ten
                // years on either side of the current time.
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // The same Date is formatted for the label and for the filter
                                // string, so the two always show the same value.
                                Date d = new Date(millseconds);
                                timestart.setText(dateFormat.format(d));
                                starTtime = dateFormat.format(d);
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

        endtime = (LinearLayout) findViewById(R.id.id_jiage);
        timeEnd = (TextView) findViewById(R.id.endtime);
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker setup as the start time; the result fills timeEnd and endTime.
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                timeEnd.setText(dateFormat.format(d));
                                endTime = dateFormat.format(d);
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

        time = (LinearLayout)findViewById(R.id.date);
        timelist = (LinearLayout) findViewById(R.id.jiagequjian);
        // Toggles the sort-order list; view is shown whenever the list is hidden and hidden
        // whenever the list is shown.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timelist.getVisibility() == View.GONE) {
                    timelist.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }else{
                    timelist.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });

        timeup = (TextView) findViewById(R.id.shengxu);
        // Picking a sort order only updates type and the label; no query is sent until the panel
        // is confirmed.
        timeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                timelist.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                type = 0;
                timed.setText("时间正序");
            }
        });
        timedown = (TextView) findViewById(R.id.jiangxu);
        timedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                timelist.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                type = 1;
                timed.setText("时间反序");
            }
        });

        sure = (TextView)findViewById(R.id.id_queding);
        // Confirm starts again from page 1 with the current filters, so OnMessageResponse rebinds
        // the adapter. It then closes the panel with the same animation as the dismiss strip.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                page = 1;

                // An empty phone field is sent as an empty string, not null.
                mobile = kehutel.getText().toString();

                if (admin) {
                    referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);
                } else {
                    referralDAO.getRefferralLogList(page, type, starTtime, endTime,mobile);
                }

                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int X = (int) (screenWidth * 0.25);
                int Y = (int) (screenWidth * 0.75);
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -Y, 0);
                animator.setDuration(100);
                animator.start();

            }
        });

        chongzhi = (TextView)findViewById(R.id.chongzhi);
        // Reset clears every filter and restores ascending order but sends no query. The cleared
        // values take effect on the next confirm, refresh or load-more.
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timestart.setText("");
                timeEnd.setText("");
                kehutel.setText("");
                starTtime = null;
                endTime = null;
                mobile = "";
                timelist.setVisibility(View.GONE);
                type = 0;
                timed.setText("时间正序");
                view.setVisibility(View.VISIBLE);
            }
        });

        quxiao = (TextView)findViewById(R.id.id_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int X = (int) (screenWidth * 0.25);
                int Y = (int) (screenWidth * 0.75);
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -Y, 0);
                animator.setDuration(100);
                animator.start();
            }

        });

        // timed is assigned last, although the sort and reset handlers above use it. This works
        // because those handlers run only on clicks, after this method has returned. type is still
        // 0 here, so the ascending label is shown.
        timed = (TextView) findViewById(R.id.timedown);
        if(type == 0) {
            timed.setText("时间正序");
        }else{
            timed.setText("时间反序");
        }

    }

    private void initData() {
        // The adapter wraps referralDAO.referralLogs directly, so the rows show whatever the DAO
        // holds in that list. convert copies each entry's fields into the item layout.
        adapter = new CommonAdapter<ReferralLog>(ReferralLogActivity.this, referralDAO.referralLogs, R.layout.referral_log_list_item) {
            @Override
            public void convert(ViewHolder holder, ReferralLog t) {
                holder.setText(io.rong.imlib.R.id.name, t.getName());
                holder.setText(R.id.tel, t.getMobile());
                holder.setText(R.id.date, t.getReferralTime());
                holder.setText(R.id.conetent, t.getContent());
                holder.setText(R.id.sn, t.getSn());
                holder.setText(R.id.in_jigou, t.getReceiveBrand());
                holder.setText(R.id.out_jigou, t.getSenderBrand());
            }
        };

        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions are offset by one, so position 1 opens the first log entry. The
                // size check ignores clicks while there are no entries.
                if (referralDAO.referralLogs.size() != 0) {
                    ReferralLog referralLog = referralDAO.referralLogs.get(position-1);

                    SharedPreferences prefs = getSharedPreferences("logininfor", MODE_PRIVATE);

                    // Details open only when the stored "logininfor" value is 1. Any other value,
                    // including the default 0 when nothing is stored, ignores the click.
                    int logininfor = prefs.getInt("logininfor", 0);

                    if (logininfor == 1) {
                        // Passes the entry's referral id, sn and type to the detail screen.
                        Intent intent = new Intent(ReferralLogActivity.this, MyReferralDetailsActivity.class);
                        intent.putExtra("id", referralDAO.referralLogs.get(position - 1).getReferralId());
                        intent.putExtra("sn", referralDAO.referralLogs.get(position - 1).getSn());
                        intent.putExtra("type", referralDAO.referralLogs.get(position - 1).getType());
                        startActivity(intent);
                    }

                }
            }
        });

        // The no-data header is attached up front, so the empty state shows until the first
        // response decides whether to keep it.
        if (!headViewAdded) {
            xlistView.addHeaderView(headView);
            headViewAdded = true;
        }

        // The first load asks for page 1 with no time bounds, ascending order and a null phone.
        if (admin) {
            referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);
        } else {
            referralDAO.getRefferralLogList(page, type, starTtime, endTime, mobile);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The refresh and load-more indicators are stopped for every response, whatever URL it
        // came from.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/referralCustomerMobile/referralLogs")) {

            // An isMore of 0 means there is no further page, so pull-to-load is switched off; any
            // other value switches it on.
            if (referralDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            // An empty result gets a white background and the no-data header. Otherwise the
            // background is grey and the header is removed.
            if (referralDAO.referralLogs.size() == 0) {
                xlistView.setBackgroundColor(0xffffffff);
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                xlistView.setBackgroundColor(0xffeeeeee);
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // Page 1 sets the adapter again, which redraws the list from the top. Later pages only
            // notify, so the appended rows appear in place.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        // The admin list response gets exactly the same handling as the regular one above.
        if (url.endsWith("/rs/manager/referral/referralLogsByAdmin")) {

            if (referralDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (referralDAO.referralLogs.size() == 0) {
                xlistView.setBackgroundColor(0xffffffff);
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                xlistView.setBackgroundColor(0xffeeeeee);
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pull-to-refresh reloads the first page with the current filters; the id argument is not
     * used.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;

        if (admin) {
            referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);
        } else {
            referralDAO.getRefferralLogList(page, type, starTtime, endTime, mobile);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRefresh(0);
    }

    @Override
    public void onLoadMore(int id) {
        // page is incremented before the call, so the DAO receives the new index; for example, 1
        // becomes 2.
        page++;
        if (admin) {
            referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);
        } else {
            referralDAO.getRefferralLogList(page, type, starTtime, endTime, mobile);
        }
    }

}
