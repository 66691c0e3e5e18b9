/*
 * Lets the user pick one or more properties from a short recommended list and opens the
 * report-creation screen for them. onCreate sets up a Filter with the current area and a size of
 * 10, creates BaoBeiDAO, then calls setdata. setdata either requests the recommended list, when
 * the DAO has none, or shows up to ten of its items with selection cleared. The recommended-list
 * response calls setdata again to draw the loaded data. Tapped items gather in fastList, and
 * commit builds the intent from how many were picked. A result code of 4 for request 10 reloads
 * the list and empties the selection.
 */
package com.belvovia.activity.fastbaobei;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.viocebaobei.VioceBaobeiActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.model.Regions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastBaobeiActivity extends BaseActivity implements BusinessResponse ,XListView.IXListViewListener{
    private TextView title;
    private ImageView back;
    private XListView listview;
    private View headview;
    private CommonAdapter adapter;
    private BaoBeiDAO baobeidao;
    private TextView fast;
    private TextView vioce;
    private String id;
    private String name;
    private String url;
    /**
     * fastList holds the selected properties in tap order, while list holds the displayed items,
     * which are the same objects as in the DAO's list.
     */
    private List<Realty>fastList=new ArrayList<Realty>();
    private List<Realty> list=new ArrayList<Realty>();
    private Filter filter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbaobeiactivity);
        findview();
        filter=new Filter();
        filter.areaId=getAreaId();
        filter.size=10;
        todo();
        if (baobeidao==null){
            baobeidao=new BaoBeiDAO(FastBaobeiActivity.this);
            baobeidao.addResponseListener(this);
        }
        baobeidao.getid();
        // setdata clears every displayed item's check flag, and fastList is emptied right after so
        // the selection matches what is shown.
        setdata();
        fastList.clear();

    }private void findview(){
        back= (ImageView) findViewById(R.id.top_view_back);
        title= (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        listview= (XListView) findViewById(R.id.fast_listview);
        headview= LayoutInflater.from(FastBaobeiActivity.this).inflate(R.layout.listivew_nodata_header, null);
        fast= (TextView) findViewById(R.id.fast);
        vioce= (TextView) findViewById(R.id.vioce);
        vioce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(FastBaobeiActivity.this,VioceBaobeiActivity.class);
                startActivity(intent);

            }
        });

    }
    private void todo(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("极速报备");
        listview.setRefreshTime();
        listview.setXListViewListener(this, 0);
        // Both pull gestures are disabled, and the matching listener methods do nothing.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();

            }
        });
    }
    /**创建报备*/
    private void commit(){
        // With no selection a toast is shown. One property is sent as separate id, name and url
        // extras. Several are sent as the whole list with fast set to 1. Each launch happens only
        // when Util.persion returns true.
        if (fastList.size()==0){
            Util.showToastView(this, "请选择楼盘");
        } else if (fastList.size()==1){
            if (Util.persion(FastBaobeiActivity.this)) {
                Intent intent = new Intent(this, NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("realty_id",fastList.get(0).id);
                intent.putExtra("realty_name", fastList.get(0).name);
                intent.putExtra("url", fastList.get(0).url);
                startActivityForResult(intent, 10);
            }
        }else {
            if (Util.persion(FastBaobeiActivity.this)) {
                Intent intent = new Intent(this, NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("selectList", (Serializable) fastList);
                intent.putExtra("fast",1);
                startActivityForResult(intent, 10);
            }
        }

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }
    private void setdata(){
        if (baobeidao.list.size()==0){
            baobeidao.gettuijian(filter);
        }else {
            list.clear();
            // Copies at most the first ten items: 25 loaded items give 10 rows, and 4 give 4.
            if (baobeidao.list.size()>10){
                for (int i=0;i<10;i++){
                    list.add(baobeidao.list.get(i));
                }
            }else {
                for (int i=0;i<baobeidao.list.size();i++){
                    list.add(baobeidao.list.get(i));
                }
            }

            // Since these are shared references, clearing check here also clears it on the DAO's
            // objects.
            for (int i=0;i<list.size();i++){
                list.get(i).check=false;
            }
            adapter=new CommonAdapter<Realty>(FastBaobeiActivity.this,list,R.layout.realty_more_list_item) {
                @Override
                public void convert(ViewHolder holder, final Realty fast) {
                    holder.setText(R.id.realty_name,fast.name);
                    holder.setVisibility(R.id.num,View.VISIBLE);
                    ImageView imageView= (ImageView) holder.getConvertView().findViewById(R.id.realty_phone);
                    // A count of zero leaves the label blank instead of showing it.
                    if (fast.num!=0){
                        holder.setText(R.id.num,"报备量"+fast.num.toString());
                    }else {
                        holder.setText(R.id.num,"");
                    }

                    if (fast.url!=null){
                        ImageLoader.getInstance().displayImage(fast.url, imageView, ZalteZaApp.options);
                    }
                    if (fast.check){
                        holder.setBackgroundResource(R.id.realty_price, R.drawable.xuanzelp);
                    } else {
                        holder.setBackgroundResource(R.id.realty_price, R.drawable.morenlp);
                    }
                    holder.setOnClickListener(R.id.customerKey, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap on a checked item unchecks it and drops entries with its id
                            // from fastList. A tap on an unchecked item appends it and sets both
                            // isSelect and check. The adapter then redraws the selected or default
                            // background.
                            if (fast.check){
                                fast.check=false;
                                for (int i=0;i<fastList.size();i++){
                                    if (fast.id.equals(fastList.get(i).id)){
                                        fastList.remove(i);
                                    }
                                }
                            }else {
                                fastList.add(fast);
                                fast.isSelect=true;
                                fast.check=true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            listview.setAdapter(adapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private String getAreaId(){
        // Falls back to area "1" when reading the stored region throws.
        String areaId="1";
        try {
            Regions regions=Util.getArea(this);
            areaId=regions.areaId;
        }catch (Exception e){
            e.printStackTrace();
        }

        return areaId;
    }



    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the recommended-list response is handled. It re-runs setdata, which now builds the
        // adapter from the DAO's loaded list.
        if (url.endsWith("/rs/home/recommended")){
            setdata();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 from the creation screen, request 10, triggers the reload and clears
        // the selection.
        if (resultCode==4){
            if (requestCode==10){
                if (baobeidao==null){
                    baobeidao=new BaoBeiDAO(FastBaobeiActivity.this);
                    baobeidao.addResponseListener(this);
                }
                baobeidao.getid();
                setdata();
                fastList.clear();
            }
        }
    }
}
