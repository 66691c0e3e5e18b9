/*
 * Shows a manager's paged, filterable customer list in a pull-to-refresh XListView, with a count
 * line, a sort picker and per-row follow-up and dial buttons. Every query goes through
 * CustomerDAO.managerfindcustomerlist with the fragment's filter and sort fields, and each result
 * arrives in OnMessageResponse, which updates the count text, the empty header, paging and the
 * adapter. The host activity pushes filters through sendmsg and a lock state through open, and
 * shares the table and refsh flags that decide when onResume or getdata reloads. Results of the
 * follow-up screen and the sort dialog come back through onActivityResult.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.telsavan.manager.activity.ManagerCustomerFollowActivity;
import com.telsavan.manager.activity.ManagerCustomerServiceActivity;
import com.belvovia.Util;
import com.belvovia.activity.customerservice.CustomerListFragments;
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

public class ManagerCustomerListFragments extends LazyBaseFragment implements BusinessResponse, XListView.IXListViewListener, ManagerCustomerServiceActivity.Sendmsg {// 客户总列表

    /**
     * Static, so getInstance hands out one shared CustomerListFragments for the whole process, not
     * a ManagerCustomerListFragments.
     */
    private static CustomerListFragments instance;
    private ScratchFragment scratchFragment;
    private FrameLayout txt;
    private ImageView imgpaixu;
    private XListView xlistView;
    private CustomerDAO customerDao;
    private CommonAdapter adapter;
    /**
     * Last value passed to setUserVisibleHint; OnMessageResponse only re-registers with the
     * activity while this is true.
     */
    private boolean isVisibleToUser;
    private TextView count;
    private View headview;
    /**
     * True while headview is attached, so the empty-list header is added at most once and only
     * removed when present.
     */
    private boolean head;
    /**
     * Index last picked in the sort dialog, passed back in so the dialog can mark the current
     * choice.
     */
    private int choosepos;
    private ManagerCustomerServiceActivity activity;

    /**
     * One-based page sent with each query; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int page = 1;
    private String name = "";
    private String phone = "";
    private String startRecommondTime = "";
    private String endRecommondTime = "";
    private String startFollowTime = "";
    private String endFollowTime = "";
    private String recommendIsASC = "";
    private String followIsASC = "";
    /**
     * 0 marks the first query, whose count text carries the 7-day note; onRefresh, onLoadMore and
     * OnMessageResponse all switch it to 1, so later queries go out with 1.
     */
    private int type = 0;
    private String label = "";
    /**
     * Adapter position of the row whose follow-up screen was opened, or -1 when none.
     */
    private int postion = -1;
    /**
     * Set by open; while true, every bound row has its call and follow-up buttons disabled.
     */
    private boolean isopen = false;

    public static CustomerListFragments getInstance() {
        if (instance == null) {
            instance = new CustomerListFragments();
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
        // Inflates with the activity saved in onAttach, so onAttach must have run first.
        View view = LayoutInflater.from(activity).inflate(R.layout.customerlist, null);
        xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
        // Pull-to-load starts off and is only turned on once a response reports more pages.
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }
        // The DAO is created once and kept, so the list it holds survives view recreation; the
        // first query (page 1, type 0) is sent before the view is returned.
        isPrepared = true;
        findview(view);
        customerDao.addResponseListener(this);
        customerDao.managerfindcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, label);
        return view;
    }

    private void findview(View view) {
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        count = (TextView) view.findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        txt = (FrameLayout) view.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
        // The picker's five entries are ordered to match the choosepos cases 0 to 4 handled in
        // onActivityResult, so reordering them changes which sort is sent.
        imgpaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<String>();
                list.add("默认");
                list.add("推荐时间升序");
                list.add("推荐时间降序");
                list.add("跟进时间升序");
                list.add("跟进时间降序");
                CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
                customerServiceFragment.data = list;
                customerServiceFragment.postion = choosepos;
                // The request code 1008611 is what onActivityResult checks to read the chosen sort
                // position.
                customerServiceFragment.setTargetFragment(ManagerCustomerListFragments.this, 1008611);
                customerServiceFragment.show(getFragmentManager(), "evaluate_dialog");
            }
        });
    }


    @Override
    public void onRefresh(int id) {
        page = 1;
        // A manual refresh ends first-query mode, so the 7-day note is not shown again.
        if (type == 0) {
            type = 1;
        }
        customerDao.managerfindcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, label);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        if (type == 0) {
            type = 1;
        }
        customerDao.managerfindcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, label);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws unless the host is a ManagerCustomerServiceActivity, and registering
        // here lets the activity send filters before the view is visible.
        activity = (ManagerCustomerServiceActivity) context;
        activity.setSendmsg(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Both spinners stop first, so the list leaves its loading state even on an empty or
        // failed url.
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // An empty url clears the activity's table flags, so the next onResume reloads; empty or
        // null urls then end handling before any view changes.
        if ("".equals(url)) {
            activity.table = false;
            activity.table2 = false;
        }
        if (url == null || "".equals(url)) {
            return;
        }
        // First-query outcomes: an empty type-0 result shows the note, switches to type 1 and
        // re-queries at once; a non-empty type-0 result keeps its rows and only switches type.
        // Later results show the plain count.
        if (customerDao.customerServices.size() == 0) {
            if (type == 0) {
                count.setText("共找到" + customerDao.paginated.totalRow + "个客户(本次查询为7天填未跟进的客户)");
                type = 1;
                onRefresh(0);
            } else {
                count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
            }
        } else {
            if (type == 0) {
                count.setText("共找到" + customerDao.paginated.totalRow + "个客户(本次查询为7天填未跟进的客户)");
                type = 1;
            } else {
                count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
            }
        }
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setSendmsg(this);
            }
        }
        xlistView.setRefreshTime();
        xlistView.setVisibility(View.VISIBLE);
        // The no-data header appears only for an empty list; the head flag keeps addHeaderView
        // from running twice for consecutive empty pages.
        if (customerDao.customerServices.size() == 0) {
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
        // isMore 0 means the last page was reached, so pull-to-load is turned off; any other value
        // turns it on.
        if (customerDao.paginated.isMore == 0) {
            xlistView.setPullLoadEnable(false);
        } else {
            xlistView.setPullLoadEnable(true);
        }
        // The adapter is built once over the DAO's customerServices list; later responses only
        // call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CommonAdapter<CustomerService>(activity, customerDao.customerServices, R.layout.customerlistfragments_item) {
                @Override
                public void convert(final ViewHolder holder, final CustomerService customerService) {
                    // A missing, empty, "null" or "未标识" label shows the unlabelled badge; the four
                    // known labels each pick their own badge drawable.
                    if (customerService.label != null && !"未标识".equals(customerService.label) && !customerService.label.equals("null") && !"".equals(customerService.label)) {
                        holder.setVisibility(R.id.tag, View.VISIBLE);
                        if ("成交".equals(customerService.label)) {
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianchengjiao);
                        }
                        if ("意向".equals(customerService.label)) {
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianyixiang);
                        }
                        if ("潜在".equals(customerService.label)) {
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianqianzai);
                        }
                        if ("无效".equals(customerService.label)) {
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianwuxiao);
                        }
                    } else {
                        holder.setVisibility(R.id.tag, View.VISIBLE);
                        holder.setBackgroundResource(R.id.tag, R.drawable.weibiaoshi);
                    }

                    holder.setText(R.id.customername, customerService.name);
                    holder.setText(R.id.customertel, customerService.phone);
                    // Only "男" selects the first icon; any other sex value, including null, shows
                    // the second.
                    if ("男".equals(customerService.sex)) {
                        holder.setBackgroundResource(R.id.id_icon, R.drawable.xxxx);
                    } else {
                        holder.setBackgroundResource(R.id.id_icon, R.drawable.nvxxxx);
                    }
                    holder.setOnClickListener(R.id.genjin, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getActivity(), ManagerCustomerFollowActivity.class);
                            intent.putExtra("id", customerService.id);
                            // The row position is saved so a result for request 100 can remove
                            // this customer from the list.
                            postion = holder.getPosition();
                            startActivityForResult(intent, 100);
                        }
                    });
                    // Enabled state is reset on every bind because rows are recycled; otherwise a
                    // reused view could keep the other state after open changes.
                    if (isopen) {
                        holder.getConvertView().findViewById(R.id.call).setEnabled(false);
                        holder.getConvertView().findViewById(R.id.genjin).setEnabled(false);
                    } else {
                        holder.getConvertView().findViewById(R.id.call).setEnabled(true);
                        holder.getConvertView().findViewById(R.id.genjin).setEnabled(true);
                    }
                    holder.setOnClickListener(R.id.call, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in; no call is
                            // placed without the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + customerService.phone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                }
            };
            xlistView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void sendmsg(String customerName, String customerPhone, String tuijianStart, String tuijianEnd, String followStart, String followEnd, String labels) {
        // New filters replace the old ones, and onRefresh restarts at page 1 so results from the
        // previous filter are not continued.
        this.name = customerName;
        this.phone = customerPhone;
        this.startRecommondTime = tuijianStart;
        this.endRecommondTime = tuijianEnd;
        this.startFollowTime = followStart;
        this.endFollowTime = followEnd;
        this.label = labels;
        onRefresh(0);
    }

    @Override
    public void sendmsgs(String customerName, String customerPhone, String tuijianStart, String tuijianEnd, String followStart, String followEnd, String label) {

    }

    @Override
    public void open(boolean open) {
        this.isopen = open;
        // Locking disables the sort button, and refreshing the adapter re-binds visible rows so
        // their buttons follow isopen.
        if (open) {
            imgpaixu.setEnabled(false);
        } else {
            imgpaixu.setEnabled(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible re-registers this fragment as the activity's receiver and runs getdata.
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setSendmsg(this);
            }
            if (scratchFragment == null) {
                scratchFragment = ScratchFragment.getInstance();
            }
            getdata();
        }
    }

    private void getdata() {
        if (activity != null) {
            // Reloads through managerfindcustomerlist3, which takes neither type nor label, only
            // when the activity set refsh; the flag is cleared either way so the reload happens
            // once.
            if (activity.refsh) {
                customerDao.managerfindcustomerlist3(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC);

            }
            activity.refsh = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A global refresh request from another screen restarts the list and is consumed here.
        if (Util.refsh) {
            onRefresh(0);
            Util.refsh = false;
        }
        // Any non-null result from the follow-up screen removes the saved row locally and lowers
        // the total by one instead of re-querying; a postion of -1 or one beyond the list leaves
        // the rows untouched.
        if (requestCode == 100) {
            if (data != null) {
                if (customerDao.customerServices.size() > postion && postion != -1) {
                    if (customerDao.customerServices != null) {
                        if (customerDao != null) {
                            customerDao.customerServices.remove(postion);
                        }
                    }
                }
                if (customerDao.paginated != null) {
                    // For example, a total of 12 becomes 11 and the count text is rewritten to
                    // match.
                    customerDao.paginated.totalRow = customerDao.paginated.totalRow - 1;
                    if (type == 0) {//第一次查询 数据  后台 自定义的查询条件
                        count.setText("共找到" + customerDao.paginated.totalRow + "个客户(本次查询为7天填未跟进的客户)");
                    } else {
                        count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 1008611) {
            if (data != null) {
                // Maps the picked index to the two sort fields; for example 3 sends followIsASC
                // "true" with recommendIsASC cleared, and 0 or any unknown index clears both.
                choosepos = data.getIntExtra("pos", 0);
                if (choosepos == 1) {//推荐时间升序
                    recommendIsASC = "true";
                    followIsASC = "";
                } else if (choosepos == 2) {//推荐时间降序
                    followIsASC = "";
                    recommendIsASC = "false";
                } else if (choosepos == 3) {//跟进时间升序
                    followIsASC = "true";
                    recommendIsASC = "";
                } else if (choosepos == 4) {//跟进时间降序
                    followIsASC = "false";
                    recommendIsASC = "";
                } else {
                    recommendIsASC = "";
                    followIsASC = "";
                }
                onRefresh(0);
            }
        } else {
            // For any request other than the sort dialog, result code 1000 clears the table flags
            // so the next onResume reloads the list.
            if (resultCode == 1000) {
                activity.table = false;
                activity.table2 = false;


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // table acts as a loaded marker shared with the activity; when it is false, resuming sets
        // it and reloads from page 1.
        if (!activity.table) {
            activity.table = true;
            onRefresh(0);
        }
    }
}
