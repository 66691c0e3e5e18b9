/*
 * Shows a pull-to-refresh, paged list of my-follow records filtered by a read state. The dropdown
 * popup, pull-to-refresh and pull-to-load all post customerMyFollow with the current state and
 * page, and OnMessageResponse either replaces or appends the list depending on whether page is 1.
 * A confirm dialog posts allReadCustomer, and its reply triggers a refresh from page 1.
 * ButterKnife binds the header views in onCreateView and unbinds them in onDestroyView.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.lzy.widget.R;
import com.belvovia.adapter.MyCustomerDongTaiAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.GenJinBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerDongTaiFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {

    private MyListView xListView;
    private MyCustomerDAO dao;
    private CustomPopupWindow popupWindow;
    private MyCustomerDongTaiAdapter adapter;
    private Map<Object, Object> map = new HashMap<Object, Object>();
    /**
     * state is the filter value sent with each list request (3, 1 or 0 from the popup); page is
     * the page last requested, starting at 1.
     */
    private int state = 3, page = 1;
    Unbinder unbinder;
    @BindView(com.soldatec.newhouse.R.id.quanbu)
    TextView quanbu;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(com.soldatec.newhouse.R.id.img_all)
    ImageView imgAll;
    /**
     * Accumulates records across pages; it is cleared only when a reply arrives while page is 1.
     */
    List<GenJinBean.DataBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), com.soldatec.newhouse.R.layout.my_customer_daiban, null);
        // Binding happens before the listeners below touch quanbu and imgAll.
        unbinder = ButterKnife.bind(this, view);
        dao = new MyCustomerDAO(getActivity());
        dao.addResponseListener(this);
        // Initial request for page 1 with no parameters, sent before the list view and adapter are
        // set up; the reply is handled after onCreateView returns.
        dao.postList("/rs/customer/customerMyFollow", 1, null);
        xListView = (MyListView) view.findViewById(com.soldatec.newhouse.R.id.listView);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setRefreshTime();
        xListView.setHeaderBackground(Color.parseColor("#f5f5f5"));
        xListView.setFooterBackground(Color.parseColor("#f5f5f5"));
        xListView.setXListViewListener(this, 0);
        xListView.setNoDataLayout(com.soldatec.newhouse.R.layout.my_customer_no_data);
        adapter = new MyCustomerDongTaiAdapter(getActivity(), this);

        popupWindow = new CustomPopupWindow(getActivity(), com.soldatec.newhouse.R.layout.popwindows_quanbu);
        popupWindow.setPopWidth(ScreenUtils.dp2px(getActivity(), 100));
        // The fourth popup option is hidden, leaving three filter choices.
        popupWindow.getTextView(com.soldatec.newhouse.R.id.popup_tv_4).setVisibility(View.GONE);
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                map.clear();
                page = 1;
                // Each option resets to page 1 and re-requests with its state, e.g. the second
                // option sets state 1 and posts page 1 with {state: 1}.
                switch (v.getId()) {
                    case com.soldatec.newhouse.R.id.popup_tv_1:
                        state = 3;
                        map.put("state", 3);
                        dao.postList("/rs/customer/customerMyFollow", 1, map);
                        quanbu.setText("全部");
                        popupWindow.dismiss();
                        break;
                    case com.soldatec.newhouse.R.id.popup_tv_2:
                        state = 1;
                        map.put("state", 1);
                        dao.postList("/rs/customer/customerMyFollow", 1, map);
                        quanbu.setText("未读");
                        popupWindow.dismiss();
                        break;
                    case com.soldatec.newhouse.R.id.popup_tv_3:
                        state = 0;
                        map.put("state", 0);
                        dao.postList("/rs/customer/customerMyFollow", 1, map);
                        quanbu.setText("已读");
                        popupWindow.dismiss();
                        break;
                }
            }
        });

        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(quanbu, -10, 0);
            }
        });
        imgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogView dialogView = new DialogView(getActivity(), com.soldatec.newhouse.R.layout.my_customer_biaojiyidu_dialog);
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int id) {
                        if (id == 0) {
                            dialogView.dismiss();
                            map.clear();
                            // The confirm button (id 0) posts allReadCustomer with type 1, and its
                            // reply refreshes the list.
                            map.put("type", 1);
                            dao.postObj("/rs/customer/allReadCustomer", map);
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

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/customer/allReadCustomer")) {
            onRefresh(0);
        } else {
            // A page 1 reply replaces the list and later pages append to it, e.g. after onLoadMore
            // moves page to 2 the reply adds to the first page's records.
            if (page == 1) {
                list.clear();
            }
            xListView.stopRefresh();
            GenJinBean bean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(bean.getData());
            // isMore of 1 enables pull-to-load and tells the adapter more data exists; any other
            // value disables both.
            if (bean.getPaginated().getIsMore() == 1) {
                xListView.setPullLoadEnable(true);
                adapter.setNoMoreData(false);
            } else {
                xListView.setPullLoadEnable(false);
                adapter.setNoMoreData(true);
            }
            adapter.setList(list);
            // The adapter is reattached after every list reply, not only on the first.
            xListView.setAdapter(adapter);
        }

    }

    @Override
    public void onRefresh(int id) {
        map.clear();
        page = 1;
        map.put("state", state);
        dao.postList("/rs/customer/customerMyFollow", page, map);
    }

    @Override
    public void onLoadMore(int id) {
        map.clear();
        page++;
        map.put("state", state);
        dao.postList("/rs/customer/customerMyFollow", page, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 redraws the rows from the existing list without fetching.
        if (requestCode == 200) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which clears the view fields bound in onCreateView.
        unbinder.unbind();
    }
}
