/*
 * Shows a signing form for a daily rental and submits it. The listing id, move-in and move-out
 * days and total price arrive as intent extras. onCreate inflates the header layout into the list
 * screen and wires its views. onResume creates the DAO, asks for the order data and fills fixed
 * daily payment fields. Replies from the DAO come back through ZhiYOnMessageResponse, which picks
 * parsing, submit handling or a reload by URL suffix. Focus changes on the form's inputs go
 * through myHandler to the shared EditFocusCursorListener.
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
import com.veltetia.Util.EditFocusCursorListener;
import com.veltetia.Util.MyUtils;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.dao.AppointmentDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.PayMoneyBean;
import com.veltetia.modle.PayTypeBean;
import com.veltetia.modle.SigningBean;
import com.veltetia.view.SlipButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and its own DAO response listener, so onClick and
 * ZhiYOnMessageResponse are the two entry points after setup.
 */
public class SigningDayActivity extends BaseActivity implements VelteTiaBusinessResponse, View.OnClickListener {
    private TextView text_text_sure, text_shaixuan_reset;
    private TextView text_titel;
    private ListView signing_list;
    private ImageView img_black;    //返回按钮
    private TextView text_Education, text_pay_type;
    private LinearLayout linearParent, second_lineaeParent;//影藏键盘时需要的整个activity的父布局
    private View headview;
    private LinearLayout linearHead;// 头布局
    private TextView text_name, recommend_info, view_address, housing_item_price;
    private EditText edit_industry, edit_names, edit_call_, edit_idcard_, edit_emergency_, edit_pepleo_call;
    private ImageView realty_photo;
    private String token;
    private LinearLayout layout_room, layout_pay_type;
    private TextView text_rent, text_deposit, text_service_fee, text_total;
    private SlipButton id_switch_sex;
    private AppointmentDao appointmentDao;
    /**
     * Starts at "2" to match the switch, which initView sets checked; the switch listener writes
     * "1" when it is unchecked, and dataComit sends the value under the contactCall key.
     */
    private String sex = "2"; //联系人的性别
    private View view_id;

    /**
     * Listing id from the "id" extra, used both to fetch the order data in lookData and as the
     * "id" field of the submitted form.
     */
    private String stringid;
    private Dialog dialongyear;
    private EditFocusCursorListener editListener;//监听器
    private Gson gson = new Gson();
    List<String> list = new ArrayList<String>();
    List<String> idlsit = new ArrayList<String>();
    private PayTypeBean payTypeBean;
    private PayMoneyBean payMoneyBean;
    private MyListAdapter mylistadapter;
    private LinearLayout layout_pay_type_1, layout_pay_type_2, layout_pay_type_3, layout_pay_type_4, layout_pay_type_5;
    /**
     * Never read or written after this point; the chosen payment type is carried by payTypeId.
     */
    private int payType = 1;
    private ImageView img_pay_type_1, img_pay_type_2, img_pay_type_3, img_pay_type_4, img_pay_type_5;
    private TextView text_pay_type_1, text_pay_type_2, text_pay_type_3, text_pay_type_4, text_pay_type_5;
    private String payTypeId;
    /**
     * Time of the last accepted submit in milliseconds, read by the one-second guard in dataComit.
     */
    private long lastClick = 0;
    /**
     * The "" initializers are replaced in onCreate by getStringExtra, which gives null when an
     * extra is absent; the values are shown in indayText and outdayText and sent as the lease
     * start and end dates.
     */
    private String inday = "", outday = "";
    private SigningBean signingBean;
    private TextView indayText, outdayText;
    /**
     * Total price from the "allPrice" extra, 0 when the extra is absent; setPay derives every
     * payment text from it.
     */
    private double allPrice;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.setContentView(R.layout.activity_list);
        Util.activities.add(this);
        // myHandler is a field initializer, so it already exists when this runs; message what 1
        // sent to it is routed back to editListener.handlerMethod.
        editListener = new EditFocusCursorListener(myHandler, 1, this);
        Intent intent = getIntent();
        stringid = intent.getStringExtra("id");
        inday = intent.getStringExtra("inday");
        outday = intent.getStringExtra("outday");
        allPrice = intent.getDoubleExtra("allPrice", 0);
        token = MyUtils.getToken(this);
        // The header is inflated without a parent and then added to linearHead, which puts its
        // views into the activity's hierarchy; after that, plain findViewById calls also reach
        // them, as initView does for the switch and payment rows.
        headview = View.inflate(this, R.layout.activity_signing, null);
        linearHead = (LinearLayout) findViewById(R.id.linerHaed);
        linearHead.addView(headview);
        img_black = (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(this);
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("立即签约");
        // Must run after the header is attached, because initView looks up most of its views
        // inside headview.
        initView();


    }

