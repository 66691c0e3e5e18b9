/*
 * Shows one tab's list of appointment orders, of the type read from the "type" argument, and lets
 * the user cancel, pay or open the details of an order. OverSeasDao sends every request and
 * answers through OnMessageResponse, which tells the calls apart by URL suffix. pos and clicktye
 * remember which row and which action a pending request belongs to, and are reset once the reply
 * is applied. Each change is made locally on overSeasDao.orderList, and the isnedd flags on the
 * host PlanOrderActivity mark the other tabs for reload; setUserVisibleHint clears a tab's flag
 * and reloads it when it is shown. onResume and onActivityResult apply results from the payment
 * and detail screens via static flags.
 */
package com.belvovia.fragment;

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
import com.belvovia.activity.PlanOrderActivity;
import com.belvovia.activity.overseas.OrderDetailActivity;
import com.belvovia.activity.overseas.OverSeasOrderActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.overseas.Order;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanOrderFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    private View rootview;
    private XListView main_list;
    private CommonAdapter adapter;
    private int page = 1;
    private OverSeasDao overSeasDao;
    private boolean isloaData;
    private TextView count;
    private PlanOrderActivity activity;
    /**
     * Tab type from the arguments: 0, 1 or 2 pair with isnedd1, isnedd2 and isnedd3 in
     * setUserVisibleHint.
     */
    private int tye;
    /**
     * Index of the row the pending cancel, pay or detail action refers to; -1 means none.
     */
    private int pos = -1;
    /**
     * 1 for the cancel button, 2 for the cancel path of a reserved order, -1 for none; read by the
     * abroadMakeApplyHandle reply.
     */
    private int clicktye = -1;
    private IWXAPI wxApi;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PlanOrderActivity, otherwise this cast throws ClassCastException.
        activity = (PlanOrderActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is absent, so a missing type behaves as tab 0; the
        // arguments bundle itself must exist.
        tye = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused, so the first page load and the DAO listener are
        // set up only on the first call.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
            overSeasDao.getorderlist(page, tye);
            isloaData = true;
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);
            count = (TextView) rootview.findViewById(R.id.count);
            count.setVisibility(View.VISIBLE);
            initView(rootview);
        }
        ViewGroup parent = (ViewGroup) rootview.getParent();
        // A cached view can still be attached to its old container; detaching it first avoids the
        // "child already has a parent" error when it is returned again.
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initView(View rootview) {
        main_list = (XListView) rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setXListViewListener(this, 0);
        // Load-more stays off until setdata sees a reply whose paginated.isMore is non-zero.
        main_list.setPullLoadEnable(false);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/abroadMakeApplyMobile/getAbroadMakeApplyInfo")) {
            // Both are stopped because the same list reply answers a pull-to-refresh, a load-more
            // and the first load.
            main_list.stopRefresh();
            main_list.stopLoadMore();
            if (activity != null) {
                activity.setyuyue(jo.optJSONObject("data").optInt("makingNum"));
            }
            setdata();
        }
        if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
            pay();
        }
        if (url.endsWith("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle")) {
            // Runs only for a row chosen by a click and still inside the list, so a late or
            // repeated reply cannot index past the end.
            if (overSeasDao.orderList.size() > pos &&pos != -1) {
                // Tab 0 keeps the row and marks it cancelReserved, then flags tabs 1 and 2 for
                // reload.
                if (tye == 0) {
                    if (clicktye == 1) {
                        overSeasDao.orderList.get(pos).state = "cancelReserved";
                        adapter.notifyDataSetChanged();
                    }
                    if (clicktye == 2) {
                        overSeasDao.orderList.get(pos).state = "cancelReserved";
                        adapter.notifyDataSetChanged();
                    }
                    activity.isnedd2 = true;
                    activity.isnedd3 = true;
                }
                // Tab 1 drops the row, whatever the action, and flags tabs 0 and 2.
                if (tye == 1) {
                    overSeasDao.orderList.remove(pos);
                    adapter.notifyDataSetChanged();
                    activity.isnedd1 = true;
                    activity.isnedd3 = true;
                }
                // Tab 2 drops the row for action 1, and for action 2 writes cancelReserved into
                // the status field, then flags tabs 0 and 1.
                if (tye == 2) {
                    if (clicktye == 1) {
                        overSeasDao.orderList.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                    if (clicktye == 2) {
                        overSeasDao.orderList.get(pos).status = "cancelReserved";
                        adapter.notifyDataSetChanged();
                    }
                    activity.isnedd2 = true;
                    activity.isnedd1 = true;
                    adapter.notifyDataSetChanged();
                }
                // Cleared so that the next reply is not applied to this row again.
                clicktye = -1;
                pos = -1;
            }

        }
    }

    private void pay() {

        // Does nothing unless the DAO has parsed WeChat payment data from the order reply.
        if (overSeasDao.weiXinPayment != null) {
            WeiXinPayment bean = overSeasDao.weiXinPayment;
            PayReq request = new PayReq();
            // The order serial number is kept in a static field so it is still available after
            // control returns from the WeChat app.
            TripOrderActivity.sn = bean.getSn();
            request.appId = bean.getAppId();
            request.partnerId = bean.getPartnerId();
            request.prepayId = bean.getPrepayId();// 预支付交易会话ID
            request.nonceStr = bean.getNonceStr();
            request.timeStamp = bean.getTimeStamp();
            request.packageValue = bean.getPackageInfo();
            request.sign = bean.getSign();
            Util.isoverseas = true;
            // sendReq returns whether the request was handed to WeChat, not whether payment
            // succeeded.
            Boolean sendReq = wxApi.sendReq(request);
            System.out.println(sendReq);
        }
    }

    private View headview;
    private boolean isheadview;
    private void setdata() {
        if (overSeasDao != null) {
            if (overSeasDao.paginated != null) {
                count.setText("共找到" + overSeasDao.paginated.totalRow + "条预约记录");
                // isMore 0 means no further page, so pull-to-refresh stays but load-more is turned
                // off.
                if (overSeasDao.paginated.isMore == 0) {
                    main_list.setPullLoadEnable(false);
                } else {
                    main_list.setPullLoadEnable(true);
                }
            }
            // The empty-state header is shown only while the list is empty; isheadview keeps it
            // from being added twice or removed when absent.
            if (overSeasDao.orderList.size() == 0) {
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
            // The adapter is built once over overSeasDao.orderList; later replies only call
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CommonAdapter<Order>(activity, overSeasDao.orderList, R.layout.plane_fragment_item) {
                    @Override
                    public void convert(final ViewHolder holder, final Order order) {
                        // Both buttons are hidden first so a recycled row view from another state
                        // does not keep its buttons.
                        holder.setVisibility(R.id.cancle, View.GONE);
                        holder.setVisibility(R.id.button,View.GONE);
                        // "makeing" shows only cancel; "reserved" and "wait" show cancel plus the
                        // second button with their own labels.
                        if ("makeing".equals(order.state)) {
                            holder.setVisibility(R.id.cancle, View.VISIBLE);
                        }

                        if ("reserved".equals(order.state)) {
                            holder.setVisibility(R.id.cancle, View.VISIBLE);
                            holder.setText(R.id.button, "预约完成");
                            holder.setVisibility(R.id.button, View.VISIBLE);
                        }
                        if ("wait".equals(order.state)) {
                            holder.setVisibility(R.id.cancle, View.VISIBLE);
                            holder.setText(R.id.button, "立即支付");
                            holder.setVisibility(R.id.button, View.VISIBLE);
                        }
                        String time = order.date + " " + order.time;
                        holder.setText(R.id.sn, order.sn);
                        holder.setText(R.id.time, time);
                        holder.setText(R.id.guwen, order.abroadDynatownName);
                        holder.setText(R.id.remark, order.remark);
                        if (!"已取消".equals(order.stateDescription)) {
                            holder.setText(R.id.status, order.stateDescription);
                        } else {
                            holder.setText(R.id.status, "已取消");
                        }
                        holder.setOnClickListener(R.id.cancle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Captures the row index before the request so the reply can find
                                // the row again.
                                pos = holder.getPosition();
                                clicktye = 1;
                                overSeasDao.cancleplanorder(order.id, 1);
                            }
                        });

                        holder.setOnClickListener(R.id.button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For a waiting order the button starts payment: pos is saved and
                                // clicktye is left unchanged, because the handling reply is not
                                // expected.
                                if ("wait".equals(order.state)) {
                                    pos = holder.getPosition();
                                    overSeasDao.addorder2(order.sn);
                                }
                                // For a reserved order the same button sends cancel request 2,
                                // which the handling reply reads as clicktye 2.
                                if ("reserved".equals(order.state)) {
                                    pos = holder.getPosition();
                                    clicktye = 2;
                                    overSeasDao.cancleplanorder(order.id, 2);
                                }
                            }
                        });

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saves the row so onActivityResult can update it when the detail
                                // screen returns.
                                pos = holder.getPosition();
                                Intent intent = new Intent(activity, OrderDetailActivity.class);
                                intent.putExtra("id", order.id);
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
        // Going back to page 1 makes the reply replace the list from the start.
        page = 1;
        overSeasDao.getorderlist(page, tye);
    }

    @Override
    public void onLoadMore(int id) {
        {
            // Asks for the next page, for example page 2 after the first load.
            page++;
            overSeasDao.getorderlist(page, tye);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when this tab becomes visible and another tab has flagged it; the flag is
        // cleared first so the reload happens once.
        if (isVisibleToUser) {
            // activity is null before onAttach, so a hint received that early is skipped.
            if (activity != null) {

                if (tye == 0 && activity.isnedd1) {
                    activity.isnedd1 = false;
                    onRefresh(0);

                }

                if (tye == 1 && activity.isnedd2) {
                    activity.isnedd2 = false;
                    onRefresh(0);
                }

                if (tye == 2 && activity.isnedd3) {
                    activity.isnedd3 = false;
                    onRefresh(0);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (OverSeasOrderActivity.suss) {
            // Applies a successful payment (OverSeasOrderActivity.suss) to the saved row only when
            // every dependency exists; here suss is cleared only inside this check.
            if (activity != null && pos != -1 && overSeasDao != null && overSeasDao.orderList.size() > pos && adapter != null) {
                OverSeasOrderActivity.suss = false;
                // Tabs 0 and 1 keep the row and mark it "makeing"; tab 3 removes it; any other tab
                // only clears suss and pos.
                if (tye == 0) {
                    overSeasDao.orderList.get(pos).state = "makeing";
                    adapter.notifyDataSetChanged();
                    activity.isnedd2 = true;
                    activity.isnedd3 = true;
                }

                if (tye == 1) {
                    overSeasDao.orderList.get(pos).state = "makeing";
                    adapter.notifyDataSetChanged();
                    activity.isnedd1 = true;
                    activity.isnedd3 = true;
                }

                if (tye == 3) {
                    overSeasDao.orderList.remove(pos);
                    adapter.notifyDataSetChanged();
                    activity.isnedd1 = true;
                    activity.isnedd2 = true;
                }
                pos = -1;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result arriving while pos is set updates that row.
        if (pos != -1) {
            if (overSeasDao.orderList.size() > pos) {
                // Detail result 3 is a payment: without a successful one the method returns,
                // leaving planorderdetail and pos as they are.
                if (Util.planorderdetail == 3) {
                    if (!OverSeasOrderActivity.suss) {
                        return;
                    }
                    OverSeasOrderActivity.suss = false;
                    if (tye == 0) {
                        overSeasDao.orderList.get(pos).state = "makeing";
                        adapter.notifyDataSetChanged();
                        activity.isnedd2 = true;
                        activity.isnedd3 = true;
                    }

                    if (tye == 1) {
                        overSeasDao.orderList.remove(pos);
                        adapter.notifyDataSetChanged();
                        activity.isnedd1 = true;
                        activity.isnedd3 = true;
                    }

                    if (tye == 2) {
                        overSeasDao.orderList.remove(pos);
                        adapter.notifyDataSetChanged();
                        activity.isnedd1 = true;
                        activity.isnedd2 = true;
                    }
                }

                // Detail result 1 is a cancel: tab 0 keeps the row as cancelReserved, tabs 1 and 2
                // remove it.
                if (Util.planorderdetail == 1) {
                    if (tye == 0) {
                        overSeasDao.orderList.get(pos).state = "cancelReserved";
                        adapter.notifyDataSetChanged();
                        activity.isnedd2 = true;
                        activity.isnedd3 = true;
                    }

                    if (tye == 1) {
                        overSeasDao.orderList.remove(pos);
                        adapter.notifyDataSetChanged();
                        activity.isnedd1 = true;
                        activity.isnedd3 = true;
                    }

                    if (tye == 2) {
                        overSeasDao.orderList.remove(pos);
                        adapter.notifyDataSetChanged();
                        activity.isnedd1 = true;
                        activity.isnedd2 = true;
                    }
                }

                // Detail result 2 marks the order reserved: tabs 0 and 2 keep it with that state,
                // tab 1 removes it.
                if (Util.planorderdetail == 2) {
                    if (tye == 0) {
                        overSeasDao.orderList.get(pos).state = "reserved";
                        adapter.notifyDataSetChanged();
                        activity.isnedd2 = true;
                        activity.isnedd3 = true;
                    }

                    if (tye == 1) {
                        overSeasDao.orderList.remove(pos);
                        adapter.notifyDataSetChanged();
                        activity.isnedd1 = true;
                        activity.isnedd3 = true;
                    }

                    if (tye == 2) {
                        overSeasDao.orderList.get(pos).state = "reserved";
                        adapter.notifyDataSetChanged();
                        activity.isnedd1 = true;
                        activity.isnedd2 = true;
                    }
                }
                // Reset so the same detail result is not applied twice; pos is left as it is.
                Util.planorderdetail = -1;
            }


        }
    }
}
