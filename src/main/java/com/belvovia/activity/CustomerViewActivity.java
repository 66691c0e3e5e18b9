/*
 * Shows one customer's details and offers call, SMS, edit and follow-up-list actions, with the
 * customer loaded by the id passed in the intent. onCreate wires the views and click handlers,
 * creates a CustomerDAO with this activity as its response listener, and requests the customer.
 * The DAO's answer for the customer view URL arrives in OnMessageResponse, which fills every view
 * from customerDao.customerDetail. The request is repeated in onResume and after the edit screen
 * returns, so the screen reflects edits made there. The read_only and iszhiyeguwen extras decide
 * whether the edit button appears and whether the daikan and chengjiao views open their lists.
 */
package com.belvovia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.CustomerAttentionListAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.ChengJiaoListByCustomerMainFragment;
import com.belvovia.fragment.DaikanListByCustomerMainFragment;
import com.belvovia.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerViewActivity extends BaseActivity implements BusinessResponse {

    /**
     * Taken from the "customer_id" extra and passed to every DAO request and to the edit and list
     * screens.
     */
    private String customerId;

    private TextView name, daikan, daikan_1, daikan_2, mobile, chengjiao, chengjiao_1, chengjiao_2, housetype, sex;
    private TextView intent;
    private TextView budget;
    private TextView remark;

    /**
     * 0, the default when the extra is absent, shows the edit button; any other value leaves it
     * hidden.
     */
    private int readOnly;
    private LinearLayout edit;
    private TextView title;
    private ListView attentionListView;
    private ImageView callPhone;
    private ImageView sendMsg;
    public CustomerDAO customerDao;
    public CustomerAttentionListAdapter attentionListAdpater;
    private ImageView back;
    /**
     * When 1, the daikan and chengjiao views are disabled instead of getting click listeners; the
     * value is also copied into the DAO.
     */
    private int iszhiyeguwen;

    /**
     * Rebuilt from scratch on each setCustomerInfo call.
     */
    private String houseTypeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_view);

        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        Resources resourece = getBaseContext().getResources();
        title.setText(resourece.getString(R.string.customer_view_title));

        back = (ImageView) findViewById(R.id.top_view_back);
        housetype = (TextView) findViewById(R.id.housetype);
        sex = (TextView) findViewById(R.id.sex);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);

        Intent intentData = getIntent();
        customerId = intentData.getStringExtra("customer_id");
        readOnly = intentData.getIntExtra("read_only", 0);
        // The default is the field's own value, which is 0 on a new instance.
        iszhiyeguwen = intentData.getIntExtra("iszhiyeguwen", iszhiyeguwen);
        // The edit button is wired and made visible only in editable mode.
        if (readOnly == 0) {
            edit = (LinearLayout) findViewById(R.id.top_view_customer_edit_button);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerViewActivity.this, CustomerEditActivity.class);
                    intent.putExtra("customer_id", customerId);
                    // Request code 1 matches the check in onActivityResult, which reloads the
                    // customer whatever result the edit screen sets.
                    startActivityForResult(intent, 1);
                }
            });
            edit.setVisibility(View.VISIBLE);
        }

        name = (TextView) findViewById(R.id.customer_name);
        mobile = (TextView) findViewById(R.id.customer_mobile);

        daikan = (TextView) findViewById(R.id.customer_daikan);
        daikan_1 = (TextView) findViewById(R.id.customer_daikan_1);
        daikan_2 = (TextView) findViewById(R.id.customer_daikan_2);
        chengjiao = (TextView) findViewById(R.id.customer_chengjiao);
        chengjiao_1 = (TextView) findViewById(R.id.customer_chengjiao_1);
        chengjiao_2 = (TextView) findViewById(R.id.customer_chengjiao_2);

        // 专业顾问看不到待看列表和成交列表
        if (iszhiyeguwen == 1) {
            // Disabled views ignore clicks, so these counts cannot open their lists.
            daikan.setEnabled(false);
            daikan_1.setEnabled(false);
            daikan_2.setEnabled(false);
            chengjiao.setEnabled(false);
            chengjiao_1.setEnabled(false);
            chengjiao_2.setEnabled(false);
        } else {
            addDaikanListener(daikan);
            addDaikanListener(daikan_1);
            addDaikanListener(daikan_2);
            addChengjiaoListener(chengjiao);
            addChengjiaoListener(chengjiao_1);
            addChengjiaoListener(chengjiao_2);
        }

        callPhone = (ImageView) findViewById(R.id.customer_call_phone);
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read when the button is clicked, so it comes from the most recently
                // loaded detail.
                if (customerDao.customerDetail.user_phone != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + customerDao.customerDetail.user_phone));
                    // The call starts only if CALL_PHONE is already granted; otherwise the click
                    // does nothing and no permission prompt is shown.
                    if (ActivityCompat.checkSelfPermission(CustomerViewActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
            }
        });

        sendMsg = (ImageView) findViewById(R.id.customer_send_msg);
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS composer is opened with a SENDTO intent, and no permission is checked
                // first.
                if (customerDao.customerDetail.user_phone != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("smsto:" + customerDao.customerDetail.user_phone));
                    startActivity(intent);
                }
            }
        });

        attentionListView = (ListView) findViewById(R.id.customer_attention_list);
        intent = (TextView) findViewById(R.id.customer_intent);
        remark = (TextView) findViewById(R.id.customer_remark);
        budget = (TextView) findViewById(R.id.customer_budget);

        // The DAO is created once; registering this activity routes its responses to
        // OnMessageResponse until onDestroy removes it.
        if (customerDao == null) {
            customerDao = new CustomerDAO(this);
            customerDao.addResponseListener(this);
            customerDao.setIszhiyeguwen(iszhiyeguwen);
        }
        customerDao.getCustomerById(customerId);
        customerDao.iszhiyeguwen = iszhiyeguwen;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the customer view response refreshes the views; other URLs are ignored.
        if (url.endsWith("/rs/customer/view")) {
            setCustomerInfo();
        }
    }

    private void setCustomerInfo() {
        // Resetting here stops repeated loads from appending to the previous text.
        houseTypeText = "";

        // Any gender other than female shows 男士.
        if (customerDao.customerDetail.user_sex == Customer.Gender.female) {
            sex.setText("女士");
        } else {
            sex.setText("男士");
        }

        name.setText(customerDao.customerDetail.user_name);
        mobile.setText(customerDao.customerDetail.user_phone);
        daikan.setText(customerDao.customerDetail.daikan);
        chengjiao.setText(customerDao.customerDetail.chengjiao);

        // The adapter is built only on the first response, over the attentionList held at that
        // moment.
        if (attentionListAdpater == null) {
            attentionListAdpater = new CustomerAttentionListAdapter(this, customerDao.customerDetail.attentionList);
        }

        // The comma is placed only between types: i + 1 - size is 0 only for the last index. For
        // example, types A, B and C (size 3) append "A,", then "B,", then "C", which gives
        // "A,B,C".
        for (int i = 0; i < customerDao.customerDetail.attentionList.size(); i++) {
            if (i + 1 - customerDao.customerDetail.attentionList.size() == 0) {
                houseTypeText += customerDao.customerDetail.attentionList.get(i).ready_house_type;
            } else {
                houseTypeText += customerDao.customerDetail.attentionList.get(i).ready_house_type + ",";
            }
        }
        // no house types: show the placeholder text
        if (houseTypeText.length() == 0) {
            houseTypeText = "暂无";
        }

        housetype.setText(houseTypeText);

        attentionListView.setAdapter(attentionListAdpater);

        String userIntent = customerDao.customerDetail.user_intent;
        // Only the literal text "null" counts as missing and shows the placeholder; budget and
        // remark follow the same rule below.
        if (!"null".equals(userIntent)) {
            intent.setText(userIntent);
        } else {
            intent.setText("暂无");
        }

        String userBudget = customerDao.customerDetail.user_budget;
        if (!"null".equals(userBudget)) {
            budget.setText(userBudget);
        } else {
            budget.setText("暂无");
        }

        String userRemark = customerDao.customerDetail.user_remark;
        if (!"null".equals(userRemark)) {
            remark.setText(userRemark);
        } else {
            remark.setText("暂无");
        }
    }

    /**
     * Opens the daikan list for this customer, passing the id under the key "customerId".
     */
    private void addDaikanListener(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerViewActivity.this, DaikanListByCustomerMainFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("customerId", customerId);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the chengjiao list for this customer in the same way as the daikan listener.
     */
    private void addChengjiaoListener(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerViewActivity.this, ChengJiaoListByCustomerMainFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("customerId", customerId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the edit screen triggers a reload.
        if (requestCode == 1) {
            customerDao.getCustomerById(customerId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the customer is requested again at start and
        // each time the screen returns to the foreground.
        customerDao.getCustomerById(customerId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customerDao != null) {
            // Unregistering stops the DAO from calling back into this destroyed activity.
            customerDao.removeResponseListener(this);
        }

        setContentView(R.layout.view_null);
    }
}
