/*
 * Shows the details of one referral, identified by the "sn" extra, in a list. onResume requests
 * the detail from ManagerReferralDAO every time the screen comes to the front. OnMessageResponse
 * hands the result to ManagerReferralDetailsAdapter and maps the numeric status to a label through
 * the order of the ReferralCustomerStatus constants. For distribution or activity managers it also
 * shows a follow-up button that opens FollowDetailActivity with the "id" extra.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.adapter.ManagerReferralDetailsAdapter;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

//转介详情
public class ManagerReferralDetailsActivity extends ManagerBaseActivity implements BusinessResponse {

    /**
     * Read from the intent with a default of 0, then passed to both the adapter and every detail
     * request.
     */
    public int type;

    public XListView listView;

    public String sn;

    public ImageView topViewBackImageView;

    public TextView topViewTextView;
    /**
     * 0 when the extra is missing. The follow-up button then shows an error toast instead of
     * opening FollowDetailActivity.
     */
    private int id;
    public ManagerReferralDAO referralDAO;

    public ManagerReferralDetailsAdapter adapter;
    public LinearLayout buttomLinearLayout;

    public TextView leftBtn, rightBtn, current_status;
    private LinearLayout right;
    private TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_referral_details_top_list_item);

        Intent intent = getIntent();
        this.sn = intent.getStringExtra("sn");
        this.type = intent.getIntExtra("type", 0);
        this.id = getIntent().getIntExtra("id", 0);
        initView();

        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The DAO is created once and reused. The detail request then runs on every resume, so
        // returning from FollowDetailActivity reloads the data.
        if (referralDAO == null) {
            referralDAO = new ManagerReferralDAO(this);
            referralDAO.addResponseListener(this);
        }

        referralDAO.referralCustomerDetail(sn, type);

    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化view控件
    private void initView() {
        right = (LinearLayout) findViewById(R.id.top_right_button);
        txt = (TextView) findViewById(R.id.top_right_text);

        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);

        listView = (XListView) findViewById(R.id.referral_list_view);
        current_status = (TextView) findViewById(R.id.id_current_status);

        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText(R.string.manager_referral_customer_details_title);

        // Built before the DAO exists. The adapter gets its data later, from OnMessageResponse.
        adapter = new ManagerReferralDetailsAdapter(this, type);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                // Uses the DAO created in onResume.
                referralDAO.referralCustomerDetail(sn, type);
            }

            @Override
            public void onLoadMore(int id) {

            }
        }, 0);
    }

    /**
     * Only the declaration order matters: the server's numeric status is compared with ordinal().
     * For example, "2" maps to platform_audit. Reordering or inserting constants changes which
     * label is shown.
     */
    public enum ReferralCustomerStatus {
        sender_commit, senderbrand_audit, platform_audit, receiverbrand_auidt, receiveragent_auidt, servering, done, terminal, invalid
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/referral/referralDetail")) {
            int referral_status;


            // The follow-up button is set up on every detail response, before the null check
            // below, so it appears even when no details came back.
            ManagerUser user = ManagerUserDAO.getUser(this);
            if (user.isDistributionUser || user.isDistributionBrand || user.isDistributionManager || user.aty_manager) {
                right.setVisibility(View.VISIBLE);
                txt.setText("渠道跟进");
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(id == 0){
                            Util.showToastView(ManagerReferralDetailsActivity.this,"信息有误");
                        }else{
                            Intent in = new Intent(ManagerReferralDetailsActivity.this, FollowDetailActivity.class);
                            in.putExtra("type","referral");
                            in.putExtra("id",String.valueOf(id));
                            startActivity(in);
                        }
                    }
                });

            }

            // With no details, the list and the status label keep their previous content.
            if (referralDAO.referralDetails == null) {
                return;
            }
            referralDAO.referralDetails.setSn(sn);
            adapter.referralDetails = referralDAO.referralDetails;
            // Setting the adapter again makes the list redraw from the newly assigned details.
            listView.setAdapter(adapter);
            // A status that is not a decimal integer makes parseInt throw NumberFormatException.
            referral_status = Integer.parseInt(referralDAO.referralDetails.getStatus());

            // A status outside 0 to 8 matches no branch and leaves the label unchanged.
            if (ReferralCustomerStatus.sender_commit.ordinal() == referral_status) {
                current_status.setText("(当前状态：发起转介)");
            } else if (ReferralCustomerStatus.senderbrand_audit.ordinal() == referral_status) {
                current_status.setText("(当前状态：转出机构审核)");
            } else if (ReferralCustomerStatus.platform_audit.ordinal() == referral_status) {
                current_status.setText("(当前状态：平台审核)");
            } else if (ReferralCustomerStatus.receiverbrand_auidt.ordinal() == referral_status) {
                current_status.setText("(当前状态：转入机构审核)");
            } else if (ReferralCustomerStatus.receiveragent_auidt.ordinal() == referral_status) {
                current_status.setText("(当前状态：接待审核)");
            } else if (ReferralCustomerStatus.servering.ordinal() == referral_status) {
                current_status.setText("(当前状态：正在服务)");
            } else if (ReferralCustomerStatus.terminal.ordinal() == referral_status) {
                current_status.setText("(当前状态：转介终止)");
            } else if (ReferralCustomerStatus.done.ordinal() == referral_status) {
                current_status.setText("(当前状态：转介完成)");
            } else if (ReferralCustomerStatus.invalid.ordinal() == referral_status) {
                current_status.setText("(当前状态：转介无效)");
            }
        }
    }

}
