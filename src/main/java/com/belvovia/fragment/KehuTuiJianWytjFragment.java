/*
 * Lists customer referrals fetched with assign status "0", with pull-to-refresh and paging but no
 * end-service action. CustomerDAO sends each request and calls back OnMessageResponse. On the list
 * reply it updates the count label, the empty-list header, the load-more switch and the adapter
 * from the DAO's customTjBeans and paginated fields. The adapter wraps the DAO's list object once
 * and is only notified afterwards, so the DAO must refill that same list. Tapping a row opens the
 * referral detail screen with that row's ids, state and operation flag.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomTjBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KehuTuiJianWytjFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView xlist;
    private CustomerDAO customerDAO;
    private int pager=1;
    private View headview;
    private boolean haveheadview;
    private CommonAdapter adapter;
    private TextView tv_houseNum;
    /**
     * Sent with every list request; the sibling referral fragment sends "1" instead.
     */
    private String assignStatus = "0";
    private String currentAreaName= "";
    private String currentStatusName= "";
    /**
     * Four filters passed in this order to getCustomersTJ; a fixed-size Arrays.asList list, so
     * entries can be replaced but adding or removing throws UnsupportedOperationException.
     */
    private List<String> paramList = Arrays.asList(new String[]{"","","",""});
    /**
     * Returns the live list, so a caller's changes apply from the next refresh or load-more.
     */
    public List<String> getParamList() {
        return paramList;
    }

    public void setCurrentAreaName(String currentAreaName) {
        this.currentAreaName = currentAreaName;
    }

    public void setCurrentStatusName(String currentStatusName) {
        this.currentStatusName = currentStatusName;
    }

    public String getCurrentAreaName() {
        return currentAreaName;
    }

    public String getCurrentStatusName() {
        return currentStatusName;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.kehutuijianfragment,null);
        initView(view);
        // The DAO must exist and be registered before onRefresh, because getData dereferences it
        // and replies come back to this fragment.
        customerDAO=new CustomerDAO(getContext());
        customerDAO.addResponseListener(this);
        onRefresh(0);
        return view;
    }

    private void initView(View view) {
        headview = LayoutInflater.from(getContext()).inflate(R.layout.listivew_nodata_header, null);
        tv_houseNum=(TextView)view.findViewById(R.id.tv_houseNum);
        xlist=(XListView)view.findViewById(R.id.xlist);
        xlist.setRefreshTime();
        xlist.setPullLoadEnable(false);
        // The id 0 given here comes back to onRefresh and onLoadMore, which do not use it.
        xlist.setXListViewListener(this, 0);
    }

    @Override
    public void onRefresh(int id) {
        // A refresh always restarts at page 1, while onLoadMore steps on from the last requested
        // page, for example 2 to 3.
        pager=1;
        getData();
    }
    private void getData() {

        customerDAO.getCustomersTJ( pager, assignStatus, paramList.get(0),paramList.get(1),paramList.get(2),paramList.get(3));
    }
    @Override
    public void onLoadMore(int id) {
        pager++;
        getData();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the list reply is handled; replies for any other URL are ignored.
        if(url.endsWith("/rs/member/customerReferral/myCustomerReferralList")){
            //如果为null，显示头布局

            tv_houseNum.setText("共找到"+customerDAO.paginated.totalRow+"个客户");
            xlist.setRefreshTime();
            xlist.stopRefresh();
            xlist.stopLoadMore();
            // The no-data header shows only for an empty result; haveheadview keeps it from being
            // added twice or removed when absent.
            if(customerDAO.customTjBeans .size() == 0){
                if(!haveheadview){
                    xlist.addHeaderView(headview);
                    haveheadview = true;
                }
            }else{
                if(haveheadview){
                    xlist.removeHeaderView(headview);
                    haveheadview = false;
                }
            }

            // isMore of 0 means no further pages; any other value enables pull-up loading.
            if(customerDAO.paginated.isMore==0){
                xlist.setPullLoadEnable(false);
            }else {
                xlist.setPullLoadEnable(true);
            }

            // Built once around the DAO's list; later replies only notify it.
            if(adapter==null){
                adapter=new CommonAdapter<CustomTjBean>(getContext(),customerDAO.customTjBeans,R.layout.manager_customer_tuijian_item) {

                    @Override
                    public void convert(ViewHolder holder, final CustomTjBean customerService) {
                        holder.setVisibility(R.id.view,View.GONE);
                        holder.setVisibility(R.id.show,View.GONE);
                        holder.setVisibility(R.id.view1,View.VISIBLE);
                        holder.setText(R.id.customName,customerService.customerName);
                        holder.setText(R.id.name,customerService.state);
                        holder.setText(R.id.phone,customerService.customerPhone);
                        holder.setText(R.id.sex,customerService.gender);
                        holder.setText(R.id.area,customerService.area);
                        holder.setText(R.id.remark,customerService.remarks);
                        // productName is shown exactly as received, with no substitution for
                        // missing values.
                        holder.setText(R.id.area_realty,customerService.productName);
                        holder.setVisibility(R.id.li_buttom, View.GONE);

                        holder.setOnClickListener(R.id.li_all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //完成界面跳转
                                Intent intent = new Intent(getContext(), KeHuTuiJianHuXQActivity.class);
                                // The detail screen gets the row's id, service id, state and
                                // operation flag; request code 100 routes its result back to this
                                // fragment.
                                intent.putExtra("id", customerService.id);
                                intent.putExtra("serviceid", customerService.seviceId);
                                intent.putExtra("state", customerService.state);
                                intent.putExtra("isOperation", customerService.isOperation);

                                startActivityForResult(intent, 100);
                            }
                        });

                    }
                };


                xlist.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }

        }

    }
}
