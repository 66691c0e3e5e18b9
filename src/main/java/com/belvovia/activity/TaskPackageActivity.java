/*
 * Shows the user's point total, today's income and four task lists: daily, weekly, achievement and
 * common, each in its own ListView. Every onResume sends dao.taskHome(), and the reply arrives in
 * OnMessageResponse. That method parses the four JSON arrays with Gson into list fields, hands
 * them to the adapters, and resizes the lists. The same list fields are read by the item click
 * handlers, which open TaskDetailsActivity with the tapped task's id and integral, so rows and
 * clicks always refer to the same data. The points-shop button opens ShopActivity.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.adapter.IntegralAdapter;
import com.belvovia.dao.IntegralDao;
import com.belvovia.model.IntegralModel;
import com.belvovia.utils.ListViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPackageActivity extends BaseActivity implements BusinessResponse {

    private TextView totalIntegral;
    private TextView dayIntegral;
    private int total;
    private TextView title;
    private IntegralDao dao;
    private long id;
    private LinearLayout lay_day;
    private LinearLayout lay_week;
    private LinearLayout lay_chengjiu;
    private ImageView back;
    private ListView everday;
    private ListView chengjiu;
    private IntegralAdapter everdayAdapter;
    private IntegralAdapter chengjiuAdapter;
    private List<IntegralModel> everdayList;
    private List<IntegralModel> chengjiuList;
    private ListView everweek;
    private IntegralAdapter everweekAdapter;
    private List<IntegralModel> everweekList;
    private ListView common;
    private IntegralAdapter commonAdapter;
    private List<IntegralModel> commonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskpackageactivity);
        initView();
        // back is assigned inside initView, so this listener must be attached after initView
        // returns.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dao is created and registered once; later resumes reuse it, so the listener is never
        // added twice.
        if (dao == null) {
            dao = new IntegralDao(this);
            dao.addResponseListener(this);
        }
        dao.taskHome();
    }

    /**
     * Looks up every view and wires the shop button and the four item click listeners; none of the
     * lists has an adapter until the first response arrives.
     */
    private void initView() {
        lay_chengjiu = (LinearLayout) findViewById(R.id.lay_chengjiu);
        lay_day = (LinearLayout) findViewById(R.id.lay_day);
        lay_week = (LinearLayout) findViewById(R.id.lay_week);
        everday = (ListView) findViewById(R.id.meitian);
        chengjiu = (ListView) findViewById(R.id.chengjiu);
        everweek = (ListView) findViewById(R.id.week);
        common = (ListView) findViewById(R.id.common);


        title = (TextView) findViewById(R.id.top_view_text);
        dayIntegral = (TextView) findViewById(R.id.tatol1);
        totalIntegral = (TextView) findViewById(R.id.total_jifen);
        title.setText("房金周积分任务");
        back = (ImageView) findViewById(R.id.top_view_back);
        findViewById(R.id.jifen_shangchang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskPackageActivity.this,ShopActivity.class);
                startActivity(intent);
            }
        });

        // Position i indexes everdayList directly. This is valid because OnMessageResponse gives
        // the adapter that same list before calling setAdapter.
        everday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
                intent.putExtra("id", everdayList.get(i).id);
                intent.putExtra("integral",everdayList.get(i).integral);
                TaskPackageActivity.this.startActivity(intent);
            }
        });

        everweek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
                intent.putExtra("id", everweekList.get(i).id);
                intent.putExtra("integral",everweekList.get(i).integral);
                TaskPackageActivity.this.startActivity(intent);
            }
        });
        common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
                intent.putExtra("id", commonList.get(i).id);
                intent.putExtra("integral",commonList.get(i).integral);
                TaskPackageActivity.this.startActivity(intent);
            }
        });
        chengjiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
                intent.putExtra("id", chengjiuList.get(i).id);
                intent.putExtra("integral",chengjiuList.get(i).integral);
                TaskPackageActivity.this.startActivity(intent);
            }
        });


    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        System.out.println("@@@@####===="+jo.toString()    );
        JSONObject object = jo.optJSONObject("data");
        // optInt returns 0 when "myIntegral" is absent; a value of 120 is shown as "120分".
        total = object.optInt("myIntegral");
        totalIntegral.setText(total+"分");
        dayIntegral.setText(object.optString("todayIncome"));
        // A TypeToken is needed because a generic List<IntegralModel> type can't be given to Gson
        // as a class literal; each of the four arrays is parsed the same way.
        everdayList = new Gson().fromJson(object.optJSONArray("everyDayTask").toString(),new TypeToken<List<IntegralModel>>(){}.getType());
        everweekList = new Gson().fromJson(object.optJSONArray("everyWeekTask").toString(),new TypeToken<List<IntegralModel>>(){}.getType());
        chengjiuList = new Gson().fromJson(object.optJSONArray("achieveTask").toString(),new TypeToken<List<IntegralModel>>(){}.getType());
        commonList = new Gson().fromJson(object.optJSONArray("commonTask").toString(),new TypeToken<List<IntegralModel>>(){}.getType());

        // Sections are only switched to visible here, never hidden, so a section shown once stays
        // visible even if a later response brings an empty list. The common list has no container
        // toggled.
        if(everdayList.size()>0){
            lay_day.setVisibility(View.VISIBLE);
        }
        if(everweekList.size()>0){
            lay_week.setVisibility(View.VISIBLE);
        }
        if(chengjiuList.size()>0){
            lay_chengjiu.setVisibility(View.VISIBLE);
        }
        // Adapters are built once with the first response's lists. Later responses hand their new
        // lists on to them, so the rows show the same lists the click handlers index.
        if(everdayAdapter==null){
            everdayAdapter = new IntegralAdapter(this,everdayList);
        }

        if(everweekAdapter==null){
            everweekAdapter = new IntegralAdapter(this,everweekList);
        }
        if(commonAdapter==null){
            commonAdapter = new IntegralAdapter(this,commonList);
        }
        if(chengjiuAdapter==null){
            chengjiuAdapter = new IntegralAdapter(this,chengjiuList);
        }
        everdayAdapter.list = everdayList;
        everweekAdapter.list = everweekList;
        commonAdapter.list = commonList;
        chengjiuAdapter.list = chengjiuList;
        // setAdapter is called on every response, so each ListView rebuilds its rows from the
        // lists just assigned above.
        everday.setAdapter(everdayAdapter);
        everweek.setAdapter(everweekAdapter);
        chengjiu.setAdapter(chengjiuAdapter);
        common.setAdapter(commonAdapter);
        everday.setFocusable(false);
        everweek.setFocusable(false);
        chengjiu.setFocusable(false);
        common.setFocusable(false);
        // ListViewUtils is called after setAdapter so it works on the current rows; the row count
        // may differ between responses.
        ListViewUtils.setListViewHeightBasedOnChildren(everday);
        ListViewUtils.setListViewHeightBasedOnChildren(everweek);
        ListViewUtils.setListViewHeightBasedOnChildren(chengjiu);
        ListViewUtils.setListViewHeightBasedOnChildren(common);
    }
}
