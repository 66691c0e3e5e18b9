/*
 * Shows a paged, pull-to-refresh list of customers that a manager can claim, and lets each row's
 * grab button send a claim for that customer through CustomerDAO. onCreateView registers the
 * fragment as the DAO's response listener and requests page 1. onRefresh and onLoadMore request
 * pages with the same name, phone and time filter fields. OnMessageResponse branches on the
 * request URL: a claim response removes the tapped row, an empty URL clears the host activity's
 * flags, and any other URL is handled as a list page. The host activity's table2 flag decides
 * whether onResume refreshes the list.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerCustomerServiceActivity;
import com.belvovia.activity.customerservice.ScratchFragment;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.CustomerServiceFragment;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.model.CustomerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢客户
 */
public class ManagerScratchFragment extends LazyBaseFragment implements BusinessResponse, XListView.IXListViewListener {
    private FrameLayout txt;
    private CommonAdapter adapter;
    /**
     * Page number sent with every list request; it starts at 1, onRefresh resets it to 1 and
     * onLoadMore increments it.
     */
    private int page = 1;
    private boolean isVisibleToUser;
    private XListView xlistView;
    private static ScratchFragment instance;

    private CustomerDAO customerDao;
    private View headview;
    /**
     * Tracks whether headview is currently added to the list, so the header is added or removed at
     * most once per state change.
     */
    private boolean head;
    private TextView count;
    private ImageView imgpaixu;
    /**
     * Index of the sort option last returned by the sort dialog; it is passed back to the dialog
     * as its initial selection.
     */
    private int choosepos;
    /**
     * List position of the row whose grab button was last tapped; the claim response removes the
     * row at this position.
     */
    private int pos;
    /**
     * Host activity set in onAttach; its table, table2 and refsh flags are shared with this
     * fragment.
     */
    private ManagerCustomerServiceActivity activity;
    /**
     * Filter values passed unchanged to every list request; they are empty by default.
     */
    private String name = "";
    private String phone = "";
    private String startRecommondTime = "";
    private String endRecommondTime = "";
    private String startFollowTime = "";
    private String endFollowTime = "";

    /**
     * Lazily creates one static instance and returns that same object on every later call.
     */
    public static ScratchFragment getInstance() {

        if (instance == null) {
            instance = new ScratchFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the activity stored in onAttach, so onAttach must already have run.
        View view = LayoutInflater.from(activity).inflate(R.layout.customerlist, null);
        xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
        // The fragment handles refresh and load-more with id 0; load-more stays disabled until a
        // response reports more pages.
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        head = false;
        // When the view is recreated, the existing adapter is reattached so the rows already
        // loaded stay visible.
        if (adapter != null) {
            xlistView.setAdapter(adapter);
        }
        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }
        isPrepared = true;
        findview(view);
        // The listener is registered before the first request so that the page-1 response reaches
        // OnMessageResponse.
        customerDao.addResponseListener(this);
        customerDao.managerfindcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime);
        return view;
    }

    private void findview(View view) {
        // Header shown in place of rows when a list response contains no customers.
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        count = (TextView) view.findViewById(R.id.count);
        count.setVisibility(View.GONE);
        txt = (FrameLayout) view.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
        imgpaixu.setVisibility(View.GONE);
        // Opens the sort dialog with five option labels and the current choice; the target request
        // code routes its result to onActivityResult.
        imgpaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add("默认");
                list.add("推荐时间升序");
                list.add("推荐时间降序");
                list.add("跟进时间升序");
                list.add("跟进时间降序");
                CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
                customerServiceFragment.data = list;
                customerServiceFragment.postion = choosepos;
                customerServiceFragment.setTargetFragment(ManagerScratchFragment.this, 1008611);
                customerServiceFragment.show(getFragmentManager(), "evaluate_dialog");
            }
        });

    }


    @Override
    public void onRefresh(int id) {
        // A refresh restarts at page 1 with the current filters.
        page = 1;
        customerDao.managerfindcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        customerDao.managerfindcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a ManagerCustomerServiceActivity.
        activity = (ManagerCustomerServiceActivity) context;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // An empty URL clears both activity flags, so the next onResume refreshes the list again.
        if ("".equals(url)) {
            activity.table = false;
            activity.table2 = false;
        }
        // Claim response: the row at pos is removed from the DAO's list that the adapter displays,
        // and the activity is flagged through refsh.
        if (url.endsWith("/rs/manager/serverRecommond/saveRobbingCustomers.jhtml")) {
            customerDao.scustomerServices.remove(pos);
            adapter.notifyDataSetChanged();
            activity.refsh = true;
        } else if (url == null || "".equals(url)) {
        } else {
            // Any other non-empty URL is treated as a list page: the refresh and load-more
            // indicators are stopped, and the total row count is shown.
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
            xlistView.setRefreshTime();
            xlistView.setVisibility(View.VISIBLE);
            // The header is toggled through head. For example, an empty result adds the header
            // once, and a later non-empty result removes it.
            if (customerDao.scustomerServices.size() == 0) {
                if (!head) {
                    xlistView.addHeaderView(headview);
                    head = true;
                }
            } else {
                if (head) {
                    xlistView.removeHeaderView(headview);
                    head = false;
                }
            }
            // An isMore value of 0 disables pulling for another page; any other value enables it.
            if (customerDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // The adapter is built only once over the DAO's scustomerServices list; later
            // responses only call notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CommonAdapter<CustomerService>(activity, customerDao.scustomerServices, R.layout.customer_qkh_item) {
                    @Override
                    public void convert(final ViewHolder holder, final CustomerService customerService) {
                        /**客户信息*/
                        holder.setText(R.id.customer_name, customerService.name);
                        holder.setVisibility(R.id.view, View.INVISIBLE);
                        // The male icon is used only for the exact value "男"; every other value,
                        // including null, gets the other icon.
                        if ("男".equals(customerService.sex)) {
                            holder.setBackgroundResource(R.id.customer_photo, R.drawable.manicon);
                        } else {
                            holder.setBackgroundResource(R.id.customer_photo, R.drawable.wumanicon);
                        }
                        // Intent and area show "暂无" when they are null, empty or the literal text
                        // "null".
                        if (customerService.intent == null || "null".equals(customerService.intent) || "".equals(customerService.intent)) {
                            holder.setText(R.id.customer_intent, "暂无");
                        } else {
                            holder.setText(R.id.customer_intent, customerService.intent);
                        }
                        if (customerService.area == null || "null".equals(customerService.area) || "".equals(customerService.area)) {
                            holder.setText(R.id.customer_budget, "暂无");
                        } else {
                            holder.setText(R.id.customer_budget, customerService.area);
                        }
                        holder.setText(R.id.area, "区域:");
                        holder.setOnClickListener(R.id.grab_action, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The claim is sent by customer id, and the row position is
                                // recorded for removal when the response arrives.
                                customerDao.ManagerGrabCustomerById(customerService.id);
                                pos = holder.getPosition();
                            }
                        });
                    }

                };
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008611:
                // Only the sort dialog's request code is handled; the chosen index defaults to 0
                // when the extra is absent.
                choosepos = data.getIntExtra("pos", 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While table2 is false, each resume sets it to true and refreshes once; later resumes
        // skip the refresh until an empty-URL response clears the flag.
        if(!activity.table2) {
            activity.table2=true;
            onRefresh(0);
        }
    }
}
