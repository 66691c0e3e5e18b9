/*
 * Shows one special topic: its header image, title and introduction above a paged list of
 * apartment units, and each unit opens HouseRoomDetailActivity. The topic id comes from the "id"
 * intent extra. onCreate builds the views, then requests page 1 through a SpecialDao that reports
 * back to ZhiYOnMessageResponse. Replies for the SubjectUnit endpoint enable or disable load-more
 * from the isNext flag and go to intJson, which appends units to projecItemBeanList and refreshes
 * the adapter. Pull-to-refresh resets pager to 1 and empties the list first, load-more advances
 * pager, and a failed request steps pager back.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.SpecialDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.ProjecDetelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  专题详情页
 */
public class SpecialDetailActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener,VelteTiaBusinessResponse{
    /**
     * Page last requested. It starts at 1, is raised by onLoadMore, is reset by onRefresh and is
     * lowered again by onError when a load above page 1 fails.
     */
    private int pager = 1;
    private String id;
    private XListView listview;
    private View headView;
    private ImageView img_titel;
    private TextView text_titel;
    private ImageView img_black;
    private TextView text_introduce;

    private SpecialDao specialDao;
    private Gson gson = new Gson();


    /**
     * Units from every loaded page in order. The adapter holds this same list object, so clearing
     * or appending here changes what it shows once notified.
     */
    private List<ProjecDetelBean.ProjecItemBean> projecItemBeanList = new ArrayList<>();
    private Myadapter myadapter;

    private ProjecDetelBean projecDetelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the shared Util.activities list.
        Util.activities.add(this);
        setContentView(R.layout.activity_projext_detel);
        // Topic id sent with every page request; it is null if the caller gave no "id" extra.
        id = getIntent().getStringExtra("id");
        initView();

