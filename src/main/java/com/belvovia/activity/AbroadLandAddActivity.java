/*
 * Collects an overseas referral (client name, contact, gender, remark and chosen project) and
 * submits it through AbroadLandDAO. onCreate registers this activity as response listener on both
 * DAOs, builds the views and then requests the area list. The single AbroadLand instance is the
 * shared state: the gender buttons, the customer and project picker results and createAbroad all
 * write into it. createAbroad validates in a fixed order and stops at the first failure with a
 * toast, and a successful create response closes the screen.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLand;
import com.belvovia.model.Customer;
import com.belvovia.model.Realty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起海外推荐
 */
public class AbroadLandAddActivity extends BaseActivity implements BusinessResponse {

    private Button male_button, female_button;

    public AbroadLandDAO abroadLandDAO = new AbroadLandDAO(this);

    /**
     * Filled in step by step. Name, tel and rmk are overwritten from the input fields at submit
     * time, so values set by a picked customer last only because they are also copied into those
     * fields.
     */
    public AbroadLand abroadLand = new AbroadLand();

    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public TextView top_right_text;
    public LinearLayout top_right_button;

    private String areaName;

    private String areaId;

    private TextView submit_text;

    private EditText id_name, id_contact;

    private LinearLayout id_area_linearlayout;
    private TextView id_area_textview;
    private EditText id_rmk;
    private TextView number_tip;

    private PromotionDAO promotionDAO;

