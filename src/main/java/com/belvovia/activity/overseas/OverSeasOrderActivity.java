/*
 * Drives a booking form: the user picks a date and two hour-minute times through picker dialogs,
 * fills in remark, name, phone and an SMS code, then submits an Order through OverSeasDao.
 * Requesting the SMS code validates the phone, asks UserDAO to send the code and starts a
 * 60-second countdown that locks the code button. Both DAOs report back to OnMessageResponse. It
 * tells the SMS reply apart by its URL suffix and treats any other reply as the order result: when
 * overSeasDao.isFree is true the screen closes, otherwise a WeChat pay request is built from the
 * DAO's payment data. Later, onResume opens PlanOrderActivity once the static suss flag has been
 * set.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.PlanOrderActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Status;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.overseas.Order;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the BusinessResponse listener of both DAOs it creates, so every network
 * reply for this screen arrives in OnMessageResponse.
 */
public class OverSeasOrderActivity extends BaseActivity implements BusinessResponse {
    private ImageView top_view_back;
    private TextView top_view_text;
    private LinearLayout timestart, timeEnd, timeee;
    private TextView timetartTxt;
    /**
     * Used only by the date picker to round-trip the current time through text; it is not used to
     * format any picked value.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * timeEndtxt holds the start time and timeddd the end time of the booked slot, both as HH:mm;
     * submit validates and compares them in that role.
     */
    private TextView timeEndtxt, timeddd;
    private EditText remark;
    private EditText name;
    private EditText phone;
    private EditText msgcode;
    private TextView getcode;
    private TextView commit;
    /**
     * Countdown that throttles SMS requests; it is created once in onCreate and started on each
     * valid request.
     */
    private TimeCount time;
    private IWXAPI wxApi;
    /**
     * Created lazily on the first valid SMS request and reused after that.
     */
    private UserDAO userDao;
    private OverSeasDao overSeasDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id is used to create the API handle and to register it, and pay later sends
        // its request through this handle.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        // 60,000 ms in total with a 1,000 ms tick, so the code button shows a seconds countdown
        // for one minute.
        time = new TimeCount(60000, 1000);
        // The layout must be set before initView, because findViewById returns null until the
        // content view exists; addonClick then needs the views initView found.
        setContentView(R.layout.overseas_order_activity);
        initView();
        addonClick();
    }

    private void initView() {
        timeee = (LinearLayout) findViewById(R.id.timeee);
        timeddd = (TextView) findViewById(R.id.timeddd);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("我要预约");
        timetartTxt = (TextView) findViewById(R.id.timetartTxt);
        timestart = (LinearLayout) findViewById(R.id.timestart);
        timeEndtxt = (TextView) findViewById(R.id.timeEndtxt);
        timeEnd = (LinearLayout) findViewById(R.id.timeEnd);
        remark = (EditText) findViewById(R.id.remark);
        passemoji(remark, 100);
        name = (EditText) findViewById(R.id.name);
        passemoji(name, 50);
        phone = (EditText) findViewById(R.id.phone);
        getcode = (TextView) findViewById(R.id.getcode);
        msgcode = (EditText) findViewById(R.id.msgcode);
        passemoji(msgcode, 20);
        commit = (TextView) findViewById(R.id.commit);
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });
    }

    /**
     * Checks the phone field in two steps and stops with a toast at the first failure: first that
     * it is not empty after trimming, then Util.isMobileNO.
     */
    private void getMsgCode() {
        String phone_number_temp = phone.getText().toString().trim();
        if (phone_number_temp.length() < 1) {
            Util.showToastView(this, R.string.phone_number_can_not_empty);
        } else {
            Boolean isMobile = Util.isMobileNO(phone_number_temp);
            if (!isMobile) {
                Util.showToastView(this, R.string.phone_number_can_not_format);
            } else {
                if (userDao == null) {
                    userDao = new UserDAO(this);
                    userDao.addResponseListener(this);
                }
                // The timer starts as soon as the request is handed to the DAO, not when the reply
                // arrives; the success or error toast comes later through OnMessageResponse.
                userDao.getWXRegisterMsgCode(phone_number_temp, time);
                time.start();
            }
        }
    }

    /**
     * Wires every click handler; it runs after initView because it uses the views found there.
     */
    private void addonClick() {
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        timestart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Calendar cal = Calendar.getInstance();
                    // The (long) cast makes the product long arithmetic: 10 × 365 × 86,400,000 =
                    // 315,360,000,000 ms, far beyond int's 2,147,483,647, so int math would
                    // overflow. Leap days are not counted.
                    long tenYears = (long) 10 * 365 * 1000 * 60 * 60 * 24L;
                    // Date-only picker bounded from now to ten years ahead and opened at the
                    // current moment. Formatting and then parsing the current time through
                    // dateFormat truncates it to whole seconds. Any exception, including a
                    // ParseException from that round trip, is caught and only printed, so no
                    // dialog appears.
                    TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                    Date d = new Date(millseconds);
                                    // Only the calendar date is kept, in yyyy-MM-dd form; submit
                                    // later sends this text unchanged as order.date.
                                    timetartTxt.setText(new SimpleDateFormat("yyyy-MM-dd").format(d));
                                }
                            })
                            .setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器")
                            .setYearText("年").setMonthText("月").setDayText("日").setCyclic(false)
                            .setMinMillseconds(System.currentTimeMillis())
                            .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                            .setCurrentMillseconds(
                                    dateFormat.parse(dateFormat.format(cal.getTime())).getTime())
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.YEAR_MONTH_DAY).setWheelItemTextNormalColor(
                                    getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build();
                    mDialogAll.show(getSupportFragmentManager(), "all");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Start-time picker that shows only hours and minutes. Its range spans ten years on either
        // side of now and it opens at the ten-years-ahead point, but only the HH:mm of the pick is
        // kept.
        timeEnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    Calendar cal = Calendar.getInstance();
                    long tenYears = (long) 10 * 365 * 1000 * 60 * 60 * 24L;

                    TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                    Date d = new Date(millseconds);
                                    // HH:mm is zero-padded 24-hour text, which is what lets submit
                                    // compare the start and end times as plain strings.
                                    timeEndtxt.setText(new SimpleDateFormat("HH:mm").format(d));
                                }
                            })
                            .setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器")
                            .setHourText("时").setMinuteText("分").setCyclic(false)
                            .setMinMillseconds(System.currentTimeMillis() - tenYears)
                            .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                            .setCurrentMillseconds(System.currentTimeMillis() + tenYears)
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.HOURS_MINS).setWheelItemTextNormalColor(
                                    getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build();
                    mDialogAll.show(getSupportFragmentManager(), "all");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // End-time picker, built the same way as the start-time one, writing its result into
        // timeddd.
        timeee.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    Calendar cal = Calendar.getInstance();
                    long tenYears = (long) 10 * 365 * 1000 * 60 * 60 * 24L;

                    TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                    Date d = new Date(millseconds);
                                    timeddd.setText(new SimpleDateFormat("HH:mm").format(d));
                                }
                            })
                            .setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器")
                            .setHourText("时").setMinuteText("分").setCyclic(false)
                            .setMinMillseconds(System.currentTimeMillis() - tenYears)
                            .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                            .setCurrentMillseconds(System.currentTimeMillis() + tenYears)
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.HOURS_MINS).setWheelItemTextNormalColor(
                                    getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build();
                    mDialogAll.show(getSupportFragmentManager(), "all");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A view keeps only one click listener, so this replaces the identical one set in
        // initView.
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });
    }

    /**
     * Validates the fields in a fixed order and shows a message for the first one that fails; an
     * Order is built and sent only when all of them pass. Every branch sits inside one try, so an
     * exception is only logged and nothing is submitted.
     */
    private void submit() {
        try {
            if (timetartTxt.getText().toString().trim().length() == 0) {
                Util.showToastView(this, "预约日期不能为空");
            } else if (timeEndtxt.getText().toString().trim().length() == 0) {
                Util.showToastView(this, "预约开始时间不能为空");
            } else if (timeddd.getText().toString().trim().length() == 0) {
                Util.showToastView(this, "预约结束时间不能为空");
            } else {
                // Compares the two HH:mm values as strings, which orders them as times because
                // both are zero-padded. For example, "09:30" vs "10:00" is negative and passes,
                // and "14:00" vs "13:45" is positive and is rejected. Equal times give 0 and pass.
                Integer comparison = timeEndtxt.getText().toString().trim()
                        .compareTo(timeddd.getText().toString().trim());
                if (comparison > 0) {
                    Util.showToastView(this, "结束时间要大于开始时间");
                } else {
                    String remarkString = remark.getText().toString().trim();
                    if (TextUtil.isEmpty(remarkString)) {
                        Toast.makeText(this, "请输入备注信息", Toast.LENGTH_SHORT).show();
                    } else {
                        String nameString = name.getText().toString().trim();
                        if (TextUtil.isEmpty(nameString)) {
                            Toast.makeText(this, "请输入预约人姓名", Toast.LENGTH_SHORT).show();
                        } else {
                            String phoneString = phone.getText().toString().trim();
                            if (TextUtil.isEmpty(phoneString)) {
                                Toast.makeText(this, "请输入预约人手机号码", Toast.LENGTH_SHORT).show();
                            } else {
                                String msgcodeString = msgcode.getText().toString().trim();
                                if (TextUtil.isEmpty(msgcodeString)) {
                                    Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                                } else {
                                    Order order = new Order();
                                    order.name = nameString;
                                    order.mobile = phoneString;
                                    // Every order sent from this screen carries the fixed type
                                    // "1".
                                    order.type = "1";
                                    // The target id comes from the launching intent's "id" extra;
                                    // getStringExtra yields null when that extra is absent, and
                                    // the null is passed on in the order.
                                    order.abroadDynatownId = getIntent().getStringExtra("id");
                                    order.remark = remarkString;
                                    order.date = timetartTxt.getText().toString().trim();
                                    // Start and end are joined with a hyphen, so "09:30" and
                                    // "10:00" become "09:30-10:00".
                                    order.time = timeEndtxt.getText().toString().trim() + "-" + timeddd.getText().toString().trim();
                                    order.smsCode = msgcode.getText().toString().trim();
                                    // The result arrives asynchronously in OnMessageResponse,
                                    // which reads overSeasDao.isFree to choose between finishing
                                    // the screen and paying.
                                    overSeasDao.serOrder(order);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("Oversearsorder", e.getMessage());
        }
    }

    /**
     * Declared as an inner, non-static class so its callbacks can reach getcode on this activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the code button once the 60 seconds have run out.
            getcode.setText("重新获取");
            getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setClickable(false);
            // Integer division truncates, so 42,500 ms remaining is shown as 42.
            getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Replies are routed by URL: the SMS endpoint's suffix is checked first, and its status object
     * decides which toast appears. Every other URL is handled as the order reply.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        Status responseStatus;
        if (url.endsWith("/rs/user/getWeixiMobileCode")) {
            responseStatus = Status.fromJson(jo.optJSONObject("status"));
            if (responseStatus.succeed == 1) {
                Util.showToastView(this, "短信发送成功，请查收短信");
            } else {
                Util.showToastView(this, responseStatus.error_desc);
            }
        } else {
            // isFree is read from the DAO's state after the order reply; when it is true, the
            // screen confirms the booking and closes.
            if (overSeasDao.isFree){
                Util.showToastView(this,"提交预约申请成功");
                finish();
            }else {
                pay();
            }
        }
    }

    /**
     * Does nothing when the DAO holds no payment data. Otherwise it copies each field of the DAO's
     * WeiXinPayment into a PayReq and hands it to the WeChat API; the boolean returned by sendReq
     * is not used here.
     */
    private void pay() {
        if (overSeasDao.weiXinPayment != null) {
            WeiXinPayment payment = overSeasDao.weiXinPayment;
            PayReq req = new PayReq();
            // The order serial is kept in the static sn so that it outlives this activity
            // instance.
            sn = payment.getSn();
            req.appId = payment.getAppId();
            req.partnerId = payment.getPartnerId();
            req.prepayId = payment.getPrepayId();
            req.nonceStr = payment.getNonceStr();
            req.timeStamp = payment.getTimeStamp();
            req.packageValue = payment.getPackageInfo();
            req.sign = payment.getSign();
            // Util.isoverseas is a shared flag set to true before the request goes out; this class
            // never resets it.
            Util.isoverseas = true;
            Boolean boll = wxApi.sendReq(req);
        }
    }

    /**
     * These static fields are shared across instances and open to other classes; pay writes sn,
     * and onResume reads and clears suss.
     */
    public static String sn;
    public static boolean suss = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before navigating so the redirect to PlanOrderActivity happens only
        // once. The activity then finishes, so going back does not return to the form.
        if (suss) {
            suss = false;
            Intent intent = new Intent(this, PlanOrderActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
