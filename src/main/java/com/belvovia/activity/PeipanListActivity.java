/*
 * Lists the matched realties whose JSON the launching activity passes in the "data" extra, and
 * opens HousesmainActivity for a tapped row. The "重新匹配" button returns result code 200 and closes.
 * onLoadMore requests the next page through IntegralDao with IntelligentActivity.params, and
 * OnMessageResponse appends that page to the same list the adapter shows.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.adapter.PeipanAdapter;
import com.belvovia.dao.IntegralDao;
import com.belvovia.model.PeipanModle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeipanListActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private XListView listView;
    /**
     * dataList holds only the latest page; dataListAll accumulates every page and backs the
     * adapter.
     */
    private List<PeipanModle> dataList;
    private List<PeipanModle> dataListAll;
    private IntegralDao dao;
    private PeipanAdapter adapter;

    TextView resume;
    /**
     * Both values are read from the "paginated" object of each response.
     */
    private int isMore = 0;
    /**
     * The intent data counts as page 1, so the first load-more asks for page 2.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peipan_list);

        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView main_Top = (TextView) findViewById(R.id.top_view_text);
        main_Top.setText("配盘列表");


        findViewById(R.id.top_view_add_customer_finish_button).setVisibility(View.VISIBLE);
        resume= (TextView) findViewById(R.id.top_right_customer_finish_text);
        resume.setText("重新匹配");
        resume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result code 200 goes back to the caller before this screen closes.
                setResult(200);
                finish();
            }
        });

        if (dao == null) {
            dao = new IntegralDao(this);
            dao.addResponseListener(this);
        }
        listView = (XListView) findViewById(R.id.list);
        listView.setXListViewListener(this, 0);
        // Pull-refresh and pull-load are both off here.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();


        String data=getIntent().getStringExtra("data");

          System.out.println("PeipanList====="+data);

        try {

            // The expected shape is {"data":[...], "paginated":{"isMore":n}}; any parse error is
            // printed, which can leave dataListAll null.
            JSONObject jo=new JSONObject(data);
            JSONArray ja = jo.optJSONArray("data");

            dataListAll = new Gson().fromJson(ja.toString(), new TypeToken<List<PeipanModle>>() {}.getType());
            JSONObject paginated = jo.optJSONObject("paginated");
            isMore = paginated.optInt("isMore");

        }catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is set only when parsing produced a list.
        if(dataListAll!=null){
            adapter=new PeipanAdapter(this, dataListAll,"");
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The first two positions are rows ahead of the data, so position 2 maps to
                // dataListAll index 0 and position 5 to index 3.
                if (position >= 2) {
                    Intent intent = new Intent(PeipanListActivity.this, HousesmainActivity.class);
                    System.out.println("realty_id===="+ dataListAll.get(position-2).id);
                    System.out.println("realty_id==imageUrl=="+ dataListAll.get(position-2).imageUrl);
                    intent.putExtra("realty_id", dataListAll.get(position-2).id+"");
                    intent.putExtra("realty_url", dataListAll.get(position-2).imageUrl);

                startActivity(intent);
          }

            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The load-more indicator stops before parsing, so it stops even if parsing throws.
        listView.stopLoadMore();
        try {
            JSONArray ja = jo.optJSONArray("data");

            dataList = new Gson().fromJson(ja.toString(), new TypeToken<List<PeipanModle>>() {}.getType());
            JSONObject paginated = jo.optJSONObject("paginated");
            isMore = paginated.optInt("isMore");

        }catch (Exception e) {
            e.printStackTrace();
        }

        // The new page is appended and the adapter is rebound to the full list before refreshing.
        dataListAll.addAll(dataList);
        adapter.setData(dataListAll);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
        page++;
        dao.getPeipan(page,"","","",IntelligentActivity.params);

    }
}
