/*
 * Shows a paged list of to-do rows from the customerTodoList endpoint in a pull-to-refresh
 * MyListView, with a dropdown to filter it by state and a dialog to mark everything read. Every
 * list request goes through MyCustomerDAO.postList, and the reply returns to OnMessageResponse,
 * which fills the shared list field and hands it to the adapter. The page and state fields carry
 * the current page and filter from one request to the next. An AddRiChengEvent posted on the
 * default EventBus reloads page one. The bus registration made in onCreateView is undone in
 * onDestroyView.
 */
package com.belvovia.activity.mycustomer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.adapter.MyCustomerRiChengAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.AddRiChengEvent;
import com.belvovia.model.GenJinBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BusinessResponse delivers the DAO replies to OnMessageResponse, and IXListViewListener delivers
 * pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
 */
public class MyCustomerRiChengFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.quanbu)
    TextView quanbu;
    @BindView(com.lzy.widget.R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.img_all)
    ImageView imgAll;
    private MyListView xListView;
    private MyCustomerDAO myCustomerDAO;
    private CustomPopupWindow popupWindow;

    /**
     * Request parameters shared by every request; each caller clears the map first so that a key
     * from an earlier request, such as type from mark-all-read, does not ride along with the next
     * one.
     */
    private Map<Object, Object> map = new HashMap<>();
    /**
     * Filter value sent as the state parameter. The popup sets it to 0, 2, 1 or 3, and refresh,
     * load-more and the event handler resend it.
     */
    private int state = 0;
    /**
     * The 1-based page of the latest list request. OnMessageResponse clears list only when this is
     * 1, so it must be reset before any fresh load.
     */
    private int page = 1;
    private MyCustomerRiChengAdapter adapter;
    /**
     * Rows accumulated across pages and passed whole to the adapter after every reply.
     */
    List<GenJinBean.DataBean> list = new ArrayList<>();
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.my_customer_daiban, null);
        unbinder = ButterKnife.bind(this, view);
        myCustomerDAO = new MyCustomerDAO(getActivity());
        // Registering as a listener is what routes this DAO's replies into OnMessageResponse.
        myCustomerDAO.addResponseListener(this);
        eventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        eventBus.register(this);
        xListView = (MyListView) view.findViewById(R.id.listView);
        // Load-more stays off until a reply reports isMore == 1.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setRefreshTime();
        // The id 0 given here is passed back to onRefresh and onLoadMore.
        xListView.setXListViewListener(this, 0);
        xListView.setHeaderBackground(Color.parseColor("#f5f5f5"));
        xListView.setFooterBackground(Color.parseColor("#f5f5f5"));
        xListView.setNoDataLayout(R.layout.my_customer_no_data);
        adapter = new MyCustomerRiChengAdapter(getActivity());
        // The first load asks for page 1 with no parameters, so no state filter is sent. Page is
        // still 1, so the reply replaces the list.
        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, null);
        popupWindow = new CustomPopupWindow(getActivity(), R.layout.popwindows_quanbu);
        popupWindow.setPopWidth(ScreenUtils.dp2px(getActivity(), 100));
        popupWindow.setTextViewOnCilck(R.id.popup_tv_4);
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                // Every popup choice starts over from page 1 with fresh parameters.
                map.clear();
                page = 1;
                // The item ids map to states as follows: tv_1 to 0, tv_2 to 2, tv_3 to 1 and tv_4
                // to 3. The quanbu label shows the chosen filter. An id not listed here leaves
                // state unchanged, but by then map has been cleared and page reset without a new
                // request.
                switch (v.getId()) {
                    case R.id.popup_tv_1:
                        state = 0;
                        map.put("state", 0);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("全部");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_2:
                        state = 2;
                        map.put("state", 2);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("未读");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_3:
                        state = 1;
                        map.put("state", 1);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("已读");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_4:
                        state = 3;
                        map.put("state", 3);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("完成");
                        popupWindow.dismiss();
                        break;
                }
            }
        });
        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens just below the quanbu label, shifted 10 pixels to the left.
                popupWindow.showAsDropDown(quanbu, -10, 0);
            }
        });
        imgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogView dialogView = new DialogView(getActivity(), R.layout.my_customer_biaojiyidu_dialog);
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int i) {
                        // Only button index 0 sends the mark-all-read request; any other index
                        // just closes the dialog.
                        if (i == 0) {
                            dialogView.dismiss();
                            map.clear();
                            map.put("type", 0);
                            // The reply to this request is handled in OnMessageResponse, which
                            // reloads page 1 through onRefresh.
                            myCustomerDAO.postObj("/rs/customer/allReadCustomer", map);
                        } else {
                            dialogView.dismiss();
                        }
                    }
                });
                dialogView.setViewContent(io.rong.imkit.R.id.title, "将全部信息标记为已读");
                dialogView.show();
            }
        });
        return view;
    }

    /**
     * Set in onCreateView and used again in onDestroyView to unregister.
     */
    private EventBus eventBus;

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event. It
     * reloads page 1 with the current state filter.
     */
    @Subscribe
    public void refresh(AddRiChengEvent event) {
        map.clear();
        page = 1;
        map.put("state", state);
        myCustomerDAO.postList("/rs/customer/customerTodoList", page, map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the ButterKnife view fields are null.
        unbinder.unbind();
        eventBus.unregister(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // The mark-all-read reply carries no rows, so it triggers a reload that keeps the current
        // state filter.
        if (url.endsWith("/rs/customer/allReadCustomer")) {
            onRefresh(0);
        } else {
            // A page-1 reply replaces the rows, and later pages append to them. For example, 10
            // rows from page 1 plus 10 rows from page 2 give 20 rows in the list.
            if (page == 1) {
                list.clear();
            }
            xListView.stopRefresh();
            GenJinBean daiBanBean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(daiBanBean.getData());
            // An isMore of 1 turns on load-more and tells the adapter that more rows exist. Any
            // other value turns load-more off and marks the end of the data.
            if (daiBanBean.getPaginated().getIsMore() == 1) {
                xListView.setPullLoadEnable(true);
                adapter.setNoMoreData(false);
            } else {
                xListView.setPullLoadEnable(false);
                adapter.setNoMoreData(true);
            }
            adapter.setList(list);
            // MyListView.setAdapter attaches the adapter only on the first call. Later calls just
            // toggle the no-data header and notify the adapter.
            xListView.setAdapter(adapter);
        }

    }

    @Override
    public void onRefresh(int id) {
        map.clear();
        page = 1;
        map.put("state", state);
        myCustomerDAO.postList("/rs/customer/customerTodoList", page, map);
    }

    @Override
    public void onLoadMore(int id) {
        map.clear();
        // The page is incremented before the request, so its reply (page > 1) is appended to the
        // rows already shown.
        page++;
        map.put("state", state);
        myCustomerDAO.postList("/rs/customer/customerTodoList", page, map);
    }
}
