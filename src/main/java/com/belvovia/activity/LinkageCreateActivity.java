/*
 * Lets the user enter a linkage record (customer name, phone, gender and remark) and sends it
 * through LinkageDAO. onCreate builds an emoji-rejecting input filter, wires the views and
 * listeners, and then registers the activity for DAO responses. All form values collect in one
 * shared Linkage object. That object is filled by typing, by the gender buttons, or from a
 * customer picked in AllCustomerListActivity, which arrives through onActivityResult or
 * onNewIntent. createLinkage validates and submits the record, and OnMessageResponse closes the
 * screen with result code 100 once the add call answers.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.belvovia.dao.LinkageDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.Linkage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkageCreateActivity extends BaseActivity implements BusinessResponse {
   public ImageView topViewBackImageView;
    public TextView topViewTextView;
    private InputFilter inputFilter;
    /**
     * Header title, taken from the "titel" intent extra and shown by initView.
     */
    private String titel;
    public LinkageDAO linkageDAO = new LinkageDAO(this);//经济人dao
    /**
     * The single record that the form edits and createLinkage submits; the gender buttons, the
     * picker results and the text fields all write into it.
     */
    public Linkage linkage = new Linkage();
    private EditText id_name;
    private EditText id_contact;
    private EditText id_rmk;
    public LinearLayout top_right_button;
    public TextView top_right_text;
    private String customer_name;
    private String customer_phone;
    private String customer_sex;
    private Button male_button;
    private Button female_button;
    private LinearLayout select;
    private TextView submit_text;
    private TextView number_tip;
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newlinkmain);
        // Read before initView, because initView puts this value into the header text.
        titel = getIntent().getStringExtra("titel");
        // rejects any input that contains emoji
        inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // Returning "" drops the whole inserted chunk, not just the matching characters,
                // so a pasted phrase with one emoji is discarded entirely; returning null accepts
                // the input unchanged.
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // initView must run first, because addListener uses topViewBackImageView, which initView
        // looks up.
        initView();
        addListener();

        // Registers this activity so that the DAO's replies reach OnMessageResponse.
        linkageDAO.addResponseListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Fills the form only when a customer_name extra is present; otherwise the fields and
        // linkage keep their current values.
        customer_name = intent.getStringExtra("customer_name");
        customer_phone = intent.getStringExtra("customer_phone");
        customer_sex = intent.getStringExtra("customer_sex");
        if (customer_name != null) {
            id_name.setText(customer_name);
            id_contact.setText(customer_phone);
            linkage.setName(customer_name);
            linkage.setTel(customer_phone);
            // Gender is coded "1" for female and "0" for anything else, matching the button
            // handlers in initView.
            if (customer_sex.equals(Customer.Gender.female)) {
                linkage.setGender("1");

                female_button.setBackgroundResource(R.drawable.realty_more_select);
                male_button.setBackgroundResource(R.drawable.realty_more_unselect);
            } else {
                linkage.setGender("0");
                male_button.setBackgroundResource(R.drawable.realty_more_select);
                female_button.setBackgroundResource(R.drawable.realty_more_unselect);
            }
        }
    }


    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("添加");
        // The top-right "添加" button is hidden, so in practice submit_text is the visible trigger
        // for createLinkage.
        top_right_button.setVisibility(View.GONE);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLinkage();
            }
        });
    }
    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setText(titel);
        id_name = ((EditText) findViewById(R.id.id_name));
        id_contact = ((EditText) findViewById(R.id.id_contact));
        male_button = ((Button) findViewById(R.id.male_button));
        female_button = ((Button) findViewById(R.id.female_button));
        // Default gender is "0" (male), so a record submitted without tapping either button is
        // sent as male.
        linkage.setGender("0");
        male_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                male_button
                        .setBackgroundResource(R.drawable.realty_more_select);
                female_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
                linkage.setGender("0");
            }
        });
        female_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                male_button
                        .setBackgroundResource(R.drawable.realty_more_unselect);
                female_button
                        .setBackgroundResource(R.drawable.realty_more_select);
                linkage.setGender("1");
            }
        });
        id_rmk = (EditText) findViewById(R.id.id_rmk);
        id_rmk = (EditText) findViewById(R.id.id_rmk);
        number_tip = ((TextView) findViewById(R.id.number_tip));
        // setFilters replaces any filters already set, so both the emoji filter and the
        // 100-character cap are listed together here. The emoji filter runs first.
        id_rmk.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(100)});
        id_rmk.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remark's current length against the cap, e.g. 37 characters display as
                // "37/100".
                number_tip.setText(id_rmk.getText().length() + "/100");
            }
        });

        select = ((LinearLayout) findViewById(R.id.id_select_customer));
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkageCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "linkageCreate_");
                // Request code 1 is the value onActivityResult checks before reading the chosen
                // customer.
                startActivityForResult(intent, 1);
            }
        });
        submit_text = (TextView) findViewById(R.id.submit_text);
        submit_text.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               createLinkage();
                                           }
                                       }
        );
    }

    @SuppressLint("SimpleDateFormat")
    private void createLinkage() {
        linkage.setName(id_name.getText().toString());//客户姓名
        linkage.setTel(id_contact.getText().toString());//联系方式

        linkage.setRmk(id_rmk.getText().toString());//备注
        // Checks run in this order: name not blank, phone not blank, trimmed phone at least 11
        // characters, remark not blank. For example, " 0123456789 " trims to 10 characters and
        // gets the 11-digit toast.
        if (linkage.getName() == null
                || "".equals(linkage.getName().trim())) {
            Util.showToastView(this, R.string.referral_customer_name_no_empty);
        } else if(linkage.getTel()==null||"".equals(linkage.getTel().trim())){
            Util.showToastView(this,"联系方式不能为空");
        } else if (linkage.getTel().trim().length()<11) {
            Util.showToastView(this,"请输入正确的11位手机号码");
        }else if (linkage.getTel() == null || "".equals(linkage.getTel().trim())) {
            Util.showToastView(this, R.string.referral_customer_tel_no_empty);
        } else if (linkage.getTel().length() < 11) {
            Util.showToastView(this, R.string.referral_customer_tel_no_format);
        }else if(linkage.getRmk()==null||"".equals(linkage.getRmk().trim())){
            Util.showToastView(this,"备注不能为空");//备注不能为空
        } else {
            // 生成linkage
            if (linkageDAO == null) {
                linkageDAO = new LinkageDAO(this);
                linkageDAO.addResponseListener(this);
            }

            linkageDAO.createLinkage(linkage,-1);//点击确定发送经济人信息
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // Sets both linkage and the visible fields from the picker result. The phone is
                // reduced to digits by number() in both places, so the form and the record agree.
                linkage.setName(""+data.getStringExtra("customer_name"));
                linkage.setTel(number(""+data
                        .getStringExtra("customer_phone")));
                String gender = data.getStringExtra("customer_sex");
                // Same gender mapping and button highlighting as in onNewIntent and the gender
                // click handlers.
                if (gender.equals(Customer.Gender.female)) {
                    linkage.setGender("1");
                    male_button
                            .setBackgroundResource(R.drawable.realty_more_unselect);
                    female_button
                            .setBackgroundResource(R.drawable.realty_more_select);
                } else {
                    linkage.setGender("0");
                    male_button
                            .setBackgroundResource(R.drawable.realty_more_select);
                    female_button
                            .setBackgroundResource(R.drawable.realty_more_unselect);
                }
                id_name.setText(""+data.getStringExtra("customer_name"));
                id_contact.setText(number(""+data
                        .getStringExtra("customer_phone")));
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Reacts only to the add-linkage endpoint; responses for any other URL are ignored.
        if (url.endsWith("/rs/linkage/addLinkage")) {
            Util.showToastView(LinkageCreateActivity.this,
                    R.string.linkage_customer_send_success);
            Intent intent = new Intent();
            // Result code 100 with an empty intent signals the caller that a linkage was added.
            setResult(100, intent);
            finish();
        }
    }

    // keeps only the digits, at most the last 11
    private static String number(String tel) {
        String[] num = tel.split("[^\\d]");

        String tel1 = "";
        for (int i = 0; i < num.length; i++) {
            tel1 += num[i];
        }

        if (tel1.length() > 11) {
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        }
        return tel1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the header title while the activity is destroyed.
        topViewTextView.setText("");
    }
    public static String stringFilter(String str)throws PatternSyntaxException {
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
