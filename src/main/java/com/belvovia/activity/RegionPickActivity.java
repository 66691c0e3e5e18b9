/*
 * Lets the user drill down a region hierarchy one level at a time, starting from parent id "1",
 * and returns the chosen region to the caller. RegionDAO loads each level, and OnMessageResponse
 * binds RegionPickAdapter once and only notifies it afterwards. The adapter posts row taps to
 * handler as message 1, with the row position in arg1. A non-selectable row loads its children. A
 * selectable row is saved to the "areaIdsp" preferences, applied through Util.setArea when
 * isNeedChange is true, and returned with result code 100.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.RegionPickAdapter;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionPickActivity extends BaseActivity implements
        XListView.IXListViewListener, BusinessResponse {
    private XListView xlistView;
    private RegionDAO regionDao;
    public Handler handler;
    /**
     * Id of the level currently listed; a tapped non-selectable region's id replaces it, and
     * pull-to-refresh reuses it.
     */
    private String parentId = "1";
    private RegionPickAdapter adapter;
    /**
     * Default name in the result, meaning nationwide; it is overwritten only when a selectable
     * region is picked.
     */
    private String areaName = "全国";
    /**
     * Stays empty until a selectable region is picked; the pick stores it under "areaId".
     */
    private String areaId = "";
    private boolean isNeedChange = true; // 判断是否需要改变当前地区

    private String uid;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    private ImageView back;
    private TextView title;


    private SharedPreferences areaIdsp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_pick);
        areaIdsp = getSharedPreferences("areaIdsp", Context.MODE_PRIVATE);

        // A caller can pass false to get the pick back without Util.setArea being called.
        this.isNeedChange = getIntent().getBooleanExtra("isNeedChange", true);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(R.string.area_select);

        xlistView = (XListView) findViewById(R.id.area_listview);
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    int position = msg.arg1;
                    // arg1 indexes regionDao.regionsList directly, so it must be the position
                    // within that list.
                    Regions region = regionDao.regionsList.get(position);

                    if (region != null) {
                        // selectable 0 marks a region that has children: its list is loaded and
                        // the screen stays open.
                        if (region.selectable == 0) {
                            parentId = region.areaId;
                            regionDao.getRegionsList(parentId);
                        } else {
                            areaName = region.areaName;
                            areaId = region.areaId;
                            // commit writes the id synchronously, before the result is returned.
                            areaIdsp.edit().putString("areaId", areaId).commit();
                            if (isNeedChange) {
                                Util.setArea(RegionPickActivity.this, region);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("areaName", areaName);
                            intent.putExtra("areaId", areaId);
                            setResult(100, intent);
                            finish();
                        }
                    }
                }
            }
        };

        // The listener is registered before the first request so that its response reaches
        // OnMessageResponse.
        if (regionDao == null) {
            regionDao = new RegionDAO(this);
        }
        regionDao.addResponseListener(this);
        regionDao.getRegionsList(parentId);
    }


    @Override
    public void onRefresh(int id) {
        // Reloads the level currently shown, not the top level.
        regionDao.getRegionsList(parentId);
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/area/list")) {
            // The first list response builds the adapter and hands it handler. Later levels and
            // refreshes reuse it and only notify it.
            if (adapter == null) {
                adapter = new RegionPickAdapter(this, regionDao.regionsList);
                adapter.parentHandler = handler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity so the DAO stops calling back into it after it is destroyed.
        if (regionDao != null) {
            regionDao.removeResponseListener(this);
        }
    }
}
