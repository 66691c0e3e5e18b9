/*
 * Activity screen with a titled header, a back button, and a pull-to-refresh list backed by a
 * data-access object. onCreate wires the views, registers this activity as the list's listener
 * under id 0, and registers it as the DAO's response listener, so list gestures and server replies
 * both come back to the callbacks at the end.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.dao.AbroadLandMyCustomerFilingDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.LiQuan;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceLiQuanActivity extends Activity implements XListView.IXListViewListener, BusinessResponse {
    public FrameLayout topLeftButton;
    public TextView topLeftText;
    public TextView topViewTextView;
    public ImageView topViewBackImageView;


    public View headView;
    public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;
    private Filter filter;

    private AbroadLandMyCustomerFilingDAO abroadLandMyCustomerFilingDAO;

    private int page = 1;
    public CommonAdapter<LiQuan> adapter;
    private boolean headViewAdded = false;
    private XListView xlistView;
    private int status = -1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.abroad_land_my_customer_filing);

        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        // The title view's id comes from the zxing library's R class rather than the app's own R.
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        topViewTextView.setText("我的推荐");
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });

            headView = LayoutInflater.from(this).inflate(R.layout.chiocenul_img, null);
        xlistView = (XListView) findViewById(R.id.listview);
        // The id 0 given here is the value the list passes back to onRefresh and onLoadMore.
        xlistView.setXListViewListener(this, 0);
        // Only pull-to-refresh is enabled, so onLoadMore is not reached through the load-more
        // gesture.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();

        // The null check means one DAO per activity instance, with this activity added as its
        // listener once.
        if (abroadLandMyCustomerFilingDAO == null) {
            abroadLandMyCustomerFilingDAO = new AbroadLandMyCustomerFilingDAO(this);
            abroadLandMyCustomerFilingDAO.addResponseListener(this);
        }


    }



    @Override
    public void onRefresh(int id) {
    }


    @Override
    public void onLoadMore(int id) {
    }


    /**
     * The DAO calls this with the request url, the parsed JSON body and the request status.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }
}
