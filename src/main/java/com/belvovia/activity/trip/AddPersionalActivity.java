/*
 * Collects a custom trip request (destination, number of people, expected start date, a short
 * idea, a name and a phone number) and sends it through TripDao. Tapping the start-date row opens
 * a year-month-day picker, and the chosen date is written into the start text that submit later
 * reads back. submit checks the fields in a fixed order and stops at the first empty or bad one.
 * The screen closes when the response for the save endpoint reaches OnMessageResponse.
 */
package com.belvovia.activity.trip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.TripDao;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加定制个性化的页面
 */

public class AddPersionalActivity extends BaseActivity implements BusinessResponse {
    private EditText postion, name, phone, msgcode;//地址，名字，号码，验证码

    private TextView timetartTxt, timeEndtxt;//开始时间，结束时间，
    private LinearLayout timestart, timeEnd;//开始和结束的view
    private EditText num, remark;//参与人数，其他说明
    private TextView commit;//提交按钮
    private ImageView top_view_back;//后退
    private TextView top_view_text;//头部

    /**
     * Hold the trimmed values from the last submit attempt; each is set just before its own check,
     * so after a failed attempt only the fields up to the failing one hold fresh values.
     */
    private String place;//地址
    private String joinNumber;//参加人数
    private String expectedTime;//预期时间
    private String idea;//想法
    private String cusname;//客户名
    private String cusphone;//客户电话

    private TripDao tripDao;

    /**
     * One pattern serves the picker callback, the today default and the parse in the picker setup,
     * so any start text written by this screen parses back with it.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addpesional_activity);
        // The DAO is created and this activity registered as its listener before the views are set
        // up, so the response to the save request reaches OnMessageResponse.
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        initView();
    }

    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text.setText("专属定制方案");
        postion = (EditText) findViewById(R.id.postion);
        timetartTxt = (TextView) findViewById(R.id.timetartTxt);
        timestart = (LinearLayout) findViewById(R.id.timestart);
        timeEndtxt = (TextView) findViewById(R.id.timeEndtxt);
        timeEnd = (LinearLayout) findViewById(R.id.timeEnd);
        timestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar cal = Calendar.getInstance();
                    // Fills the start text with today only when it is empty, so a date picked
                    // earlier is kept, and the parse below always sees a valid date.
                    if (TextUtils.isEmpty(timetartTxt.getText())) {
                        timetartTxt.setText(dateFormat.format(cal.getTime()));
                    }
                    // Ten 365-day years in milliseconds, 315,360,000,000, with leap days ignored;
                    // the leading 10L keeps the product in long arithmetic, since it is far above
                    // the int limit of 2,147,483,647.
                    long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                    TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                    Date d = new Date(millseconds);
                                    timetartTxt.setText(dateFormat.format(d));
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
                            .setMinMillseconds(System.currentTimeMillis())
                            .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                            .setCurrentMillseconds(dateFormat.parse(timetartTxt.getText().toString()).getTime())
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.YEAR_MONTH_DAY)
                            .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build();

                    mDialogAll.show(getSupportFragmentManager(), "all");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        num = (EditText) findViewById(R.id.num);
        remark = (EditText) findViewById(R.id.remark);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        msgcode = (EditText) findViewById(R.id.msgcode);
        commit = (TextView) findViewById(R.id.commit);
        // The 11 passed for the phone field matches the exact length that submit requires.
        passemoji(postion, 20);
        passemoji(phone, 11);
        passemoji(name, 20);
        passemoji(remark, 150);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

            }
        });
    }

    /**
     * 校验输入并提交定制信息
     */
    private void submit() {
        // Each field is read and trimmed just before its check, and the first failure shows a
        // single toast and returns, so the user sees one message at a time and no request is sent.
        place = postion.getText().toString().trim();
        if (TextUtils.isEmpty(place)) {
            Toast.makeText(AddPersionalActivity.this, "请输入您的目的地", Toast.LENGTH_SHORT).show();
            return;
        }
        joinNumber = num.getText().toString().trim();
        if (TextUtils.isEmpty(joinNumber)) {
            Toast.makeText(AddPersionalActivity.this, "请输入参与人数", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the start date is collected; it comes from the picker or from the today default set
        // when the row is tapped.
        expectedTime = timetartTxt.getText().toString().trim();
        if (TextUtils.isEmpty(expectedTime)) {
            Toast.makeText(AddPersionalActivity.this, "请选择您的预期时间", Toast.LENGTH_SHORT).show();
            return;
        }
        idea = remark.getText().toString().trim();
        if (TextUtils.isEmpty(idea)) {
            Toast.makeText(AddPersionalActivity.this, "请简单说一下您的想法", Toast.LENGTH_SHORT).show();
            return;
        }
        cusname = name.getText().toString().trim();
        if (TextUtils.isEmpty(cusname)) {
            Toast.makeText(AddPersionalActivity.this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        cusphone = phone.getText().toString().trim();
        if (TextUtils.isEmpty(cusphone)) {
            Toast.makeText(AddPersionalActivity.this, "请输入您的联系方式", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // After trimming, the phone must be exactly 11 characters, so both a 10-character and
            // a 12-character entry are rejected here.
            if (cusphone.length() < 11 || cusphone.length() > 11) {
                Toast.makeText(AddPersionalActivity.this, "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The yyyy-MM-dd date gets " 00:00:00" appended, so the request carries midnight of the
        // chosen day.
        tripDao.addpersional(cusname, cusphone, expectedTime + " 00:00:00", joinNumber, idea, place);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only a response for the save endpoint closes the screen; responses for any other URL are
        // ignored.
        if (url.endsWith("/rs/sojournExclusivePlan/saveSojournExclusivePlan.jhtml")) {
            finish();
        }
    }
}
