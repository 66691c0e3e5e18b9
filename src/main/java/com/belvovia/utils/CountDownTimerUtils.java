/*
 * Counts down on a TextView used as a resend button. Each tick disables clicks, shows the
 * remaining whole seconds in gray with the leading characters in red, and the finish callback
 * restores the label, the click state and a blue color.
 */
package com.belvovia.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textview  The Button need CountDown
     * @param millisInFuture    控制总时间
     * @param countDownInterval 控制间隔时间
     */
    public CountDownTimerUtils(TextView textview, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textview;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不能点击
        // Integer division floors the value, so 59,999 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");//设置倒计时时间
        mTextView.setTextColor(0xFFC2C2C2);

        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        // The span covers characters 0 and 1; for 10–99 seconds that is the two digits, but at 5
        // seconds it colors "5" and the character after it.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        //将倒计时的时间设置为红色
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(0xFF27A0FF);
    }
}
