/*
 * Shows the log list for one recommendation, whose id arrives in the "tuijianid" extra. onCreate
 * sets up the header and an empty list adapter. onResume creates the ManagerTuiJianDAO once,
 * registers this activity, and requests the info for that id each time the screen returns to the
 * front. When the reply for the filing-info URL arrives, the adapter takes the DAO's parsed list
 * and redraws.
 */
package com.telsavan.manager.activity;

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
import com.telsavan.manager.adapter.ManagerTuijianinfoAdapter;
import com.telsavan.manager.dao.ManagerTuiJianDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuijianinfoActivity extends ManagerBaseActivity implements BusinessResponse{
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public TextView current_status;
    public TextView leftBtn;
    public TextView rightBtn;
    public XListView listView;
    public LinearLayout buttomLinearLayout;
    public ManagerTuijianinfoAdapter adpter;

    public ManagerTuiJianDAO tuiJianDAO;

    public String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_tuijianinfo);
        // The extra is passed to the DAO unchanged. If it is absent, the id is null.
        id = getIntent().getStringExtra("tuijianid");
        inintview();
        addlistener();
    }
    private void addlistener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The DAO is created lazily, so repeated resumes register the listener only once.
        if (tuiJianDAO == null) {
            tuiJianDAO = new ManagerTuiJianDAO(this);
            tuiJianDAO.addResponseListener(this);
        }
        // The request runs again on each resume, so the log list is refetched whenever the screen
        // is shown.
        tuiJianDAO.tuijianinfo(id);
    }

    private void inintview() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        current_status = (TextView) findViewById(R.id.id_current_status);
        listView = (XListView) findViewById(R.id.tuijian_list_view);

        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText(R.string.manager_tuijian_rizhi);

        // Pull-to-refresh and load-more are both off, so the list only changes through the request
        // made in onResume.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        adpter = new ManagerTuijianinfoAdapter(this,0);
        listView.setAdapter(adpter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are matched by URL suffix, so replies for other URLs leave the list unchanged.
        if(url.endsWith("/rs/manager/abroadCustomerFilingInfo")) {
            // The adapter is given a reference to the DAO's own list object, not a copy.
            adpter.tuijianinfos = tuiJianDAO.tuijianinfolist;
            adpter.notifyDataSetChanged();
        }
    }
}
