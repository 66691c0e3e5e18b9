/*
 * Shows the appointment form for viewing one rental apartment, whose id comes from the launching
 * Intent. It loads the apartment summary through AppointmentDao each time the screen resumes, then
 * submits the visitor's name, phone, title, chosen date and remark through the same DAO. The DAO
 * reports both results back through ZhiYOnMessageResponse, which picks the follow-up step by
 * matching the URL suffix. The remark box rejects emoji and keeps a running character count, and a
 * one-second guard drops repeated submits.
 */
package com.veltetia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.Util;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.AppointmentDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.SigningBean;
import com.veltetia.view.SlipButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约看房界面
 */
public class AppointLookActivity extends BaseActivity implements VelteTiaBusinessResponse, View.OnClickListener {
    private ImageView iamg_;
    private TextView titel;
    private TextView btn;
    private LinearLayout layout_look_date;//看房时间布局
    private TextView text_look_date;//渴望时间
    private ImageView realty_photo; //出租房主图
    private TextView text_name;//房间名称
    private TextView recommend_info;//面积，楼层
    private TextView view_address;//租金
    private TextView housing_item_price;//室厅卫
    private EditText edti_remark;//备注
    private TextView remark_num;//备注字数控制
    private EditText tel, name;//手机号，姓名
    /**
     * Sex switch: checked sets sex to "2" and unchecked to "1"; findView checks it at start,
     * matching sex's initial "2".
     */
    private SlipButton choose = null;
    /**
     * Formats the picker's milliseconds down to seconds, and this string is sent as
     * reservationDate.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Sent as contactCall, either "1" or "2", driven by the switch listener.
     */
    private String sex = "2"; //性别
    private SigningBean signingBean;//解析门店签约实体类
    private Gson gson = new Gson();
    /**
     * Created once in onCreate, which Android runs before onResume calls getdata on it.
     */
    private AppointmentDao appointmentDao;
    private String token;
    /**
     * Time in ms of the last submit that passed validation and the throttle; zero lets the first
     * submit through.
     */
    private long lastClick = 0;//点击事件（防止重复提交）
    /**
     * Apartment id from the Intent extra "id", used both for the detail request and as apartmentId
     * on submit.
     */
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointlook);
        Util.activities.add(this);
        token = MyUtils.getToken(this);
        id = getIntent().getStringExtra("id");
        findView();
        setListener();
        // Guarded so the DAO and its listener registration are set up only once per instance.
        if (appointmentDao == null) {
            appointmentDao = new AppointmentDao(this);
            appointmentDao.addResponseListener(this);
        }
    }

    private void setListener() {
        //开关点击事件
        choose.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    sex = "2";
                } else {
                    sex = "1";
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void findView() {
        realty_photo = (ImageView) findViewById(R.id.realty_photo);
        text_name = (TextView) findViewById(R.id.name);
        recommend_info = (TextView) findViewById(R.id.recommend_info);
        view_address = (TextView) findViewById(R.id.view_address);
        housing_item_price = (TextView) findViewById(R.id.housing_item_price);
        edti_remark = (EditText) findViewById(R.id.edti_remark);
        remark_num = (TextView) findViewById(R.id.remark_num);
        edti_remark.addTextChangedListener(new TextWatcher() {

            // Snapshot of the full text taken just before each edit, used to roll back an edit
            // that inserted emoji.
            private String inputBeforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //不支持输入表情符号
                if (count >= 2) {//表情符号的字符长度最小为2
                    CharSequence input = s.subSequence(start, start + count);
                    if (containsEmoji(input.toString())) {
                        Toast.makeText(AppointLookActivity.this, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                        // Restoring the snapshot calls this watcher again with the old text, which
                        // has no emoji, so it is accepted and the count updates.
                        edti_remark.setText(inputBeforeText);
                        return;
                    }
                }
                //动态修改正在输入的字数
                int length = s.length();
                // Only displays the length against 200, e.g. "37/200"; this watcher itself does
                // not cut the text.
                remark_num.setText(length + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before onTextChanged for the same edit, so inputBeforeText always holds the
                // pre-edit text.
                inputBeforeText = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layout_look_date = (LinearLayout) findViewById(R.id.layout_look_date);
        layout_look_date.setOnClickListener(this);
        text_look_date = (TextView) findViewById(R.id.text_look_date);
        iamg_ = (ImageView) findViewById(R.id.top_view_back);
        iamg_.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.top_view_text);
        titel.setText("预约看房");
        btn = (TextView) findViewById(R.id.id_btn);
        btn.setOnClickListener(this);
        tel = (EditText) findViewById(R.id.id_edit_tel);
        name = (EditText) findViewById(R.id.id_edit_name);
        choose = (SlipButton) findViewById(R.id.id_switch_sex);
        choose.setCheck(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn:
                //提交数据
                dataComit();
                break;
            case R.id.layout_look_date:
                //选择日期
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                // The picker spans now to now plus ten years and opens on now; tenYears is 10 ×
                // 365 × 86,400,000 = 315,360,000,000 ms, ignoring leap days, and the 10L makes the
                // whole product long.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                // The date label's text is what the submit check later reads, and
                                // black text marks that a date was chosen.
                                text_look_date.setText(dateFormat.format(d));
                                text_look_date.setTextColor(Color.BLACK);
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
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.top_view_back:
                finish();
                break;
        }
    }

    /**
     * 数据提交前的对号入座
     */
    public void dataComit() {
        String phone = tel.getText().toString();
        if (name.getText().toString().equals("")) {
            Toast.makeText(this, "姓名必填", Toast.LENGTH_LONG).show();
        } else if (phone.length() != 11) {
            Toast.makeText(this, "手机号不正确", Toast.LENGTH_LONG).show();
        } else if (text_look_date.getText().toString().equals("") || text_look_date.getText().toString() == null) {
            Toast.makeText(this, "看房时间必选", Toast.LENGTH_LONG).show();
        } else {
            // Throttle: after an accepted submit at t=5000 ms, a click at 5600 (diff 600) is
            // dropped and one at 6100 (diff 1100) goes through.
            if ((System.currentTimeMillis() - lastClick) > 1000) {
                lastClick = System.currentTimeMillis();
                Gson gson = new Gson();
                // Normalizes sex so anything other than "1" is sent as "2".
                if ("1".equals(sex)) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                // Keys are the request fields the DAO's dataComit sends; the remark may be empty.
                Map<String, String> map = new HashMap<>();
                map.put("apartmentId", id);
                map.put("contactCall", sex);
                map.put("contactName", name.getText().toString());
                map.put("reservationDate", text_look_date.getText().toString());
                map.put("remarks", edti_remark.getText().toString());
                map.put("phone", tel.getText().toString());
                appointmentDao.dataComit(map);
            }

        }
    }

    /**
     * 展示数据
     */
    public void setData(SigningBean signing) {
        // Each field updates only when data and data.list are non-null and the checked string is
        // not empty, otherwise the layout's text stays.
        if (signing.data != null && signing.data.list != null) {
            MyUtils.setImag(this, signing.data.list.url, realty_photo);
        }
        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.name)) {
            text_name.setText(signing.data.list.name);//房间名称
        }
        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.floor)) {
            recommend_info.setText(signing.data.list.area + "|" + signing.data.list.floor);//面积，楼层

        }
        if (signing.data != null && signing.data.list != null && !"".equals(signing.data.list.rentType)) {
            housing_item_price.setText(signing.data.list.rentType);//室厅卫

        }
        // The rent shows as "￥" followed by rentPrice, and only when moneyList is non-null.
        if (signing.data != null && signing.data.list != null && null != signing.data.list.moneyList && !"".equals(signing.data.list.floor)) {
            view_address.setText("￥" + signing.data.list.moneyList.rentPrice);//租金
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the apartment details again.
        appointmentDao.getdata(id);//请求接口
    }

    /**
     * A what of 0 puts the Bundle's "date" string into the date label; other codes only reach the
     * base handler.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    text_look_date.setText(msg.getData().getString("date"));
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 检测是否有emoji表情
     */
    public boolean containsEmoji(String source) {
        // Scans char by char, so a supplementary-plane emoji shows up as two surrogate chars in
        // 0xD800–0xDFFF, outside every allowed range.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            // A false result means the char is not an allowed plain character, so one such char is
            // enough to report emoji.
            if (!isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情符号
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是普通字符（非Emoji）
     *
     * @param codePoint 比较的单个字符
     */
    private boolean isEmojiCharacter(char codePoint) {
        // True for tab, LF, CR, 0x0 and the BMP ranges 0x20–0xD7FF and 0xE000–0xFFFD; surrogates,
        // other control chars below 0x20, 0xFFFE and 0xFFFF give false.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    // 成功回调
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // After the detail request this reads the bean the DAO holds and fills the header views
        // through setData.
        if (url.endsWith("/api/AptOrderApi/selectOrderData")) {//获取出租房详情信息
            setData(appointmentDao.signingBean);
        } else if (url.endsWith("/api/aptReservation/aptReservation")) {//预约看房
            // A successful booking closes the screen right after the toast.
            Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
            finish();
        } else if (url.endsWith("/api/telsaVanApi/login")) {
            // After a login response, calling onResume sends the detail request again.
            onResume();//请求接口
        }
    }
}
