/*
 * Recharge screen: the user types an amount, and tapping the recharge button checks it before
 * starting a payment through HttpUtils.wechatPay with type "3". The text must be non-empty and
 * must parse to an amount above zero after rounding to two decimals, and a connected network is
 * required. Only then is the payment started and a progress dialog shown. A finish callback
 * registered with MyUtils marks the user as logged out, opens the login screen for a result, and
 * closes the dialog. A new intent delivered to a running instance clears the amount field.
 */
package com.veltetia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.soldatec.newhouse.R;
import com.belvovia.activity.LoginActivity;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_black;
    private TextView text_titel;
    private TextView chongzhi;
    private EditText jin_e;
    private MyProgressDialog dialog;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // The progress dialog stays up while the payment is started and cannot be dismissed by
        // touching outside it.
        dialog = new MyProgressDialog(this, "正在加载中····");
        dialog.setCanceledOnTouchOutside(false);
        initview();
        token=HttpUtils.getToken(this);
        // The callback clears the "islogin" flag in the "user" preferences with commit, which
        // writes synchronously before the login screen is started.
        MyUtils.setOnFinish(new MyUtils.OnFinish() {
            @Override
            public void finishAct() {
                getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).commit();
                Intent intent=new Intent(RechargeActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1234);
                dialog.dismiss();
            }
        });
    }
    /**
     * 初始化控件
     */
    private void initview() {
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("充值");
        jin_e = (EditText) findViewById(R.id.jin_e);
        chongzhi = (TextView) findViewById(R.id.chongzhi);//充值
        chongzhi.setOnClickListener(this);//设置点击事件
        img_black = (ImageView) findViewById(R.id.img_black);//返回按钮
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the existing instance receives a new intent, any previously entered amount is
        // cleared.
        jin_e.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chongzhi:
                // The US symbols keep the decimal point as a dot, so the formatted text parses
                // back. For example, "5" becomes "5.00" and then 5.0, while "0.004" becomes ".00"
                // and then 0.0.
                DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
                if(jin_e.getText().toString().equals("")){
                    Toast.makeText(this, "请输入您要充值的金额", Toast.LENGTH_LONG).show();
                }else {
                    double amount;
                    try {
                        amount = Double.parseDouble(df.format(Double.parseDouble(jin_e.getText().toString())));
                    } catch (NumberFormatException e) {
                        // Text that is not a number, such as a lone "-", becomes 0 and is refused
                        // below.
                        amount = 0;
                    }
                    // Any amount that rounds to zero or below, or cannot be read, is refused.
                    if(amount<=0){
                        Toast.makeText(this, "充值金额不能小于等于0.01", Toast.LENGTH_LONG).show();
                    }else {
                        if(isOpenNetwork(this)){
                            // The raw entered text is sent, not the rounded amount checked above.
                            HttpUtils.wechatPay(this,"","3",jin_e.getText().toString());
                            dialog.show();
                        }else {
                            Toast.makeText(this, "请重新连接网络", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed on destroy in case a payment left it showing.
        dialog.dismiss();
    }

    /**
     * Returns true only when an active network exists and is connected; a missing connectivity
     * service counts as offline.
     */
    private boolean isOpenNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
