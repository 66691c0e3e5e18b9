/*
 * Shows a paged list of settlement records with a fixed status, loading it the first time the
 * fragment has both a view and user visibility. Requests go through BroKerageDao, which calls
 * OnMessageResponse when they finish. That callback sets load-more, the empty-state header and the
 * total, then builds or refreshes an adapter over the DAO's own list. A filter dialog passes dates
 * and product back through listener methods, and getData reloads from page one. EventBus strings
 * from the sibling fragments also trigger a refresh.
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
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AduitingFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener, BrokerageChargesDialog.BrokerageChargesDialogListen{

    private View view;
    private XListView xListView;
    private TextView shaixuan, total;
    private BrokerageChargesDialog dialog;
    private CommonAdapter adapter;
    private BroKerageDao broKerageDao;
    private View headview;
    /**
     * Set on the first onCreateView so setUserVisibleHint can tell whether the list views exist
     * before it starts a load.
     */
    private boolean isOnCreateView = false;
    //是否已经加载过数据
    public boolean isLoadData = false;
    /**
     * Page numbers start at 1; onRefresh resets the page to 1 and onLoadMore increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Records whether headview is currently attached, so it is added or removed only when the
     * empty state actually changes.
     */
    private boolean isheadview;
    private boolean isVisibleToUser;
    /**
     * Empty strings send no filter; the date setters append a time of day only to non-empty dates.
     */
    private String dealStartTime="",dealEndTime="",productId="",productName="";
    /**
     * Sent unchanged with every StatementList request from this fragment.
     */
    private int status = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isOnCreateView = true;
        // The inflated view is kept across onCreateView calls, so registration, listeners and the
        // header are set up once and later calls return the same view.
        if (view == null) {
            EventBusUtil.register(this);
            view = inflater.inflate(R.layout.fragment_list, null);
            view.findViewById(R.id.totalView).setVisibility(View.VISIBLE);
            xListView = (XListView) view.findViewById(R.id.main_list);
            xListView.setXListViewListener(this, 0);
            total = (TextView) view.findViewById(R.id.total);
            shaixuan = (TextView) view.findViewById(R.id.shaixuan);
            shaixuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog == null) {
                        // Built on first use and reused afterwards; this fragment receives the
                        // dialog's filter callbacks.
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("AduitingFragment");
                        dialog.setBrokerageChargesDialogListen(AduitingFragment.this);
                    }
                    // The current filter values are pushed in before each show, so the dialog
                    // opens with the last applied values.
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();

                }
            });
            // Shown only while the result list is empty; it is attached and detached in
            // OnMessageResponse.
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            ((TextView) headview.findViewById(R.id.no_data)).setText("暂无结算记录");
            (headview.findViewById(R.id.noimage)).setVisibility(View.GONE);
            //如果 setUserVisibleHint（）在rootView创建前调用时，那么
            //就等到rootView创建完后才回调 setUserVisibleHint（）
            if (isVisibleToUser && !isLoadData && isOnCreateView) {

                isLoadData = true;
                initData();
            }
        }
        return view;
    }

    //fragment可见/不可见的回调
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored even before the view exists, so onCreateView can start the first load once it has
        // built the list.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This path loads at most once; later reloads go through onRefresh.
            if (isOnCreateView && !isLoadData) {
                initData();
                isLoadData = true;
            }
        }
    }

    /**
     * The DAO is created and this fragment is registered as its listener on the first load. Until
     * then onRefresh returns early, so a refresh before the first load does nothing.
     */
    private void initData() {
        if (broKerageDao == null) {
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

    /**
     * Runs after each DAO request; it reads paging and records from the DAO's fields rather than
     * from jo.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // An isMore of 0 turns off pull-to-load, so onLoadMore is not offered past the last page.
        if (broKerageDao.paginated.isMore == 0) {
            //不足一页的时候
            xListView.setPullLoadEnable(false);
        }else{
            xListView.setPullLoadEnable(true);
        }
        // For example, a filter that returns no records attaches the header once, and the next
        // non-empty result removes it.
        if (broKerageDao.broKerageListBeanList.size() == 0) {
            if (!isheadview) {
                xListView.addHeaderView(headview);
                isheadview = true;
            }
        }else{
            if (isheadview) {
                xListView.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // totalRow is the count reported by the DAO, not the number of rows loaded so far.
        total.setText("共" + broKerageDao.paginated.totalRow + "条结算记录");
        // Only responses from the statement list URL touch the adapter; any other URL updates just
        // the paging, header and total above.
        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")) {
            if (adapter == null) {
                // The adapter wraps the DAO's list object itself, so later responses only need
                // notifyDataSetChanged as long as the DAO fills that same list.
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.all_paybrokeragecharges_item) {
                    @Override
                    public void convert(ViewHolder holder, final BroKerageListBean broKerageListBean) {
                       // A value containing 核算 is shown as text. Any other value is parsed as a
                       // double and formatted, so a non-numeric value without that word throws
                       // NumberFormatException.
                       if (broKerageListBean.daijieCommission.contains("核算")) {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        } else {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        // Statuses 1, 2 and 3 each set the label, colours and button; any other
                        // value leaves those views as the reused row last had them.
                        if (broKerageListBean.statusList == 1) {
                            holder.setText(R.id.type, "待上传发票");
                            holder.setTextColor(R.id.statuscolor, 0xff28A0FF);
                            holder.setTextColor(R.id.type, 0xff28A0FF);
                            holder.setTextColor(R.id.price, 0xff28A0FF);
                            holder.setVisibility(R.id.btn,View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn,R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn,"上传发票");
                        }
                        if (broKerageListBean.statusList == 2) {
                            holder.setTextColor(R.id.price, 0xff28A0FF);
                            holder.setText(R.id.type, "审核中");
                            holder.setTextColor(R.id.statuscolor, 0xff28A0FF);
                            holder.setTextColor(R.id.type, 0xff28A0FF);
                            holder.setVisibility(R.id.btn,View.GONE);
                        }
                        if (broKerageListBean.statusList == 3) {
                            holder.setText(R.id.type, "已驳回");
                            holder.setTextColor(R.id.price, 0xffE52121);
                            holder.setTextColor(R.id.statuscolor, 0xffE52121);
                            holder.setTextColor(R.id.type, 0xffE52121);
                            holder.setVisibility(R.id.btn,View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn,R.drawable.ae521213dp);
                            holder.setText(R.id.btn,"重新上传发票");
                        }
                        holder.setText(R.id.product, "成交楼盘:  "+broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  "+broKerageListBean.roomNo);
                        // Keeps only the part before the first space, dropping any time part of
                        // the value.
                        holder.setText(R.id.dealTime, "成交时间:  "+broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap less than delaySecond after the previous one is ignored,
                                // so the detail screen is not opened twice.
                                if (!isDoubleClick()) {
                                    Intent intent = new Intent(getActivity(),AduitDealActivity.class);
                                    // The detail activity receives the record id as the "id"
                                    // extra.
                                    intent.putExtra("id", broKerageListBean.id);
                                    startActivity(intent);
                                }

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
    public void onRefresh(int id) {
        // A refresh reloads from page one with the current filter values.
        page = 1;
        if (broKerageDao == null) {
            return;
        }
        broKerageDao.StatementList(page,dealStartTime,dealEndTime,productId,status);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is incremented before the request, so after page 1 the next request asks for
        // page 2.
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
        // A non-empty start date gets midnight appended, so the range begins at the start of that
        // day; an empty value stays empty.
        if(!TextUtil.isEmpty(beginDate)){
            dealStartTime = beginDate+" 00:00:00";
        }else{
            dealStartTime = beginDate;
        }
    }

    @Override
    public void dealEndTime(String dealEndTime) {
        // The end date gets the last second of the day, so deals on that day are included.
        if(!TextUtil.isEmpty(dealEndTime)){
            this.dealEndTime = dealEndTime+" 23:59:59";
        }else{
            this.dealEndTime = dealEndTime;
        }
    }

    /**
     * The finish-date and selection callbacks do nothing here; only the deal dates and the product
     * filter this list.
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
        // Applies the dialog's filters by reloading page one, then closes the dialog.
        onRefresh(0);
        if(dialog!=null){
            dialog.disimiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if(event!=null){
            // Reloads when one of these three sibling fragments posts its name, so this list
            // follows changes made there.
            if(event.equals("AllListFragment") || event.equals("NoPassFragment")||event.equals("WaitUploadTicketFragment")){
                onRefresh(0);
            }
        }
    }
    /**
     * Time of the previous isDoubleClick call, in milliseconds since the epoch.
     */
    private long preTime;
    //两次点击的最小间隔（毫秒）
    private int delaySecond = 1000;
    /**
     * preTime is updated on every call, accepted or not. For example, taps at 0, 800 and 1600 ms:
     * the first passes, the second is rejected (800 < 1000), and the third is also rejected, since
     * it is only 800 ms after the second.
     */
    public boolean isDoubleClick() {
        boolean isRepeat = false;
        long lastTime = System.currentTimeMillis();
        if (lastTime - preTime < delaySecond) {
            isRepeat = true;
        } else {
            isRepeat = false;
        }
        preTime = lastTime;
        return isRepeat;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made when the view was first built.
        EventBusUtil.unregister(this);
    }
}