    /**
     * realty_id gates submission, since createAbroad refuses while it is null or empty. It starts
     * from the launching intent and is replaced by the project selection result.
     */
    private String realty_name, realty_id;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newabroadlandaddacitivity);

        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        promotionDAO.isValid();

        Intent intent = getIntent();

        areaName = intent.getStringExtra("areaName");
        areaId = intent.getStringExtra("areaId");
        realty_id = intent.getStringExtra("realty_id");

        // Both extras must be present, and areaId must then parse as a long, or Long.parseLong
        // throws and the screen fails to open.
        if (null != areaName && areaId != null) {
            abroadLand.setAreaName(areaName);
            abroadLand.setArea(Long.parseLong(areaId));
        }
        initView();
        addListener();
        // Registered before the request is issued, so this activity is among the listeners when
        // the response is dispatched.
        abroadLandDAO.addResponseListener(this);
        abroadLandDAO.getAbroadLandAreaList(null, 1);
    }

    /**
     * 为布局中控件设置事件监听器
     */
    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() { // 返回事件

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("提交");
        top_right_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createAbroad();
            }
        });
        // The header submit button is wired to createAbroad but hidden again here, which leaves
        // submit_text as the visible submit control.
        top_right_button.setVisibility(View.GONE);
    }

    /**
     * 初始化文本视图和输入框
     */
    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText("海外推荐");

        // 推荐人姓名
        id_name = (EditText) findViewById(R.id.id_name);

        // 联系方式
        id_contact = (EditText) findViewById(R.id.id_contact);

        // 男
        male_button = (Button) findViewById(R.id.male_button);
        female_button = (Button) findViewById(R.id.female_button);
        // Gender codes are "0" for male and "1" for female, the same codes the button handlers and
        // picker results use; male is the default.
        abroadLand.setGender("0");
        male_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                male_button.setBackgroundResource(R.drawable.realty_more_select);
                female_button.setBackgroundResource(R.drawable.realty_more_unselect);
                abroadLand.setGender("0");
            }
        });

        // 女
        female_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                male_button.setBackgroundResource(R.drawable.realty_more_unselect);
                female_button.setBackgroundResource(R.drawable.realty_more_select);
                abroadLand.setGender("1");
            }
        });

        // 我的客户

        select = (LinearLayout) findViewById(R.id.id_select_customer);
        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(AbroadLandAddActivity.this, AllCustomerListActivity.class);
                // These extras make the customer list act as a picker, and request code 1 routes
                // its reply into the customer branch of onActivityResult.
                i.putExtra("url", "selectCustomer");
                i.putExtra("tag", "abroadLand_");
                startActivityForResult(i, 1);

            }
        });

        // create
        submit_text = (TextView) findViewById(R.id.submit_text);
        submit_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                createAbroad();
            }
        });

        id_area_linearlayout = (LinearLayout) findViewById(R.id.id_area_linearlayout);
        id_area_linearlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(AbroadLandAddActivity.this, AbroadSelectActivity.class);
                i.putExtra("realty_id", realty_id);
                i.putExtra("realty_name", realty_name);
                // Request code 3 is never tested: any code other than 1 lands in the project
                // branch of onActivityResult.
                startActivityForResult(i, 3);
            }
        });
        id_area_textview = (TextView) findViewById(R.id.id_area_textview);
        realty_name = getIntent().getStringExtra("realty_name");
        // A null or empty name keeps the label's layout text.
        if (null != realty_name && !("").equals(realty_name)) {
            id_area_textview.setText(realty_name);
        }
        // 需求介绍
        id_rmk = (EditText) findViewById(R.id.id_rmk);
        passemoji(id_rmk, 50);
        number_tip = (TextView) findViewById(R.id.number_tip);
        id_rmk.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Shows the current length against 50, the limit also handed to passemoji, e.g.
                // "12/50".
                number_tip.setText(id_rmk.getText().length() + "/50");
            }
        });

    }

    /**
     * 校验输入并提交海外推荐
     */
    @SuppressLint("SimpleDateFormat")
    private void createAbroad() {
        abroadLand.setName(id_name.getText().toString());
        abroadLand.setTel(id_contact.getText().toString());
        abroadLand.setRmk(id_rmk.getText().toString());

        // Checks run in this order: name present, name characters, contact present, contact
        // length, project chosen. The first one that fails shows a toast and returns before any
        // request is made.
        if (abroadLand.getName() == null || "".equals((abroadLand.getName()).trim())) {

            // 请输入客户姓名
            Util.showToastView(this, R.string.referral_customer_name_no_empty);
            return;
        } else if (!isLetterDigitOrChinese((abroadLand.getName()))) {
            Util.showToastView(this, "姓名只能由1至20个汉子、英文、数字组成");
            return;
        }

        if (abroadLand.getTel() == null || (abroadLand.getTel()).equals("")) {
            // 请输入电话号码
            Util.showToastView(this, "请输入联系方式");

            return;
        }

        // Counts the raw text, not just digits: "1380013800" (10 characters) is rejected, while
        // "138-0013-80" (11 characters) passes.
        int len = abroadLand.getTel().length();
        if (len < 11) {
            // 填写不规范
            Util.showToastView(this, R.string.referral_customer_tel_no_format);
            return;
        }

        if (realty_id == null || "".equals(realty_id)) {
            Util.showToastView(this, "请选择推荐楼盘");
            return;
        }
        abroadLand.setProductId(realty_id);

        // Rebuilds the DAO and re-registers the listener if the field is null, so the create
        // response still reaches OnMessageResponse.
        if (null == abroadLandDAO) {
            abroadLandDAO = new AbroadLandDAO(this);
            abroadLandDAO.addResponseListener(this);
        }
        abroadLandDAO.createAbroadLand(abroadLand);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Mirrors the customer branch of onActivityResult. A missing name extra becomes the text
        // "null" through string concatenation, while a missing phone becomes "" because
        // number("null") keeps no digits.
        if (intent != null) {
            abroadLand.setName("" + intent.getStringExtra("customer_name"));
            abroadLand.setTel(number("" + intent.getStringExtra("customer_phone")));
            String sex = intent.getStringExtra("customer_sex");

            if (sex.equals(Customer.Gender.female)) {
                abroadLand.setGender("1");
                male_button.setBackgroundResource(R.drawable.realty_more_unselect);
                female_button.setBackgroundResource(R.drawable.realty_more_select);
            } else {
                abroadLand.setGender("0");
                male_button.setBackgroundResource(R.drawable.realty_more_select);
                female_button.setBackgroundResource(R.drawable.realty_more_unselect);
            }
            id_name.setText("" + intent.getStringExtra("customer_name"));
            id_contact.setText(number("" + intent.getStringExtra("customer_phone")));

        }
    }

    private LinearLayout select;

    private List<Realty> selectList = new ArrayList<Realty>();

    private int which = -1;

    /**
     * resultCode is never read, and only a null data skips the update. Code 1 carries a picked
     * customer; every other code carries a picked project.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 从我的新客带入客户信息 */
        if (requestCode == 1) {
            if (data != null) {
                abroadLand.setName("" + data.getStringExtra("customer_name"));
                abroadLand.setTel(number("" + data.getStringExtra("customer_phone")));
                String sex = data.getStringExtra("customer_sex");

                if (sex.equals(Customer.Gender.female)) {
                    abroadLand.setGender("1");
                    male_button.setBackgroundResource(R.drawable.realty_more_unselect);
                    female_button.setBackgroundResource(R.drawable.realty_more_select);
                } else {
                    abroadLand.setGender("0");
                    male_button.setBackgroundResource(R.drawable.realty_more_select);
                    female_button.setBackgroundResource(R.drawable.realty_more_unselect);
                }
                id_name.setText("" + data.getStringExtra("customer_name"));
                id_contact.setText(number("" + data.getStringExtra("customer_phone")));

            }

        } else {
            /** 获取项目名 */
            if (data != null) {
                realty_id = data.getStringExtra("realty_id");
                realty_name = data.getStringExtra("realty_name");
                // realty_id is replaced even when the name is null; only the label update is
                // skipped.
                if (realty_name != null) {
                    id_area_textview.setText(realty_name);
                }
            }

        }
    }

    @SuppressWarnings("static-access")
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Acts only on the create request's response; responses for any other URL are ignored
        // here.
        if (url.endsWith("/rs/abroad_customer_filing/addAbroadCustomerFiling")) {
            Util.showToastView(this, "发起推荐成功！");
            finish();
        }
    }

    /**
     * 只保留数字，超过11位时取最后11位
     */
    private static String number(String tel) {
        // Splitting on every non-digit and rejoining keeps only the digits. For example "+86
        // 138-0013-8000" gives "8613800138000" (13 digits), and the trim below keeps the last 11,
        // "13800138000".
        String[] atel = tel.split("[^\\d]");
        String tel1 = "";
        for (int i = 0; i < atel.length; i++) {
            tel1 = tel1 + atel[i];
        }
        if (tel1.length() > 11)
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        return tel1;
    }

    /**
     * 匹配汉子、英文、数字
     */
    private boolean isLetterDigitOrChinese(String str) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }
}
