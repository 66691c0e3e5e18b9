/*
 * Shows a referral form as a list whose adapter edits one shared Referral, then checks it and
 * sends it through ReferralDAO. The adapter posts messages to this activity's handler: 1 rebinds
 * the adapter, 2 requests the referral areas, 3 opens a customer chooser and 4 shows a travel-mode
 * picker. Results come back through onActivityResult for the chosen customer and through
 * OnMessageResponse for the area list and the send confirmation. Each result updates the referral
 * and refreshes the adapter. The intent extras "titel" and "posi" set the title text, and "posi"
 * equal to "1" makes an area required.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.ReferralAdapter;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.Referral;
import com.belvovia.model.ReferralArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralActivity extends BaseActivity implements BusinessResponse {
    public ListView listView;

    public ReferralAdapter referralAdapter;
    public ImageView topViewBackImageView;
    public LinearLayout top_right_button;
    public TextView topViewTextView, top_right_text;
    public Handler handler;

    /**
     * Built with this activity at field initialisation; onCreate registers the activity as its
     * response listener so server replies reach OnMessageResponse.
     */
    public ReferralDAO referralDAO = new ReferralDAO(this);
    /**
     * The one record that the adapter, both pickers and the customer chooser all write into, and
     * that createReferral checks and submits.
     */
    public Referral referral = new Referral();
    private String titelExtra, posiExtra;

    // Keeps only the digits of the number, limited to the last 11.
    private static String number(String tel) {
        // Splits on every non-digit and joins the pieces. For example, "+86 138-0013-8000" joins
        // to "8613800138000", which has 13 digits, so only the last 11, "13800138000", are kept.
        // Empty pieces from leading or repeated separators add nothing.
        String[] num = tel.split("[^\\d]");
        String tel1 = "";
        for (int i = 0; i < num.length; i++) {
            tel1 = tel1 + num[i];
        }
        if (tel1.length() > 11) {
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        }
        return tel1;
    }

    private String[] items;
    /**
     * Last picked area index and travel-mode index; -1 means nothing picked yet, and each is
     * handed to its picker as the initially selected row.
     */
    private int which = -1, select = -1;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_main);
        Intent inte = getIntent();
        titelExtra = inte.getStringExtra("titel");
        posiExtra = inte.getStringExtra("posi");
        // Loaded before the handler exists, because message 4 builds the travel-mode picker from
        // these labels and maps the picked index back through them.
        items = getResources().getStringArray(R.array.refferal_travel_type);

        initView();
        addListener();
        // Message 2 only starts the area request; the area picker itself opens later, when the
        // reply arrives in OnMessageResponse.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    listView.setAdapter(referralAdapter);

                } else if (msg.what == 2) {
                    referralDAO.getReferralAreas();

                } else if (msg.what == 3) {
                    Intent intent = new Intent(ReferralActivity.this, CustomerChosenListActivity.class);
                    //noinspection deprecation
                    startActivityForResult(intent, 1);
                } else if (msg.what == 4) {
                    OptionPicker picker = new OptionPicker(ReferralActivity.this, items);
                    picker.setAnimationStyle(R.style.AnimationPicker);
                    picker.setSelectedIndex(select);
                    picker.setTextSize(12);
                    picker.setTitleText("出行方式选择");
                    picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                    picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                    picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                    picker.setLineColor(getResources().getColor(R.color.select_line_color));
                    picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int item, String option) {
                            // Stores the index so the picker reopens on it, and the adapter is
                            // refreshed so the row shows the new mode.
                            select = item;
                            referral.setTravelMode(items[item]);
                            referralAdapter.notifyDataSetChanged();
                        }
                    });
                    picker.show();
                }
            }

        };
        // The adapter is created after the handler and then given it as parHandler, so its rows
        // can post messages 1 to 4 back here.
        referralAdapter = new ReferralAdapter(this, referral,
                posiExtra);
        referralAdapter.parHandler = handler;
        listView.setAdapter(referralAdapter);
        referralDAO.addResponseListener(this);

    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The top-right button is looked up here rather than in initView; it is labelled as the
        // submit action and runs createReferral.
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText(R.string.referral_customer_submit);
        top_right_button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                createReferral();
            }
        });
    }

    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        listView = (ListView) findViewById(R.id.referral_list_view);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText(titelExtra);
    }

    @SuppressLint("SimpleDateFormat")
    private void createReferral() {
        // Checks run in a fixed order: name not blank, phone not blank, phone accepted by
        // Util.isMobileNO, at least 11 characters, area when "posi" is "1", then time order. The
        // first failure shows a toast and nothing is sent.
        if (referral.getName() == null || "".equals(referral.getName().trim())) {
            Util.showToastView(this, R.string.referral_customer_name_no_empty);
        } else if (referral.getTel() == null || "".equals(referral.getTel().trim())) {
            Util.showToastView(this, "联系方式不能为空");
        } else {
            Boolean istel = Util.isMobileNO(referral.getTel());
            if (!istel) {
                Util.showToastView(this, "请输入正确的11位手机号码");
            } else if (referral.getTel().length() < 11) {
                Util.showToastView(this, R.string.referral_customer_tel_no_format);
            } else if ("1".equals(posiExtra) && (android.text.TextUtils.isEmpty(referral.getArea()) || Long.parseLong(referral.getArea()) <= 0)) {
                Util.showToastView(this, R.string.referral_customer_area_no_empty);
            } else {
                // Compared only when both times are set. Arrival must be strictly later than
                // leaving, so equal times are rejected. If parsing fails, the trace is printed and
                // the submission goes on.
                if (referral.getArriveTime() != null && referral.getLeaveTime() != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date leaveTime = dateFormat.parse(referral.getLeaveTime().toString());
                        Date arriveAdress = dateFormat.parse(referral.getArriveTime().toString());
                        if (arriveAdress.getTime() <= leaveTime.getTime()) {
                            Util.showToastView(this, R.string.referral_customer_leave_gt_arrivee);
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Recreates the DAO if it is null and registers the listener again, so the send
                // reply still reaches this activity.
                if (referralDAO == null) {
                    referralDAO = new ReferralDAO(this);
                    referralDAO.addResponseListener(this);
                }
                referralDAO.createReferral(referral,
                        posiExtra);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // Appending "" turns a missing extra into the text "null" rather than a null
                // reference.
                referral.setName(data.getStringExtra("customer_name")+"");
                referral.setTel(number(data.getStringExtra("customer_phone")+""));
                // Gender code "1" is stored for female; any other value, including a missing
                // extra, gives "0".
                Customer.Gender gender = (Customer.Gender) data.getSerializableExtra("customer_sex");
                if (gender == Customer.Gender.female) {
                    referral.setGender("1");
                } else {
                    referral.setGender("0");
                }
                referralAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Replies are told apart by URL suffix. A successful send shows a toast and closes the
        // screen.
        if (url
                .endsWith("/rs/referralCustomerMobile/sendReferralCustomer")) {
            Util.showToastView(this, R.string.referral_customer_send_success);
            finish();

        } else if (url.endsWith("/rs/referralCustomerMobile/getReferralAreas1")) {
            // Reads the area list the DAO holds once this reply arrives; if the list is empty, a
            // centred toast is shown instead of a picker.
            if (referralDAO.referralAreas.size() == 0) {
                ToastView toast = new ToastView(this.getApplicationContext(),
                        "可选择转介区域为空！");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                @SuppressWarnings("deprecation") AlertDialog.Builder d = new AlertDialog.Builder(
                        this, android.R.style.Theme_Material_Light_Dialog_Alert
                ).setTitle("转介区域选择");
                // This local array hides the travel-mode field of the same name. It fills the
                // labels in list order, so a picked index points to the same entry in
                // referralDAO.referralAreas.
                String[] items = new String[referralDAO.referralAreas.size()];
                int i = 0;
                for (ReferralArea referralArea : referralDAO.referralAreas) {
                    items[i] = referralArea.getAreaName();

                    i++;
                }
                OptionPicker picker = new OptionPicker(this, items);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(which);
                picker.setTextSize(12);
                picker.setTitleText("转介区域选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int item, String option) {
                        // Stores the index so the area picker reopens on it; the area's name and
                        // id are both copied into the referral.
                        which = item;
                        referral.setAreaName(items[item]);
                        referral.setArea(referralDAO.referralAreas
                                .get(item).getAreaId());
                        referralAdapter.notifyDataSetChanged();
                    }
                });
                picker.show();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the title text as the activity is destroyed.
        topViewTextView.setText("");
    }
}
