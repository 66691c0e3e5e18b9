/*
 * Shows the outcome of a WeChat payment from the intent's "res" code. When the user continues or
 * goes back, it closes and, if the static handler is set, posts a what 2 message carrying res to
 * it.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

public class CrowdFundingPaymentResActivity extends BaseActivity {
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public TextView continueBtn;
    public TextView myBtn;
    public TextView textView;
    /**
     * Static so that the screen that starts the payment can install a handler before this activity
     * exists; it is null when no one is listening.
     */
    public static Handler handler;
    int res;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_success);
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        continueBtn = (TextView) findViewById(R.id.continue_btn);
        myBtn = (TextView) findViewById(R.id.my_btn);
        myBtn.setVisibility(View.GONE);
        textView = (TextView) findViewById(R.id.textView);
        topViewTextView.setText("支付结果");
        topViewTextView.setVisibility(View.VISIBLE);
        // A missing extra reads as -1 and so shows the failure text. 0 shows success, -1 shows
        // failure and changes the button text, -2 shows cancelled, and any other value leaves the
        // layout's text.
        res = getIntent().getIntExtra("res", -1);
        if (res == 0) {
            textView.setText("支付成功");
        } else if (res == -1) {
            textView.setText("支付失败");
            continueBtn.setText("重新购买");
        } else if (res == -2) {
            textView.setText("取消支付");
        }

        // The continue button closes this screen and then posts what 2 with res in the bundle. The
        // details screen's handler reads only what, so it sets result 200 whatever res is.
        continueBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (handler != null) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("res", res);
                    message.setData(bundle);
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Going back sends the same what 2 message as the continue button, so the waiting screen
        // closes either way.
        if (handler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("res", res);
            message.setData(bundle);
            message.what = 2;
            handler.sendMessage(message);
        }
    }
}
