/*
 * Shows one appointment list inside OverSeasPlanCustomerActivity, fetching pages through an
 * OverSeasDao that calls OnMessageResponse when a request finishes. The "type" argument selects
 * which list is requested. The first request fires only once the view exists and the fragment is
 * visible, whichever of onCreateView or setUserVisibleHint sees both conditions last. Row buttons
 * send a handle request and remember the row and action in pos and clicktye. That response, or
 * onResume after the detail screen, then patches the row's status text locally and sets the host's
 * isneed1/isneed2 flags.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanCustomerFragment extends Fragment implements BusinessResponse,
        XListView.IXListViewListener {
    private XListView main_list;
    private View headview;
    private boolean isheadview;
    private OverSeasPlanCustomerActivity activity;
    private View rootview;
    private boolean isVisibleToUser;
    /**
     * 1-based page sent with every list request: reset to 1 on refresh, incremented on load-more,
     * and replaced from outside by search or setPage.
     */
    private int page = 1;
    private OverSeasDao overSeasDao;
    private CommonAdapter adapter;
    private TextView count;
    /**
     * Read from the "type" argument in onCreate and sent with each list request; values 0 and 1
     * also decide which host flag is raised after a row changes.
     */
    private int tye;
    public String keyword;
    /**
     * Adapter position of the row last tapped, or -1 when no row change is pending; cleared once a
     * handle response or onResume has applied it.
     */
    private int pos = -1;
    /**
     * Action of the pending row button: 1 for the cancel button, 2 for the confirm button, -1 for
     * none.
     */
    private int clicktye = -1;
    /**
     * Set once the views are inflated; together with isVisibleToUser it gates the first load.
     */
    private boolean isOnCreateView = false;
    /**
     * Public so the host can read or reset whether this fragment has made its first request.
     */
    public boolean isLoadData = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be OverSeasPlanCustomerActivity; any other activity throws
        // ClassCastException here.
        activity = (OverSeasPlanCustomerActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments with a "type" int must be set before the fragment is created, since getInt is
        // called on them directly.
        tye = getArguments().getInt("type");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view, header, DAO and listener registration are created only on the first
        // call; later calls reuse them, so the listener is not registered twice.
        if (rootview == null) {
            isOnCreateView = true;
            rootview = inflater.inflate(R.layout.fragment_list, null);
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
        }
        // Runs on every call, re-finding views and switching load-more off until the next response
        // turns it back on.
        initView(rootview);
        // Covers the case where the fragment became visible before its view existed;
        // setUserVisibleHint covers the reverse order.
        if (isVisibleToUser && !isLoadData && isOnCreateView) {
            isLoadData = true;
            initData();
        }
        return rootview;
    }

    private void initData() {
        // Builds the DAO if a load is triggered before onCreateView has created it.
        if (overSeasDao == null) {
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
        }
        overSeasDao.getcusorderlist(page, tye, keyword);
    }

    public void search(String keyword, int page) {
        this.page = page;
        this.keyword = keyword;
        if (overSeasDao == null) {
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
        }
        overSeasDao.getcusorderlist(page, tye, keyword);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //可见的时候，true
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // isLoadData limits this to one automatic load; later visibility changes do not fetch
        // again.
        if (isVisibleToUser) {
            if (isOnCreateView && !isLoadData) {
                initData();
                isLoadData = true;
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Responses are told apart by URL suffix because the same DAO serves both the list request
        // and the row handle request.
        if (url.endsWith("/rs/abroadMakeApplyMobile/getAbroadCustomerList")) {
            setdata();
        }
        // Acts only while a row action is pending.
        if (url.endsWith("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle") && pos != -1) {
            // The size check skips the patch if the list has shrunk since the tap; the host flags
            // and pending state are still cleared below.
            if (overSeasDao.cusorderList.size() > pos) {
                if (clicktye == 1) {//取消预约
                    overSeasDao.cusorderList.get(pos).stateDescription = "取消预约";
                    adapter.notifyDataSetChanged();
                }
                if (clicktye == 2) {
                    overSeasDao.cusorderList.get(pos).stateDescription = "已预约";
                    adapter.notifyDataSetChanged();
                }
            }
            // Type 0 clears isneed1 and sets isneed2, type 1 does the reverse; any other type
            // leaves both flags alone.
            if (tye == 0 && activity != null) {
                activity.isneed1 = false;
                activity.isneed2 = true;
            }
            if (tye == 1 && activity != null) {
                activity.isneed1 = true;
                activity.isneed2 = false;
            }
            clicktye = -1;
            pos = -1;
        }
    }

    private void setdata() {
        // Both pull gestures are ended first, so the spinners stop even when the DAO has no data.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        if (overSeasDao != null) {
            if (overSeasDao.paginated != null) {
                // The count shows paginated.totalRow, not the size of cusorderList.
                count.setText("共找到" + String.valueOf(overSeasDao.paginated.totalRow) + "条客户记录");
                // isMore of 0 disables load-more and any other value enables it; when paginated is
                // null the previous setting stays.
                if (overSeasDao.paginated.isMore == 0) {
                    main_list.setPullLoadEnable(false);
                } else {
                    main_list.setPullLoadEnable(true);
                }
            }

            // isheadview tracks whether the no-data header is attached, so it is added at most
            // once and removed only when present.
            if (overSeasDao.cusorderList.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            // The adapter is built on the first response from cusorderList; later responses only
            // call notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CommonAdapter<Order>(activity, overSeasDao.cusorderList, R.layout.plane_fragment_item) {

                    @Override
                    public void convert(final ViewHolder holder, final Order order) {
                        // Both buttons are hidden first because rows are recycled; only orders
                        // whose status text is "预约中" show the cancel button and the "确定" button.
                        holder.setVisibility(R.id.cancle, View.GONE);
                        holder.setVisibility(R.id.button, View.GONE);
                        if ("预约中".equals(order.stateDescription)) {
                            holder.setVisibility(R.id.cancle, View.VISIBLE);
                            holder.setText(R.id.button, "确定");
                            holder.setVisibility(R.id.button, View.VISIBLE);
                        }

                        // When sn is null, the sn view is not written.
                        if (order.sn != null) {
                            holder.setText(R.id.sn, order.sn);
                        }
                        holder.setText(R.id.custype, "客户");   //固定值

                        holder.setText(io.rong.imkit.R.id.time,
                                order.date
                                        + " "
                                        + order.time);
                        holder.setText(R.id.guwen, order.name);
                        holder.setText(R.id.remark, order.remark);
                        holder.setText(R.id.status, order.stateDescription);
                        holder.setOnClickListener(R.id.cancle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Records the row and action before the request, so
                                // OnMessageResponse can patch this row when the handle response
                                // arrives.
                                pos = holder.getPosition();
                                clicktye = 1;  //取消预约
                                // Passes the same code as clicktye: 1 for cancel, 2 for confirm.
                                overSeasDao.cancleplanorder(order.id, 1);
                            }
                        });

                        holder.setOnClickListener(R.id.button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pos = holder.getPosition();
                                clicktye = 2;
                                overSeasDao.cancleplanorder(order.id, 2);
                            }
                        });

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only pos is set here and clicktye stays -1; onResume then reads
                                // Util.planorderdetail to pick this row's new status.
                                pos = holder.getPosition();
                                Intent intent = new Intent(activity, OrderDetailActivity.class);
                                intent.putExtra("id", order.id);
                                intent.putExtra("type", 100);
                                // Request code 100; this fragment has no onActivityResult, so the
                                // returned state is picked up in onResume instead.
                                startActivityForResult(intent, 100);
                            }
                        });
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Refresh restarts at page 1 with the current type and keyword.
        page = 1;
        overSeasDao.getcusorderlist(page, tye, keyword);
    }

    @Override
    public void onLoadMore(int id) {
        // page is advanced before the request, so the first load-more asks for page 2.
        page++;
        overSeasDao.getcusorderlist(page, tye, keyword);
    }

    private void initView(View rootview) {
        count = (TextView) rootview.findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        main_list = (XListView) rootview.findViewById(R.id.main_list);
        // 首先不允许加载更多
        main_list.setRefreshTime();
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(PlanCustomerFragment.this, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // If a row is pending, Util.planorderdetail of 1, 2 or 3 sets its status text to "取消预约",
        // "已完成" or "已预约". Any other value leaves the row unchanged, but the host flags are still
        // raised and pos is cleared.
        if (pos!=-1 && overSeasDao != null && overSeasDao.cusorderList.size() > pos) {
            if (Util.planorderdetail == 1) {//取消预约
                overSeasDao.cusorderList.get(pos).stateDescription = "取消预约";
                adapter.notifyDataSetChanged();
            }
            if (Util.planorderdetail == 2) {//客户到访
                overSeasDao.cusorderList.get(pos).stateDescription = "已完成";
                adapter.notifyDataSetChanged();
            }
            if (Util.planorderdetail == 3) { //已预约
                overSeasDao.cusorderList.get(pos).stateDescription = "已预约";
                adapter.notifyDataSetChanged();
            }
            if (tye == 0 && activity != null) {
                activity.isneed1 = false;
                activity.isneed2 = true;
            }
            if (tye == 1 && activity != null) {
                activity.isneed1 = true;
                activity.isneed2 = false;
            }
            pos = -1;
        }
    }


    /**
     * Only store the values; the next load-more, search or initial load sends them, while refresh
     * resets page to 1.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
