/*
 * Shows a paged, pull-to-refresh list of records fetched by ManagerDaiKanDAO.getAuditList for the
 * current page, keyword and type, with a total count and an empty-state header. onRefresh,
 * onLoadMore and search set the page number and call getData. The DAO then calls back
 * OnMessageResponse, which reads the DAO's list and pagination state to update the list view. The
 * adapter is built once over the DAO's daikanList, so later responses only tell it to redraw. Each
 * row can expand or collapse its details and opens a detail screen when tapped.
 */
package com.telsavan.manager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.activity.ManagerDaiKanInfoActivity;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.model.ManagerDaiKan;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAuditFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener{

    private ManagerDaiKanDAO daikanDao;
    private View view;
    private XListView xListView;
    /**
     * Page requested by the next getData call. Refresh and search reset it to 1, and load-more
     * increments it.
     */
    private int page;
    private CommonAdapter adapter;
    private boolean isLoadDta = false;
    private View headview;
    private TextView total;
    /**
     * Filter passed to getAuditList with every request. It is 4 until setType changes it.
     */
    private int type = 4;
    /**
     * Records whether headview is attached, so the empty-state header is added or removed only on
     * a change between empty and non-empty.
     */
    private boolean isheadview;
    private String keyword;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Only stores the value, which takes effect on the next request, such as one started by
     * search.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field and returned as-is when the fragment rebuilds its
        // view, so setup and the first fetch run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.manager_daikan, container, false);
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);

            view.findViewById(R.id.showw).setVisibility(View.VISIBLE);
            total = (TextView) view.findViewById(R.id.total);
            xListView = (XListView) view.findViewById(R.id.daikan_listview);
            // Load-more stays off until a response reports further pages.
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
            xListView.setRefreshTime();
            xListView.setXListViewListener(this, 0);
            daikanDao = new ManagerDaiKanDAO(getActivity());
            daikanDao.addResponseListener(this);
            // Starts the first fetch at page 1. The result arrives through OnMessageResponse.
            onRefresh(0);
        }
        return view;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both indicators are stopped, whichever kind of request produced this response.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // An isMore of 0 disables pulling up to load more, and any other value enables it.
        if (daikanDao.paginated.isMore == 0) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
        // 显示空数据页面
        if (daikanDao.daikanList.size() == 0) { //空的时候显示
            if (!isheadview) {
                xListView.addHeaderView(headview);
                xListView.setBackgroundColor(Color.WHITE);
                isheadview = true;

            }
        } else {
            // The flag is cleared along with the removal, so a later empty response adds the
            // header again.
            if (isheadview) {
                xListView.removeHeaderView(headview);
                xListView.setBackgroundColor(0xffeeeeee);
                isheadview = false;
            }
        }
        // Shows paginated.totalRow rather than the size of the loaded list.
        total.setText(daikanDao.paginated.totalRow+"");
        // The adapter wraps daikanDao.daikanList itself, so it is built on the first response and
        // later responses only notify it.
        if (adapter == null) {
            adapter = new CommonAdapter<ManagerDaiKan>(getActivity(), daikanDao.daikanList, R.layout.manager_audit_item) {
                @Override
                public void convert(ViewHolder helper, final ManagerDaiKan daiKan) {
                    helper.setText(R.id.daikan_realty_name, daiKan.realty_name);
                    helper.setText(R.id.visit_time, daiKan.visit_time);
                    if (TextUtil.isEmpty(daiKan.visit_content)) {
                        helper.setText(R.id.visit_content, "暂无");
                    } else {
                        helper.setText(R.id.visit_content, daiKan.visit_content);
                    }
                    helper.setText(R.id.daikan_create_time, daiKan.create_time);
                    helper.setText(R.id.baobei_brand, daiKan.company_name);
                    helper.setText(R.id.visit_time, daiKan.visit_time);
                    // The limit time row is shown only for the pending-approval, OK and failure
                    // statuses. Every other status hides it.
                    if (daiKan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL || daiKan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_OK || daiKan.status == ManagerAppConst.DAIKAN_STATUS_FAILURE) {
                        helper.setText(R.id.daikan_failure_time, daiKan.limit_time);
                        helper.setVisibility(R.id.daikan_failure_time_layout, View.VISIBLE);
                    } else {
                        helper.setVisibility(R.id.daikan_failure_time_layout, View.GONE);
                    }
                    helper.setVisibility(R.id.guishujigou, View.GONE);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ManagerDaiKanInfoActivity.class);
                            intent.putExtra("daikan_id", daiKan.id);
                            intent.putExtra("iszhiyeguwen", 0);
                            intent.putExtra("isAddlogs", false);
                            intent.putExtra("baobeizhuandaikanren", daiKan.baobeizhuandaikanren);
                            // Util.isupdate is cleared before the detail screen opens, and request
                            // code 6 marks this launch for startActivityForResult.
                            Util.isupdate = false;
                            startActivityForResult(intent, 6);
                        }
                    });
                    // A null, "null", empty or comma-free combined string falls back to the single
                    // customer's phone and name fields.
                    if (daiKan.customerIdsAndName == null || daiKan.customerIdsAndName.equals("null") || daiKan.customerIdsAndName.length() <= 0 || !daiKan.customerIdsAndName.contains(",")) {
                        helper.setText(R.id.daikan_customer_phone, daiKan.customer_phone);
                        helper.setText(R.id.daikan_customer_name, daiKan.customer_name);
                    } else {
                        // Shows the second colon-separated field of the first comma-separated
                        // entry plus a trailing marker, and blanks the name. For example,
                        // "12:Li,13:Wang" yields "Li  等".
                        String tmp = "";
                        String[] tmpArr1 = daiKan.customerIdsAndName.split(",");
                        String[] tmpArr2 = tmpArr1[0].split(":", -1);
                        tmp += tmpArr2[1] + "  等";
                        helper.setText(R.id.daikan_customer_phone, tmp);
                        helper.setText(R.id.daikan_customer_name, "");
                    }
                    // Expansion state lives on the model item, so a recycled row view redraws with
                    // that item's state.
                    if (daiKan.ishowview) {
                        helper.setVisibility(R.id.showviwe, View.VISIBLE);
                        helper.setText(R.id.zhankai, "点击收起");
                        helper.setBackgroundResource(R.id.zhankaiimg, R.drawable.shuangshang);
                        helper.setVisibility(R.id.view2, View.GONE);
                    } else {
                        helper.setVisibility(R.id.showviwe, View.GONE);
                        helper.setBackgroundResource(R.id.zhankaiimg, R.drawable.shuangxia);
                        helper.setText(R.id.zhankai, "点击展开");
                        helper.setVisibility(R.id.view2, View.VISIBLE);

                    }

                    helper.setOnClickListener(R.id.zhankai, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks up the item by the holder's position at click time, flips its
                            // flag and redraws the whole list to apply it.
                            if (daikanDao.daikanList.get(helper.getPosition()).ishowview) {
                                daikanDao.daikanList.get(helper.getPosition()).ishowview = false;
                            } else {
                                daikanDao.daikanList.get(helper.getPosition()).ishowview = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // Numbers rows from 1, so position 0 shows "(1)".
                    helper.setText(R.id.num, "(" + (helper.getPosition() + 1) + ")");

                    helper.setText(R.id.daikan_status, daiKan.sn);
                    helper.setVisibility(R.id.daikan_status, View.VISIBLE);
                }
            };
            xListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // A pull-down refresh restarts from the first page.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the page before the request, so after page 1 the first load-more asks for page
        // 2.
        page++;
        getData();
    }

    private void getData() {
        // Builds the DAO and registers this fragment for its responses when search runs before
        // onCreateView has done so.
        if (daikanDao == null) {
            daikanDao = new ManagerDaiKanDAO(getActivity());
            daikanDao.addResponseListener(this);
        }
        daikanDao.getAuditList(page, keyword, type);
    }

    /**
     * Re-fetches page 1 with the current keyword and type, so values set through setKeyword or
     * setType apply.
     */
    public void search() {
        page = 1;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
