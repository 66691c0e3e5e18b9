/*
 * Shows one task's details. onCreate reads the "integral" string and "id" long extras from the
 * launching intent and asks an IntegralDao for that task, with this activity registered as the
 * dao's response listener. The reply comes back through OnMessageResponse, which parses the "data"
 * object with Gson and writes it into four text views. initView runs before the request is sent
 * because the response handler writes into the views it looks up.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.dao.IntegralDao;
import com.belvovia.model.IntegralModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailsActivity extends BaseActivity implements BusinessResponse {

    private String integral1;
    private long id;
    private IntegralDao dao;
    private IntegralModel model;
    private TextView title;
    private TextView integral;
    private TextView describle;
    private TextView content;
    private TextView top;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskdetails);
        top = (TextView) findViewById(R.id.top_view_text);
        top.setText("任务详情");
        initView();

        Intent intent = getIntent();
        integral1 = intent.getStringExtra("integral");
        // A missing "id" extra yields 0, and the request is still sent with that value.
        id = intent.getLongExtra("id",0l);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The null check keeps one dao per activity instance, so the listener is registered only
        // once.
        if (dao == null) {
            dao = new IntegralDao(this);
            dao.addResponseListener(this);
        }
        dao.TaskDetails(integral1,id);
    }
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        integral = (TextView) findViewById(R.id.integral);
        describle = (TextView) findViewById(R.id.describle);
        content = (TextView) findViewById(R.id.content);
    }

    /**
     * Expects a "data" object in the response. If it is absent, the response is ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        JSONObject data = jo.optJSONObject("data");
        if (data == null) {
            return;
        }
        // Gson fills IntegralModel fields whose names match keys in "data"; the parsed model is
        // kept in the model field.
        model = new Gson().fromJson(data.toString(),IntegralModel.class);
        title.setText(model.title);
        integral.setText(model.integral);
        describle.setText(model.describle);
        content.setText(model.content);
    }
}