    private void initView() {

        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_text_sure.setOnClickListener(this);
        text_shaixuan_reset.setOnClickListener(this);
        //头布局
        realty_photo = (ImageView) headview.findViewById(R.id.realty_photo);
        text_name = (TextView) headview.findViewById(R.id.name);
        recommend_info = (TextView) headview.findViewById(R.id.recommend_info);
        view_address = (TextView) headview.findViewById(R.id.view_address);
        housing_item_price = (TextView) headview.findViewById(R.id.housing_item_price);
        edit_industry = (EditText) headview.findViewById(R.id.edit_industry);

        edit_industry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    new Runnable() {

                        @Override
                        public void run() {
                            myHandler.sendEmptyMessage(1);
                        }
                    }
                            .run();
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

        layout_room = (LinearLayout) headview.findViewById(R.id.layout_room);
        layout_pay_type = (LinearLayout) headview.findViewById(R.id.layout_pay_type);
        layout_room.setVisibility(View.GONE);
        view_id = findViewById(R.id.view_id);
        view_id.setVisibility(View.GONE);
        linearParent = (LinearLayout) findViewById(R.id.LinearParent);
        linearParent.setOnClickListener(this);
        second_lineaeParent = (LinearLayout) findViewById(R.id.second_lineaeParent);
        second_lineaeParent.setOnClickListener(this);
        id_switch_sex = (SlipButton) findViewById(R.id.id_switch_sex);
        // Checked matches the initial sex value "2"; setData may change the state later from saved
        // tenant details.
        id_switch_sex.setCheck(true);
        id_switch_sex.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                // Checked maps to "2" and unchecked to "1"; setData uses the same mapping in
                // reverse when it restores a saved contactCall.
                if (CheckState) {
                    sex = "2";
                } else {
                    sex = "1";
                }
            }
        });
        //edittext的焦点事件
        edit_industry.setOnFocusChangeListener(editListener);

        edit_call_.setOnFocusChangeListener(editListener);
        edit_idcard_.setOnFocusChangeListener(editListener);
        edit_emergency_.setOnFocusChangeListener(editListener);
        edit_pepleo_call.setOnFocusChangeListener(editListener);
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

        indayText = (TextView) findViewById(R.id.indayText);
        indayText.setText(inday);
        outdayText = (TextView) findViewById(R.id.outdayText);
        outdayText.setText(outday);

    }


    @Override
    public void onClick(View view) {
        // Both parent layouts hide the soft keyboard using the clicked view's window token, so
        // tapping outside a field dismisses it; back and reset both just close the screen.
        switch (view.getId()) {
            case R.id.img_black:
                finish();
                break;
            case R.id.LinearParent://影藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.second_lineaeParent://影藏键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.text_text_sure:
                dataComit();
                break;
            case R.id.text_shaixuan_reset:
                finish();
                break;

            default:
                break;
        }
    }

    ///提交数据
    public void dataComit() {

        // Checks run in order and the first failure shows its toast and stops, so only one message
        // appears per tap. Phone numbers must be 11 characters and the ID number 18 after
        // trimming; only the length is checked, so for example "13800000000" passes and
        // "1380000000" (10 characters) is rejected.
        if (TextUtils.isEmpty(edit_industry.getText().toString().trim())) {
            Toast.makeText(SigningDayActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();

        } else if (edit_call_.getText().toString().trim().length() != 11) {
            Toast.makeText(SigningDayActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();

        } else if (edit_idcard_.getText().toString().trim().length() != 18) {
            Toast.makeText(SigningDayActivity.this, "证件号格式不正确", Toast.LENGTH_LONG).show();

        } else if (edit_emergency_.getText().toString().equals("")) {
            Toast.makeText(SigningDayActivity.this, "紧急联系人不能为空", Toast.LENGTH_LONG).show();
        } else if (edit_pepleo_call.getText().toString().trim().length() != 11) {
            Toast.makeText(SigningDayActivity.this, "请正确填写紧急联系人电话", Toast.LENGTH_LONG).show();
        } else {
            // A second tap within 1000 ms of an accepted submit is ignored. The guard is reached
            // only after validation passes, so a rejected attempt does not start the window.
            if (System.currentTimeMillis() - lastClick > 1000) {
                lastClick = System.currentTimeMillis();
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", stringid);
                map.put("contact", edit_industry.getText().toString());// 姓名
                map.put("phone", edit_call_.getText().toString());// 手机号码
                // Carries the sex value from the switch, "2" for checked and "1" for unchecked.
                map.put("contactCall", sex);// 性别
                // Always "0" here, since setPay is the only place that sets payTypeId and it runs
                // on every resume.
                map.put("payTypeId", payTypeId);// 付款方式
                // Sends the text of the total view, which setPay fills from allPrice; for allPrice
                // 300 this is "300.0".
                map.put("rentPrice", text_total.getText().toString());// 租金
                map.put("certificateType", "1");// 证件类型
                map.put("certificate", edit_idcard_.getText().toString());// 证件号
                map.put("edit_emergency_", edit_emergency_.getText().toString());
                map.put("emergencyContact", edit_emergency_.getText().toString());// 紧急联系人的姓名
                map.put("emergencyPhone", edit_pepleo_call.getText().toString());// 紧急联系人的电话
                map.put("leaseStartDate", inday);// 开租时间
                map.put("leaseEndDate", outday);// 结租时间
                // appointmentDao is created in onResume, which runs before the user can tap, so it
                // is set by the time a submit gets here.
                appointmentDao.signingDataComit(map);
            }
        }
    }

    /**
     * Requests the order data for this listing; the reply arrives in ZhiYOnMessageResponse under
     * the selectOrderData URL and is parsed by intJson.
     */
    private void lookData() {
        appointmentDao.getdata(stringid);

    }


    /**
     * Created during activity construction, so it is bound to the main thread's looper and
     * handleMessage runs on the UI thread. Only what 1 is handled; other messages just reach the
     * base implementation.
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


    /**
     * The reply is parsed into signingBean and shown through setData. If the parse yields null, a
     * network error toast is shown and signingBean stays null, so the next onResume requests the
     * data again.
     */
    private void intJson(String result) {
        signingBean = gson.fromJson(result, new TypeToken<SigningBean>() {
        }.getType());
        if (signingBean != null) {
            setData(signingBean);
        } else {
            Toast.makeText(SigningDayActivity.this, "联网错误", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Each field is written only when the objects leading to it are present and its value is not
     * the empty string, so an empty server value leaves whatever the form already holds.
     */
    public void setData(SigningBean signing) {
        // The photo is loaded only when the response has both data and list.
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
            // With area "45" and floor "3" the line reads "45 | 3 |".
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
        }
        if (signing.data != null && signing.data.Certificate != null && signing.data.Certificate.contactCall != null && !"".equals(signing.data.Certificate.contactCall)) {

            // A saved value of "1" unchecks the switch and any other non-empty value checks it,
            // mirroring the switch listener's mapping from check state to sex.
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
     * Reduces the payment section to a single daily-rent option: row 1 is labelled daily rent and
     * given the selected image, rows 2 to 5 are hidden, and payTypeId becomes "0". Deposit and
     * service fee are shown as zero, and both the total and the rent come from allPrice.
     */
    private void setPay() {
        text_pay_type_1.setText("日租");
        img_pay_type_1.setImageResource(R.drawable.img_0972_09);
        // Row 1 is disabled so it cannot be toggled; onClick has no case for the row ids anyway,
        // so their clicks fall through to default.
        layout_pay_type_1.setEnabled(false);
        layout_pay_type_2.setVisibility(View.GONE);
        layout_pay_type_3.setVisibility(View.GONE);
        layout_pay_type_4.setVisibility(View.GONE);
        layout_pay_type_5.setVisibility(View.GONE);
        payTypeId = "0";


        // The string concatenation gives Double's text form, so 450.5 shows as "450.5" and 300
        // shows as "300.0"; dataComit submits this exact text as rentPrice.
        text_total.setText(""+allPrice);
        text_deposit.setText("0");
        text_rent.setText(allPrice + "元");
        text_service_fee.setText("0");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO is created only once, so it is not registered as a listener twice when the
        // activity resumes again. The data is requested until a reply has been read, so coming
        // back keeps what the user has typed; the resume triggered from the login response after
        // a failed load still requests it.
        if (appointmentDao == null) {
            appointmentDao = new AppointmentDao(this);
            appointmentDao.addResponseListener(this);
        }
        if (signingBean == null) {
            lookData();
        }

        // setPay runs here, not after the response arrives, so the payment fields do not depend
        // on server data; they come only from the allPrice extra.
        setPay();

    }

    /**
     * Replies are told apart only by the end of the URL; a reply for any other URL is ignored.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/AptOrderApi/selectOrderData")) {
            intJson(jo.toString());
        } else if (url.endsWith("/api/AptOrderApi/submitOrder")) {
            // optString gives "" for a missing key, so a reply without "succeed" counts as a
            // failure and shows error_desc, which is an empty toast if that key is also missing.
            if (jo.optString("succeed").equals("1")) {
                Toast.makeText(SigningDayActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                // The screen closes only after the server confirms the submit; on failure it stays
                // open with the entered values intact.
                finish();
            } else {
                Toast.makeText(SigningDayActivity.this, jo.optString("error_desc"), Toast.LENGTH_LONG).show();
            }
        } else if (url.endsWith("/api/telsaVanApi/login")) {

            // After a login response the page loads again through onResume, which reuses the
            // existing DAO, fetches the order data if none has been read yet and resets the daily
            // payment fields.
            onResume();
        }
    }

}
