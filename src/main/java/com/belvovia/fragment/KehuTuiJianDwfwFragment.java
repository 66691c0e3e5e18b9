/*
 * Lists customer referrals fetched with assign status "1", with pull-to-refresh, paging and an
 * end-service action on rows served by the logged-in user. Requests go through CustomerDAO, which
 * reports back to OnMessageResponse keyed by URL. The list reply updates the count label, the
 * empty-list header, the load-more switch and the adapter, all read from the DAO's customTjBeans
 * and paginated fields. The adapter wraps the DAO's list object once and afterwards is only
 * notified, so the DAO must keep filling that same list. Ending a service goes tap, confirmation
 * dialog, DAO finish call, then a reply that marks the remembered row as ended.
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
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.CustomTjBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KehuTuiJianDwfwFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView xlist;
    private CustomerDAO customerDAO;
    private int pager=1;
    private View headview;
    private boolean haveheadview;
    private CommonAdapter adapter;
    private TextView tv_houseNum;
    /**
     * Four filter values passed in this order to getCustomersTJ; the list comes from
     * Arrays.asList, so entries can be replaced through getParamList, but add or remove throws
     * UnsupportedOperationException.
     */
    private List<String> paramList = Arrays.asList(new String[]{"","","",""});
    /**
     * Sent with every list request; the sibling referral fragment sends "0" instead.
     */
    private String assignStatus = "1";
    /**
     * Held only for callers through the getters and setters below; no request in this class reads
     * these names.
     */
    private String currentAreaName= "";
    private String currentStatusName= "";

    /**
     * Returns the live list, so changes made by the caller apply from the next refresh or
     * load-more.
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
        // The DAO is created and registered before onRefresh, because getData dereferences it; the
        // first page is requested as soon as the view is built.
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
        // Load-more stays off until a list reply reports further pages.
        xlist.setPullLoadEnable(false);
        // The id 0 given here comes back to onRefresh and onLoadMore, which do not use it.
        xlist.setXListViewListener(this, 0);
        xlist.setAdapter(null);
    }

    @Override
    public void onRefresh(int id) {
        // A refresh always restarts at page 1, while onLoadMore steps on from the last requested
        // page, for example 1 to 2.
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

    /**
     * Adapter index of the row whose end-service button was tapped; it stays -1 until a tap and is
     * read when the end-service reply arrives.
     */
    private int postion = -1;
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // End-service reply: the remembered row is marked ended locally and redrawn without
        // refetching the list.
        if (url.endsWith("/rs/member/customerReferral/endServiceCustomerReferralCustomer")) {
            customerDAO.customTjBeans.get(postion).state = "已结束";
            adapter.notifyDataSetChanged();
        }
        if(url.endsWith("/rs/member/customerReferral/myCustomerReferralList")){
            //如果为null，显示头布局

            tv_houseNum.setText("共找到"+customerDAO.paginated.totalRow+"个客户");
            xlist.setRefreshTime();
            xlist.stopRefresh();
            xlist.stopLoadMore();
            // The no-data header shows only for an empty result; haveheadview keeps it from being
            // added twice or removed when it is absent.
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

            // Created once around the DAO's list; later replies only notify it, since the same
            // list object holds the new rows.
            if(adapter==null){
                adapter=new CommonAdapter<CustomTjBean>(getContext(),customerDAO.customTjBeans,R.layout.manager_customer_tuijian_item) {

                    @Override
                    public void convert(final ViewHolder holder, final CustomTjBean customerService) {
                        // The row layout carries parts this screen hides or shows; li_buttom and
                        // the end-service button start hidden for every row.
                        holder.setVisibility(R.id.view,View.GONE);
                        holder.setVisibility(R.id.show,View.GONE);
                        holder.setVisibility(R.id.view1,View.VISIBLE);
                        holder.setText(R.id.customName,customerService.customerName);
                        holder.setText(R.id.name,customerService.state);
                        holder.setText(R.id.phone,customerService.customerPhone);
                        holder.setText(R.id.sex,customerService.gender);
                        holder.setText(R.id.area,customerService.area);
                        holder.setText(R.id.remark,customerService.remarks);
                        holder.setVisibility(R.id.li_buttom, View.GONE);

                        // A missing product arrives as the literal text "null" and is shown as
                        // "暂无".
                        if("null".equals(customerService.productName)){
                            holder.setText(R.id.area_realty,"暂无");
                        }else {
                            holder.setText(R.id.area_realty,customerService.productName);
                        }
                        holder.setOnClickListener(R.id.li_all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //完成界面跳转
                                Intent intent = new Intent(getContext(), KeHuTuiJianHuXQActivity.class);
                                intent.putExtra("id", customerService.id);
                                intent.putExtra("serviceid", customerService.seviceId);
                                intent.putExtra("state", customerService.state);
                                intent.putExtra("isOperation", customerService.isOperation);

                                startActivityForResult(intent, 100);
                            }
                        });
                        holder.setVisibility(R.id.jieshufuwu,View.GONE);
                        // The end-service button appears only when state is "支持服务中" and seviceId
                        // equals the logged-in user's id. An empty seviceId or no logged-in user
                        // leaves the defaults set above, and another user's id hides the extra
                        // parts.
                        if(customerService.state !=null ){
                            if ("支持服务中".equals(customerService.state)) {
                                if (TextUtil.isEmpty(customerService.seviceId) || UserDAO.user == null || UserDAO.user.id == null) {
                                } else if (!customerService.seviceId.equals(UserDAO.user.id)) {
                                    holder.setVisibility(R.id.jieshufuwu, View.GONE);
                                    holder.setVisibility(R.id.li_buttom,View.GONE);
                                    holder.setVisibility(R.id.layout_baobei_audit, View.GONE);
                                    holder.setVisibility(R.id.show,View.GONE);
                                } else {
                                    holder.setVisibility(R.id.jieshufuwu, View.VISIBLE);
                                    holder.setVisibility(R.id.li_buttom,View.GONE);
                                    holder.setVisibility(R.id.layout_baobei_audit, View.GONE);
                                    holder.setVisibility(R.id.show,View.VISIBLE);
                                }
                            } else {

                                holder.setVisibility(R.id.jieshufuwu, View.GONE);
                            }
                        }
                        //点击结束服务
                        holder.setOnClickListener(R.id.jieshufuwu, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row index is stored before the dialog opens because the
                                // finish reply carries no position; OnMessageResponse reads it
                                // when that reply arrives.
                                postion = holder.getPosition();
                                confirmFinishService(customerService.id);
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
    /**
     * Only the positive button sends the finish request for this id, and its reply is handled in
     * OnMessageResponse; both buttons close the dialog.
     */
    public  void confirmFinishService(final String id){
        final MyDialog dialog = new MyDialog(getActivity(), "提示", "是否结束当前服务？");
        dialog.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_alert));
        /**
         * 点击确认按钮
         */
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customerDAO.finish(id);
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }
}
