/*
 * Lets the user fill in and submit a lease-signing form for the listing whose id arrives in the
 * "id" intent extra. onResume creates the AppointmentDao and registers this activity as its
 * listener. It then requests the order record and the payment-type list. Each reply comes back
 * through ZhiYOnMessageResponse, which picks a branch by URL suffix: parse the record into the
 * form, rebuild up to five payment rows, show the fees for the selected row, or handle the submit
 * result. The lease start and end dates are kept in shared millisecond fields so each picker can
 * check the order against the other. dataComit validates the fields in a fixed order and sends at
 * most one request per second.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class SigningActivity extends BaseActivity implements OnClickListener, VelteTiaBusinessResponse {

    /**
     * Read from MyUtils.getToken when the activity is created.
     */
    private String token;
    /**
     * Listing id from the "id" intent extra. It is passed to getdata and getpay and sent as "id"
     * on submit.
     */
    private String stringid;
    private View view_id;

    // 性别开关按钮
    private SlipButton id_switch_sex;
    private ImageView img_black;
    private TextView text_titel;
    private TextView text_text_sure;
    private TextView text_shaixuan_reset;
    // 性别
    private String sex = "2";
    private Gson gson = new Gson();
    /**
     * Stays null until a reply has been parsed successfully. onResume uses that to decide whether
     * to request the record again.
     */
    private SigningBean signingBean;

    private ListView signing_list;
    private MyListAdapter mylistadapter;
    private AppointmentDao appointmentDao;
    private Dialog dialongyear;


    private LinearLayout linearParent;
    private LinearLayout linearHead;
    private LinearLayout second_lineaeParent;
    private EditText edit_industry;// 联系人
    private EditText edit_names;
    private EditText edit_call_;// 手机号
    private EditText edit_idcard_;// 身份证
    private EditText edit_emergency_;// 紧急联系人
    private EditText edit_pepleo_call;// 紧急电话

    private TextView text_name;
    private ImageView realty_photo;
    private TextView recommend_info;
    private TextView view_address;
    private TextView housing_item_price;
    private TextView text_Education;// 公寓名称

    private View headview;
    private TextView text_pay_type;// 缴费方式
    private TextView indayText;
    private TextView outdayText;

    private TextView text_rent;// 租金
    private TextView text_deposit;// 押金
    private TextView text_service_fee;// 服务费
    private TextView text_total;// 费用总合计

    private LinearLayout layout_pay_type;// 切换租金方式
    private LinearLayout layout_room;
    private PayTypeBean payTypeBean;// 支付方式中间对象
    /**
     * Rebuilt from every payment-type reply together with idlsit. Index i in both lists describes
     * the same option, which is shown in row i + 1.
     */
    List<String> list = new ArrayList<String>();// 支付方式名称集合
    /**
     * Parallel to list. onClick and setPayTypeInfo read idlsit.get(payType - 1), so the list must
     * be at least as long as the highest visible row number.
     */
    List<String> idlsit = new ArrayList<String>();// 支付方式id集合

    private LinearLayout layout_pay_type_1;
    private LinearLayout layout_pay_type_2;
    private LinearLayout layout_pay_type_3;
    private LinearLayout layout_pay_type_4;
    private LinearLayout layout_pay_type_5;
    private ImageView img_pay_type_1;
    private ImageView img_pay_type_2;
    private ImageView img_pay_type_3;
    private ImageView img_pay_type_4;
    private ImageView img_pay_type_5;
    private TextView text_pay_type_1;
    private TextView text_pay_type_2;
    private TextView text_pay_type_3;
    private TextView text_pay_type_4;
    private TextView text_pay_type_5;


    /**
     * The payment-type id sent on submit. setPayType sets it to the first option, and
     * setPayTypeInfo overwrites it when a price reply arrives for the chosen row.
     */
    private String payTypeId;
    /**
     * One-based index of the selected payment row, in the range 1 to 5. onClick changes it before
     * the price request goes out, so it can run ahead of payTypeId until the reply arrives.
     */
    private int payType = 1;
    private PayMoneyBean payMoneyBean;

    private LinearLayout inday_linearLayout;
    private LinearLayout outday_linearLayout;
    /**
     * Formats a picked time; callers split on the space and keep only the yyyy-MM-dd part for
     * display and submission.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Zero means no start date has been picked yet, and the end-date picker then skips its order
     * check.
     */
    private long inMillseconds = 0;
    /**
     * Zero means no end date has been picked yet, and the start-date picker then skips its order
     * check.
     */
    private long outMillseconds = 0;
    /**
     * Time of the last submit that was actually sent. It is used to drop repeat taps within one
     * second.
     */
    private long lastClick = 0L;


    /**
     * Created in onCreate with myHandler and message code 1. It is attached to the five form
     * EditTexts in initView.
     */
    private EditFocusCursorListener editListener;

    /**
     * Message code 1 is the code given to EditFocusCursorListener. Such messages go back to that
     * listener, so the work it posts runs later on the main thread. Other codes are ignored.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    editListener.handlerMethod(msg);// 监听弹出软键盘
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.activity_list);
        Util.activities.add(this);
        editListener = new EditFocusCursorListener(myHandler, 1, this);
        Intent intent = getIntent();
        stringid = intent.getStringExtra("id");
        token = MyUtils.getToken(this);
        headview = View.inflate(this, R.layout.activity_signing, null);
        linearHead = (LinearLayout) findViewById(R.id.linerHaed);
        linearHead.addView(headview);
        img_black = (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(this);
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("立即签约");
        initView();
    }

    /**
     * Form fields are looked up in headview, the inflated header. The title-bar buttons, the
     * background containers and the five payment rows are looked up in the activity layout.
     */
    private void initView() {

        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_text_sure.setOnClickListener(this);
        text_shaixuan_reset.setOnClickListener(this);
        realty_photo = (ImageView) headview.findViewById(R.id.realty_photo);
        text_name = (TextView) headview.findViewById(io.rong.imlib.R.id.name);
        recommend_info = (TextView) headview.findViewById(R.id.recommend_info);
        view_address = (TextView) headview.findViewById(R.id.view_address);
        housing_item_price = (TextView) headview.findViewById(R.id.housing_item_price);
        edit_industry = (EditText) headview.findViewById(R.id.edit_industry);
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

        layout_room = (LinearLayout) headview.findViewById(R.id.layout_room);
        layout_pay_type = (LinearLayout) headview.findViewById(R.id.layout_pay_type);
        layout_pay_type.setOnClickListener(this);

        view_id = findViewById(R.id.view_id);
        linearParent = (LinearLayout) findViewById(R.id.LinearParent);
        linearParent.setOnClickListener(this);

        second_lineaeParent = (LinearLayout) findViewById(R.id.second_lineaeParent);
        second_lineaeParent.setOnClickListener(this);
        id_switch_sex = (SlipButton) findViewById(R.id.id_switch_sex);
        // Starting checked matches the initial sex value "2", so the switch and the submitted
        // value agree before the user touches it.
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
        // The same listener instance serves all five fields. It posts through myHandler instead of
        // acting inside the focus callback.
        edit_industry.setOnFocusChangeListener(editListener);//联系人
        edit_call_.setOnFocusChangeListener(editListener);//手机号
        edit_idcard_.setOnFocusChangeListener(editListener);//身份证
        edit_emergency_.setOnFocusChangeListener(editListener);//紧急联系人
        edit_pepleo_call.setOnFocusChangeListener(editListener);//紧急电话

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

        layout_pay_type_1.setOnClickListener(this);
        layout_pay_type_2.setOnClickListener(this);
        layout_pay_type_3.setOnClickListener(this);
        layout_pay_type_4.setOnClickListener(this);
        layout_pay_type_5.setOnClickListener(this);

        inday_linearLayout = (LinearLayout) headview.findViewById(R.id.inday_linearLayout);
        outday_linearLayout = (LinearLayout) headview.findViewById(R.id.outday_linearLayout);
        // Opens a date wheel for the lease start. The wheel runs from now to ten years ahead and
        // starts at now, so a past date cannot be chosen.
        inday_linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10L forces long arithmetic. The product is 10 × 365 × 86,400,000 =
                // 315,360,000,000 ms, which would overflow an int. Leap days are not counted.
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                // Builds a year-month-day picker that does not wrap around. It uses Chinese unit
                // labels and an empty title. The minimum, maximum and starting point are all taken
                // from the current time when the dialog is built.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // The start date must be strictly earlier than a chosen end date.
                                // For example, with an end date already stored, picking that same
                                // millisecond value is rejected and the previous start is kept.
                                if (outMillseconds != 0 && millseconds >= outMillseconds) {
                                    MyUtils.setToas(SigningActivity.this, "入住时间不能大于离开时间");
                                } else {
                                    // Stored only on success, so the end-date picker always
                                    // compares against a start date that passed this check.
                                    inMillseconds = millseconds;
                                    Date d = new Date(millseconds);
                                    // The formatted string has the shape "yyyy-MM-dd HH:mm:ss".
                                    // Element 0 of the split is the date alone, and that exact
                                    // text is later submitted as leaseStartDate.
                                    indayText.setText(dateFormat.format(d).split(" ")[0]);
                                }
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.YEAR_MONTH_DAY)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();

                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });

        // Mirrors the start-date picker for the lease end, with the same range of now to ten years
        // ahead.
        outday_linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // The end date must be strictly later than a chosen start date. A
                                // value equal to or earlier than inMillseconds leaves
                                // outMillseconds and the text unchanged.
                                if (inMillseconds != 0 && millseconds <= inMillseconds) {
                                    MyUtils.setToas(SigningActivity.this, "离开时间不能小于入住时间");
                                } else {
                                    outMillseconds = millseconds;
                                    Date d = new Date(millseconds);
                                    outdayText.setText(dateFormat.format(d).split(" ")[0]);
                                }
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.YEAR_MONTH_DAY)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();

                // Both pickers use the tag "all" with the support fragment manager.
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });

        // These lookups can come after the listeners above, because the callbacks read the fields
        // only when a date is confirmed, long after initView has returned.
        indayText = (TextView) headview.findViewById(R.id.indayText);
        outdayText = (TextView) headview.findViewById(R.id.outdayText);

    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the title bar, the two background containers, the submit and reset
        // buttons, the payment section and the five payment rows.
        switch (view.getId()) {
            case R.id.LinearParent:
                // Tapping the background hides the soft keyboard through the window token of the
                // tapped view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.img_black:
                finish();
                break;
            case R.id.second_lineaeParent:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏
                imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.text_text_sure:
                dataComit();
                break;
            case R.id.text_shaixuan_reset:
                finish();
                break;
            // Asks for the payment-type list again. The reply rebuilds the rows and resets the
            // selection to the first option.
            case R.id.layout_pay_type:
                getpay();
                break;
            // A tap on the row that is already selected does nothing. Otherwise payType changes at
            // once, but the icons and payTypeId change only when the price reply arrives. The row
            // position maps to the same index in idlsit.
            case R.id.layout_pay_type_1:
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

            default:
                break;
        }
    }

    /**
     * Validates the fields in order, and the first failure shows its message and stops. Name and
     * emergency phone must be non-empty, the phone numbers must be exactly 11 characters after
     * trimming, and the ID number must be 18 characters. Both dates must be picked. Only then is
     * the throttled request sent.
     */
    public void dataComit() {

        if (TextUtils.isEmpty(edit_industry.getText().toString().trim())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
        }else if (edit_call_.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "手机格式不正确", Toast.LENGTH_LONG).show();
        }else if (edit_idcard_.getText().toString().trim().length() != 18) {
            Toast.makeText(this, "证件号格式不正确", Toast.LENGTH_LONG).show();
        }else if (edit_emergency_.getText().toString().equals("")) {
            Toast.makeText(this, "紧急联系人不能为空", Toast.LENGTH_LONG).show();
        } else if (edit_pepleo_call.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "请正确填写紧急联系人电话", Toast.LENGTH_LONG).show();
        } else if (indayText.getText().toString().equals("")) {
            MyUtils.setToas(this, "请选择入住时间");
        } else if (outdayText.getText().toString().equals("")) {
            MyUtils.setToas(this, "请选择离开时间");
        } else if (System.currentTimeMillis() - lastClick > 1000) {
            lastClick = System.currentTimeMillis();
            // The values are taken untrimmed even though validation trimmed them. rentPrice is the
            // total shown in text_total, not the rent line. certificateType is always "1". The
            // dates are the displayed yyyy-MM-dd strings.
            Map<String, String> map = new HashMap<>();
            map.put("id", stringid);
            map.put("contact", edit_industry.getText().toString());
            map.put("phone", edit_call_.getText().toString());
            map.put("contactCall", sex);
            map.put("payTypeId", payTypeId);
            map.put("rentPrice", text_total.getText().toString());
            map.put("certificateType", "1");
            map.put("certificate", edit_idcard_.getText().toString());
            map.put("edit_emergency_", edit_emergency_.getText().toString());
            map.put("emergencyContact", edit_emergency_.getText().toString());
            map.put("emergencyPhone", edit_pepleo_call.getText().toString());
            map.put("leaseStartDate", indayText.getText().toString());
            map.put("leaseEndDate", outdayText.getText().toString());
            // The result returns through the submitOrder branch of ZhiYOnMessageResponse.
            appointmentDao.signingDataComit(map);
        }
    }

    /**
     * Requests the payment-type list for the current listing.
     */
    public void getpay() {
        appointmentDao.getpay(stringid);
    }

    /**
     * Requests the fees for one payment-type id. The reply fills the four fee fields and confirms
     * the selection.
     */
    public void getPayInfo(String id) {
        appointmentDao.getPayInfo(id);
    }

    /**
     * Requests the order record for the current listing. Its reply is parsed by intJson.
     */
    private void lookData() {
        appointmentDao.getdata(stringid);
    }

    /**
     * Parses the raw JSON text into a SigningBean. A null result shows a network-error toast, and
     * signingBean stays null, so the next onResume requests the record again.
     */
    private void intJson(String result) {
        java.lang.reflect.Type type = new TypeToken<SigningBean>() {
        }.getType();
        signingBean = gson.fromJson(result, type);
        if (signingBean != null) {
            setData(signingBean);
        } else {
            Toast.makeText(this, "联网错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the record into the header and the form. Every branch checks data and the sub-object
     * it reads, so a partial reply fills only the parts present and leaves the rest unchanged.
     */
    public void setData(SigningBean signing) {
        if (signing.data != null && signing.data.list != null) {
            MyUtils.setImag(this, signing.data.list.url, realty_photo);//房源图片
        }
        // A null or empty name skips this block. The apartment name is taken as the text after
        // the first "-", or the whole name when it has no "-".
        if (signing.data != null && signing.data.list != null && !TextUtils.isEmpty(signing.data.list.name)) {
            text_name.setText(signing.data.list.name);//标题
            // For example, a name "A-B" gives B as the apartment name, and "A-B-C" also gives B.
            // Only element 1 is used.
            String[] names = signing.data.list.name.split("-");
            text_Education.setText(names.length > 1 ? names[1] : signing.data.list.name);//公寓名称
        }
        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.floor)) {
            // Area and floor are joined by " | ". For example, area "50" and floor "3" display as
            // "50 | 3 |".
            recommend_info.setText(signing.data.list.area + " | " + signing.data.list.floor + " |");//面积 楼层
        }
        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.rentType)) {
            housing_item_price.setText(signing.data.list.rentType);//整租 主卧 合租
        }
        if (signing.data != null && signing.data.list != null && signing.data.list.moneyList != null && !"".equals(signing.data.list.floor)) {
            // The rent price from moneyList is prefixed with the fullwidth yuan sign.
            view_address.setText("￥" + signing.data.list.moneyList.rentPrice);//价格
        }
        // Each field is copied only when non-empty, so a blank server value never overwrites what
        // the user has typed.
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.contact != null && !"".equals(signing.data.Certificate.contact)) {
            edit_industry.setText(signing.data.Certificate.contact);//联系人
        }
        // "1" unchecks the sex switch, and any other non-empty value checks it. An empty or
        // missing value keeps the current state.
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.contactCall != null && !"".equals(signing.data.Certificate.contactCall)) {
            if (signing.data.Certificate.contactCall.equals("1")) {
                id_switch_sex.setCheck(false);
            } else {
                id_switch_sex.setCheck(true);
            }
        }
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.phone != null && !"".equals(signing.data.Certificate.phone)) {
            edit_call_.setText(signing.data.Certificate.phone);//手机号
        }
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.certificate != null && !"".equals(signing.data.Certificate.certificate)) {
            edit_idcard_.setText(signing.data.Certificate.certificate);//证件
        }
        // The emergency phone and the emergency contact come from Qualification, while contact,
        // phone and certificate come from Certificate.
        if (signing.data != null && signing.data.Qualification != null && signing.data.Qualification.emergencyContactPhone != null && !"".equals(signing.data.Qualification.emergencyContactPhone)) {
            edit_pepleo_call.setText(signing.data.Qualification.emergencyContactPhone);//紧急联系人电话
        }
        if (signing.data != null && signing.data.Qualification != null && signing.data.Qualification.emergencyContact != null && !"".equals(signing.data.Qualification.emergencyContact)) {
            edit_emergency_.setText(signing.data.Qualification.emergencyContact);//紧急联系人
        }

    }

    /**
     * Rebuilds the payment rows from list. A non-empty list resets the selection to the first
     * option, sets payTypeId to its id and requests its fees at once. The switch then fills the
     * labels and hides the rows that have no option.
     */
    private void setPayType() {
        // The first icon is set as selected at once, before its price reply confirms it.
        img_pay_type_1.setImageResource(R.drawable.img_0972_09);
        // An empty list hides all five option rows and leaves payTypeId unchanged, so a later
        // submit sends whatever id was stored before.
        if (list.size() == 0) {
            layout_pay_type_1.setVisibility(View.GONE);
            layout_pay_type_2.setVisibility(View.GONE);
            layout_pay_type_3.setVisibility(View.GONE);
            layout_pay_type_4.setVisibility(View.GONE);
            layout_pay_type_5.setVisibility(View.GONE);
        } else {
            payType = 1;
            payTypeId = idlsit.get(0);
            getPayInfo(idlsit.get(0));
        }
        switch (list.size()) {
            case 0:
                break;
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
            // With more than five options, only the first five get rows; the rest cannot be
            // chosen.
            default:
                text_pay_type_1.setText(list.get(0));
                text_pay_type_2.setText(list.get(1));
                text_pay_type_3.setText(list.get(2));
                text_pay_type_4.setText(list.get(3));
                text_pay_type_5.setText(list.get(4));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The DAO and listener are created only once. The record is requested until a reply has
        // been read, so coming back keeps what the user has typed, while the payment types load on
        // every resume: coming back refreshes them, and setPayType reselects the first option.
        if (appointmentDao == null) {
            appointmentDao = new AppointmentDao(this);
            appointmentDao.addResponseListener(this);
        }
        if (signingBean == null) {
            lookData();
        }
        getpay();

    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/AptOrderApi/selectOrderData")) {
            intJson(jo.toString());
        } else if (url.endsWith("/api/AptOrderApi/selectApartmentPriceNmae")) {
            // Both lists are cleared together before refilling, so their indices stay aligned and
            // options from an earlier resume do not pile up.
            list.clear();
            idlsit.clear();
            payTypeBean = gson.fromJson(jo.toString(), new TypeToken<PayTypeBean>() {
            }.getType());
            // Each entry adds its name to list and its id to idlsit at the same index.
            List<PayTypeBean.PayList> data = payTypeBean.data;
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).name);
                idlsit.add(data.get(i).id);
            }
            // Runs after both lists are complete, because setPayType reads idlsit.get(0) and the
            // list size.
            setPayType();
        } else if (url.endsWith("/api/AptOrderApi/selectApartmentPrice")) {//根据付款类型获得房租
            // The fee reply is parsed and shown. Its effect on the selection depends on the value
            // payType has when it arrives.
            payMoneyBean = gson.fromJson(jo.toString(), new TypeToken<PayMoneyBean>() {
            }.getType());
            setPayTypeInfo();
        } else if (url.endsWith("/api/AptOrderApi/submitOrder")) {//提交表单
            // Only the value "1" in "succeed" counts as success and closes the screen. Otherwise
            // the server's "error_desc" is shown, and optString gives an empty string when that
            // key is missing.
            if (jo.optString("succeed").equals("1")) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, jo.optString("error_desc"), Toast.LENGTH_LONG).show();
            }
        } else if (url.endsWith("/api/telsaVanApi/login")) {
            // A response for the login endpoint reruns onResume, which loads the order data if none
            // has been read yet and reloads the payment-type list with the current token; the DAO
            // is not recreated because it is already non-null by then.
            onResume();
        }
    }

    /**
     * Writes rent, deposit, service fee and total from the reply, then marks the row given by
     * payType and stores its id. A null payMoneyBean changes nothing, and a null data field skips
     * the four texts but still updates the selection.
     */
    private void setPayTypeInfo() {
        if (payMoneyBean != null) {
            if (payMoneyBean.data != null) {
                text_rent.setText(payMoneyBean.data.rentPrice);//租金
            }
            if (payMoneyBean.data != null) {
                text_deposit.setText(payMoneyBean.data.depositPrice);//押金
            }
            if (payMoneyBean.data != null) {
                text_service_fee.setText(payMoneyBean.data.serviceCharge);//服务费
            }
            if (payMoneyBean.data != null) {
                // This total is what dataComit later submits as rentPrice.
                text_total.setText(payMoneyBean.data.money);//合计
            }
            // The icons and payTypeId are updated only when the price response arrives, not when
            // the row is tapped, so the submitted id always matches the fees on screen.
            // idlsit.get(payType - 1) requires the list to still hold at least payType entries at
            // that moment.
            switch (payType) {
                // The row matching payType gets img_0972_09 and the other four get img_0972_07.
                // payTypeId is then taken from the same index of idlsit.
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

                // A payType outside 1 to 5 leaves the icons and payTypeId untouched.
                default:
                    break;
            }
        }
    }


}
