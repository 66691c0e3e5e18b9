/*
 * Shows a paged list of brokerage statements requested with status 3, and loads the first page
 * lazily, only once the fragment is both visible to the user and has built its view. BroKerageDao
 * sends each request and holds the fetched rows and paging info. Its response comes back to
 * OnMessageResponse, which updates the pull state, the empty-list header, the total label and the
 * adapter that reads the DAO's list. A filter dialog reports dates and product through the
 * listener methods, and getData reloads from page 1 with them. Tapping a row or its button opens
 * another screen and remembers the row position, which a later event bus message uses to drop that
 * row or to refresh.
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

/**
 * 已驳回列表
 */
public class NoPassFragment extends Fragment implements BusinessResponse , XListView.IXListViewListener , BrokerageChargesDialog.BrokerageChargesDialogListen{

    /**
     * Created on the first load; besides sending requests it holds the row list and paginated info
     * that the callbacks and adapter read.
     */
    private BroKerageDao broKerageDao;
    private CommonAdapter adapter;
    private XListView xListView;
    private View view;
    private View headview;
    /**
     * True while headview is attached, so the header is added or removed only when the empty state
     * actually changes.
     */
    private boolean isheadview;
    /**
     * Lazy-load guards: loading starts only when the user can see the page, the view exists, and
     * no load has run yet.
     */
    private boolean isVisibleToUser;
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    /**
     * One-based page sent with each request; onRefresh resets it to 1 and onLoadMore increments
     * it.
     */
    private int page = 1;
    /**
     * Filter values sent with every request; the listener methods store the dates with a time of
     * day already appended.
     */
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";
    /**
     * Passed unchanged in every request, so this list asks only for status 3 records.
     */
    private int status = 3;
    private TextView total;
    private TextView shaixuan;
    private BrokerageChargesDialog dialog;
    /**
     * Position of the row last opened, or -1 when no row is remembered.
     */
    private int postion = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the null check so that setUserVisibleHint can start the load once the view
        // exists.
        isOnCreateView = true;
        // The view and event bus registration are made once; when the view is recreated, the
        // cached View is returned as is.
        if (view == null){
            EventBusUtil.register(this);
            view = inflater.inflate(R.layout.fragment_list , null);
            view.findViewById(R.id.totalView).setVisibility(View.VISIBLE);
            xListView = (XListView)view.findViewById(R.id.main_list);
            // Both onRefresh and onLoadMore ignore the id, so the 0 given here has no effect on
            // them.
            xListView.setXListViewListener(NoPassFragment.this ,0);
            total = (TextView)view.findViewById(R.id.total);
            shaixuan = (TextView)view.findViewById(R.id.shaixuan);
            shaixuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built once and reused; the current filter values are pushed
                    // into it before each show so it opens with them.
                    if (dialog == null){
                        dialog = new BrokerageChargesDialog((BaseActivity)getActivity()).setType(1).setTag("NoPassFragment");
                        dialog.setBrokerageChargesDialogListen(NoPassFragment.this);
                    }
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();
                }
            });
            // Shown as a list header only while the result list is empty.
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1 , null);
            // Covers a visibility hint that arrived before the view existed; isLoadData is set
            // first so this load cannot run twice.
            if (isVisibleToUser && !isLoadData && isOnCreateView){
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
        // The other half of the lazy load: whichever of this method and onCreateView runs last
        // with both conditions true starts the single first load.
        if (isVisibleToUser && isOnCreateView && !isLoadData){
            initData();
            isLoadData = true;
        }
    }

    private void initData(){
        // The DAO is made and this fragment registered as its listener once, so every response
        // reaches OnMessageResponse.
        if (broKerageDao == null){
            broKerageDao = new BroKerageDao(getActivity());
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
        // The refresh state, header and total are updated for any URL the DAO reports; only the
        // adapter work below checks the URL.
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // An isMore of 0 turns off pull-up loading, so onLoadMore is not reached past the last
        // page.
        if (broKerageDao.paginated.isMore == 0){
            xListView.setPullLoadEnable(false);
        }else{
            xListView.setPullLoadEnable(true);
        }

        // For example, a filter that returns no rows adds the header once; the next non-empty
        // result removes it.
        if (broKerageDao.broKerageListBeanList.size() == 0){
            if (!isheadview){
                xListView.addHeaderView(headview);
                isheadview = true;
            }
        }else{
            if (isheadview){
                xListView.removeHeaderView(headview);
                isheadview = false;
            }
        }

        total.setText("共"+broKerageDao.paginated.totalRow + "组成交记录");

        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")){
            if (adapter == null){
                // The adapter is given the DAO's own list, so later responses are shown through
                // notifyDataSetChanged instead of a new adapter.
                adapter = new CommonAdapter<BroKerageListBean>(getActivity() ,broKerageDao.broKerageListBeanList ,R.layout.all_paybrokeragecharges_item) {
                    @Override
                    public void convert(final ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // An amount containing "核算" is shown as text; any other value is parsed as
                        // a double and formatted, so it must be numeric.
                        if (broKerageListBean.daijieCommission.contains("核算")){
                            holder.setText(R.id.price ,"待结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        }else{
                            holder.setText(R.id.price ,"待结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        //待上传发票
                        if (broKerageListBean.statusList == 1){
                            // statusList 1, 2 and 3 each set their own label, colours and button;
                            // status 2 hides the button.
                            holder.setText(R.id.type ,"待上传发票");
                            holder.setTextColor(R.id.statuscolor ,0xFF28A0FF);
                            holder.setTextColor(R.id.type ,0xFF28A0FF);
                            holder.setTextColor(R.id.price ,0xFF28A0FF);
                            holder.setVisibility(R.id.btn , View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn , R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn ,"上传发票");
                        }

                        //审核中
                        if (broKerageListBean.statusList == 2){
                            holder.setTextColor(R.id.price ,0xFF28A0FF);
                            holder.setText(R.id.type ,"审核中");
                            holder.setTextColor(R.id.statuscolor ,0xFF28A0FF);
                            holder.setTextColor(R.id.type ,0xFF28A0FF);
                            holder.setVisibility(R.id.btn , View.GONE);
                        }

                        //已驳回
                        if (broKerageListBean.statusList == 3){
                            holder.setText(R.id.type ,"已驳回");
                            holder.setTextColor(R.id.price ,0xFFE52121);
                            holder.setTextColor(R.id.statuscolor ,0xFFE52121);
                            holder.setTextColor(R.id.type ,0xFFE52121);
                            holder.setVisibility(R.id.btn , View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn , R.drawable.ae521213dp);
                            holder.setText(R.id.btn ,"重新上传发票");
                        }
                        holder.setText(R.id.product ,"成交楼盘:  "+broKerageListBean.product);
                        holder.setText(R.id.roomNo ,"房号:  "+broKerageListBean.roomNo);
                        // Only the text before the first space is kept, so a value like "day time"
                        // shows as "day".
                        holder.setText(R.id.dealTime ,"成交时间:  "+broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate,broKerageListBean.createDate);

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isDoubleClick screens out repeated taps so one tap starts a
                                // single screen.
                                if (!Util.isDoubleClick()){
                                    // Remembered so that when the opened screen posts
                                    // "NoPassFragment", this row can be removed without a reload.
                                    postion = holder.getPosition();
                                    Intent intent = new Intent(getActivity() , NoPassDetailActivity.class);
                                    intent.putExtra("id" ,broKerageListBean.id);
                                    intent.putExtra("tag" ,"NoPassFragment");
                                    startActivity(intent);
                                }
                            }
                        });

                        //按钮
                        holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!Util.isDoubleClick()){
                                    // Same position handling as the row click, but this opens the
                                    // invoice upload screen.
                                    postion = holder.getPosition();
                                    Intent intent = new Intent(getContext() , UploadInvoiceActivity.class);
                                    intent.putExtra("id" ,broKerageListBean.id);
                                    intent.putExtra("tag" ,"NoPassFragment");
                                    startActivity(intent);
                                }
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

    @Override
    public void onRefresh(int id) {
        page = 1;
        broKerageDao.StatementList(page,dealStartTime,dealEndTime,productId,status);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is raised before the request, so the first load-more asks for page 2.
        page++;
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
        // The start date gets the first second of the day, matching the end-of-day suffix on the
        // end date; an empty value is stored as is.
        if (!TextUtil.isEmpty(beginDate)){
            this.dealStartTime = beginDate+" 00:00:00";
        }else{
            this.dealStartTime = beginDate;
        }
    }

    @Override
    public void dealEndTime(String dealEndTime) {
        // The end date gets the last second of the day, so deals on that day are included; an
        // empty value passes through unchanged.
        if (!TextUtil.isEmpty(dealEndTime)){
            this.dealEndTime = dealEndTime+" 23:59:59";
        }else{
            this.dealEndTime = dealEndTime;
        }
    }

    /**
     * The finish-time and selection callbacks are left empty, so this fragment filters only on
     * deal dates and product.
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

    @Override
    public void getData() {
        // Reloads from page 1 with the filters just set, then closes the dialog if it was made.
        onRefresh(0);
        if (dialog != null){
            dialog.disimiss();
        }
    }

    /**
     * A "NoPassFragment" event removes the row remembered in postion without a reload; any other
     * non-null string reloads from page 1 once the list has loaded. The bounds check skips removal when postion is -1 or
     * past the list end, and postion is reset either way so a later event cannot remove a second
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event){
        if (event != null){
            if (event.equals("NoPassFragment")){
                if (postion < broKerageDao.broKerageListBeanList.size() && postion > -1){
                    broKerageDao.broKerageListBeanList.remove(postion);
                    adapter.notifyDataSetChanged();
                }
            }else if (broKerageDao != null){
                onRefresh(0);
            }
            postion = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreateView; because the view is cached, the
        // subscription lasts until the fragment is destroyed.
        EventBusUtil.unregister(this);
    }
}
