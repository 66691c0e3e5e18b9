/*
 * Lists point entries for projects page by page in a pull-to-refresh XListView, with a filter
 * drawer that slides in from the right. onCreate takes the area from the logged-in user's
 * category, builds the views in findview and asks RealtyDAO.pointlist for page 1. The DAO's reply
 * for the point list URL arrives in OnMessageResponse, which updates paging, the empty-state
 * header and the adapter over dao.pointList. The drawer edits areaId, loupanname and the min/max
 * point values, which onRefresh and onLoadMore reuse so that later pages keep the same filter. The
 * city and project pickers return their choices through onActivityResult.
 */
package com.belvovia.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Regions;
import com.belvovia.model.point;
import com.belvovia.newactivity.NewRegionPickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DianWeiActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
    private ImageView back;
    private TextView textView;
    private RealtyDAO dao;
    private LinearLayout ssr;
    private LinearLayout loupan;
    private LinearLayout idsr;
    private LinearLayout city;
    private LinearLayout close;
    private XListView xListView;
    private CommonAdapter adapter;
    private TextView queding;
    private TextView chongzhi;
    private TextView loupanName;
    private TextView cityName;
    public LinearLayout toprightbutton;
    public TextView toprightText;
    /**
     * Page number sent with each request, starting at 1: refresh and confirm reset it to 1, and
     * load more increments it.
     */
    private int page=1;
    private String areaId;
    private String areaName;
    private EditText maxpoint;
    private EditText minpoint;
    /**
     * minPoint, maxPoint and loupanname stay null until confirm or the pickers set them; reset
     * sets them to empty strings.
     */
    private String minPoint;
    private String maxPoint;
    private String loupanname;
    private View view;
    /**
     * Tracks whether the no-data header is attached, so it is added or removed only once.
     */
    private boolean headview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianweiactivity);
        if(Util.areaid==null&&!"".equals(Util.areaid)) {
            areaId= getAreaId();
        }else {
            areaId=Util.areaid;
        }
        if(Util.areaname==null&&!"".equals(Util.areaname)) {
            areaName=getareaName();
        }else {
            areaName=Util.areaname;
        }
        // areaId and areaName end up as the user's category id and name, which the first request
        // and the city label use.
        areaId= UserDAO.getUser(this).catagory;
        areaName=UserDAO.getUser(this).catagory_name;
        findview();
        if (dao == null) {
            dao = new RealtyDAO(this);
            dao.addResponseListener(this);
        }
        // The first page is requested with no project and no point range.
        dao.pointlist(page,areaId, "", "", "");
    }


    private void findview() {
        // The no-data header is inflated once here and later attached or detached in
        // OnMessageResponse.
        view= LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header,null);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        textView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        textView.setText("项目点位");
        ssr = (LinearLayout) findViewById(R.id.ssr);
        close = (LinearLayout) findViewById(R.id.close);
        idsr = (LinearLayout) findViewById(R.id.idsr);

         toprightbutton = (LinearLayout)findViewById(R.id.top_right_button);
        toprightbutton.setVisibility(View.VISIBLE);
         toprightText = (TextView) findViewById(R.id.top_right_text);
        toprightText.setText("筛选");
        // x is a quarter of the screen width and y three quarters: at width 1080, x = 270 and y =
        // 810.
        final int width = getResources().getDisplayMetrics().widthPixels;
        int x = (int) (width * 0.25);
        int y = (int) (width * 0.75);
        int height = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams rl = new
                RelativeLayout.LayoutParams(x,height);
        idsr.setLayoutParams(rl);
        new RelativeLayout(this);
        ViewGroup.MarginLayoutParams mformLayoutParams =
                new ViewGroup.MarginLayoutParams(y, height);
        mformLayoutParams.setMargins(0,0,0, 0);
        RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(mformLayoutParams);
        rrl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The drawer gets width y and is aligned right; the close area below gets width x and is
        // aligned left, filling the rest of the screen.
        idsr.setLayoutParams(rrl);
        ViewGroup.MarginLayoutParams formLayoutParams = new ViewGroup.MarginLayoutParams(x, height);
        formLayoutParams.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(formLayoutParams);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        close.setLayoutParams(lp);
        // Opening shows the drawer and the close area, then slides ssr left by y pixels over 100
        // ms (to -810 at width 1080).
        toprightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        idsr.setVisibility(View.VISIBLE);
                        close.setVisibility(View.VISIBLE);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        int x = (int) (width * 0.25);
                        int y = (int) (width * 0.75);
                        int height = getResources().getDisplayMetrics().heightPixels;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", 0.0F, -y);
                        animator.setDuration(100);
                        animator.start();
            }
        });
        // Tapping the close area hides both views and slides ssr from -y back to 0.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int width = getResources().getDisplayMetrics().widthPixels;
                int x = (int) (width * 0.25);
                int y = (int) (width * 0.75);
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -y, 0.0F);
                animator.setDuration(100);
                animator.start();
            }
        });
        city = (LinearLayout) findViewById(R.id.city);
        // The city picker uses request code 1, and its result is recognised by result code 100 in
        // onActivityResult.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DianWeiActivity.this, NewRegionPickActivity.class);
                intent.putExtra("RealtyMoreActivity", 1);
                startActivityForResult(intent, 1);
            }
        });
        loupan = (LinearLayout) findViewById(R.id.loupan);
        // The project picker receives the current area, and its result is recognised by result
        // code 12.
        loupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DianWeiActivity.this, PoSterReplaceActivity.class);
                intent.putExtra("areaId",areaId);
                intent.putExtra("areaName",areaName);
                startActivityForResult(intent, 12);
            }
        });
        xListView = (XListView) findViewById(R.id.referral_listview);
        // Load more stays off until a response reports more pages.
        xListView.setXListViewListener(this, 0);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setRefreshTime();
        loupanName = (TextView) findViewById(R.id.loupaname);
        cityName = (TextView) findViewById(R.id.cityname);
        cityName.setText(areaName);
        queding = (TextView) findViewById(R.id.queren);
        chongzhi = (TextView) findViewById(R.id.chongzhishop);
        // Confirm reads both point fields, restarts at page 1 with the current filter, and saves
        // the area into Util's static fields. It then closes the drawer with the same animation as
        // the close area.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minPoint=minpoint.getText().toString();
                maxPoint=maxpoint.getText().toString();
                page=1;
                dao.pointlist(page,areaId,loupanname, minPoint, maxPoint);
                Util.areaname=areaName;
                Util.areaid=areaId;
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int width = getResources().getDisplayMetrics().widthPixels;
                int x = (int) (width * 0.25);
                int y = (int) (width * 0.75);
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -y, 0.0F);
                animator.setDuration(100);
                animator.start();
            }
        });
        // Reset only clears the fields and labels, including areaId, and sends no request; the
        // next confirm or refresh uses the empty values.
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityName.setText("请选择");
                loupanName.setText("请选择");
                areaId="";
                loupanname="";
                minPoint="";
                maxPoint="";
                maxpoint.setText("");
                minpoint.setText("");
            }
        });
        // These are assigned at the end of findview; the listeners above read them only when
        // clicked, which happens after this point.
        maxpoint=(EditText) findViewById(R.id.maxpoint);
        minpoint=(EditText) findViewById(R.id.minpoint);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reloads page 1 with the current filter.
        page=1;
        dao.pointlist(page,areaId,loupanname, minPoint, maxPoint);
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page with the same filter.
        page++;
        dao.pointlist(page,areaId,loupanname, minPoint, maxPoint);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the point list response is handled; an isMore of 0 turns off pull-to-load.
        if(url.endsWith("/rs/productPoint/pointList")) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime();
                if (dao.paginated.isMore == 0) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                }
            // A non-empty list gets a grey background and loses the no-data header; an empty one
            // gets white and gains the header.
            if(dao.pointList.size()>0){
                xListView.setBackgroundColor(0xFFEEEEEE);

                if(headview){
                    xListView.removeHeaderView(view);
                    headview=false;
                }
            }else {
                xListView.setBackgroundColor(0xFFFFFFFF);
                if(!headview){
                    xListView.addHeaderView(view);
                    headview=true;
                }
            }
            // The adapter is created over dao.pointList on the first response; later responses
            // only call notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CommonAdapter<point>(this, dao.pointList, R.layout.dianweiitem) {
                    @Override
                    public void convert(ViewHolder holder, final point t) {
                        holder.setText(io.rong.imlib.R.id.name, t.name);
                        holder.setText(R.id.price, t.priceUnit);
                        // A pointType of "1" shows the first label; any other value, null
                        // included, shows 点位佣金.
                        if("1".equals(t.pointType)) {
                            holder.setText(R.id.type, "按套佣金");
                        }else {
                            holder.setText(R.id.type,"点位佣金");
                        }
                        holder.setText(R.id.dianwei,t.point);
                        holder.setText(io.rong.imkit.R.id.time,t.modifyDate);
                        holder.setText(R.id.rmk,t.mark);

                        // Tapping a row opens the detail screen with the row's productId under
                        // "id".
                        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DianWeiActivity.this, DianWeiDeatil.class);
                                intent.putExtra("id", t.productId);
                                startActivity(intent);
                            }
                        });
                    }
                };
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when a picker is left without a choice, is ignored.
        if(data!=null) {
            if (resultCode == 100) {
                areaId = data.getStringExtra("areaId");
                areaName = data.getStringExtra("areaName");
                cityName.setText(areaName);
            }
            if (resultCode==12){
                loupanname=data.getStringExtra("name");
                loupanName.setText(loupanname);
                // The area returned by the project picker replaces the current one only when
                // areaId is non-null and non-empty, so after a reset the area stays empty.
                if(!"".equals(areaId)&&areaId!=null){
                    areaId = data.getStringExtra("areaId");
                    areaName = data.getStringExtra("areaName");
                    cityName.setText(areaName);
                }
            }
        }
    }
    /**
     * Returns the area id from Util.getArea, or "1" if that lookup throws.
     */
    private String getAreaId() {
        String areaId = "1";
        try {
            Regions r = Util.getArea(this);

            areaId = r.areaId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaId;
    }
    /**
     * Returns the area name from Util.getArea, or an empty string if that lookup throws.
     */
    private String getareaName() {
        String areaName = "";
        try {
            Regions r = Util.getArea(this);
            areaName=r.areaName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaName;
    }
}
