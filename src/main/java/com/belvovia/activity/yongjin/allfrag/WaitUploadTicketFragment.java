/*
 * Shows a paged, filterable list of brokerage statements, requested with status 1 through
 * BroKerageDao. The first load runs once, when the fragment is both visible and has built its
 * view, whichever of the two happens last. Pull-to-refresh resets the page to 1 and load-more
 * advances it. Every response goes through OnMessageResponse, which updates the load-more switch,
 * the empty-list header, the total count and an adapter that is built once over the dao's own
 * list. A filter dialog passes dates and a product back through the listener methods. Tapping a
 * row records its position and opens another screen; a matching EventBus string later removes that
 * row locally, and any other string refreshes the list.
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

public class WaitUploadTicketFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener,BrokerageChargesDialog.BrokerageChargesDialogListen {
    /**
     * Kept across onCreateView calls: the layout is inflated and the EventBus registration made
     * only while this is null, so a later call returns the same view without registering again.
     */
    private View view;
    private XListView xListView;
    /**
     * Set once the first load has started, so that neither onCreateView nor setUserVisibleHint
     * issues a second initial load.
     */
    public boolean isLoadData = false;
    private boolean isOnCreateView = false;
    private boolean isVisibleToUser;
    private BroKerageDao broKerageDao;
    private View headview;
    /**
     * Tracks whether headview is attached to the list, so it is added at most once and removed
     * only when present.
     */
    private boolean isheadview;
    /**
     * One-based page index sent with every request; onRefresh sets it to 1 and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * The filter values start empty and are sent as they are until the dialog listener methods set
     * them.
     */
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private CommonAdapter adapter;
    private TextView total;
    private TextView shaixuan;
    private BrokerageChargesDialog dialog;
    private String productName = "";
    /**
     * Fixed status value passed to every StatementList call from this fragment.
     */
    private int status = 1;
    /**
     * Index of the last tapped row, or -1 when there is none; onEventMainThread reads it and then
     * resets it.
     */
    private int postion = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the load check below, so that check can pass when setUserVisibleHint(true)
        // arrived before the view existed.
        isOnCreateView = true;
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
                    // The dialog is created once and reused; the current filter values are pushed
                    // into it before each show so it reopens with them.
                    if (dialog == null) {
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("WaitUploadTicketFragment");
                        dialog.setBrokerageChargesDialogListen(WaitUploadTicketFragment.this);
                    }
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();
                }
            });

            // Shown as a list header only while the dao's list is empty; see OnMessageResponse.
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            // Covers the order where the fragment became visible before its view was built.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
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
        // Covers the opposite order, where the view was built before the fragment became visible.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The dao is created on the first load and registers this fragment as its response
        // listener; onRefresh and onLoadMore call it directly, so they need this to have run
        // first.
        if (broKerageDao == null) {
            broKerageDao = new BroKerageDao(getActivity());
            broKerageDao.addResponseListener(this);
        }
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    public XListView getxListView() {
        return xListView;
    }

    public void setxListView(XListView xListView) {
        this.xListView = xListView;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Runs for every response, whatever the url; paging, header and total are updated before
        // the url check.
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // An isMore of 0 turns load-more off; any other value turns it on.
        if (broKerageDao.paginated.isMore == 0) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
        if (broKerageDao.broKerageListBeanList.size() == 0) {
            if (!isheadview) {
                xListView.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                xListView.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // With a totalRow of 12 this shows "共12组成交记录".
        total.setText("共" + broKerageDao.paginated.totalRow + "组成交记录");
        // Only the statementList response builds or refreshes the adapter.
        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")) {
            if (adapter == null) {
                // The adapter wraps the dao's list itself, so later responses that change that
                // list show up through notifyDataSetChanged without setting a new adapter.
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.all_paybrokeragecharges_item) {

                    @Override
                    public void convert(final ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // A commission containing "核算" is shown as text; otherwise it is parsed
                        // with Double.valueOf and formatted, so this branch expects a numeric
                        // string.
                        if (broKerageListBean.daijieCommission.contains("核算")) {
                            holder.setText(R.id.price, "待结佣金:  \u00A5 " + broKerageListBean.daijieCommission);
                        } else {
                            holder.setText(R.id.price, "待结佣金:  \u00A5 " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        // Each of statusList values 1, 2 and 3 sets its own label, colours and
                        // button; 1 and 3 show the button with different text and background, and
                        // 2 hides it.
                        if (broKerageListBean.statusList == 1) {
                            holder.setText(R.id.type, "待上传发票");

                            holder.setTextColor(R.id.statuscolor, 0xFF28A0FF);
                            holder.setTextColor(R.id.type, 0xFF28A0FF);
                            holder.setTextColor(R.id.price, 0xFF28A0FF);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn, "上传发票");


                        }
                        if (broKerageListBean.statusList == 2) {
                            holder.setTextColor(R.id.price, 0xFF28A0FF);
                            holder.setText(R.id.type, "审核中");

                            holder.setTextColor(R.id.statuscolor, 0xFF28A0FF);
                            holder.setTextColor(R.id.type, 0xFF28A0FF);
                            holder.setVisibility(R.id.btn, View.GONE);

                        }
                        if (broKerageListBean.statusList == 3) {
                            holder.setText(R.id.type, "已驳回");

                            holder.setTextColor(R.id.price, 0XFFE52121);

                            holder.setTextColor(R.id.statuscolor, 0XFFE52121);
                            holder.setTextColor(R.id.type, 0XFFE52121);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.ae521213dp);
                            holder.setText(R.id.btn, "重新上传发票");

                        }

                        holder.setText(R.id.product, "成交楼盘:  " + broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  " + broKerageListBean.roomNo);
                        // Keeps the text before the first space, dropping any time part after it.
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Util.isDoubleClick guards against opening the screen twice from
                                // a quick second tap.
                                if (!Util.isDoubleClick()) {
                                    // Remembered so that the event handler can later remove this
                                    // row without reloading.
                                    postion = holder.getPosition();
                                    Intent intent = new Intent(getActivity(), WaitUploadTicketDetail.class);
                                    intent.putExtra("id", broKerageListBean.id);
                                    // The tag equals the event string that onEventMainThread
                                    // treats as a removal of the remembered row.
                                    intent.putExtra("tag", "WaitUploadTicketFragment");
                                    startActivity(intent);
                                }

                            }
                        });
                        // The button opens UploadInvoiceActivity with the same id and tag as the
                        // row tap, and it also records the position.
                        holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!Util.isDoubleClick()) {
                                    postion = holder.getPosition();
                                    Intent intent = new Intent(getContext(), UploadInvoiceActivity.class);
                                    intent.putExtra("id", broKerageListBean.id);
                                    intent.putExtra("tag", "WaitUploadTicketFragment");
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
        // A refresh always restarts from page 1 with the current filters.
        page = 1;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is incremented before the request, so the first load-more asks for page 2.
        page++;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void productId(String productId) {
        this.productId = productId;
    }

    @Override
    public void productName(String productName) {
        // Stored only so the dialog can be refilled with it on its next show.
        this.productName = productName;
    }

    @Override
    public void dealStartTime(String beginDate) {
        // The picked date is given a midnight time part; an empty date is passed through
        // unchanged. The end date gets 23:59:59, so deals on that day are included.
        if (!TextUtil.isEmpty(beginDate)) {
            dealStartTime = beginDate + " 00:00:00";
        } else {
            dealStartTime = beginDate;
        }
    }

    @Override
    public void dealEndTime(String dealEndTime) {
        if (!TextUtil.isEmpty(dealEndTime)) {
            this.dealEndTime = dealEndTime + " 23:59:59";
        } else {
            this.dealEndTime = dealEndTime;
        }
    }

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
        // Called back from the dialog: it reloads page 1 with the new filters, then closes the
        // dialog if one exists.
        onRefresh(0);
        if (dialog != null)
            dialog.disimiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equals("WaitUploadTicketFragment")) {
                // The bounds check skips the removal when no row was tapped (-1) or when the index
                // is past the end of the list.
                if (postion < broKerageDao.broKerageListBeanList.size() && postion > -1) {
                    // The row is removed from the dao's list locally, with no server request, and
                    // the adapter redraws from that same list.
                    broKerageDao.broKerageListBeanList.remove(postion);
                    adapter.notifyDataSetChanged();
                }
            } else if (broKerageDao != null) {
                onRefresh(0);
            }
            // Cleared after every non-null event so a stale position is not removed later.
            postion = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made on the first onCreateView.
        EventBusUtil.unregister(this);
    }
}
