/*
 * Lets the user enter an account holder name, account number and bank name, then creates a new
 * income bank account or, when a BankBean arrives in the "data" extra, updates that one. onCreate
 * reads the extra before initView so the fields can be prefilled, and registers this activity as
 * the BroKerageDao listener so OnMessageResponse receives the server reply. submit checks the
 * three fields in order and then calls save or update. The reply sets result code 360 with an "OK"
 * extra and closes the screen.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行帐号
 */
public class AddBankCountActivity extends BaseActivity implements BusinessResponse {
    private BroKerageDao broKerageDao;
    private TextView addbtn, btn;
    private TextView title;
    private LinearLayout img_back;
    private EditText mingcheng, zhanghu, yinhang;
    private BankBean bankBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_add_activity);
        // Null when the screen is opened to add an account; a non-null value prefills the fields
        // and switches submit to the update call.
        bankBean = (BankBean) getIntent().getSerializableExtra("data");
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        addbtn = (TextView) findViewById(R.id.addbtn);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        btn = (TextView) findViewById(R.id.btn);
        mingcheng = (EditText) findViewById(R.id.mingcheng);
        zhanghu = (EditText) findViewById(R.id.zhanghu);
        yinhang = (EditText) findViewById(R.id.yinhang);
        passemoji(mingcheng, 30);
        passemoji(yinhang, 20);
        if (bankBean != null) {
            mingcheng.setText(bankBean.name);
            zhanghu.setText(bankBean.bankNum);
            yinhang.setText(bankBean.bankName);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The result is set for every reply, before either URL is checked, so the caller gets a
        // non-null Intent whether or not one of the two URLs below matched.
        Intent mIntent = new Intent().putExtra("OK", "OK");
        setResult(360, mIntent);
        if (url.endsWith("/rs/manager/brokerage/saveIncomeBank.jhtml")) {
            Util.showToastView(this, "添加成功");
            finish();
        }
        if (url.endsWith("/rs/manager/brokerage/updateIncomeBank.jhtml")) {
            Util.showToastView(this, "修改成功");
            finish();
        }
    }


    /**
     * Trims each field and stops at the first empty one with a toast, so a name made only of
     * spaces counts as empty; the server call is made only when all three fields pass.
     */
    private void submit() {
        String mingchengString = mingcheng.getText().toString().trim();
        if (TextUtils.isEmpty(mingchengString)) {
            Toast.makeText(AddBankCountActivity.this, "开户名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String zhanghuString = zhanghu.getText().toString().trim();
        if (TextUtils.isEmpty(zhanghuString)) {
            Toast.makeText(AddBankCountActivity.this, "开户账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String yinhangString = yinhang.getText().toString().trim();
        if (TextUtils.isEmpty(yinhangString)) {
            Toast.makeText(AddBankCountActivity.this, "开户银行不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // bankBean.id identifies the record to change; a null bankBean means a new record.
        if (bankBean == null) {
            this.broKerageDao.saveIncomeBank(mingchengString, zhanghuString, yinhangString);
        } else {
            this.broKerageDao.updateIncomeBank(bankBean.id, mingchengString, zhanghuString, yinhangString);
        }
    }
}
