/*
 * Shows a crowdfunding project's risk, trade description and responsibility texts from the
 * CrowdFundingInfo passed in the intent, under a fixed title with a back button that closes the
 * screen.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.model.CrowdFundingInfo;

public class CrowdFundingIntroductioinActivity extends BaseActivity {

    public ImageView topViewBackImageView;

    public TextView topViewTextView;

    public TextView riskTextView;

    public TextView tradeDescriptionTextView;

    public TextView responsibilityTextView;

    public CrowdFundingInfo crowdFundingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_funding_introduction);

        // The serialized extra "crowdFundingInfo" is read once here, and the three text views
        // below are filled from it.
        crowdFundingInfo = (CrowdFundingInfo) getIntent().getSerializableExtra(
                "crowdFundingInfo");

        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        // The title is a fixed text, not taken from the project.
        topViewTextView.setText("项目介绍");
        topViewBackImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        riskTextView = (TextView) findViewById(R.id.id_risk);
        tradeDescriptionTextView = (TextView) findViewById(R.id.id_tradeDescription);
        responsibilityTextView = (TextView) findViewById(R.id.id_responsibility);
        riskTextView.setText(crowdFundingInfo.getRisk());
        tradeDescriptionTextView.setText(crowdFundingInfo
                .getTradeDescription());
        responsibilityTextView.setText(crowdFundingInfo.getResponsibility());
    }
}
