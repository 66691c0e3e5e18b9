package com.belvovia.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.soldatec.newhouse.R;
import com.belvovia.model.Customer;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;

/**
 * Keeps up to five contact slots, one per name/phone row. Each pick result from the customer
 * chooser fills the row that matches requestCode: 1 to row 1, 6 to row 2, 7 to row 3, 8 to row 4,
 * 9 to row 5. Any other code leaves the form unchanged.
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse,
        OnWheelScrollListener {
    // 按客户姓名输入框的 id 存放已选客户的 id
    private SparseArray<String> customerIds = new SparseArray<String>(5);
    // 新增保贝存放所有联系人数据
    private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
    private EditText customer_name1;
    private EditText customer_name2;
    private EditText customer_name3;
    private EditText customer_name4;
    private EditText customer_name5;
    private EditText customer_phone1;// 联系人1的电话
    private EditText customer_phone2;
    private EditText customer_phone3;
    private EditText customer_phone4;
    private EditText customer_phone5;

    // 男女性别的选中图标
    private ImageView manimg1;
    private ImageView manimg2;
    private ImageView manimg3;
    private ImageView manimg4;
    private ImageView manimg5;

    private ImageView wumanimg1;
    private ImageView wumanimg2;
    private ImageView wumanimg3;
    private ImageView wumanimg4;
    private ImageView wumanimg5;
    // 男女文字
    private TextView manimgt1;
    private TextView manimgt2;
    private TextView manimgt3;
    private TextView manimgt4;
    private TextView manimgt5;

    private TextView wumanimgt1;
    private TextView wumanimgt2;
    private TextView wumanimgt3;
    private TextView wumanimgt4;
    private TextView wumanimgt5;

    private LinearLayout top_right_button;

    // 五个联系人的性别,"-1"为全不选
    private int sex1 = -1;
    private int sex2 = -1;
    private int sex3 = -1;
    private int sex4 = -1;
    private int sex5 = -1;

    boolean ad2;
    boolean ad4;
    boolean ad1;
    boolean ad;

    int requestCode;
    String customerId;
    String customerName;
    String customerPhone;
    // 性别
    private boolean isman1;
    private boolean isman2;
    private boolean isman3;
    private boolean isman4;
    private boolean isman5;

    /**
     * Reads the chosen customer from the new intent, not from a result callback. So requestCode
     * must be set before the chooser returns, because it alone picks the target row. A null intent
     * does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Row 1. Unlike the other rows, sex is applied here before the arrays are updated. The
        // duplicate check has already returned by then, so the order has no visible effect.
        if (requestCode == 1) {
            if (intent != null) {
                // Concatenating with "" turns a missing extra into the text "null". The duplicate
                // check then compares that text like any other id.
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    // Scans every row, including the target row itself. Picking the customer
                    // already shown in this row is therefore also refused. The early return leaves
                    // name, phone, sex and both arrays untouched.
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Makes the top-right button clickable again, both here and in the
                            // other rows, so the user can retry after a refused pick.
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                // Any value other than the male constant, including a missing extra, is treated as
                // female.
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman1 = true;
                    sex1 = 1;
                    manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    // The unselected label gets the grey colour and the selected label the dark
                    // one. The same two colours are swapped in the else branch and in every other
                    // row.
                    wumanimgt1.setTextColor(0xffc2c2c2);
                    manimgt1.setTextColor(0xff1c262e);
                } else {
                    sex1 = 0;
                    isman1 = false;
                    wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt1.setTextColor(0xff1c262e);
                    manimgt1.setTextColor(0xffc2c2c2);
                }
                // Both branches end by writing the same key. SparseArray.put replaces an existing
                // value, so the row keeps its latest customer whichever branch runs.
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name1.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name1.getId());
                        tmpcustomerinfos.remove(customer_name1.getId());
                    }
                    // Write to customerIds and tmpcustomerinfos together, so the two arrays always
                    // hold the same set of keys.
                    customerIds.put(customer_name1.getId(), customerId);
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name1.getId(), customerId);
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);
                }

                // Marks that row 1 now holds a chosen customer.
                ad = true;
                customer_name1.setText(customerName);
                customer_phone1.setText(customerPhone);
            }
        } else if (requestCode == 7) {
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }

                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name3.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name3.getId());
                        tmpcustomerinfos.remove(customer_name3.getId());
                    }
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);
                }
                // Marks that row 3 now holds a chosen customer.
                ad2 = true;
                customer_name3.setText(customerName);
                customer_phone3.setText(customerPhone);
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman3 = true;
                    sex3 = 1;
                    manimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xffc2c2c2);
                    manimgt3.setTextColor(0xff1c262e);
                } else {
                    sex3 = 0;
                    isman3 = false;
                    wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xff1c262e);
                    manimgt3.setTextColor(0xffc2c2c2);
                }
            }
        } else if (requestCode == 8) {
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name4.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name4.getId());
                        tmpcustomerinfos.remove(customer_name4.getId());
                    }
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);
                }
                customer_name4.setText(customerName);
                customer_phone4.setText(customerPhone);
                // Any non-male value, including none, selects female for row 4.
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman4 = true;
                    sex4 = 1;
                    manimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xffc2c2c2);
                    manimgt4.setTextColor(0xff1c262e);
                } else {
                    sex4 = 0;
                    isman4 = false;
                    wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xff1c262e);
                    manimgt4.setTextColor(0xffc2c2c2);
                }
            }
        } else if (requestCode == 9) {
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name5.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name5.getId());
                        tmpcustomerinfos.remove(customer_name5.getId());
                    }
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);
                }
                // Marks that row 5 now holds a chosen customer.
                ad4 = true;
                customer_name5.setText(customerName);
                customer_phone5.setText(customerPhone);
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman5 = true;
                    sex5 = 1;
                    manimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xffc2c2c2);
                    manimgt5.setTextColor(0xff1c262e);
                } else {
                    sex5 = 0;
                    isman5 = false;
                    wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xff1c262e);
                    manimgt5.setTextColor(0xffc2c2c2);
                }
            }
        } else if (requestCode == 6) {
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name2.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name2.getId());
                        tmpcustomerinfos.remove(customer_name2.getId());
                    }
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);
                }
                // Marks that row 2 now holds a chosen customer.
                ad1 = true;
                customer_name2.setText(customerName);
                customer_phone2.setText(customerPhone);
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman2 = true;
                    sex2 = 1;
                    manimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xffc2c2c2);
                    manimgt2.setTextColor(0xff1c262e);
                } else {
                    sex2 = 0;
                    isman2 = false;
                    wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xff1c262e);
                    manimgt2.setTextColor(0xffc2c2c2);
                }
            }
        }
    }
}
