/*
 * Shows a paginated, filterable customer list for the hosting CustomerServiceActivity, loading
 * rows through CustomerDAO into an XListView with pull-to-refresh and load-more. Queries go out
 * from onCreateView, onRefresh, onLoadMore, sendmsg and getdata, and replies are handled in
 * OnMessageResponse. That handler updates the total count, the empty-list header, load-more
 * enablement and an adapter bound to the DAO's shared customerServices list. The activity pushes
 * filter values through sendmsg and lock state through open, and the fragment re-registers itself
 * as the activity's receiver on attach, on becoming visible and on responses.
 */
package com.belvovia.activity.customerservice;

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
import com.belvovia.Util;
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

public class CustomerListFragments extends LazyBaseFragment implements BusinessResponse, XListView.IXListViewListener, CustomerServiceActivity.Sendmsg {
    private CustomerServiceActivity activity;
    private XListView xlistView ;
    private CustomerDAO customerDao;
    /**
     * Page number sent with each query; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Filter values start empty, are replaced only by sendmsg, and go unchanged into every list
     * query.
     */
    private String name = "";
    private String phone = "";
    private String startRecommondTime="";
    private String endRecommondTime="";
    private String startFollowTime="";
    private String endFollowTime="";
    private CommonAdapter adapter;
    private View headview;
    /**
     * Records whether headview is attached, so it is added or removed at most once per state
     * change.
     */
    private boolean head;

    /**
     * Sort flags hold "true", "false" or empty; after a dialog choice at most one of the two is
     * non-empty.
     */
    private String recommendIsASC="";
    private String followIsASC="";
    private String lebel = "";
    private FrameLayout txt;
    /**
     * Starts at 0 and is switched to 1 by onRefresh, onLoadMore or an empty first response; only
     * the first query sends 0, and it also picks the count text in onActivityResult.
     */
    private int type = 0;
    /**
     * Row index of the last follow-up button pressed, -1 until one is pressed; used to drop that
     * row when the follow-up screen returns data.
     */
    private int postion = -1;
    /**
     * Set by open(); while true, the call and follow-up buttons of every bound row are disabled.
     */
    private boolean isopen = false;
    private TextView count;
    private ImageView imgpaixu;
    /**
     * Index of the last sort option chosen, 0 by default, handed back to the dialog so it can mark
     * the current choice.
     */
    private int choosepos;

    /**
     * Returns the same instance on every call after the first, creating it lazily.
     */
    public static CustomerListFragments getInstance() {
        if (instance == null) {
            instance = new CustomerListFragments();
        }
        return instance;
    }

