/*
 * Shows a paged list of house-viewing trip orders loaded through TripDao, and lets the user pay
 * pending orders through the WeChat open SDK. The first onCreateView builds and caches the view,
 * registers the fragment as the DAO's response listener and requests page 1. DAO replies reach
 * OnMessageResponse: a reply for the payment-order URL goes to pay(), which fills a PayReq, and
 * any other reply goes to setdata(), which refreshes the rows, the empty-list header and
 * load-more. Tapping a row or its pay button records the row in pos, and onResume uses pos with
 * the static OrderTripListActivity.pasus flag to relabel that order as signed up.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.activity.trip.TripOrderDetailActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.trip.Trip;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 看房订单
 */
public class LookHouseOrderListFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    private XListView main_list;
    /**
     * One-based page index: onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int page = 1;
    private CommonAdapter adapter;
    private TripDao tripDao;
    private OrderTripListActivity activity;
    private View rootview;
    private IWXAPI wxApi;
    /**
     * Id of the trip whose pay button was tapped last; pay() sends the request only when this is
     * non-empty.
     */
    private String iid;
    /**
     * Tracks whether headview is attached, so it is added or removed at most once per change of
     * list emptiness.
     */
    private boolean isheadview;
    private View headview;
    /**
     * Adapter position of the last tapped row, or -1 when none is pending.
     */
    private int pos = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an OrderTripListActivity.
        activity = (OrderTripListActivity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once, so recreating the view keeps the list, DAO and loaded data,
        // and only the first call requests data.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            initView(rootview);
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            tripDao = new TripDao(activity);
            // The listener is registered before the first request so that its reply reaches
            // OnMessageResponse.
            tripDao.addResponseListener(this);
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);
            tripDao.getlookhoustlist(page);
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }
    private void initView(View rootview) {
        main_list = (XListView) rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Load-more starts disabled; setdata() turns it on only when paginated.isMore is non-zero.
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);
        main_list.setBackgroundColor(0xfff3f4f5);
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both indicators are stopped for every reply, whichever request it answers.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        main_list.setRefreshTime();
        // Only this URL suffix counts as a payment reply; any other URL is handled as list data.
        if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
            pay();
        } else {
            setdata();
        }
    }
    private void pay() {
        if (tripDao.weiXinPayment!=null) {
            WeiXinPayment payment = tripDao.weiXinPayment;
            PayReq req = new PayReq();
            // The order number and payment flags go into static fields before the send; ispay and
            // isTrip are set even when the request is not sent.
            TripOrderActivity.sn = payment.getSn();
            req.appId = payment.getAppId();
            req.partnerId = payment.getPartnerId();
            req.prepayId = payment.getPrepayId();
            req.nonceStr = payment.getNonceStr();
            req.timeStamp = payment.getTimeStamp();
            req.packageValue = payment.getPackageInfo();
            req.sign = payment.getSign();
            OrderTripListActivity.ispay = true;
            Util.isTrip = true;
            if (iid != null && !"".equals(iid)) {
                Util.Tripid = iid;
                Boolean isbool = wxApi.sendReq(req);
                System.out.println(isbool);
            }else {
                Util.showToastView(getActivity(),"无法找到该订单");
            }
        }
    }
    private void setdata() {
        if (tripDao.lookhouselist != null) {
            // An empty list shows headview on a white background; a non-empty one removes it and
            // restores the grey 0xfff3f4f5.
            if (tripDao.lookhouselist.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    main_list.setBackgroundColor(Color.WHITE);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
                main_list.setBackgroundColor(0xfff3f4f5);
            }
            // When paginated is null, the current load-more setting is left unchanged.
            if (tripDao.paginated != null) {
                if(tripDao.paginated.isMore == 0){
                    main_list.setPullLoadEnable(false);
                }else{
                    main_list.setPullLoadEnable(true);
                }
            }
            // The adapter is bound once to tripDao.lookhouselist; every later reply only calls
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(activity, tripDao.lookhouselist, R.layout.lookhouse_list_order_item) {
                    @Override
                    public void convert(final ViewHolder holder, final Trip trip) {
                        holder.setText(R.id.title, trip.title);
                        // number is parsed as an integer: 1 shows the single label, 2 the double
                        // label, and anything else the raw count, such as 3 giving "3人".
                        if(Integer.valueOf(trip.number) == 1){
                            holder.setText(R.id.numTime, "单人" + " | " + "下单时间：" + trip.createDate);
                        }else if(Integer.valueOf(trip.number) == 2){
                            holder.setText(R.id.numTime, "双人" + " | " + "下单时间：" + trip.createDate);
                        }else {
                            holder.setText(R.id.numTime,  trip .number +"人"+ " | " + "下单时间：" + trip.createDate);
                        }

                        // Both amounts empty shows free; otherwise a non-empty preferentialAmount
                        // wins, so price "100" with preferentialAmount "80" shows "¥ 80".
                        if(trip.preferentialAmount.equals("") && trip.price.equals("")){
                            holder.setText(R.id.price, "免费");
                        }else {
                            if(trip.preferentialAmount.equals("")){
                                holder.setText(R.id.price, "¥ " + trip.price);
                            }else {
                                holder.setText(R.id.price, "¥ " + trip.preferentialAmount);
                            }

                        }
                        holder.setText(R.id.num, "X" + trip.number);
                        holder.setText(R.id.count, "共" + trip.number + "件商品" + "  合计 " + "¥" + trip.total);
                        // A pending-payment order shows the pay button in place of the state
                        // label.
                        if (trip.state.equals("待付款")) {
                            holder.setVisibility(R.id.pay, View.VISIBLE);
                            holder.setVisibility(R.id.state, View.GONE);
                        } else {
                            holder.setVisibility(R.id.state, View.VISIBLE);
                            holder.setVisibility(R.id.pay, View.GONE);
                        }
                        holder.setText(R.id.state, trip.state);
                        ImageView imageView = ((ImageView) holder.getConvertView().findViewById(R.id.img));
                        ImageLoader.getInstance().displayImage(trip.imageScale3, imageView, ZalteZaApp.options_head1);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), TripOrderDetailActivity.class);
                                intent.putExtra("id", trip.id);
                                // The row is saved before the detail screen opens so onResume can
                                // relabel it on return.
                                pos = holder.getPosition();
                                startActivity(intent);
                            }
                        });
                        holder.setOnClickListener(R.id.pay, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Requests a payment order for this trip's sn; pos and iid record
                                // which order it is, and pay() then requires iid.
                                tripDao.addorder1(trip.sn);
                                pos = holder.getPosition();
                                iid = trip.id;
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
        // A refresh always reloads from page 1.
        page = 1;
        tripDao.getlookhoustlist(page);
    }
    @Override
    public void onLoadMore(int id) {
        page++;
        tripDao.getlookhoustlist(page);
    }
    @Override
    public void onResume() {
        super.onResume();
        // after returning from a successful payment, mark the selected order as signed up
        if (activity != null) {
            // The size check keeps a stale pos from indexing past a list that shrank after a
            // refresh.
            if (OrderTripListActivity.pasus && pos != -1 && tripDao != null && tripDao.lookhouselist.size() > pos) {
                tripDao.lookhouselist.get(pos).state = "已报名";
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // The flag and pos are cleared only when an adapter exists.
                    OrderTripListActivity.pasus = false;
                    pos = -1;
                }

            }
        }
    }

}
