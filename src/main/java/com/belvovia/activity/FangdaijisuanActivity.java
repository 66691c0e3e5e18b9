/*
 * Shows a mortgage calculator screen with three tab labels that switch which calculator fragment
 * fills R.id.fragment_container. onCreate binds the views, sets the toolbar title and calls
 * initfragment to show the first fragment. Each tab listener recolours all three labels, giving
 * the tapped one 0xFF17B6CC and the others 0xFF313131, then replaces the container's fragment with
 * a new instance.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.FangdaijisuanFragment;
import com.belvovia.fragment.ShangyejisuanFragment;
import com.belvovia.fragment.ZuhedaikuanFragment;

/**
 * 房贷计算
 */
public class FangdaijisuanActivity extends BaseActivity {

    private TextView gjjdk;
    private TextView sydk;
    private TextView zuhedk;
    private TextView shuilv;
    private ImageView top_view_back;
    private TextView top_view_text;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fangdaijisuanfragment);

        gjjdk = (TextView) findViewById(R.id.gjjdk);
        sydk = (TextView) findViewById(R.id.sydk);
        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        zuhedk = (TextView) findViewById(R.id.zuhedaikuan);
        top_view_text.setText("房贷计算");
        // gjjdk is highlighted up front because initfragment shows FangdaijisuanFragment, the same
        // fragment that tab opens, so the highlighted label and the visible calculator stay in
        // step.
        gjjdk.setTextColor(0xFF17B6CC);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setVisibility(View.VISIBLE);
        // This must run before any tab is tapped, because it uses add on an empty container and
        // later taps replace whatever it put there.
        initfragment();
        top_view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gjjdk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gjjdk.setTextColor(0xFF17B6CC);
                sydk.setTextColor(0xFF313131);
                zuhedk.setTextColor(0xFF313131);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                FangdaijisuanFragment fangdaijisuan = new FangdaijisuanFragment();
                // replace removes the current fragment, so going to another tab and back builds a
                // new calculator and drops what the previous one held. No transaction here calls
                // addToBackStack, so Back leaves the activity instead of returning to the earlier
                // tab.
                transaction.replace(R.id.fragment_container, fangdaijisuan);
                transaction.commit();
            }
        });
        sydk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gjjdk.setTextColor(0xFF313131);
                sydk.setTextColor(0xFF17B6CC);
                zuhedk.setTextColor(0xFF313131);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                ShangyejisuanFragment shangyedaikuan = new ShangyejisuanFragment();
                transaction.replace(R.id.fragment_container, shangyedaikuan);
                transaction.commit();
            }
        });
        zuhedk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gjjdk.setTextColor(0xFF313131);
                sydk.setTextColor(0xFF313131);
                zuhedk.setTextColor(0xFF17B6CC);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                ZuhedaikuanFragment zuhedaikuanFragment = new ZuhedaikuanFragment();
                transaction.replace(R.id.fragment_container, zuhedaikuanFragment);
                transaction.commit();
            }
        });


    }

    /**
     * This is called once from onCreate and commits without a back stack entry.
     */
    private void initfragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FangdaijisuanFragment fangdaijisuan = new FangdaijisuanFragment();
        transaction.add(R.id.fragment_container, fangdaijisuan);
        transaction.commit();
    }

}
