/*
 * Shows a pull-to-refresh list of customers that can be grabbed, backed by
 * CustomerDAO.grabCustomerList and drawn by GrabCustomerAdapter. The list is requested lazily and
 * again on each pull; its reply creates or refreshes the adapter, and a header view is added while
 * the list is empty. The adapter posts GRAB_CUSTOMER with a row index to messageHandler, and
 * grabCustomer() queues that row's id and sends the grab request. The grab reply takes the oldest
 * queued id, removes that row, and hands the grabbed customer to the shared CustomerListFragment
 * instance, whose own list is then reloaded.
 */
package com.belvovia.fragment.support.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.GrabCustomerAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.LazyBaseFragment;

import java.lang.reflect.Field;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabCustomerListFragment extends LazyBaseFragment implements XListView.IXListViewListener, BusinessResponse {
    private static GrabCustomerListFragment instance;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static GrabCustomerListFragment getIntance() {
        if (instance == null) {
            instance = new GrabCustomerListFragment();
        }
        return instance;
    }

    private TextView noCustomerText;//没有更多数据

    private CustomerDAO customerDao;

    private Button btnAdd;

    private GrabCustomerAdapter adapter;

    private XListView xlistView;

    private FrameLayout listEmpty;

    /**
     * True while headView is attached; every add checks it so the header is never added twice.
     */
    private boolean haveheadview;

    private View headView;

    /**
     * Row index from the latest GRAB_CUSTOMER message, read by grabCustomer().
     */
    private int position;

    /**
     * Ids of grab requests sent but not yet answered, oldest first; each grab reply takes one off
     * the front.
     */
    private final LinkedList<String> pendingGrabIds = new LinkedList<String>();

    public Handler messageHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.customer_grab, null);

        xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
        listEmpty = (FrameLayout) view.findViewById(R.id.noCustomer);
        btnAdd = (Button) listEmpty.findViewById(R.id.btnAdd);
        btnAdd.setVisibility(View.GONE);

        noCustomerText = (TextView) listEmpty.findViewById(R.id.noCustomerText);
        noCustomerText.setText(R.string.customer_grab_null);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.kehu_wushuju, null);

        xlistView.setXListViewListener(this, 0);
        // Loading more is disabled, so onLoadMore() stays empty and only pull-to-refresh reloads.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        messageHandler = new Handler() {
            public void handleMessage(Message message) {
                // The adapter sends GRAB_CUSTOMER with the row index in arg1; the row's id is
                // queued so the right row is removed after a successful grab.
                if (message.what == GrabCustomerAdapter.GRAB_CUSTOMER) {
                    position = message.arg1;
                    grabCustomer();
                }
            }
        };

        haveheadview = false;
        // The adapter outlives the view: when the view is rebuilt, it is pointed at the new
        // handler and list view; otherwise the first list reply creates it.
        if (adapter != null) {
            adapter.parentHandler = messageHandler;
            xlistView.setAdapter(adapter);
        }

        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }

        // Marks the view ready so LazyBaseFragment can call lazyLoad() once the fragment is
        // visible.
        isPrepared = true;

        customerDao.addResponseListener(this);
        return view;
    }

    @Override
    protected void lazyLoad() {
        customerDao.findQiangList();
    }

    protected void grabCustomer() {
        // Throws IndexOutOfBoundsException if position is outside the DAO list; the id is queued
        // before the request so the reply can find it.
        String customerId = customerDao.grabCustomerList.get(position).id;
        pendingGrabIds.add(customerId);
        customerDao.grabCustomerById(customerId);
    }

    /**
     * Removes only the first row whose id equals the given one; a null id or no match leaves the
     * list as it is.
     */
    private void removeGrabbed(String id) {
        for (int i = 0; i < customerDao.grabCustomerList.size(); i++) {
            if (id != null && id.equals(customerDao.grabCustomerList.get(i).id)) {
                customerDao.grabCustomerList.remove(i);
                return;
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every reply stops both the refresh and load-more indicators, grab replies included.
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/customer/getCustomers")) {
            if (adapter == null) {
                // Built from the application context on the first list reply; both branches show
                // the list, and the empty header is added only when the list is empty.
                adapter = new GrabCustomerAdapter(getActivity().getApplication(), customerDao.grabCustomerList);
                adapter.parentHandler = messageHandler;
                if (customerDao.grabCustomerList.size() == 0) {
                    xlistView.setVisibility(View.VISIBLE);
                    if (!haveheadview) {
                        xlistView.addHeaderView(headView);
                        haveheadview = true;
                    }
                } else {
                    xlistView.setVisibility(View.VISIBLE);
                    xlistView.removeHeaderView(headView);
                    haveheadview = false;
                }
                xlistView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // On later replies only the header is toggled before the adapter is refreshed;
                // removeHeaderView() is called even when no header is attached.
                if (customerDao.grabCustomerList.size() > 0) {
                    xlistView.removeHeaderView(headView);
                    haveheadview = false;
                } else {
                    if (!haveheadview) {
                        xlistView.addHeaderView(headView);
                        haveheadview = true;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (url.endsWith("/rs/customer/qiang")) {
            if (customerDao.grabCustomerList.size() == 0) {
                if (!haveheadview) {
                    xlistView.addHeaderView(headView);
                    haveheadview = true;
                }
            }
            adapter.notifyDataSetChanged();

            // Polled before the null check so each reply consumes its own queued id even when no
            // customer came back, which keeps the queue in step with the requests; an empty queue
            // yields null, which removeGrabbed() ignores.
            String grabbedId = pendingGrabIds.poll();
            if (customerDao.grabCustomer != null) {
                CustomerListFragment.getInstance().addCustomer(customerDao.grabCustomer);
                // grabbedId is the id queued when this grab was requested; replies are matched in
                // request order.
                removeGrabbed(grabbedId);
                // Points the adapter at the DAO list after the removal.
                adapter.list = customerDao.grabCustomerList;
                // Asks CustomerListFragment's DAO to reload with argument 1; its reply goes to the
                // listeners registered on that DAO.
                CustomerListFragment.getInstance().customerListDao.findList(1);
                if (customerDao.grabCustomerList.size() == 0) {
                    if (!haveheadview) {
                        xlistView.addHeaderView(headView);
                        haveheadview = true;
                    }
                }
                adapter.notifyDataSetChanged();
                Util.showToastView(getActivity().getApplication(), R.string.customer_grab_success);
            }
        }
    }

    /**
     * Switches between the empty layout and the list according to the DAO list size.
     */
    public void setGrabView() {
        if (customerDao.grabCustomerList.size() == 0) {
            listEmpty.setVisibility(View.VISIBLE);
            xlistView.setVisibility(View.GONE);
        } else {
            xlistView.setVisibility(View.VISIBLE);
            listEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int id) {
        customerDao.findQiangList();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customerDao != null) {
            // Only unregisters; the DAO is kept, so the next onCreateView() reuses it and
            // registers again.
            customerDao.removeResponseListener(this);
        }
    }

    /**
     * 通过反射清空 mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Same reflective clearing of the child fragment manager as in CustomerListFragment;
            // failures surface as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected BelvoviaMainActivity getMainActivity() {
        return (BelvoviaMainActivity) GrabCustomerListFragment.this.getActivity();
    }

}
