/*
 * Shows one contract's details, fetched from /api/AptOrderApi/individualContract using the "id"
 * extra of the launching intent. The fields live in a header view inflated from
 * activity_contract_detel and added to a ListView backed by MyListAdapter. onCreate runs initView
 * before getData, so every header text view is assigned before intJson writes into it, and intJson
 * copies the parsed data fields one by one. Network failures and a response without data go to
 * baseDao.onError, and the back image finishes the activity.
 */
package com.veltetia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.modle.ContractDetelBea;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ContractDetelActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_titel;

    private ImageView img_black;
    private ListView list;
    private View headview;
    private MyListAdapter myListAdapter;
    private Gson gson = new Gson();
    private TextView edit_contract_coding;
    private TextView text_date;
    private TextView text_Home_address;
    private TextView text_pay_type;
    private TextView text_room_statu;
    private TextView edit_contact_price;
    private ContractDetelBea contractDetelBea;
    /**
     * Contract id read from the intent extra "id" and sent as the request's id parameter.
     */
    private String id;
    private TextView text_name;
    private TextView text_sex;
    private TextView text_call;
    private TextView edit_card_number;
    private TextView text_contact_phone;
    private TextView text_contact_phone_;
    private TextView text_lease;
    private TextView text_rent;
    private TextView text_deposit;
    private TextView text_service_fee;
    private TextView text_combined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);
        id = getIntent().getStringExtra("id");
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("我的合同");
        img_black = (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(this);
        // Inflated without a parent; the contract fields are looked up inside this view rather
        // than in the activity layout.
        headview = View.inflate(this, R.layout.activity_contract_detel, null);
        list = (ListView) findViewById(R.id.list_list);
        // The header is added before setAdapter, an order that ListView requires before API level
        // 19.
        list.addHeaderView(headview);
        if (myListAdapter == null) {
            myListAdapter = new MyListAdapter(this);
        }
        list.setAdapter(myListAdapter);
        initView();
        getData();
    }

    private void getData() {
        // The only parameter is the contract id, and the connect timeout is 2000 ms.
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/individualContract")
                .addParams("id", id)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String result, int id) {
                        // The body is handed to the activity's intJson; the qualified call names
                        // the outer method from inside the anonymous callback.
                        ContractDetelActivity.this.intJson(result);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Parses the response and copies each field of data into the header views. A null data object
     * or a missing body is reported as an error.
     */
    public void intJson(String result) {
        contractDetelBea = gson.fromJson(result, new TypeToken<ContractDetelBea>() {
        }.getType());
        if (contractDetelBea == null || contractDetelBea.data == null) {
            baseDao.onError("合同信息获取失败");
            return;
        }
        ContractDetelBea.ContractDetelInfoBean data = contractDetelBea.data;
        // edit_contact_price and text_rent both show rentPrice, and text_room_statu shows the
        // start field.
        edit_contract_coding.setText(data.number);
        text_date.setText(data.date);
        text_Home_address.setText(data.address);
        edit_contact_price.setText(data.rentPrice);
        text_pay_type.setText(data.payType);
        text_room_statu.setText(data.start);
        text_name.setText(data.contact);
        // A contactCall of "1" is shown as 男士 and any other value as 女士; a null contactCall
        // is shown as 女士.
        text_sex.setText("1".equals(data.contactCall) ? "男士" : "女士");
        text_call.setText(data.phone);
        edit_card_number.setText(data.certificate);
        text_contact_phone.setText(data.emergencyContact);
        text_contact_phone_.setText(data.emergencyPhone);
        text_lease.setText(data.priceMonth);
        text_rent.setText(data.rentPrice);
        text_deposit.setText(data.depositPrice);
        text_service_fee.setText(data.serviceCharge);
        text_combined.setText(data.totalRent);
    }

    private void initView() {
        // Every lookup goes through headview because these ids belong to the header layout, not to
        // activity_contract_list.
        edit_contract_coding = (TextView) headview.findViewById(R.id.edit_contract_coding);
        text_date = (TextView) headview.findViewById(R.id.text_date);
        text_Home_address = (TextView) headview.findViewById(R.id.text_Home_address);
        edit_contact_price = (TextView) headview.findViewById(R.id.edit_contact_price);
        text_pay_type = (TextView)  headview.findViewById(R.id.text_pay_type);
        text_room_statu = (TextView) headview.findViewById(R.id.text_room_statu);
        text_name = (TextView) headview.findViewById(R.id.text_name);
        text_sex = (TextView) headview.findViewById(R.id.text_sex);
        text_call = (TextView) headview.findViewById(R.id.text_call);
        edit_card_number = (TextView) headview.findViewById(R.id.edit_card_number);
        text_contact_phone = (TextView) headview.findViewById(R.id. text_contact_phone);
        text_contact_phone_ = (TextView) headview.findViewById(R.id.text_contact_phone_);
        text_lease = (TextView) headview.findViewById(R.id.text_lease);
        text_rent = (TextView) headview.findViewById(R.id.text_rent);
        text_deposit = (TextView) headview.findViewById(R.id.text_deposit);
        text_service_fee = (TextView) headview.findViewById(R.id.text_service_fee);
        text_combined = (TextView) headview.findViewById(R.id.text_combined);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; any other id falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.img_black:
                finish();
                break;
        }

    }
}
