/*
 * Shows a StatisticFragment in the fragment_container slot of a window without a title bar.
 * onCreate sets the window feature, inflates the layout, then swaps a fresh fragment into the
 * container in one committed transaction.
 */
package com.belvovia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.StatisticFragment;

public class WeChatActivity  extends BaseActivity{
    private FrameLayout fragment_container;
    private StatisticFragment statisticFragment;
    private TextView Title;
    private ImageView back ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws AndroidRuntimeException if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wechatactivity);
        initView();
        if (statisticFragment == null){
            statisticFragment = new StatisticFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        // replace, unlike add, removes any fragment already in the container, so the slot holds a
        // single StatisticFragment.
        localFragmentTransaction.replace(R.id.fragment_container, statisticFragment);
        localFragmentTransaction.commit();
    }


    private void initView() {
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 检测是否登陆
     */
    private boolean check(){
        // Returns true only when a non-empty rong_token is stored in the "rong_token" preferences;
        // a missing or empty value gives false.
        SharedPreferences sharedPre = getSharedPreferences("rong_token", MODE_PRIVATE);
        String rong_token = sharedPre.getString("rong_token", "");
        if("".equals(rong_token)){
            return false;
        }
        return true;
    }
}