    private static CustomerListFragments instance;
    private boolean isVisibleToUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.customerlist,null);
        xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }
        isPrepared = true;
        findview(view);
        // Registering before the first query makes sure its reply reaches OnMessageResponse.
        customerDao.addResponseListener(this);
        customerDao.findcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime,endFollowTime,recommendIsASC,followIsASC, type , lebel );
        return view;
    }

    private void findview(View view) {
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header,null);
        count = (TextView) view.findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        txt = (FrameLayout) view.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
        // The dialog lists five options whose indexes 0 to 4 match the choosepos branches in
        // onActivityResult; setting this fragment as target routes the pick back under request
        // code 1008611.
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
                customerServiceFragment.setTargetFragment(CustomerListFragments.this,1008611);
                customerServiceFragment.show(getFragmentManager(),"evaluate_dialog");
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        // Refresh restarts at page 1 and pins type to 1, and the query itself always passes 1.
        page = 1;
        if (type == 0) {
            type = 1;
        }
        customerDao.findcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime,endFollowTime,recommendIsASC,followIsASC,1, lebel);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so each load-more asks for the next page.
        page++;
        if (type == 0) {
            type = 1;
        }
        customerDao.findcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, 1, lebel);
    }

    @Override
    protected void lazyLoad() {
        }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CustomerServiceActivity or this cast throws ClassCastException.
        activity = (CustomerServiceActivity) context;
        activity.setSendmsg(this);
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // An empty url clears the activity's table flags, which lets the next onResume refresh
        // again; null or empty urls then return before any view is touched.
        if ("".equals(url)) {
            activity.table = false;
            activity.table2 = false;
        }
        if (url == null || "".equals(url)) {
            return;
        }
        // Fallback when the first query returns nothing: for example 0 rows with type 0 sets type
        // to 1 and re-queries page 1, and since type is now 1 this runs only once.
        if (customerDao.customerServices.size() == 0 && type == 0) {
            type = 1;
            onRefresh(0);
        }
        if (isVisibleToUser && activity != null) {

            activity.setSendmsg(this);
        }
        count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        xlistView.setRefreshTime();
        xlistView.setVisibility(View.VISIBLE);
        // The no-data header shows only while the list is empty; the head flag keeps addHeaderView
        // and removeHeaderView from repeating.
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

        // An isMore of 0 disables pulling up to load more; any other value enables it.
        if (customerDao.paginated.isMore == 0) {
            xlistView.setPullLoadEnable(false);
        }else {
            xlistView.setPullLoadEnable(true);
        }
        // The adapter wraps the DAO's list object once; later responses only notify, since the DAO
        // fills that same list.
        if (adapter == null) {
            adapter = new CommonAdapter<CustomerService>(activity, customerDao.customerServices, R.layout.customerlistfragments_item) {
                @Override
                public void convert(final ViewHolder holder, final CustomerService customerService) {
                    // Null, the literal "null", empty and the unmarked label share one tag
                    // background; the four known labels each pick their own, and any other label
                    // leaves the tag background unchanged by this call.
                    if (customerService.label == null || "未标识".equals(customerService.label) || customerService.label.equals("null") || "".equals(customerService.label)) {
                        holder.setVisibility(R.id.tag, View.VISIBLE);
                        holder.setBackgroundResource(R.id.tag, R.drawable.weibiaoshi);
                    } else {
                        holder.setVisibility(R.id.tag, View.VISIBLE);
                        if ("成交".equals(customerService.label))
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianchengjiao);
                        if ("意向".equals(customerService.label))
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianyixiang);
                        if ("潜在".equals(customerService.label))
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianqianzai);
                        if ("无效".equals(customerService.label))
                            holder.setBackgroundResource(R.id.tag, R.drawable.tuijianwuxiao);
                    }
                    holder.setText(R.id.customername, customerService.name);
                    holder.setText(R.id.customertel, customerService.phone);
                    // Only the exact 男 value gets the first icon; any other value, including null,
                    // gets the second.
                    if ("男".equals(customerService.sex)) {
                        holder.setBackgroundResource(R.id.id_icon, R.drawable.xxxx);
                    } else {
                        holder.setBackgroundResource(R.id.id_icon, R.drawable.nvxxxx);
                    }
                    holder.setOnClickListener(R.id.genjin, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CustomerFollowActivity.class);
                            // The row position is saved before launching so onActivityResult can
                            // remove that row under request code 100.
                            postion = holder.getPosition();
                            intent.putExtra("id", customerService.id);
                            startActivityForResult(intent, 100);
                        }
                    });
                    // Because open() calls notifyDataSetChanged, rebinding here applies a lock
                    // change to rows already on screen.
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
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // placing the call.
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
        // All seven filters are replaced and the list reloads from page 1; sort flags and type are
        // kept.
        name = customerName;
        phone = customerPhone;
        startRecommondTime = tuijianStart;
        endRecommondTime = tuijianEnd;
        startFollowTime = followStart;
        endFollowTime = followEnd;
        lebel = labels;
        onRefresh(0);
    }

    @Override
    public void sendmsgs(String customerName, String customerPhone, String tuijianStart, String tuijianEnd, String followStart, String followEnd, String label) {

    }

    @Override
    public void open(boolean open) {
        // Locking also disables the sort button, and rows are rebound so their buttons follow the
        // new state.
        isopen = open;
        if (open) {
            imgpaixu.setEnabled(false);
        } else {
            imgpaixu.setEnabled(true);
        }
        if (adapter != null)
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // On becoming visible the fragment claims the activity's filter messages, then checks
        // whether a reload is pending.
        if (isVisibleToUser) {
            if (activity != null) {
                //Listener点击观察者设值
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
            // The activity's refsh flag triggers findcustomerlist3 with the current filters, and
            // the flag is cleared either way so later visibility changes don't query again.
            if (activity.refsh) {
                customerDao.findcustomerlist3(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC);
            }
            activity.refsh = false;
        }
    }
    private ScratchFragment scratchFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The global refresh flag triggers a reload and is cleared whatever the request code.
        if (Util.refsh) {
            onRefresh(0);
            Util.refsh = false;
        }
        if (requestCode == 100) {
            // A returned follow-up removes the saved row locally and decrements the total instead
            // of re-querying; with type 0 the count text carries an extra note.
            if (data != null) {
                    if (customerDao.customerServices.size() > postion && postion != -1 && customerDao.customerServices != null && customerDao != null) {
                        customerDao.customerServices.remove(postion);
                    }
                    if (customerDao.paginated != null) {
                        customerDao.paginated.totalRow--;
                        if (type == 0) {
                            count.setText("共找到" + customerDao.paginated.totalRow + "个客户(本次查询为7天填未跟进的客户)");
                        } else
                            count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
                    }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 1008611) {
            // sort order picked in the dialog
            choosepos = data.getIntExtra("pos", 0);
            // Position 1 sorts by recommend time ascending, 2 descending, 3 by follow time
            // ascending, 4 descending, anything else clears both; for example 3 gives followIsASC
            // "true" and recommendIsASC "", then page 1 reloads.
            if (choosepos == 1) {
                recommendIsASC = "true";
                followIsASC = "";
            } else if (choosepos == 2) {
                followIsASC = "";
                recommendIsASC = "false";
            } else if (choosepos == 3) {
                followIsASC = "true";
                recommendIsASC = "";
            } else if (choosepos == 4) {
                followIsASC = "false";
                recommendIsASC = "";
            } else {
                recommendIsASC = "";
                followIsASC = "";
            }
            onRefresh(0);
        } else if (resultCode == 1000) {
            activity.table = false;
            activity.table2 = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The table flag limits onResume to one refresh until an empty-url response or a 1000
        // result clears it.
        if (!activity.table) {
            activity.table = true;
            onRefresh(0);
        }
    }
}
