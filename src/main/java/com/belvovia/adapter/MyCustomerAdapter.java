/*
 * Lists customers by name and phone on top of MyBaseAdapter, with a multi-select edit mode and a
 * url mode key that decides what tap and long press do. In edit mode each row's checkbox adds or
 * removes the customer id in selectIds. In the "allCustomer" list a long press opens a confirm
 * dialog that posts a delete through MyCustomerDAO and remembers the row in pendingDelete. The DAO
 * listener set up in the constructor removes that row and refreshes once a delete response
 * arrives. A tap opens one of several form screens with the customer's name, phone and sex,
 * returns them to the caller with result code 1000, or opens the customer's details.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.activity.AbroadLandAddActivity;
import com.belvovia.activity.LinkageCreateActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.NewReferralActivity;
import com.belvovia.activity.mycustomer.MyBaseAdapter;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.view.DialogView;

import io.rong.imlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerAdapter extends MyBaseAdapter {
    /**
     * Read only in getView, so a change shows up after the rows are rebound.
     */
    public boolean isEdited = false;
    //记录所选中的联系人ID
    public List<String> selectIds = new ArrayList<String>();
    /**
     * Reused as the delete request body; cleared before each delete so only the current id is
     * sent.
     */
    private Map<Object, Object> map=new HashMap<>();
    /**
     * The row whose delete is waiting for a reply. A second confirmed delete before the reply
     * replaces it, and only the later row is removed.
     */
    private Customer.DataBean pendingDelete;
    /**
     * Replaced, not copied, by setCustomerList.
     */
    List<Customer.DataBean> customerList =new ArrayList<>();
    /**
     * Not a network address but a mode key compared against fixed strings in both listeners.
     */
    private String url;
    public void setUrl(String url) {
        this.url = url;
    }

    public MyCustomerAdapter(Context mcontext) {
        context = mcontext;
        dao=new MyCustomerDAO(mcontext);
        // The listener sees every response from this DAO and acts only on the delete path.
        // remove() matches by identity, since DataBean does not override equals.
        dao.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                // After a successful delete call, the row is removed from the list and redrawn.
                if (url.endsWith("/rs/customer/delete")){
                    customerList.remove(pendingDelete);
                    MyCustomerAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does not notify the view; the caller must call notifyDataSetChanged afterwards.
     */
    public void setCustomerList(List<Customer.DataBean> customers) {
        this.customerList = customers;

    }

    @Override
    public int getCount() {
        return customerList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private MyCustomerDAO dao;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The base class builds or recycles the row; the checkbox and phone views are then looked
        // up from it on every bind.
        view = super.getView(i, view, viewGroup);
        // The checkbox also serves as the customer's name label.
        viewHoled.checkBox = (CheckBox) view.findViewById(R.id.name);
        viewHoled.message = (TextView) view.findViewById(com.soldatec.newhouse.R.id.phone);
        if (isEdited) {
            viewHoled.checkBox.setClickable(true);
            // The old listener is cleared before setChecked, so restoring a recycled row's state
            // does not add or remove ids.
            viewHoled.checkBox.setOnCheckedChangeListener(null);
            // Checked state comes from selectIds, not from the recycled view, so selections
            // survive scrolling.
            viewHoled.checkBox.setChecked(selectIds.contains(customerList.get(i).id));
            viewHoled.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        selectIds.add(customerList.get(i).id);
                    } else {
                        selectIds.remove(customerList.get(i).id);
                    }
                }
            });
            Drawable gou = context.getResources().getDrawable(com.soldatec.newhouse.R.drawable.checkbox_uncheck_and_checkable);
            gou.setBounds(10, 0, 0, 0);
            viewHoled.checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(gou, null, null, null);
        } else {
            // Outside edit mode the check drawable is removed and clicks are disabled, so the
            // checkbox shows just the name.
            viewHoled.checkBox.setCompoundDrawables(null, null, null, null);
            viewHoled.checkBox.setClickable(false);
        }

        // Even positions get white and odd positions light grey, giving alternating stripes.
        if (i % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }

        viewHoled.checkBox.setText(customerList.get(i).user_name);
        viewHoled.message.setText(customerList.get(i).user_phone);

        // Any other url leaves the long press unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //仅在全部客户列表中长按才会出现删除事件
                if("allCustomer".equals(url)){
                    final DialogView dialog=new DialogView(context, com.soldatec.newhouse.R.layout.my_customer_biaojiyidu_dialog);
                    dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int index) {
                            // Index 0 is the confirm button; any other index just closes the
                            // dialog.
                            if (index==0){
                                map.clear();
                                // The row is kept until the delete call succeeds.
                                map.put("id",customerList.get(i).id);
                                pendingDelete = customerList.get(i);


                                // The row stays in the list until the DAO listener sees the delete
                                // response.
                                dao.postObj("/rs/customer/delete",map);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setViewContent(io.rong.imkit.R.id.title,"是否确定删除此客户?");
                    dialog.setViewContent(com.soldatec.newhouse.R.id.confirm,"删除");
                    dialog.show();
                }
                // Consumed only in the all-customer list, where it opens the delete dialog.
                return "allCustomer".equals(url);
            }
        });
        // The url mode key picks the target, checked in order. Unmatched values, including null,
        // open the details screen.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("abroadLand_selectCustomer".equals(url)){
                    Intent intent = new Intent(context, AbroadLandAddActivity.class);
                    intent.putExtra("customer_name",customerList.get(i).user_name);
                    intent.putExtra("customer_phone",customerList.get(i).user_phone);
                    intent.putExtra("customer_sex",customerList.get(i).user_sex);
                    context.startActivity(intent);

                }else if ("newBaoBei_selectCustomer".equals(url)){
                    // This path and the "selectCustomer" one also pass customer_id; the other form
                    // paths do not.
                    Intent intent = new Intent(context, NewRealtyBaoBeiCreateActivity.class);
                    intent.putExtra("customer_name",customerList.get(i).user_name);
                    intent.putExtra("customer_phone",customerList.get(i).user_phone);
                    intent.putExtra("customer_sex",customerList.get(i).user_sex);
                    intent.putExtra("customer_id",customerList.get(i).id);
                    context.startActivity(intent);
                }else if ("newReferral_selectCustomer".equals(url)){
                    Intent intent = new Intent(context, NewReferralActivity.class);
                    intent.putExtra("customer_name",customerList.get(i).user_name);
                    intent.putExtra("customer_phone",customerList.get(i).user_phone);
                    intent.putExtra("customer_sex",customerList.get(i).user_sex);
                    context.startActivity(intent);

                }else if ("linkageCreate_selectCustomer".equals(url)){
                    Intent intent = new Intent(context, LinkageCreateActivity.class);
                    intent.putExtra("customer_name",customerList.get(i).user_name);
                    intent.putExtra("customer_phone",customerList.get(i).user_phone);
                    intent.putExtra("customer_sex",customerList.get(i).user_sex);
                    context.startActivity(intent);

                }else if ("selectCustomer".equals(url)){
                    // Selection mode hands the chosen customer back with result code 1000, adds
                    // idCardLast6, and closes the screen. The context must be a BaseActivity.
                    Intent intent = new Intent();
                    intent.putExtra("customer_name",customerList.get(i).user_name);
                    intent.putExtra("customer_phone",customerList.get(i).user_phone);
                    intent.putExtra("customer_sex",customerList.get(i).user_sex);
                    intent.putExtra("customer_id",customerList.get(i).id);
                    intent.putExtra("idCardLast6",customerList.get(i).idCardLast6);

                    ((BaseActivity)context).setResult(1000,intent);
                    ((BaseActivity)context).finish();
                }else {
                    Intent intent = new Intent(context, MyCustomerDetailsActivity.class);
                    intent.putExtra("id", customerList.get(i).id);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Response shape: paging info plus the customer rows that setCustomerList receives.
     */
    public class Customer {

        private PaginatedBean paginated;

        public PaginatedBean getPaginated() {
            return paginated;
        }

        public void setPaginated(PaginatedBean paginated) {
            this.paginated = paginated;
        }

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public class DataBean {

            public String user_phone;
            public String user_name;
            public String id;
            public String user_sex;
            public String idCardLast6;

        }

        /**
         * Paging counters from the response; isMore is an int, not a boolean.
         */
        public class PaginatedBean {

            public int totalRow;
            public int pageSize;
            public int totalPage;
            public int pageNumber;
            public int isMore;
        }
    }
}
