/*
 * Edits an existing customer by reusing the form from CustomerNewActivity. onCreate loads the
 * customer whose id comes in the "customer_id" extra, and the view response fills the form. The
 * finish action validates the fields and sends an update. After the update response it reloads
 * CustomerListFragment's instance, clears that fragment's search field and closes. Phone numbers
 * are reduced to their digits, keeping at most the last 11, both when shown and when sent.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.customer.CustomerListFragment;
import com.belvovia.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerEditActivity extends CustomerNewActivity {

    /**
     * Taken from the intent and reused as the id of the updated customer.
     */
    private String customerId;
    private  Boolean isphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText(resource.getString(R.string.customer_edit_title));

        customerId = getIntent().getStringExtra("customer_id");

        // The parent may already have created customerDao; the listener is added only when the DAO
        // is created here.
        if (customerDao == null) {
            customerDao = new CustomerDAO(this);
            customerDao.addResponseListener(this);
        }
        customerDao.getCustomerById(customerId);
    }

    /**
     * The phone must pass Util.isMobileNO after digit cleanup. A blank name shows a centred toast
     * and focuses the name field. Only when both checks pass is an update sent with every form
     * field and the selected sex.
     */
    public void onFinishClick() {
        String customerName = name.getText().toString();
        String customerPhone = number(phone.getText().toString());
        String customerIntent = intent.getText().toString();
        String customerBudget = budget.getText().toString();
        String customerRemark = remark.getText().toString();

        String nameValid = resource.getString(R.string.customer_name_valid);
        number(resource.getString(R.string.customer_phone_valid));
        isphone= Util.isMobileNO(customerPhone);
        if(!isphone){
            Util.showToastView(CustomerEditActivity.this, R.string.phonefalse);

        }else if("".equals(customerName)) {
            ToastView toast = new ToastView(this, nameValid);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            name.requestFocus();
        }else {
            if (customerDao == null) {
               customerDao = new CustomerDAO(this);
               customerDao.addResponseListener(this);
            }

            Customer newCustomer = new Customer();
            newCustomer.id = customerId;
            newCustomer.user_name = customerName;
            newCustomer.user_phone = number(customerPhone);
            newCustomer.user_intent = customerIntent;
            newCustomer.user_budget = customerBudget;
            newCustomer.user_remark = customerRemark;
            newCustomer.user_sex=getSex();
            customerDao.updateCustomer(newCustomer);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A view response fills the form. An update response refreshes the list fragment and
        // closes this screen.
        if (url.endsWith("/rs/customer/view")) {
            setCustomerInfo();
        }else if(url.endsWith("/rs/customer/update")){
        	CustomerListFragment.getInstance().findList();
        	CustomerListFragment.getInstance().searchInputEditText.setText("");
            finish();
        }
    }

    private void setCustomerInfo() {
        name.setText(customerDao.customerDetail.user_name);

        String userPhone = customerDao.customerDetail.user_phone;
        if (!TextUtil.isEmpty(userPhone)) {
            phone.setText(number(userPhone));
        }

        String userIntent = customerDao.customerDetail.user_intent;
        // The text "null" is treated like an empty value and leaves the field unchanged; the same
        // rule applies to budget and remark below.
        if (!TextUtil.isEmpty(userIntent) && !"null".equals(userIntent) && userIntent != null) {
            intent.setText(userIntent);
        }

        String userBudget = customerDao.customerDetail.user_budget;
        if (!TextUtil.isEmpty(userBudget) && !"null".equals(userBudget) && userBudget != null) {
            budget.setText(userBudget);
        }

        String userRemark = customerDao.customerDetail.user_remark;
        if (!TextUtil.isEmpty(userRemark)&& !"null".equals(userRemark)&& userRemark != null) {
            remark.setText(userRemark);
        }
        
        // Any value other than male, including null, selects the female option.
        if (customerDao.customerDetail.user_sex == Customer.Gender.male) {
            btnGirls.setChecked(false);
            wumanm.setImageResource(R.drawable.weixuan);
            manm.setImageResource(R.drawable.check_gou);
            btnBoy.setChecked(true);
        } else {
        	manm.setImageResource(R.drawable.weixuan);
            wumanm.setImageResource(R.drawable.check_gou);
            btnGirls.setChecked(true);
            btnBoy.setChecked(false);
        }
    }
    /**
     * Same digit cleanup as the list screen: "138 0000 0000" becomes "13800000000".
     */
    private static String number(String tel) {
        String[] num = tel.split("[^\\d]");
        String tel1 = "";
        for (int i = 0; i < num.length; i++) {
            tel1 += num[i];
        }
        if (tel1.length() > 11)
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        return tel1;
    }
}
