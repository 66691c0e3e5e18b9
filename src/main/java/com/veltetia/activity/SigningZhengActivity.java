/*
 * Runs the sign-up screen for one listing, whose id arrives as the intent extra "id" and goes with
 * each request. onResume creates the AppointmentDao once and asks for the listing and saved tenant
 * details and for the list of pay options. Every reply comes back through ZhiYOnMessageResponse,
 * which picks a handler by URL suffix: details fill the form through intJson and setData, and the
 * options fill up to five rows through setPayType, which also asks for the fees of the first
 * option. Tapping a row sets payType and asks for that option's fees; setPayTypeInfo then shows
 * the amounts, marks the row and sets payTypeId. dataComit checks the form and posts it with
 * payTypeId and the shown total.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.veltetia.Util.EditFocusCursorListener;
import com.veltetia.Util.MyUtils;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.dao.AppointmentDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.PayMoneyBean;
import com.veltetia.modle.PayTypeBean;
import com.veltetia.modle.SigningBean;
import com.veltetia.view.SlipButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约
 *
 */
public class SigningZhengActivity extends BaseActivity implements VelteTiaBusinessResponse, View.OnClickListener {
    private ImageView img_black, realty_photo;
    private TextView text_titel, text_name, recommend_info, view_address, housing_item_price, text_Education, text_pay_type, text_rent, text_deposit, text_service_fee, text_total;
    private ListView signing_list;
    private EditText edit_industry, edit_names, edit_call_, edit_idcard_, edit_emergency_, edit_pepleo_call;
    private LinearLayout linearParent, second_lineaeParent, layout_room, layout_pay_type;
    private TextView text_text_sure, text_shaixuan_reset;
    private SlipButton id_switch_sex;
    /**
     * Value posted as contactCall. It is "2" while the switch is checked, which is the switch's
     * starting state, and "1" when it is unchecked.
     */
    private String sex = "2";
    private AppointmentDao appointmentDao;
    private Dialog dialongyear;
    private LinearLayout linearHead;
    private View headview;
    private View view_id;
    private Gson gson = new Gson();
    private String token;
    private MyListAdapter mylistadapter;
    /**
     * Listing id from the intent. It keys the details and pay-option requests and is posted as id
     * on submit.
     */
    private String stringid;
    /**
     * One focus listener shared by the form fields. It is built with myHandler and message code 1,
     * and myHandler hands that code back to its handlerMethod.
     */
    private EditFocusCursorListener editListener;
    /**
     * Parsed details reply. It stays null until a reply has been read, and onResume uses that to
     * decide whether to ask for the details again.
     */
    private SigningBean signingBean;
    //支付方式
    private LinearLayout layout_pay_type_1, layout_pay_type_2, layout_pay_type_3, layout_pay_type_4, layout_pay_type_5;
    private ImageView img_pay_type_1, img_pay_type_2, img_pay_type_3, img_pay_type_4, img_pay_type_5;
    private TextView text_pay_type_1, text_pay_type_2, text_pay_type_3, text_pay_type_4, text_pay_type_5;
    private PayTypeBean payTypeBean;
    private String payTypeId;
    /**
     * Last fee reply, read by setPayTypeInfo.
     */
    private PayMoneyBean payMoneyBean;
    private LinearLayout inday_linearLayout;

    private LinearLayout outday_linearLayout;

    /**
     * Pay option names in reply order. Entry i is shown in row i+1 and pairs with the id at the
     * same index in idlsit.
     */
    List<String> list = new ArrayList<>();
    /**
     * Pay option ids, read by index when a row is tapped and when fees arrive: row n uses index
     * n-1.
     */
    List<String> idlsit = new ArrayList<>();

    //支付方式
    private int payType = 1;

    private TextView indayText;
    private TextView outdayText;

    // Textview.setText格式化
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Chosen move-in and move-out times in milliseconds. 0 means not chosen yet, which turns off
     * the cross-check in the other date picker.
     */
    private long inMillseconds = 0l;
    private long outMillseconds = 0l;

