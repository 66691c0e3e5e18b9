/*
 * Shows a paged, pull-to-refresh list of brokerage statement records that can be filtered by deal
 * date range and product. The first load is lazy: it runs once, when the fragment is both visible
 * and has a view, and onResume reloads page 1 each time. BroKerageDao runs each request and calls
 * back OnMessageResponse, which updates paging, the empty-state header, the total text and the
 * list. The filter dialog stores its choices through the listener callbacks, and getData then
 * refreshes the list with them. Tapping a row opens a detail or upload screen chosen by the
 * record's status.
 */
package com.belvovia.activity.yongjin.allfrag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.yongjin.BroKerageDao;
import com.belvovia.activity.yongjin.BroKerageListBean;
import com.belvovia.activity.yongjin.BrokerageChargesDialog;
import com.belvovia.activity.yongjin.UploadInvoiceActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AllListFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener ,BrokerageChargesDialog.BrokerageChargesDialogListen{

    private View                    view;
    private XListView                xListView;
    /**
     * Set once onCreateView runs; together with isVisibleToUser and isLoadData it makes the first
     * load happen exactly once, whichever of onCreateView and setUserVisibleHint comes last.
     */
    private boolean                 isOnCreateView = false;
    public boolean                  isLoadData ;   //是否加载过数据
    /**
     * One-based page index: set to 1 by refresh and resume, and incremented by load-more.
     */
    private int                     page=1;
    private CommonAdapter adapter;
    private BroKerageDao            broKerageDao;
    private boolean                 isVisibleToUser;
    private View                    headview;
    /**
     * Tracks whether headview is attached, so it is never added twice or removed while absent.
     */
    private boolean isheadview;

    private BrokerageChargesDialog dialog ;
    private TextView shaixuan;
    /**
     * Holds the dialog's date with the time suffix added by dealStartTime; an empty value sends no
     * lower bound.
     */
    private String dealStartTime ="";
    private String dealEndTime ="";
    private String productId="";
    private String productName="";
    private int status =0;  //获取所有结果为0

    private TextView total;
    /**
     * Adapter position of the row whose detail or upload screen was last opened; only status 1 and
     * 3 rows and the row button record it.
     */
    private int postion =-1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isOnCreateView = true;
        EventBusUtil.register(this);
        // The view is cached, so a later onCreateView returns it without inflating again or adding
        // listeners a second time.
        if (view==null) {
            view = inflater.inflate(R.layout.fragment_list, null);
            view.findViewById(R.id.totalView).setVisibility(View.VISIBLE);
            xListView = (XListView) view.findViewById(R.id.main_list);
            // The id 0 is what XListView passes back to onRefresh and onLoadMore, and both ignore
            // it.
            xListView.setXListViewListener(this, 0);
            total=(TextView) view.findViewById(R.id.total);

            shaixuan =(TextView) view.findViewById(R.id.shaixuan);
            shaixuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The dialog is built once and reused; the stored date range and product name
                   // are pushed into it before each show so it opens with the current filter.
                   if(dialog==null){
                       dialog= new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("AllListFragment");
                       dialog.setBrokerageChargesDialogListen(AllListFragment.this);
                   }
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();

                }
            });
            // Inflated once and reused as the placeholder shown when the list is empty.
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            // Handles the case where the fragment was already visible before its view existed.
            if (isVisibleToUser&&!isLoadData&&isOnCreateView){
                isLoadData = true;
                initData();

            }
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Handles the case where the view existed before the fragment became visible; isLoadData
        // stops repeat loads on later visibility changes.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    /**
     * Creates the DAO on first use and registers this fragment for its responses, then requests
     * the current page with the stored filters.
     */
    private void initData() {
        if(broKerageDao==null){
            broKerageDao =new BroKerageDao(getActivity());
            broKerageDao.addResponseListener(this);
        }
        broKerageDao.StatementList(page,dealStartTime,dealEndTime,productId,status);
    }

    public XListView getxListView() {
        return xListView;
    }

    public void setxListView(XListView xListView) {
        this.xListView = xListView;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh indicator is stopped on every response, whatever its url.
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // An isMore of 0 turns off pull-to-load-more, so onLoadMore is not offered past the last
        // page.
        if (broKerageDao.paginated.isMore==0){
            xListView.setPullLoadEnable(false);
        }else {
            xListView.setPullLoadEnable(true);
        }

        // Adds the empty-state header when the DAO's list is empty and removes it as soon as rows
        // exist.
        if (broKerageDao.broKerageListBeanList.size()==0){
            if (!isheadview) {
                xListView.addHeaderView(headview);
                isheadview = true;
            }
        }else{
            if (isheadview){
                xListView.removeHeaderView(headview);
                isheadview = false;
            }
        }
        total.setText("共"+broKerageDao.paginated.totalRow+"组成交记录");
        // Only statementList responses build or refresh the adapter; other responses stop at the
        // updates above.
        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")) {
            if (adapter==null){
                // The adapter receives the DAO's list object, so later pages rely on
                // notifyDataSetChanged over that same list.
                adapter=new CommonAdapter<BroKerageListBean>(getActivity(),broKerageDao.broKerageListBeanList,R.layout.all_paybrokeragecharges_item) {
                    @Override
                    public void convert(ViewHolder holder, BroKerageListBean broKerageListBean) {
                        // The commission may be text containing 核算 rather than a number; it is
                        // then shown as is. Otherwise it is parsed as a double and formatted, so
                        // "1234.5" goes through Double.valueOf to amountFormat1.
                        if(broKerageListBean.daijieCommission.contains("核算")){
                            holder.setText(R.id.price,"待结佣金:  ¥ "+broKerageListBean.daijieCommission);
                        }else{
                            holder.setText(R.id.price,"待结佣金:  ¥ "+ Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        // Status 1 awaits an invoice, 2 is under review and 3 is rejected; each
                        // branch sets the label, colours and button, so a recycled row does not
                        // keep its previous status's look.
                        if (broKerageListBean.statusList==1){
                            holder.setText(R.id.type,"待上传发票");
                            holder.setTextColor(R.id.statuscolor,0xff28a0ff);
                            holder.setTextColor(R.id.type,0xff28a0ff);
                            holder.setTextColor(R.id.price,0xff28a0ff);
                            holder.setVisibility(R.id.btn,View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn,R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn,"上传发票");
                        }
                        if (broKerageListBean.statusList==2){
                            holder.setTextColor(R.id.price,0xff28a0ff);
                            holder.setText(R.id.type,"审核中");
                            holder.setTextColor(R.id.statuscolor,0xff28a0ff);
                            holder.setTextColor(R.id.type,0xff28a0ff);
                            holder.setVisibility(R.id.btn,View.GONE);

                        }
                        if (broKerageListBean.statusList==3){
                            holder.setText(R.id.type,"已驳回");
                            holder.setTextColor(R.id.price,0xffe52121);
                            holder.setTextColor(R.id.statuscolor,0xffe52121);
                            holder.setTextColor(R.id.type,0xffe52121);
                            holder.setVisibility(R.id.btn,View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn,R.drawable.ae521213dp);
                            holder.setText(R.id.btn,"重新上传发票");
                        }

                        holder.setText(R.id.product,"成交楼盘:  "+broKerageListBean.product);
                        holder.setText(R.id.roomNo,"房号:  "+broKerageListBean.roomNo);
                        // Only the text before the first space of dealTime is shown.
                        holder.setText(R.id.dealTime,"成交时间:  "+broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate,broKerageListBean.createDate);

                        // Row taps route by status: 1 and 3 open their detail screens tagged with
                        // this fragment's name, and 2 opens the review screen.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Util.isDoubleClick drops a rapid second tap, so one tap opens
                                // only one screen.
                                if (Util.isDoubleClick())
                                    return;
                                if (broKerageListBean.statusList==1){
                                    postion = holder.getPosition();
                                    Intent intent =new Intent(getActivity(),WaitUploadTicketDetail.class);
                                    intent.putExtra("tag","AllListFragment");
                                    intent.putExtra("id",broKerageListBean.id);
                                    startActivity(intent);
                                }
                                if (broKerageListBean.statusList==2){

                                    Intent intent =new Intent(getActivity(),AduitDealActivity.class);
                                    intent.putExtra("id",broKerageListBean.id);
                                    startActivity(intent);
                                }
                                if (broKerageListBean.statusList==3){
                                    postion = holder.getPosition();
                                    Intent intent =new Intent(getActivity(),NoPassDetailActivity.class);
                                    intent.putExtra("tag","AllListFragment");
                                    intent.putExtra("id",broKerageListBean.id);
                                    startActivity(intent);
                                }
                            }
                        });
                        // The button is visible only for status 1 and 3, so only those rows reach
                        // the invoice upload screen.
                        holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Util.isDoubleClick())
                                    return;
                                postion = holder.getPosition();
                                Intent intent =new Intent(getContext(),UploadInvoiceActivity.class);
                                intent.putExtra("id",broKerageListBean.id);
                                intent.putExtra("tag","AllListFragment");
                                startActivity(intent);
                            }
                        });

                    }
                };
                xListView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 刷新
     */
    @Override
    public void onRefresh(int id) {
            // Restarts at page 1 with the stored filters; OnMessageResponse handles the result.
            page=1;
            broKerageDao.StatementList(page,dealStartTime,dealEndTime,productId,status);
    }

    /*
     * 加载更多
     */
    @Override
    public void onLoadMore(int id) {
            // The page is advanced before the request, so the next page is fetched with the same
            // filters.
            page++;
            broKerageDao.StatementList(page,dealStartTime,dealEndTime,productId,status);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so the list shows any changes made while another screen was
        // in front.
        page = 1;
        if(broKerageDao==null){
            broKerageDao =new BroKerageDao(getActivity());
            broKerageDao.addResponseListener(this);
        }
        broKerageDao.StatementList(page,dealStartTime,dealEndTime,productId,status);
    }

    @Override
    public void productId(String productId) {
        this.productId = productId;
    }

    @Override
    public void productName(String productName) {
        this.productName = productName;
    }

    @Override
    public void dealStartTime(String beginDate) {
        // A non-empty start date gets " 00:00:00" so the whole day is included, so "D" becomes "D
        // 00:00:00"; an empty or null value passes through and means no lower bound.
        if(!TextUtil.isEmpty(beginDate)){
            this.dealStartTime = beginDate+" 00:00:00";
        }else{
            this.dealStartTime = beginDate;
        }

    }

    /**
     * The end date is set to the last second of that day, so deals on the chosen end date are
     * included.
     */
    @Override
    public void dealEndTime(String dealEndTime) {
        if(!TextUtil.isEmpty(dealEndTime)){
            this.dealEndTime = dealEndTime+" 23:59:59";
        }else {
            this.dealEndTime = dealEndTime;
        }

    }


    /**
     * The finish-time and selection callbacks do nothing here; this list filters only by deal
     * dates and product.
     */
    @Override
    public void finishStartTime(String finishStartTime) {

    }

    @Override
    public void finishEndTime(String finishEndTime) {

    }

    @Override
    public void finishSelect(boolean isSelect) {

    }

    /**
     * The dialog's confirm callback: it refreshes from page 1 using the fields set by the
     * callbacks above, so those must arrive before this call, then closes the dialog.
     */
    @Override
    public void getData() {
        onRefresh(0);
        if (dialog!=null)
            dialog.disimiss();
    }
    /**
     * Subscribed on the main thread, but the handler does nothing with the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, pairing with the register call in onCreateView.
        EventBusUtil.unregister(this);
    }
}
