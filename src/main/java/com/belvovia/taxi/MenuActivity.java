/*
 * Shows the passenger's personal center: the app's version name, the current passenger's phone
 * number, and entries that open the account detail list, the about page and the order history. The
 * back button and its layout close the page. A wait dialog is also provided: cancelling it closes
 * the page, and handleMessage dismisses it on any message.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;

public class MenuActivity extends Activity  implements Constant,Handler.Callback {
    private Button BackBtn;
    private LinearLayout backLayout,walletLayout,profileLayout,aboutLayout,historyLayout;
    private TextView tvTitle,versionTxt;
    private TextView phoneText;
    private BelvoviaApp myApp;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myApp is assigned before findViews runs, because findViews reads the package info and
        // the current passenger through it.
        myApp = (BelvoviaApp) getApplication();
        setContentView(R.layout.taxi_menu);

        findViews();
        setListeners();

    }

    private void findViews() {

        tvTitle= (TextView) findViewById(io.rong.imkit.R.id.title);
        tvTitle.setText("个人中心");
        findViewById(R.id.rightBtn).setVisibility(View.GONE);
        backLayout= (LinearLayout) findViewById(R.id.leftLayout);
        BackBtn= (Button) findViewById(R.id.leftBtn);
        phoneText= (TextView) findViewById(R.id.phoneText);
        versionTxt= (TextView) findViewById(R.id.versionTxt);
        // The version name comes from the package info of the app's own package. If the lookup
        // fails, the stack trace is printed and versionTxt keeps its layout text.
        try {
            PackageInfo packageInfo = myApp.getPackageManager()
                    .getPackageInfo(myApp.getPackageName(), PackageManager.GET_SIGNATURES);
            String versionName = packageInfo.versionName;
            versionTxt.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A current passenger must be set on the application before this page opens; a null one
        // would throw here.
        Passenger curPassenger = myApp.getCurPassenger();
        phoneText.setText(curPassenger.getPhoneNum());

        profileLayout= (LinearLayout) findViewById(R.id.profileLayout);
        walletLayout= (LinearLayout) findViewById(R.id.walletLayout);
        aboutLayout= (LinearLayout) findViewById(R.id.aboutLayout);
        historyLayout= (LinearLayout) findViewById(R.id.historyLayout);
    }


    private void setListeners() {
        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //账号信息界面
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each entry starts its page on top of this one without finishing it, so pressing back
        // returns here.
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MenuActivity.this,AccountDetailListActivity.class);
                startActivity(i);
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MenuActivity.this,About.class);
                startActivity(i);
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MenuActivity.this,MyOrderHistoryListActivity.class);
                startActivity(i);
            }
        });

    }

    ProgressDialog dialog = null;
    /**
     * 等待框，取消时关闭页面
     *
     * @param MessageTitle
     *            提示文字
     */
    protected void showWaitDialog(String MessageTitle) {
        // The dialog is kept in the field so that closeProgressDialog can dismiss it later.
        dialog = ProgressDialog.show(this, null, MessageTitle);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                MenuActivity.this.finish();
            }
        });
    }
    protected void closeProgressDialog() {
        // The null check and reset make repeated calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message closes the wait dialog. Returning false lets the Handler's own handleMessage
        // run too.
        closeProgressDialog();
        return false;
    }

}
