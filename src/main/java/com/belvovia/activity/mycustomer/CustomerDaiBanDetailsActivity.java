/*
 * A detail screen for one customer item, in either schedule mode ("richeng") or follow-up mode
 * ("dongtai"), chosen by the "Type" extra. onCreate sends an info request through MyCustomerDAO,
 * and OnMessageResponse fills the views from the reply; it also wires the call and message buttons
 * when a mobile number is present. Picking a reminder time or saving the edit dialog posts
 * customerTodoUpdate, and that reply posts AddRiChengEvent on EventBus. When the call activity
 * returns, onActivityResult posts the contact time to updateLastTime. All requests share one map,
 * and each request after the first clears it before filling it.
 */
package com.belvovia.activity.mycustomer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.AddRiChengEvent;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.belvovia.view.DialogView;
import com.belvovia.view.ImageViewPlus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDaiBanDetailsActivity extends BaseActivity implements OnWheelScrollListener {


    @BindView(R.id.top_view_text)
    TextView topViewText;
    @BindView(R.id.id_icon)
    ImageViewPlus idIcon;
    @BindView(R.id.layout_name)
    RelativeLayout layout_name;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.tixing_date)
    TextView tixingDate;
    @BindView(R.id.daiban_details)
    TextView daibanDetails;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.content_title)
    TextView contentTitle;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.lay_tixing_time)
    RelativeLayout layTixingTime;
    /**
     * Set from the info reply; the call and message handlers read it when clicked, not when they
     * are created.
     */
    private String phoneNum;
    private MyCustomerDAO dao;
    /**
     * Type selects the screen mode, while type holds the business kind 0, 1 or 2 and is only used
     * by the follow-up button.
     */
    private String Type;
    private String type;
    private String id;
    private String customerId;
    /**
     * The text last saved from the edit dialog; it stays null until then, so later requests fall
     * back to the text on screen.
     */
    private String content_details;
    /**
     * The time of the last call or message click; onActivityResult uses it as the contact time
     * rather than the time the user returns.
     */
    private long NewTime;
    private String businessId;
    private Map<Object, Object> map = new HashMap<>();
    /**
     * Yields minute precision; requests append ":00" so the server gets a full hour-minute-second
     * time.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Used only for the picker's header line as the wheels scroll.
     */
    private DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd  |  HH:mm");
    private long tixiangT;
    private TimePickerDialog mDialogAll;
    private Unbinder unbinder;
    private boolean isHangUp = false;
    /**
     * Set to 1 on a call click and 2 on a message click.
     */
    private int way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_daiban_details);
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        dao = new MyCustomerDAO(this);
        // Registers this activity for DAO replies; onDestroy removes it.
        dao.addResponseListener(this);
        Type = getIntent().getStringExtra("Type");//获取从哪种类型个跳转
        type = getIntent().getStringExtra("type");//0 报备   1、带看  2、成交
        businessId = getIntent().getStringExtra("businessId");
        id = getIntent().getStringExtra("id");
        // If Type is neither value, no request is sent and every view keeps its layout default.
        if ("richeng".equals(Type)) {
            topViewText.setText("客户日程详情");
            contentTitle.setText("日程详情");
            bianji.setText("编辑信息");
            map.put("customerTodoId", getIntent().getStringExtra("id"));
            dao.postObj("/rs/customer/customerTodoInfo", map);
        } else if ("dongtai".equals(Type)) {
            topViewText.setText("客户动态详情");
            contentTitle.setText("动态详情...");
            bianji.setText("查看业务详情 >");
            // Follow-up mode hides the reminder row, so only schedule mode can open the time
            // picker.
            layTixingTime.setVisibility(View.GONE);
            map.put("customerMyFollowId", getIntent().getStringExtra("id"));
            dao.postObj("/rs/customer/customerMyFollowInfo", map);
        }
        layout_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // customerId stays null until the info reply arrives, so a tap before then does
                // nothing.
                if (customerId != null) {
                    Intent intent = new Intent(CustomerDaiBanDetailsActivity.this, MyCustomerDetailsActivity.class);
                    intent.putExtra("id", customerId);
                    startActivity(intent);
                }
            }
        });
        final TimePickerCreate create = new TimePickerCreate(this);
        // This activity is passed as the wheel-scroll listener, so onScrollingFinished refreshes
        // the picker header while the user picks.
        mDialogAll = create.onCreate(tixingDate, this);
        create.getBuilder().setCallBack(new OnDateSetListener() {

            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                Date d = new Date(millseconds);
                // The label is set first because reminderTime below is built from it.
                tixingDate.setText(dateFormat.format(d));
                map.clear();
                map.put("customerTodoId", id);
                // Sends the last locally edited content, or the shown content if none was edited on
                // this screen.
                map.put("todoContent", TextUtil.isEmpty(content_details) ? daibanDetails.getText().toString() : content_details);
                // The label was just set, so this sends the picked time with ":00" appended.
                map.put("reminderTime", tixingDate.getText().toString().equals("") ? "" : tixingDate.getText().toString() + ":00");
                map.put("type", 0);
                dao.postObj("/rs/customer/customerTodoUpdate", map);
            }
        });
        tixingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.show();
            }
        });
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text was set per mode in onCreate: here it edits the content in
                // schedule mode and opens the business screen in follow-up mode.
                if ("richeng".equals(Type)) {
                    final DialogView dialogView = new DialogView(CustomerDaiBanDetailsActivity.this, R.layout.my_customer_tianjia_daiban_dialog);
                    final EditText editText = (EditText) dialogView.getView(R.id.edit_shixiang);
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int result) {
                            if (result == 0) {
                                dialogView.dismiss();
                                // Saved before the request so that the update reply can copy it
                                // into daibanDetails.
                                content_details = editText.getText().toString();
                                map.clear();
                                map.put("customerTodoId", id);
                                map.put("todoContent", content_details);
                                // An empty reminder label sends an empty string; otherwise the
                                // shown time is sent with ":00" added.
                                map.put("reminderTime", tixingDate.getText().toString().equals("") ? "" : tixingDate.getText().toString() + ":00");
                                map.put("type", 0);
                                dao.postObj("/rs/customer/customerTodoUpdate", map);
                            } else {
                                dialogView.dismiss();
                            }
                        }
                    });
                    editText.setText(daibanDetails.getText().toString());
                    UIUtils.setEtFilters(editText, 80);
                    // The counter starts at the current length; for example, a 12-character text
                    // shows "12/80".
                    dialogView.setViewContent(R.id.zishu, daibanDetails.getText().toString().length() + "/80");
                    // Puts the cursor after the prefilled text so that typing appends to it.
                    editText.setSelection(daibanDetails.getText().toString().length());
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) CustomerDaiBanDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open so the user can type in the dialog right away.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    dialogView.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogView.dismiss();
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The counter is rebuilt after every change from the full text length.
                            dialogView.setViewContent(R.id.zishu, s.toString().length() + "/80");
                        }
                    });
                    dialogView.show();
                } else if ("dongtai".equals(Type)) {
                    Intent intent = new Intent();
                    if ("0".equals(type)){ //报备
                        intent.setClass(CustomerDaiBanDetailsActivity.this, MyBaoBeiInfoActivity.class);
                        // option_type 2 is passed only to the report screen; the other two screens
                        // get just their id extra.
                        intent.putExtra("baobei_id",businessId);
                        intent.putExtra("option_type",2);
                    }else if ("1".equals(type)){ //带看
                        intent.setClass(CustomerDaiBanDetailsActivity.this, MyDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", businessId);
                    }else if ("2".equals(type)){ //成交
                        intent.setClass(CustomerDaiBanDetailsActivity.this, MyChengJiaoInfoActivity.class);
                        intent.putExtra("chengjiao_id", businessId);
                    }
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops DAO replies that arrive after destroy from reaching this activity.
        dao.removeResponseListener(this);
        unbinder.unbind();
        PhoneUtils.clearInstance();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // URLs are matched by their ending, so whatever comes before the path does not matter.
        if (url.endsWith("/rs/customer/customerTodoUpdate")) {
            EventBus.getDefault().post(AddRiChengEvent.getInstance());
            // If nothing was edited here, such as after a change to the reminder time alone, the
            // shown content stays as it is.
            daibanDetails.setText(TextUtil.isEmpty(content_details) ? daibanDetails.getText().toString() : content_details);
        } else if (url.endsWith("/rs/customer/customerTodoInfo") || url.endsWith("/rs/customer/customerMyFollowInfo")) {
            // Both info endpoints share this parsing; only the content field differs, as the
            // branch below shows.
            JSONObject jo1 = jo.optJSONObject("data");
            customerId = jo1.optString("customerId");
            name.setText(jo1.optString("customerName"));
            // Any gender other than "male", including a missing one, shows the female title and
            // icon.
            if (jo1.optString("gender").equals("male")) {
                sex.setText("(先生)");
                idIcon.setBackgroundResource(R.drawable.men_head);
            } else {
                sex.setText("(女士)");
                idIcon.setBackgroundResource(R.drawable.women_head);
            }
            // optString turns a JSON null into the string "null", which is shown as an empty
            // label.
            tixingDate.setText(jo1.optString("reminderTime").equals("null") ? "" : jo1.optString("reminderTime"));
            date.setText(jo1.optString("lastTime"));
            // A contactType of "1" means message and "0" means call, the same codes
            // onActivityResult sends; any other value shows the plain label and overwrites
            // lastTime with "暂无".
            if ("1".equals(jo1.optString("contactType"))) {
                tv2.setText("最近联系：发短信");
            } else if ("0".equals(jo1.optString("contactType"))) {
                tv2.setText("最近联系：拨打电话");
            } else {
                tv2.setText("最近联系");
                date.setText("暂无");
            }
            tvPhone.setText(jo1.optString("mobile"));
            if (url.endsWith("/rs/customer/customerTodoInfo"))
                daibanDetails.setText(jo1.optString("todoContent"));
            else
                daibanDetails.setText(jo1.optString("followContent"));
            phoneNum = jo1.optString("mobile");
            // The buttons get listeners only when a mobile number is present; otherwise tapping
            // them does nothing.
            if (!TextUtil.isEmpty(phoneNum)) {
                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        // Without the CALL_PHONE permission nothing starts, but the click time and
                        // way are still recorded.
                        if (ActivityCompat.checkSelfPermission(CustomerDaiBanDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            // Request code 102 sends the return to the call branch of
                            // onActivityResult.
                            startActivityForResult(intent, 102);
                        }
                        NewTime = System.currentTimeMillis();
                        way = 1;
                    }
                });
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.getInstance(CustomerDaiBanDetailsActivity.this).sendMessage(phoneNum, "");
                        NewTime = System.currentTimeMillis();
                        way = 2;
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // Runs for 102 whatever the result code, so any return from the call screen records a call
        // at NewTime.
        if (paramInt1 == 102) {
            tv2.setText("最近联系：拨打电话");
            Date d = new Date(NewTime);
            date.setText(dateFormat.format(d));
            map.clear();
            map.put("id", id);
            // lastTimeType is 1 in schedule mode and 2 otherwise; contactType 0 marks a call.
            map.put("lastTimeType", "richeng".equals(Type) ? 1 : 2);
            map.put("lastTime", dateFormat.format(d) + ":00");
            map.put("contactType", 0);
            dao.postObj("/rs/customer/updateLastTime", map);
        } else if (paramInt1 == 103) {
            tv2.setText("最近联系：发短信");
            Date d = new Date(NewTime);
            date.setText(dateFormat.format(d));
            map.clear();
            map.put("id", id);
            map.put("lastTimeType", "richeng".equals(Type) ? 1 : 2);
            map.put("lastTime", dateFormat.format(d) + ":00");
            map.put("contactType", 1);
            dao.postObj("/rs/customer/updateLastTime", map);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Reads the time currently picked on the wheels, not the time last confirmed.
        Date d = new Date(mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(R.id.time, dateFormat2.format(d));
        // The array holds days, hours and minutes at indexes 0, 1 and 2, as the label below reads
        // them.
        long[] remain = PickerConfig.jisuanxiangchashijian(System.currentTimeMillis(), mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(R.id.tishi, "距离提醒时间还有" + remain[0] + "天" + remain[1] + "小时" + remain[2] + "分钟");
    }

    /**
     * Sets isHangUp to false while ringing and true when off-hook; idle leaves it unchanged.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: // 来电响铃
                    isHangUp = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 接电话
                    isHangUp = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 挂断电话
                    break;

                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