        getProjectInfo(pager);
    }

    /**
     *  初始化View
     */
    private void initView(){
        img_black = (ImageView) findViewById(R.id.top_view_back);
        text_titel = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("专题详情");


        listview = (XListView) findViewById(R.id.list_room);
        listview.setXListViewListener(this, 0);
        // Load-more stays off until a reply reports isNext true.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        // The head view scrolls with the list as its first row and carries the topic image and
        // introduction that intJson fills in.
        headView = View.inflate(this,R.layout.activity_projext_detel_head,null);
        listview.addHeaderView(headView);
        img_titel = (ImageView) headView.findViewById(R.id.img_head);
        text_introduce = (TextView) headView.findViewById(R.id.text_introduce);
        setImg(img_titel);


        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
    }

    /**
     *  获取专题详情
     */
    private void getProjectInfo(int pager){
            // The DAO is built once and reused, so later calls only issue a request for the new
            // page.
            if (specialDao == null){
                specialDao = new SpecialDao(this){
                    @Override
                    public void onError(String ercode) {
                        super.onError(ercode);
                        // Undoes the step taken by onLoadMore so that the next attempt asks for
                        // the same page again; page 1 is never lowered.
                        if (SpecialDetailActivity.this.pager > 1){
                            SpecialDetailActivity.this.pager --;
                        }
                        // Both stop calls close whichever indicator the failed request left
                        // running.
                        listview.stopRefresh();
                        listview.stopLoadMore();
                    }
                };
                specialDao.addResponseListener(this);
            }

        // Sends the page parameter as a string, not the pager field.
        specialDao.getDetailInfo(id,pager+"");
    }

    /**
     *  解析
     */
    public void intJson(String json){
        // Empties the previous reply's unit list before it is replaced; projecItemBeanList already
        // holds those entries from the earlier addAll.
        if (projecDetelBean != null && projecDetelBean.apartment != null){
            projecDetelBean.apartment.clear();
        }
        // Parses the whole reply. The topic fields below assume that aptSubject and apartment are
        // present.
        projecDetelBean = gson.fromJson(json,new TypeToken<ProjecDetelBean>(){}.getType());
        // The toolbar title changes from the fixed label to the topic name.
        text_titel.setText(projecDetelBean.aptSubject.name);
        MyUtils.setImag(this,projecDetelBean.aptSubject.imageUrl,img_titel);
        text_introduce.setText(projecDetelBean.aptSubject.content);
        // Appends rather than replaces, so pages accumulate; onRefresh clears the list beforehand
        // to start over.
        projecItemBeanList.addAll(projecDetelBean.apartment);
        // The adapter is created and attached on the first reply only.
        if (myadapter == null){
           myadapter = new Myadapter();
            listview.setAdapter(myadapter);
        }
        myadapter.setData(projecItemBeanList);
        myadapter.notifyDataSetChanged();
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        // Clears the last reply's units and requests page 1 without changing pager or
        // projecItemBeanList.
        if (projecDetelBean != null && projecDetelBean.apartment != null){
            projecDetelBean.apartment.clear();
        }
        getProjectInfo(1);
    }

    @Override
    public void onRefresh(int id) {
        // Resets paging and empties the shown list at once, so stale rows disappear before page 1
        // arrives.
        pager = 1;
        projecItemBeanList.clear();
        if (myadapter != null){
            myadapter.notifyDataSetChanged();
        }
        getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances first; onError steps it back if the request fails.
        pager ++;
        getProjectInfo(pager);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Handles only replies whose URL ends with the SubjectUnit path.
        if (url.endsWith("/api/ProjectApi/SubjectUnit")){
            // A missing isNext counts as false and turns load-more off.
            if (jo.optBoolean("isNext",false)){
                listview.setPullLoadEnable(true);
            }else {
                listview.setPullLoadEnable(false);
            }
            intJson(jo.toString());
        }
    }

    /**
     *  宽度铺满屏幕，高度为宽度的 1/1.4
     */
    public void setImg(ImageView img){
        // Example: on a 1080-pixel-wide screen the height is (int)(1080/1.4) = 771. The image's
        // parent must be a LinearLayout, or the cast throws ClassCastException.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width= dm.widthPixels;
        int height = (int) (width/1.4);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) img.getLayoutParams();
        linearParams.height = (int) (width/1.4);
        linearParams.width = width;
        img.setLayoutParams(linearParams);
    }

    /**
     * Same sizing as setImg, but for item images whose parent is a RelativeLayout.
     */
    public void setItemImg(ImageView img){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width= dm.widthPixels;
        int height = (int) (width/1.4);
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) img.getLayoutParams();
        linearParams.height =  (int) (width/1.4);
        linearParams.width = width;
        img.setLayoutParams(linearParams);
    }

    public class Myadapter extends BaseAdapter{
        public List<ProjecDetelBean.ProjecItemBean> list;

        public void setData(List<ProjecDetelBean.ProjecItemBean> data){
            // Keeps the reference, not a copy, so later changes to the list appear after
            // notifyDataSetChanged.
            list = data;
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
            // Inflates a row and caches its child views in a ViewHoder tag only for new rows;
            // recycled rows reuse the cached lookups.
            if (contextview == null){
                hoder = new ViewHoder();
                contextview = View.inflate(SpecialDetailActivity.this,R.layout.activity_project_detel_item,null);

                hoder.img_item = (ImageView) contextview.findViewById(R.id.img_item);
                hoder.text_name = (TextView) contextview.findViewById(R.id.text_name);
                hoder.text_price = (TextView) contextview.findViewById(R.id.text_price);
                hoder.layout_buton = (RelativeLayout) contextview.findViewById(R.id.layout_buton);
                contextview.setTag(hoder);
            }else{
                hoder = (ViewHoder) contextview.getTag();
            }
            final ProjecDetelBean.ProjecItemBean projecItemBean = list.get(position);
            setItemImg(hoder.img_item);
            hoder.text_name.setText(projecItemBean.apartmentUnit.name);
            hoder.text_price.setText(projecItemBean.apartmentUnit.amount + "元/月");
            String Url = "qwert";
            // Uses the first image URL only when the url list exists, is non-empty, and its first
            // entry is neither null nor empty. Otherwise the preset string goes to
            // MyUtils.setImag.
            if ( projecItemBean.apartmentUnit.url != null && !projecItemBean.apartmentUnit.url.isEmpty() && projecItemBean.apartmentUnit.url.get(0) != null && !"".equals(projecItemBean.apartmentUnit.url.get(0))){
                Url = projecItemBean.apartmentUnit.url.get(0);
            }
            MyUtils.setImag(SpecialDetailActivity.this,Url,hoder.img_item);

            // The listener is replaced on each bind, so a click carries the unit now shown in this
            // row and not the one the row was first inflated for.
            hoder.layout_buton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent inten = new Intent(SpecialDetailActivity.this,HouseRoomDetailActivity.class);
                    // Opens the unit's room detail with its id and a fixed rent type.
                    inten.putExtra("id",projecItemBean.apartmentUnit.id);
                    inten.putExtra("rentType", "合租");
                    startActivity(inten);

                }
            });


            return contextview;
        }

        public class ViewHoder{
            public ImageView img_item;
            public TextView text_name;
            public TextView text_price;
            public RelativeLayout layout_buton;


        }
    }
}