    /**
     * Time of the last submit that passed validation, used to drop a second submit that comes
     * within one second.
     */
    private long lastClick = 0;// 上一次点击的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Registers this screen in the shared Util.activities list.
        Util.activities.add(this);
        // myHandler is a field that is set when the activity object is built, so it already exists
        // when it is handed to the listener here.
        editListener = new EditFocusCursorListener(myHandler, 1,this);
        stringid = getIntent().getStringExtra("id");
        token = MyUtils.getToken(SigningZhengActivity.this);
        // The signing form is inflated on its own and added into the list layout's head container,
        // so its widgets are looked up through headview, while the other widgets are found through
        // the activity.
        headview = View.inflate(SigningZhengActivity.this, R.layout.activity_signing, null);
        linearHead = (LinearLayout) findViewById(R.id.linerHaed);
        linearHead.addView(headview);
        img_black = (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(this);
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("立即签约");

        // Nothing is requested here; onResume does that after initView has found every view that
        // the reply handlers write to.
        initView();
    }

    /**
     * Looks up every widget and sets the listeners. It must finish before the first reply arrives,
     * because the reply handlers write straight into these fields.
     */
    private void initView() {
        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_text_sure.setOnClickListener(this);
        text_shaixuan_reset.setOnClickListener(this);
        realty_photo = (ImageView) headview.findViewById(R.id.realty_photo);
        text_name = (TextView) headview.findViewById(R.id.name);
        recommend_info = (TextView) headview.findViewById(R.id.recommend_info);
        view_address = (TextView) headview.findViewById(R.id.view_address);
        housing_item_price = (TextView) headview.findViewById(R.id.housing_item_price);
        edit_industry = (EditText) headview.findViewById(R.id.edit_industry);
        edit_industry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Runnable() {
                        @Override
                        public void run() {
                            myHandler.sendEmptyMessage(1);
                        }
                    }.run();
                }
            }
        });
        edit_names = (EditText) headview.findViewById(R.id.edit_names);
        edit_call_ = (EditText) headview.findViewById(R.id.edit_call_);
        edit_idcard_ = (EditText) headview.findViewById(R.id.edit_idcard_);
        edit_emergency_ = (EditText) headview.findViewById(R.id.edit_emergency_);
        edit_pepleo_call = (EditText) headview.findViewById(R.id.edit_pepleo_call);
        text_Education = (TextView) headview.findViewById(R.id.text_Education);
        text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
        text_rent = (TextView) headview.findViewById(R.id.text_rent);
        text_deposit = (TextView) headview.findViewById(R.id.text_deposit);
        text_service_fee = (TextView) headview.findViewById(R.id.text_service_fee);
        text_total = (TextView) headview.findViewById(R.id.text_total);
        layout_room=(LinearLayout)headview.findViewById(R.id.layout_room);
        layout_pay_type=(LinearLayout)headview.findViewById(R.id.layout_pay_type);
        layout_room.setVisibility(View.GONE);
        view_id=findViewById(R.id.view_id);
        view_id.setVisibility(View.GONE);

        linearParent = (LinearLayout) findViewById(R.id.LinearParent);
        linearParent.setOnClickListener(this);
        second_lineaeParent = (LinearLayout) findViewById(R.id.second_lineaeParent);
        second_lineaeParent.setOnClickListener(this);
        id_switch_sex = (SlipButton) findViewById(R.id.id_switch_sex);
        // The switch starts checked to agree with the default sex value of "2".
        id_switch_sex.setCheck(true);
        id_switch_sex.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    sex = "2";
                } else {
                    sex = "1";
                }
            }
        });
        edit_industry.setOnFocusChangeListener(editListener);
        edit_call_.setOnFocusChangeListener(editListener);
        edit_idcard_.setOnFocusChangeListener(editListener);
        edit_emergency_.setOnFocusChangeListener(editListener);
        edit_pepleo_call.setOnFocusChangeListener(editListener);
        //选择支付方式
        layout_pay_type_1 = (LinearLayout) findViewById(R.id.layout_pay_type_1);
        layout_pay_type_2 = (LinearLayout) findViewById(R.id.layout_pay_type_2);
        layout_pay_type_3 = (LinearLayout) findViewById(R.id.layout_pay_type_3);
        layout_pay_type_4 = (LinearLayout) findViewById(R.id.layout_pay_type_4);
        layout_pay_type_5 = (LinearLayout) findViewById(R.id.layout_pay_type_5);
        img_pay_type_1 = (ImageView) findViewById(R.id.img_pay_type_1);
        img_pay_type_2 = (ImageView) findViewById(R.id.img_pay_type_2);
        img_pay_type_3 = (ImageView) findViewById(R.id.img_pay_type_3);
        img_pay_type_4 = (ImageView) findViewById(R.id.img_pay_type_4);
        img_pay_type_5 = (ImageView) findViewById(R.id.img_pay_type_5);
        text_pay_type_1 = (TextView) findViewById(R.id.text_pay_type_1);
        text_pay_type_2 = (TextView) findViewById(R.id.text_pay_type_2);
        text_pay_type_3 = (TextView) findViewById(R.id.text_pay_type_3);
        text_pay_type_4 = (TextView) findViewById(R.id.text_pay_type_4);
        text_pay_type_5 = (TextView) findViewById(R.id.text_pay_type_5);

        //点击监听
        layout_pay_type_1.setOnClickListener(this);
        layout_pay_type_2.setOnClickListener(this);
        layout_pay_type_3.setOnClickListener(this);
        layout_pay_type_4.setOnClickListener(this);
        layout_pay_type_5.setOnClickListener(this);

        inday_linearLayout = (LinearLayout) headview.findViewById(R.id.inday_linearLayout);
        outday_linearLayout = (LinearLayout) headview.findViewById(R.id.outday_linearLayout);

        // The move-in picker offers days from now up to ten years ahead. It stores the choice only
        // if it falls before an already chosen move-out time.
        inday_linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The int product 10*365*24*60*60 is 315,360,000, below the int limit; multiplying
                // by 1000L then gives the long 315,360,000,000 ms, so nothing overflows. Leap days
                // are not counted.
                long tenYears = 10 * 365 * 24 * 60 * 60 * 1000L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // Equal times are rejected as well, so the move-in time must be
                                // strictly smaller than the move-out time. While outMillseconds is
                                // still 0, any day in the picker's range is accepted.
                                if (outMillseconds != 0l && millseconds >= outMillseconds) {
                                    MyUtils.setToas(SigningZhengActivity.this, "入住时间不能大于离开时间");
                                } else {
                                    inMillseconds = millseconds;
                                    Date d = new Date(millseconds);
                                    // The formatter gives a date and a time separated by a space.
                                    // Only the yyyy-MM-dd part before the space is shown, and that
                                    // text is later posted as leaseStartDate.
                                    indayText.setText(dateFormat.format(d).split(" ")[0]);

                                }
                            }
                        }).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("")
                        .setYearText("年").setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分")
                        .setCyclic(false).setMinMillseconds(System.currentTimeMillis()).setMaxMillseconds(System.currentTimeMillis() + tenYears).setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white)).setType(Type.YEAR_MONTH_DAY)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12).build();
                mDialogAll.show(getSupportFragmentManager(), "all");


            }
        });
        // Mirror of the move-in picker: the move-out day must be strictly after an already chosen
        // move-in day.
        outday_linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                long tenYears = 10 * 365 * 24 * 60 * 60 * 1000L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // A rejected pick leaves both the stored milliseconds and the
                                // shown text as they were.
                                if (inMillseconds != 0l && millseconds <= inMillseconds) {
                                    MyUtils.setToas(SigningZhengActivity.this, "离开时间不能小于入住时间");
                                } else {
                                    outMillseconds = millseconds;
                                    Date d = new Date(millseconds);
                                    // This shown text is what submit posts as leaseEndDate.
                                    outdayText.setText(dateFormat.format(d).split(" ")[0]);
                                }
                            }
                        }).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("")
                        .setYearText("年").setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分")
                        .setCyclic(false).setMinMillseconds(System.currentTimeMillis()).setMaxMillseconds(System.currentTimeMillis() + tenYears).setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white)).setType(Type.YEAR_MONTH_DAY)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12).build();
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });
        // These lookups come after the picker listeners are set. That works because the callbacks
        // read the fields only after a tap, and by then initView has finished.
        indayText = (TextView) headview.findViewById(R.id.indayText);
        outdayText = (TextView) headview.findViewById(R.id.outdayText);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the background containers, the bottom buttons, the back image and the
        // pay rows.
        switch (view.getId()) {
            case R.id.LinearParent:
                // Tapping either background container hides the soft keyboard for that window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // 关闭软键盘
                break;
            case R.id.second_lineaeParent:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // 关闭软键盘
                break;

            // The reset button and the back image both close the screen without sending anything.
            case R.id.text_shaixuan_reset:
                finish();
                break;
            case R.id.text_text_sure:
                dataComit();
                break;
            case R.id.img_black:
                finish();
                break;
            case R.id.layout_pay_type_1:
                // A tap on the row already held in payType does nothing. Otherwise payType changes
                // at once and that option's fees are requested; the marker and payTypeId follow
                // only when the reply reaches setPayTypeInfo. Row n reads idlsit at index n-1, and
                // rows that setPayType hid with GONE cannot be tapped.
                if (payType != 1) {
                    payType = 1;
                    getPayInfo(idlsit.get(0));
                }
                break;
            case R.id.layout_pay_type_2:
                if (payType != 2) {
                    payType = 2;
                    getPayInfo(idlsit.get(1));
                }
                break;
            case R.id.layout_pay_type_3:
                if (payType != 3) {
                    payType = 3;
                    getPayInfo(idlsit.get(2));
                }
                break;
            case R.id.layout_pay_type_4:
                if (payType != 4) {
                    payType = 4;
                    getPayInfo(idlsit.get(3));
                }
                break;
            case R.id.layout_pay_type_5:
                if (payType != 5) {
                    payType = 5;
                    getPayInfo(idlsit.get(4));
                }
                break;
            // A click reported for the pay-type container asks for the options list again.
            case R.id.layout_pay_type:
                getpay();
                break;
        }
    }

    /**
     * Checks run in order, and only the first failing one is shown. The contact name must be
     * non-blank, the phone 11 characters after trimming, the certificate 18 characters, and the
     * emergency contact non-empty without trimming. The emergency phone must be 11 characters, and
     * both dates must be chosen. Only lengths are checked, not the characters.
     */
    public void dataComit() {
        if (TextUtils.isEmpty(edit_industry.getText().toString().trim())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
        } else if (!((edit_call_.getText().toString()).trim().length() == 11)) {
            Toast.makeText(this, "手机格式不正确", Toast.LENGTH_LONG).show();
        } else if (!((edit_idcard_.getText().toString()).trim().length() == 18)) {
            Toast.makeText(this, "证件号格式不正确", Toast.LENGTH_LONG).show();
        } else if (edit_emergency_.getText().toString().equals("")) {
            Toast.makeText(this, "紧急联系人不能为空", Toast.LENGTH_LONG).show();
        } else if (!((edit_pepleo_call.getText().toString()).trim().length() == 11)) {
            Toast.makeText(this, "请正确填写紧急联系人电话", Toast.LENGTH_LONG).show();
        } else if (indayText.getText().toString().equals("")) {
            MyUtils.setToas(SigningZhengActivity.this, "请选择入住时间");
        } else if (outdayText.getText().toString().equals("")) {
            MyUtils.setToas(SigningZhengActivity.this, "请选择离开时间");
        } else if (System.currentTimeMillis() - lastClick > 1000) {
            lastClick = System.currentTimeMillis();
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", stringid);
            map.put("contact", edit_industry.getText().toString());
            map.put("phone", edit_call_.getText().toString());
            // The sex switch value is posted under the contactCall key.
            map.put("contactCall", sex);
            // payTypeId is the id of the pay option whose fees were last loaded. It is set in
            // setPayType and in setPayTypeInfo, not at the moment of the tap.
            map.put("payTypeId", payTypeId);
            // rentPrice carries the total that setPayTypeInfo showed, not the rent field.
            map.put("rentPrice", text_total.getText().toString());
            map.put("certificateType", "1");
            map.put("certificate", edit_idcard_.getText().toString());
            // The emergency contact name is posted under two keys with the same value.
            map.put("edit_emergency_", edit_emergency_.getText().toString());
            map.put("emergencyContact", edit_emergency_.getText().toString());
            map.put("emergencyPhone", edit_pepleo_call.getText().toString());
            map.put("leaseStartDate", indayText.getText().toString());
            map.put("leaseEndDate", outdayText.getText().toString());
            // The reply comes back through ZhiYOnMessageResponse on the submitOrder URL.
            appointmentDao.signingDataComit(map);
        }
    }

    /**
     * 获取支付方式列表
     */
    public void getpay() {
        // The reply arrives on the selectApartmentPriceNmae URL and rebuilds the pay rows.
        appointmentDao.getpay(stringid);
    }

    /**
     * 获取所选支付方式的费用
     */
    public void getPayInfo(String id) {
        // Takes an option id from idlsit. The reply arrives on the selectApartmentPrice URL and
        // goes to setPayTypeInfo.
        appointmentDao.getPayInfo(id);
    }


    /**
     * Requests the listing and saved tenant details. The reply arrives on the selectOrderData URL
     * and is parsed by intJson.
     */
    private void lookData() {
        appointmentDao.getdata(stringid);
    }

    /**
     * Keeps the parsed bean in signingBean, which also stops onResume from asking again. A null
     * parse shows a network error toast and keeps signingBean null, so the next resume asks again.
     */
    private void intJson(String result) {
        signingBean = gson.fromJson(result, new TypeToken<SigningBean>() {
        }.getType());
        if (signingBean != null) {
            setData(signingBean);
        } else {
            Toast.makeText(SigningZhengActivity.this, "联网错误", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Each part is filled only if its path is non-null and, for most parts, non-empty, so a
     * missing value leaves what the form already shows. Saved contact, phone, certificate and
     * emergency details go into the editable fields, where the user can change them before
     * submitting.
     */
    public void setData(SigningBean signing) {
        if (signing.data != null && signing.data.list != null) {
            MyUtils.setImag(this, signing.data.list.url, realty_photo);
        }
        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.name)) {
            text_name.setText(signing.data.list.name);
        }
        if (signing.data != null && signing.data.Qualification != null && signing.data.Qualification.emergencyContact != null && !"".equals(signing.data.Qualification.emergencyContact)) {
            edit_emergency_.setText(signing.data.Qualification.emergencyContact);
        }

        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.floor)) {
            recommend_info.setText(signing.data.list.area + " | " + signing.data.list.floor + " |");
        }
        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.rentType)) {
            housing_item_price.setText(signing.data.list.rentType);
        }
        if (signing.data != null && signing.data.list != null && signing.data.list.moneyList != null && !"".equals(signing.data.list.floor)) {
            view_address.setText(signing.data.list.moneyList.rentPrice);
        }
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.contact != null && !"".equals(signing.data.Certificate.contact)) {
            edit_industry.setText(signing.data.Certificate.contact);
            // Moves the cursor to the end of the prefilled name.
            edit_industry.setSelection(edit_industry.getText().length());
        }
        // Restores the sex switch: a saved "1" unchecks it, and any other non-empty value checks
        // it.
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.contactCall != null && !"".equals(signing.data.Certificate.contactCall)) {
            if (signing.data.Certificate.contactCall.equals("1")) {
                id_switch_sex.setCheck(false);
            } else {
                id_switch_sex.setCheck(true);
            }
        }
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.phone != null && !"".equals(signing.data.Certificate.phone)) {
            edit_call_.setText(signing.data.Certificate.phone);
        }

        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.certificate != null && !"".equals(signing.data.Certificate.certificate)) {
            edit_idcard_.setText(signing.data.Certificate.certificate);
        }
        if (signing.data != null && signing.data.Qualification != null && signing.data.Qualification.emergencyContactPhone != null && !"".equals(signing.data.Qualification.emergencyContactPhone)) {
            edit_pepleo_call.setText(signing.data.Qualification.emergencyContactPhone);
        }
        if (signing.data != null && signing.data.Qualification != null && signing.data.Qualification.emergencyContact != null && !"".equals(signing.data.Qualification.emergencyContact)) {
            edit_emergency_.setText(signing.data.Qualification.emergencyContact);
        }

    }

    /**
     * Rebuilds the up to five pay rows from list and preselects the first option.
     */
    private void setPayType() {
        // The first row's marker is set to the selected image before any fee reply, matching the
        // payType of 1 set below.
        img_pay_type_1.setImageResource(R.drawable.img_0972_09);
        // With no pay options, all five rows are hidden and no fee request is made, so payTypeId
        // stays unset.
        if (list.size() == 0) {
            layout_pay_type_1.setVisibility(View.GONE);
            layout_pay_type_2.setVisibility(View.GONE);
            layout_pay_type_3.setVisibility(View.GONE);
            layout_pay_type_4.setVisibility(View.GONE);
            layout_pay_type_5.setVisibility(View.GONE);
        } else {
            // The first option is preselected by default, and payType is set to 1 to match.
            payType = 1;
            payTypeId = idlsit.get(0);
            getPayInfo(idlsit.get(0));
        }
        // Rows beyond the number of options are hidden. With more than five options, the default
        // case fills all five rows and the extra options are not shown. For example, three options
        // fill rows 1 to 3 and hide rows 4 and 5.
        switch (list.size()) {
            case 1:
                text_pay_type_1.setText(list.get(0));
                layout_pay_type_2.setVisibility(View.GONE);
                layout_pay_type_3.setVisibility(View.GONE);
                layout_pay_type_4.setVisibility(View.GONE);
                layout_pay_type_5.setVisibility(View.GONE);
                break;
            case 2:
                text_pay_type_1.setText(list.get(0));
                text_pay_type_2.setText(list.get(1));
                layout_pay_type_3.setVisibility(View.GONE);
                layout_pay_type_4.setVisibility(View.GONE);
                layout_pay_type_5.setVisibility(View.GONE);

                break;
            case 3:
                text_pay_type_1.setText(list.get(0));
                text_pay_type_2.setText(list.get(1));
                text_pay_type_3.setText(list.get(2));
                layout_pay_type_4.setVisibility(View.GONE);
                layout_pay_type_5.setVisibility(View.GONE);

                break;
            case 4:
                text_pay_type_1.setText(list.get(0));
                text_pay_type_2.setText(list.get(1));
                text_pay_type_3.setText(list.get(2));
                text_pay_type_4.setText(list.get(3));
                layout_pay_type_5.setVisibility(View.GONE);
                break;
            case 5:
                text_pay_type_1.setText(list.get(0));
                text_pay_type_2.setText(list.get(1));
                text_pay_type_3.setText(list.get(2));
                text_pay_type_4.setText(list.get(3));
                text_pay_type_5.setText(list.get(4));
                break;
            case 0:
                break;
            default:
                text_pay_type_1.setText(list.get(0));
                text_pay_type_2.setText(list.get(1));
                text_pay_type_3.setText(list.get(2));
                text_pay_type_4.setText(list.get(3));
                text_pay_type_5.setText(list.get(4));
                break;
        }
    }


    /**
     * Main-thread handler that passes message code 1 to the shared focus listener; other codes go
     * straight to the base handler.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    editListener.handlerMethod(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO and its listener are created once and reused. Later resumes re-issue getpay, so
        // the pay options refresh every time the screen returns to the foreground, and lookData
        // only until a reply has been read, so coming back keeps what the user has typed.
        if (appointmentDao == null) {
            appointmentDao = new AppointmentDao(this);
            appointmentDao.addResponseListener(this);
        }
        if (signingBean == null) {
            lookData();
        }
        getpay();
    }

    /**
     * Every DAO reply lands here and is matched by URL suffix; a suffix that matches none of the
     * branches is ignored.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/AptOrderApi/selectOrderData")) {
            intJson(jo.toString());
        } else if (url.endsWith("/api/AptOrderApi/selectApartmentPriceNmae")) {
            // Names are cleared before refilling, so a repeated options reply does not stack names
            // in the rows.
            list.clear();
            payTypeBean = gson.fromJson(jo.toString(), new TypeToken<PayTypeBean>() {
            }.getType());
            // Each option adds its name and its id at the same index, which keeps the two lists
            // paired for row clicks.
            List<PayTypeBean.PayList> data = payTypeBean.data;
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).name);
                idlsit.add(data.get(i).id);
            }
            setPayType();
        } else if (url.endsWith("/api/AptOrderApi/selectApartmentPrice")) {
            payMoneyBean = gson.fromJson(jo.toString(), new TypeToken<PayMoneyBean>() {
            }.getType());
            setPayTypeInfo();
        } else if (url.endsWith("/api/AptOrderApi/submitOrder")) {
            // Success is the string "1" in succeed, and then the screen closes. Otherwise the
            // server's error_desc is shown, and the form stays open for another try.
            if (jo.optString("succeed").equals("1")) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, jo.optString("error_desc"), Toast.LENGTH_LONG).show();
            }

        } else if (url.endsWith("/api/telsaVanApi/login")) {
            // 登录后重新请求接口
            onResume();
        }
    }

    /**
     * Shows rent, deposit, service charge and total from the fee reply. It then marks the row held
     * in payType and copies that row's id into payTypeId, the id that submit posts.
     */
    private void setPayTypeInfo() {
        // A null reply changes nothing, not even the markers or payTypeId. Null data leaves the
        // amounts as they were but still moves the marker.
        if (payMoneyBean != null) {
            if (payMoneyBean.data != null) {
                text_rent.setText(payMoneyBean.data.rentPrice);
            }
            if (payMoneyBean.data != null) {
                text_deposit.setText(payMoneyBean.data.depositPrice);
            }
            if (payMoneyBean.data != null) {
                text_service_fee.setText(payMoneyBean.data.serviceCharge);
            }
            if (payMoneyBean.data != null) {
                text_total.setText(payMoneyBean.data.money);
            }
            // The selected marker images and payTypeId change only here, after the fee response.
            // Until then the previously chosen option stays highlighted.
            switch (payType) {
                // Only the row matching payType gets the selected image; the other four get the
                // unselected one.
                case 1:
                    img_pay_type_1.setImageResource(R.drawable.img_0972_09);
                    img_pay_type_2.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_3.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_4.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_5.setImageResource(R.drawable.img_0972_07);
                    payTypeId = idlsit.get(0);
                    break;
                case 2:
                    img_pay_type_1.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_2.setImageResource(R.drawable.img_0972_09);
                    img_pay_type_3.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_4.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_5.setImageResource(R.drawable.img_0972_07);
                    payTypeId = idlsit.get(1);
                    break;
                case 3:
                    img_pay_type_1.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_2.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_3.setImageResource(R.drawable.img_0972_09);
                    img_pay_type_4.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_5.setImageResource(R.drawable.img_0972_07);
                    payTypeId = idlsit.get(2);
                    break;
                case 4:
                    img_pay_type_1.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_2.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_3.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_4.setImageResource(R.drawable.img_0972_09);
                    img_pay_type_5.setImageResource(R.drawable.img_0972_07);
                    payTypeId = idlsit.get(3);
                    break;
                case 5:
                    img_pay_type_1.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_2.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_3.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_4.setImageResource(R.drawable.img_0972_07);
                    img_pay_type_5.setImageResource(R.drawable.img_0972_09);
                    payTypeId = idlsit.get(4);
                    break;
            }
        }
    }

}
