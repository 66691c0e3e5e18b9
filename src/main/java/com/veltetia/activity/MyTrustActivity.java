/*
 * Lists the user's house entrustments, ten per page, with pull-to-refresh and load-more, and lets
 * the user cancel one. allList is the single list that the adapter shows, and every server reply
 * is appended to it. The first page is loaded on each resume, on pull-down and after a login
 * reply, each time clearing allList and resetting the page to 1. A row's cancel button records its
 * index and opens a confirm popup. Confirming sends the cancel request and removes the row locally
 * at once; the delete reply only shows a toast.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.MytrustBean;
import com.veltetia.view.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTrustActivity extends BaseActivity implements XListView.IXListViewListener,VelteTiaBusinessResponse{

    private XListView listview;
    private Myadapter myadapter;
    private ImageView no_message;
    /**
     * Current page number, starting at 1; size is the page length sent with each request.
     */
    private int pager=1;
    private int size=10;
    private HouseTrustDao houseTrustDao;
    /**
     * Shared by reference with myadapter, so clearing or appending here changes what the list
     * shows once the adapter is notified.
     */
    private List<MytrustBean.Apartment> allList = new ArrayList<>();
    /**
     * Index of the row whose cancel button was pressed last, read by the popup's confirm action.
     */
    private int cacelPosition;
    private CustomPopupWindow popupWindow;
    private Dialog imgdialong;
    private ImageView img_black;
    private TextView text_titel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrust_and_myhouse);
        Util.activities.add(this);
        // Only the adapter is set up here; the first request is made in onResume, which runs after
        // onCreate.
        myadapter = new Myadapter(allList);
        no_message= (ImageView) findViewById(R.id.no_message);
        listview= (XListView) findViewById(R.id.list_my_contrac);
        listview.setXListViewListener(MyTrustActivity.this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        listview.setAdapter(myadapter);
        houseTrustDao = new HouseTrustDao(this);
        houseTrustDao.addResponseListener(this);
        img_black= (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_titel= (TextView) findViewById(R.id.text_titel);
        text_titel.setText("我的委托");
    }

    @Override
    public void onRefresh(int id) {
        // Refresh restarts paging: the list is cleared and redrawn empty before page 1 is
        // requested.
        pager=1;
        allList.clear();
        myadapter.notifyDataSetChanged();
        houseTrustDao.getMytrust(pager,size);
    }

    @Override
    public void onLoadMore(int id) {
        // Each load-more requests the next page; after two load-mores, page 3 is requested with
        // size 10.
        pager++;
        houseTrustDao.getMytrust(pager,size);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/telsaVanApi/login")){
            // After a login reply the list is cleared and page 1 is fetched; no redraw happens
            // until the data reply arrives.
            pager=1;
            allList.clear();
            houseTrustDao.getMytrust(pager,size);
        }else  if (url.endsWith("/api/user/myCommissioned")){
            //我的委托
            listview.stopLoadMore();
            // Both spinners are stopped before the null check, so they stop even when the reply
            // carries no data.
            listview.stopRefresh();
            if (houseTrustDao.mytrustBean.data == null) {
                return;
            }
            // Pages are appended, not replaced, so page 2 rows follow page 1 rows.
            allList.addAll(houseTrustDao.mytrustBean.data.apartment);
            myadapter.notifyDataSetChanged();
            // Load-more is offered only while the server's isMore flag equals 1.
            if (houseTrustDao.mytrustBean.data.paginated.isMore==1){
                listview.setPullLoadEnable(true);
            }else {
                listview.setPullLoadEnable(false);
            }
            // The empty-state image is checked against the whole accumulated list, not only this
            // page.
            if (allList.size()==0){
                listview.setVisibility(View.GONE);
                no_message.setVisibility(View.VISIBLE);
                no_message.setBackgroundResource(R.drawable.img_no_weituo);
            }else {
                listview.setVisibility(View.VISIBLE);
                no_message.setVisibility(View.GONE);
            }
        }
        // A separate if, not an else-if, but it matches a different endpoint than the branches
        // above, so at most one branch runs per reply.
        if (url.endsWith("/api/user/deleteCommissioned")){
            // A succeed value of 1 means the cancel worked; otherwise the server's error_desc text
            // is shown.
            if (jo.optJSONObject("status").optInt("succeed")==1){
                Toast.makeText(this,"取消成功",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(this,jo.optJSONObject("status").optString("error_desc"),Toast.LENGTH_LONG).show();
            }
            // The row was already removed when the user confirmed, so this redraw does not depend
            // on the result.
            myadapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows whatever list it was given; the activity passes allList, so the two stay the same
     * object.
     */
    public  class Myadapter extends BaseAdapter {
        List<MytrustBean.Apartment> list;
        public  Myadapter(List<MytrustBean.Apartment> list){
            this.list=list;
        }
        public List<MytrustBean.Apartment> getList() {
            return list;
        }

        public void setList(List<MytrustBean.Apartment> list) {
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused: a new row is inflated and its views cached in a ViewHolder tag
            // only when convertView is null.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(MyTrustActivity.this,R.layout.mytrust_list_item,null);
                holder.one = (TextView) convertView.findViewById(R.id.one);
                holder.two = (TextView) convertView.findViewById(R.id.two);
                holder.two2 = (TextView) convertView.findViewById(R.id.two2);
                holder.three_text = (TextView) convertView.findViewById(R.id.three_text);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            MytrustBean.Apartment apartment = list.get(position);
            holder.one.setText(apartment.name);
            // The second line joins four fields with bars, for example area A, unit 3, floor 12
            // and style 2 become "A|3|12|2".
            holder.two.setText(apartment.area + "|" + apartment.unit + "|" + apartment.floor + "|" + apartment.style);
            holder.three_text.setText(apartment.address);
            // A new listener is set on every bind so a reused row cancels its current position,
            // not the one it first showed.
            holder.two2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cacelPosition = position;
                    showDialog();
                }
            });
            return convertView;
        }
    }
    public class ViewHolder{
        public TextView one,two,two2,three_text;
    }

    /**
     * A new popup is built on each call; the first line is disabled so it acts as the prompt, not
     * as a button.
     */
    public void showDialog(){
        popupWindow = new CustomPopupWindow(MyTrustActivity.this);
        popupWindow.setViewContext(R.id.text_forgive_psw, "您要取消委托吗？", Color.parseColor("#000000"));
        popupWindow.getView(R.id.text_forgive_psw).setEnabled(false);
        popupWindow.setViewContext(R.id.text_number_shenshu,  "是的", Color.parseColor("#fd8238"));
        popupWindow.setViewContext(R.id.text_canlce, "不取消");

        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                switch (v.getId()) {
                    case R.id.text_number_shenshu:
                        // The cancel request is sent with the row's id before the row is removed,
                        // so the id is read while the index still points to it.
                        houseTrustDao.calcelMyStrust(allList.get(cacelPosition).id);
                        allList.remove(cacelPosition);
                        myadapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case R.id.text_canlce:
                        popupWindow.dismiss();
                        break;
                    default:
                        popupWindow.dismiss();
                        break;
                }
            }
        });
        popupWindow.showAtLocation(listview, Gravity.BOTTOM, 0, 0);

    }
    /**
     * Wires the same confirm and cancel actions onto a given dialog view and closes imgdialong;
     * unlike showDialog, confirming here does not notify the adapter.
     */
    public void lookId(View dilongView) {
        TextView camera = (TextView) dilongView
                .findViewById(R.id.text_forgive_psw);
        TextView Photo = (TextView) dilongView
                .findViewById(R.id.text_number_shenshu);
        TextView text_canlce = (TextView) dilongView.findViewById(R.id.text_canlce);
        camera.setText("您要取消委托吗？");
        camera.setTextColor(Color.parseColor("#000000"));
        Photo.setText("是的");
        Photo.setTextColor(Color.parseColor("#fd8238"));
        text_canlce.setText("不取消");
        text_canlce.setTextColor(Color.parseColor("#000000"));
        Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseTrustDao.calcelMyStrust(allList.get(cacelPosition).id);
                allList.remove(cacelPosition);
                imgdialong.dismiss();
            }
        });
        text_canlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgdialong.dismiss();
            }
        });


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts from page 1 with an empty list, so returning to the screen reloads
        // the first page.
        pager=1;
        allList.clear();
        myadapter.notifyDataSetChanged();
        houseTrustDao.getMytrust(pager,size);
    }
}
