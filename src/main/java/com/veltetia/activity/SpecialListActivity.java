/*
 * Shows a paged list of special topics, each row an image and a name, and opens
 * SpecialDetailActivity with the tapped topic's id. onCreate builds the views, then creates a
 * SpecialDao that reports replies to ZhiYOnMessageResponse and asks for page 1. Replies for the
 * ProjectApi endpoint enable or disable load-more from isNext and append the DAO's parsed page to
 * infoList before the adapter is refreshed. Pull-to-refresh resets pager to 1 and clears infoList.
 * Load-more advances pager, and onError steps it back so the page can be requested again.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.Util;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.SpecialDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.ProjectBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  精选专题
 */
public class SpecialListActivity extends BaseActivity implements XListView.IXListViewListener,VelteTiaBusinessResponse{

    /**
     * Page last requested; it starts at 1.
     */
    private int pager = 1;

    private ImageView img_black;
    private TextView text_titel;
    private XListView listview;
    private Gson gson = new Gson();
    /**
     * Topics from every loaded page in order, shared by reference with the adapter.
     */
    private List<ProjectBean.ProjectInfo> infoList = new ArrayList<>();
    private Myadapter myadapter;
    private SpecialDao specialDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the shared Util.activities list.
        Util.activities.add(this);
        setContentView(R.layout.activity_projec_list);
        initView();
        // Created after initView, because onError and the reply handler both use listview.
        specialDao = new SpecialDao(this){
            @Override
            public void onError(String ercode) {
                super.onError(ercode);
                // A failed load-more returns pager to the previous page, so the next attempt
                // requests the same one.
                if (pager > 1){
                    pager --;
                }
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        };
        specialDao.addResponseListener(this);
        specialDao.getProjectInfo(pager);
    }

    /**
     *  初始化View
     */
    private void initView(){
        img_black = (ImageView) findViewById(R.id.top_view_back);
        text_titel = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("精选专题");

        listview = (XListView) findViewById(R.id.list_room);
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SpecialListActivity.this,SpecialDetailActivity.class);
                // The click position is one ahead of infoList; tapping position 1 opens
                // infoList.get(0).
                intent.putExtra("id",infoList.get(position -1).id);
                startActivity(intent);
            }
        });
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        // Resets paging and empties the shown rows before page 1 is requested.
        pager = 1;
        infoList.clear();
        if (myadapter != null){
            myadapter.notifyDataSetChanged();
        }
        specialDao.getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances first; onError steps it back on failure.
        pager ++;
        specialDao.getProjectInfo(pager);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
         // Handles only replies whose URL ends with /api/ProjectApi.
         if (url.endsWith("/api/ProjectApi")){
             if (jo.optBoolean("isNext",false)){
                 listview.setPullLoadEnable(true);
             }else{
                 listview.setPullLoadEnable(false);
             }
             // Rows come from the page the DAO holds, not from jo. If the DAO has no parsed page,
             // nothing is added and the indicators keep running.
             if (specialDao.getProjectBean() != null){

                if (myadapter == null){
                    myadapter = new Myadapter();
                    listview.setAdapter(myadapter);
                }

                        // Appends, so pages accumulate until onRefresh clears infoList.
                        infoList.addAll(specialDao.getProjectBean().list);
                        myadapter.setData(infoList);
                        myadapter.notifyDataSetChanged();
                        listview.setRefreshTime();
                        listview.stopRefresh();
                        listview.stopLoadMore();
            }
        }
    }

    /**
     *  宽度铺满屏幕，高度为宽度的 1/1.4
     */
    public void setImg(ImageView img){
        // Example: on a 720-pixel-wide screen the height is (int)(720/1.4) = 514. The parent must
        // be a LinearLayout for the cast to succeed.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width= dm.widthPixels;
        int height = (int) (width/1.4);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) img.getLayoutParams();
        linearParams.height = (int) (width/1.4);
        linearParams.width = width;
        img.setLayoutParams(linearParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class Myadapter extends BaseAdapter{
        public List<ProjectBean.ProjectInfo> list;

        /**
         * Keeps the reference, so later changes to infoList show after notifyDataSetChanged.
         */
        public void setData(List<ProjectBean.ProjectInfo> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contextview, ViewGroup parent) {
            ViewHoder hoder;
            // Inflates and caches child views only for new rows; recycled rows reuse the ViewHoder
            // stored in their tag.
            if (contextview == null){
                hoder = new ViewHoder();
                contextview = View.inflate(SpecialListActivity.this,R.layout.activity_projec_list_item,null);

                hoder.img_project = (ImageView) contextview.findViewById(R.id.img_project);
                hoder.tv_name = (TextView) contextview.findViewById(R.id.tv_name);
                contextview.setTag(hoder);
            }else{
                hoder = (ViewHoder) contextview.getTag();
            }
            ProjectBean.ProjectInfo projectInfo = list.get(position);
            // Size is applied on every bind, including recycled rows.
            setImg(hoder.img_project);
            hoder.tv_name.setText(projectInfo.name);
            MyUtils.setImag(SpecialListActivity.this,projectInfo.imageUrl,hoder.img_project);
            return contextview;
        }

        public class ViewHoder{
            public ImageView img_project;
            public TextView tv_name;
            public View view;
        }
    }
}
