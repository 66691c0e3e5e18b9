/*
 * Shows three entry rows that each open ManagerTuiJianCustomerActivity with a different "type"
 * extra, and a count label for each row. onCreate creates the CustomerDAO and registers this
 * activity as its listener before wiring the views. onResume asks the DAO for the counts, and
 * OnMessageResponse writes the three totals from the reply's "data" object into the labels. After
 * the first layout pass, a one-time listener gives all three rows the same height, taken from the
 * first row's width.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.fragment.ManagerTuiJianCustomerActivity;
import com.belvovia.dao.CustomerDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuijianTypeActivity extends BaseActivity implements BusinessResponse{

    private LinearLayout tuijiankehu;
    private LinearLayout fuwukehu;
    private LinearLayout daijieshou;
    private ImageView back;
    private TextView title;

    private TextView tuijiancount;
    private TextView fuwucount;
    private TextView waitcount;

    private ViewTreeObserver viewTreeObserver;

    private CustomerDAO customerDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managertuijiantypeactivity);
        // The DAO and its listener are set up here, before onResume first runs, so the reply to
        // getcount always reaches OnMessageResponse.
        customerDAO = new CustomerDAO(this);
        customerDAO.addResponseListener(this);
        findview();

    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title id comes from the zxing library's R class, so the inflated layout must contain
        // a view with that id.
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("平台推荐");
        tuijiancount = (TextView) findViewById(R.id.tuijiancount);
        fuwucount = (TextView) findViewById(R.id.fuwucount);
        waitcount = (TextView) findViewById(R.id.waitcount);


        tuijiankehu = (LinearLayout) findViewById(R.id.tuijiankehu);
        tuijiankehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerTuijianTypeActivity.this, ManagerTuiJianCustomerActivity.class);
                // The three rows differ only in this extra: an empty string here, and "service"
                // and "assigned" below. Each row starts the same target screen.
                intent.putExtra("type", "");
                startActivity(intent);
            }
        });
        fuwukehu = (LinearLayout) findViewById(R.id.fuwukehu);
        daijieshou = (LinearLayout) findViewById(R.id.daijieshou);

        fuwukehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerTuijianTypeActivity.this, ManagerTuiJianCustomerActivity.class);
                intent.putExtra("type", "service");
                startActivity(intent);
            }
        });

        daijieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerTuijianTypeActivity.this, ManagerTuiJianCustomerActivity.class);
                intent.putExtra("type", "assigned");
                startActivity(intent);
            }
        });


        // Width is zero until the first layout pass, so the sizing waits for a global layout
        // callback.
        viewTreeObserver = tuijiankehu.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first. setLayoutParams below starts another layout
                // pass, and without this removal the listener would run again on every pass.
                tuijiankehu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // All three rows are sized from the first row's width. Integer math truncates: w =
                // 580 gives 580*20/58 = 200, and w = 1080 gives 21600/58 = 372.
                int w = tuijiankehu.getWidth();
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)tuijiankehu.getLayoutParams();
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams)fuwukehu.getLayoutParams();
                LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams)daijieshou.getLayoutParams();
                // 高度按宽度的 20:58 比例设置
                linearParams.height = w*20/58;
                // Each row gets the same weight value w, so the three rows get equal weights.
                linearParams.weight = w;
                linearParams1.height = w*20/58;
                linearParams1.weight = w;
                linearParams2.height = w*20/58;
                linearParams2.weight = w;
                tuijiankehu.setLayoutParams(linearParams); //使设置好的 linearparams落实
                fuwukehu.setLayoutParams(linearParams1); //使设置好的 linearparams落实
                daijieshou.setLayoutParams(linearParams2); //使设置好的 linearparams落实
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(customerDAO!=null){
            // The request runs on every resume, so the counts refresh when the user comes back
            // from a customer list.
            customerDAO.getcount();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // optJSONObject returns null when "data" is missing, so the counts are only set when it
        // is present. A missing total inside "data" shows as an empty string.
        if(jo!=null && jo.optJSONObject("data")!=null){
            tuijiancount.setText(jo.optJSONObject("data").optString("customerRecommendTotal"));
            fuwucount.setText(jo.optJSONObject("data").optString("customerServiceTotal"));
            waitcount.setText(jo.optJSONObject("data").optString("customerAssignedTotal"));
        }
    }
}
