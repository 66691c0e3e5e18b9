/*
 * Shows the user's channel service contact. On creation it makes sure a ChannelServeDAO exists,
 * registers itself as the DAO's listener and requests the serving person. The distributionBinding
 * userinfo reply goes to setData, which shows either the no-data layout or the contact's name and
 * phone. Tapping the call icon dials the displayed number directly, but only when CALL_PHONE is
 * already granted.
 */
package com.belvovia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.ChannelServeDAO;
import com.belvovia.model.ChannelServeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelServeActivity extends BaseActivity implements BusinessResponse {

    private LinearLayout mLayoutNoData, mLayoutContent;
    private ImageView mImgPortrait, mImgCallPhone;
    private TextView mTvName, mTvPhone;
    private ChannelServeDAO channelServeDAO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_serve_activity);
        setupLayout();
        // Must run before the listener is registered; the DAO is created only if absent.
        initDao();
        channelServeDAO.addResponseListener(this);
        channelServeDAO.getServePersonnel();
    }

    private void setupLayout() {
        this.mLayoutNoData = (LinearLayout) findViewById(R.id.llNoData);
        this.mLayoutContent = (LinearLayout) findViewById(R.id.llContent);
        this.mImgPortrait = (ImageView) findViewById(R.id.imgPortrait);
        this.mTvName = (TextView) findViewById(R.id.tvName);
        this.mTvPhone = (TextView) findViewById(R.id.tvPhone);
        this.mImgCallPhone = (ImageView) findViewById(R.id.imgCallPhone);
        this.mImgCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // Dials whatever text the phone view currently shows, so it depends on setData
                // having filled it.
                Uri data = Uri.parse("tel:" + mTvPhone.getText().toString());
                intent.setData(data);
                // Without the permission the tap does nothing; no permission request is made here.
                if (ActivityCompat.checkSelfPermission(ChannelServeActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }
        });
    }

    private void initDao() {
        if (channelServeDAO == null) {
            channelServeDAO = new ChannelServeDAO(this);
        }
    }

    private void setData(ChannelServeResponse channelServe) {
        // A null response shows the no-data layout; otherwise the content layout is shown with the
        // name and phone filled in.
        if (channelServe == null) {
            this.mLayoutNoData.setVisibility(View.VISIBLE);
            this.mLayoutContent.setVisibility(View.GONE);
        } else {
            this.mLayoutNoData.setVisibility(View.GONE);
            this.mLayoutContent.setVisibility(View.VISIBLE);
            mTvName.setText(channelServe.getName());
            mTvPhone.setText(channelServe.getPhone());
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/distributionBinding/userinfo")) {
            setData(channelServeDAO.channelServe);
        }
    }

    /**
     * Takes a View so it can serve as a click handler declared in the layout.
     */
    public void onClickBack(View view) {
        this.finish();
    }

}
