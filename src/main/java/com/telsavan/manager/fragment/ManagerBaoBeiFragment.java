/*
 * A paged, pull-to-refresh list of records for one status tab, loaded through ManagerBaoBeiDAO.
 * Data loads lazily, once the view exists and the tab is visible. initData shows any cached rows,
 * then asks the DAO for a page, and OnMessageResponse routes each DAO callback by URL suffix to
 * redraw the count, the load-more state, the empty header and the adapter. Rows post events to
 * messageHandler with the row index in arg1, which is stored in position and reused by the log
 * dialog, activity results and follow-up marking. Those paths report count changes to the host by
 * calling parentHandler.handleMessage directly with small what codes.
 */
package com.telsavan.manager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.activity.ManagerBaoBeiInfoActivity;
import com.telsavan.manager.adapter.ManagerBaoBeiAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.Util;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XListView's listener for refresh and load-more, and BusinessResponse so the DAO can
 * deliver network results to OnMessageResponse.
 */
public class ManagerBaoBeiFragment extends Fragment implements XListView.IXListViewListener,
        BusinessResponse {
    private XListView xlistView;
    private ManagerBaoBeiAdapter adapter;
    private View headView;
    /**
     * Tracks whether the empty-state header is attached, so that setHeader and initData add or
     * remove it at most once each way.
     */
    private boolean headViewAdded = false;
    /**
     * One-based page index. Refresh, search and audit results reset it to 1, and onLoadMore
     * increments it before each request.
     */
    private int page = 1;
    private int status_type, audit_result;
    private int daiwo;
    private ManagerBaoBeiDAO baobeiDao;
    /**
     * Index of the row last acted on. It is written only from msg.arg1 in messageHandler and read
     * later by addLog, onActivityResult, change and the audit callback, so those act on whichever
     * row sent the latest event.
     */
    private int position;
    private String other_content = "", ready_house_type = "", plan_time = "";
    private TextView count, zhanshi;

    private View rootView;
    /**
     * These three flags gate the lazy load: data is fetched once, by whichever of onCreateView or
     * setUserVisibleHint runs second with both conditions true.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private boolean isVisibleToUser;
    /**
     * Supplied by the host. Because handleMessage is called directly rather than through
     * sendMessage, it runs synchronously on the caller's thread and must be set before any audit
     * or follow-up result arrives.
     */
    public Handler parentHandler;
    /**
     * filter carries only the search keyword for normal lists. statFilter carries the stat-mode
     * options (date range, order, follow-up search) that are pushed into the DAO.
     */
    private ManagerFilter filter = new ManagerFilter();
    private ManagerStatFilter statFilter = new ManagerStatFilter();
    private List<String> mingzi = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing status_type or daiwo key reads as 0.
        status_type = getArguments().getInt("status_type");
        daiwo = getArguments().getInt("daiwo");

        // The stat_filter argument is optional; without it, the default ManagerStatFilter created
        // at the field stays in use.
        if ((ManagerStatFilter) this.getArguments().getSerializable("stat_filter") != null) {
            this.statFilter = (ManagerStatFilter) this.getArguments().getSerializable("stat_filter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        // rootView is kept across view recreation, so inflation, DAO setup and handler creation
        // happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.manager_baobei, container, false);
            if (baobeiDao == null) {
                // An empty adminId gives a DAO scoped by status only. Otherwise the DAO is also
                // scoped by admin and receives the stat filter. adminId must not be null, or
                // equals throws.
                if (statFilter.adminId.equals(""))
                    baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type);
                else {
                    baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type, statFilter.adminId);
                    baobeiDao.setStatFilter(statFilter);
                }
            }
            baobeiDao.addResponseListener(this);
            //没有数据显示
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.manager_listivew_nodata_header, null);

            xlistView = (XListView) rootView.findViewById(R.id.baobei_listview);
            // The id 0 passed here comes back to onRefresh and onLoadMore, which ignore it.
            // Load-more stays off until a response reports that more pages exist.
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            count = (TextView) rootView.findViewById(R.id.count);
            zhanshi = (TextView) rootView.findViewById(R.id.zhanshi);
            // Handles row events from the adapter. arg1 is the row index, and the row is read
            // before any branch, so every event must carry a valid index. what 10086 opens the log
            // dialog, 11 toggles the row's expanded flag, 6 opens the detail screen and 7 opens
            // the audit screen.
            messageHandler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    position = msg.arg1;
                    final ManagerBaoBei baobei = baobeiDao.baobeiList.get(position);
                    if (msg.what == 10086) { //添加日志回调
                        addLog();
                    }

                    if (msg.what == 11) {
                        if (baobeiDao.baobeiList.get(position).isshowview) {
                            baobeiDao.baobeiList.get(position).isshowview = false;
                        }else {
                            baobeiDao.baobeiList.get(position).isshowview =true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (msg.what == 6) { //跳转到报备详情页面
                        if (position > baobeiDao.baobeiList.size()) {
                            Util.showToastView(getActivity(), "数据异常");
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    ManagerBaoBeiInfoActivity.class);
                            intent.putExtra("baobei_id", baobei.id);
                            intent.putExtra("status_type", status_type);
                            intent.putExtra("daiwo", daiwo);
                            intent.putExtra("type", statFilter.type);
                            // Request code 5. onActivityResult checks only resultCode, so it
                            // reacts to whichever started activity returns 7.
                            startActivityForResult(intent, 5);
                        }
                    } else if (msg.what == 7) {  //报备审核
                        Intent intent = new Intent(getActivity(), PropertyConsultantsActiviti.class);
                        intent.putExtra("id", baobei.id);
                        intent.putExtra("title", "报备审核");
                        intent.putExtra("yes1", "");
                        intent.putExtra("no1", "");
                        intent.putExtra("neirong", "1");
                        intent.putExtra("filingType", baobei.filingType);
                        startActivityForResult(intent, 7);
                    }
                };
            };
            // Covers the case where setUserVisibleHint(true) arrived before the view existed and
            // therefore could not load.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A cached rootView may still be attached to its previous container. Android refuses to
        // add a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 日志输入框
     */
    private void addLog() {
        // The entered text is sent with the current row's id and the type "filing". The DAO's
        // addLog response then reaches OnMessageResponse, which calls change() to mark the row as
        // followed up.
        final MyViewDialog viewDialog =new MyViewDialog(getActivity());
        View eview = LayoutInflater.from(getActivity()).inflate(R.layout.log_view,null);
        final EditText editText = (EditText) eview.findViewById(R.id.log);
        final TextView number  = (TextView) eview.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText,number));
        number.setHint("还可输入100字");
        viewDialog.setView(eview);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty, so the toast is shown
                // and the dialog stays open.
                String edit = editText.getText().toString().trim() ;
                try {
                    if(edit == null || "".equals(edit)){
                        Util.showToastView(getActivity(),"请填写日志");
                        return;
                    }

                    if(position <= baobeiDao.baobeiList.size()){
                        baobeiDao.Addlogfollow(baobeiDao.baobeiList.get(position).id, edit, "filing" );
                        // The dialog closes only after the request is issued; an exception from
                        // the DAO call is printed and the dialog is left open.
                        viewDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });

        viewDialog.show();
    }


    /**
     * The pager may call this before onCreateView. In that case only the flag is recorded, and
     * onCreateView performs the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    /**
     * If readCacheData reports success, rows can be shown at once. Otherwise the empty header is
     * shown. Either way a fresh request follows, and its response redraws the list.
     */
    private void initData() {
        if (baobeiDao == null) {
            if (statFilter.adminId.equals(""))
                baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type);
            else
                baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type, statFilter.adminId);
        }
        if (baobeiDao.readCacheData()) {
            setHeader();
            if (baobeiDao.baobeiList.size() > 0) {
                if (adapter == null) {
                    adapter = new ManagerBaoBeiAdapter(getActivity(), baobeiDao.baobeiList, status_type);
                }
                // The handler is reattached even when the adapter already existed, so row events
                // keep reaching this fragment.
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            }
        } else {
            if (adapter == null) {
                xlistView.setAdapter(null);
            }
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                xlistView.setBackgroundColor(Color.WHITE);
                headViewAdded = true;
            }
        }
        baobeiDao.addResponseListener(this);
        // Stat mode requests by date range. Otherwise the request uses the keyword, and zhanshi is
        // shown only when there is no keyword and the tab is not the pending-approval one.
        if(statFilter !=null && statFilter.isStat){
            baobeiDao.getBaoBeiListForStat(page, statFilter.beginDate, statFilter.endDate);
        }else {
            baobeiDao.getBaoBeiList(page, filter.keywords);

            if (!TextUtil.isEmpty(filter.keywords)) {
                zhanshi.setVisibility(View.GONE);
            } else {
                if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL) {
                    zhanshi.setVisibility(View.GONE);
                } else {
                    zhanshi.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // An audit finished. On the pending tab the row at position is removed locally and the
            // cache is rewritten instead of refetching. On the All tab page 1 is reloaded. The
            // audit_result extra (default 1) then chooses between what 2 and what 3. A null data
            // intent throws at getIntExtra, and the catch prints it.
            if (resultCode == 7) {  //审核回调
                Message msg = new Message();
                if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL) {
                    // 移除这条未读的
                    msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    // The row is removed from the DAO's list, the adapter is pointed at that list,
                    // and the list is redrawn, in that order.
                    baobeiDao.baobeiList.remove(position);
                    adapter.list = baobeiDao.baobeiList;
                    adapter.notifyDataSetChanged();
                    baobeiDao.writeCacheData();
                    setHeader();
                    if (baobeiDao.paginated != null) {
                        // Keeps the shown total in step without reloading: a total of 12 becomes
                        // 11 and is written to count.
                        --baobeiDao.paginated.totalRow;
                        count.setText( ""  + baobeiDao.paginated.totalRow);
                    }
                    if (baobeiDao.baobeiList.size() == 0) {
                        xlistView.setPullLoadEnable(false);
                    }
                } else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_ALLL) {
                    page = 1;
                    //刷新 全部
                    baobeiDao.getBaoBeiList(page, filter.keywords);
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                }
                //统计
                int auditResult = data.getIntExtra("audit_result", 1);
                if (auditResult == 1) {
                    msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                } else {
                    msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops back to page 1 and re-requests, with the same stat-versus-keyword choice and zhanshi
     * visibility rules as initData.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;
        if(statFilter !=null && statFilter.isStat){
            baobeiDao.getBaoBeiListForStat(page, statFilter.beginDate, statFilter.endDate);
        }else {
            baobeiDao.getBaoBeiList(page, filter.keywords);

            if (!TextUtil.isEmpty(filter.keywords)) {
                zhanshi.setVisibility(View.GONE);
            } else {
                if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL) {
                    zhanshi.setVisibility(View.GONE);
                } else {
                    zhanshi.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request, so after page 1 has loaded, the next request asks for
        // page 2.
        page += 1;
        if(statFilter !=null && statFilter.isStat){
            baobeiDao.getBaoBeiListForStat(page, statFilter.beginDate, statFilter.endDate);
        }else {
            baobeiDao.getBaoBeiList(page, filter.keywords);
        }
    }

    /**
     * With no rows, the empty header is attached on a white background. With rows, it is removed
     * and the background returns to light grey 0xfff5f5f5.
     */
    private void setHeader() {
        if (baobeiDao.baobeiList.size() == 0) {
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                xlistView.setBackgroundColor(Color.WHITE);
                headViewAdded = true;
            }
        } else {
            if (headViewAdded) {
                xlistView.removeHeaderView(headView);
                xlistView.setBackgroundColor(0xfff5f5f5);
                headViewAdded = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Util.isAddLog is a static flag. It is cleared after change() runs, so each set leads to
        // one follow-up update on resume.
        if(Util.isAddLog){
            change();
            Util.isAddLog =false;
        }
    }

    /**
     * Returns early when position is past the end of the list. Otherwise it marks that row as
     * followed up and tells the host. On the All tab the code follows the row's status: effective
     * sends 2, pending approval 1, invalid 3 and failure 4. Any other tab sends 0.
     */
    public void change() {
        if (position >= baobeiDao.baobeiList.size()) {
            return;
        }
        baobeiDao.baobeiList.get(position).isFollowup = "已跟进";
        adapter.notifyDataSetChanged();

        Message msg = new Message();
        if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_ALLL) {
            if (baobeiDao.baobeiList.get(position).status == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE) {
                msg = new Message();
                msg.what = 2;
                parentHandler.handleMessage(msg);
            }
            if (baobeiDao.baobeiList.get(position).status == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL) {
                msg = new Message();
                msg.what = 1;
                parentHandler.handleMessage(msg);
            }
            if (baobeiDao.baobeiList.get(position).status == ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID) {
                msg = new Message();
                msg.what = 3;
                parentHandler.handleMessage(msg);
            }
            if (baobeiDao.baobeiList.get(position).status == ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE) {
                msg = new Message();
                msg.what = 4;
                parentHandler.handleMessage(msg);
            }
        } else {
            msg = new Message();
            msg.what = 0;
            parentHandler.handleMessage(msg);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The branches below are independent ifs keyed on URL suffix, so one callback can match at
        // most the branch for its own endpoint.
        if(url.endsWith("/rs/customerFollowopLog/addLog.jhtml")){
            change();
        }
        //个人报备列表数据回调
        if (url.endsWith("/rs/manager/baobei/list")
                || url.endsWith("/rs/manager/count/filinglist")) {
            // Ends the pull-to-refresh and load-more animations whether the request returned rows
            // or not.
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (baobeiDao.paginated != null) {
                count.setText(  ""  + baobeiDao.paginated.totalRow);
            }
            // Without pagination data, loading more is disabled.
            if (baobeiDao.paginated == null || baobeiDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            setHeader();
            // The first response creates the adapter if the cache did not, and attaches
            // messageHandler so rows can post events. Later responses only redraw.
            if (adapter == null) {
                adapter = new ManagerBaoBeiAdapter(getActivity(), baobeiDao.baobeiList, status_type);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL) {
                zhanshi.setVisibility(View.GONE);
            }
            // A stat view with a title also hides zhanshi, regardless of tab.
            if (!TextUtil.isEmpty(statFilter.title)) {
                zhanshi.setVisibility(View.GONE);
            }
        }
        //报备审核回调
        if (url.endsWith("/rs/manager/baobei/audit")) {
            try {
                Message msg = new Message();
                // A refresh is started first. The pending-tab branch then removes the row at
                // position locally and decrements the total, just as onActivityResult does.
                onRefresh(0);
                if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL) {
                    // 移除这条未读的
                    msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    baobeiDao.baobeiList.remove(position);
                    adapter.list = baobeiDao.baobeiList;
                    adapter.notifyDataSetChanged();
                    baobeiDao.writeCacheData();
                    setHeader();
                    if (baobeiDao.paginated != null) {
                        --baobeiDao.paginated.totalRow;
                        count.setText( ""  + baobeiDao.paginated.totalRow );
                    }
                    if (baobeiDao.baobeiList.size() == 0) {
                        xlistView.setPullLoadEnable(false);
                    }
                } else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_ALLL) {
                    page = 1;
                    //刷新 全部
                    baobeiDao.getBaoBeiList(page, filter.keywords);
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);

                }
                //统计
                if (audit_result == 1) {
                    msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                } else {
                    msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the DAO so no callbacks reach this fragment after it is destroyed.
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

    /**
     * Android recreates fragments through a public no-argument constructor, and the settings
     * arrive through the arguments Bundle read in onCreate.
     */
    public ManagerBaoBeiFragment() {
    }

    /**
     * Calls onRefresh, so baobeiDao must already exist, and zhanshi must already be bound. Here
     * zhanshi is shown for an empty keyword on every tab, including the pending-approval one.
     */
    public void search(String keyword) {
        filter.keywords = keyword;
        page = 1;
        onRefresh(0);
        if (!TextUtil.isEmpty(keyword)) {
            zhanshi.setVisibility(View.GONE);
        } else {
            zhanshi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the follow-up search settings in statFilter, pushes them to the DAO if it exists, and
     * reloads from page 1.
     */
    public void followsearch(String keyword, int search_type, int followup) {
        statFilter.keyword = keyword;
        statFilter.search_type = search_type;
        statFilter.followup = followup;
        if(baobeiDao !=null){
            baobeiDao.setStatFilter(statFilter);
        }
        page = 1;
        onRefresh(0);
    }

    /**
     * Same settings as followsearch, but without a reload; they take effect on the next request.
     */
    public void setKeywordfollow(String keyword, int search_type, int followup) {
        statFilter.keyword = keyword;
        statFilter.search_type = search_type;
        statFilter.followup = followup;
        if(baobeiDao !=null){
            baobeiDao.setStatFilter(statFilter);
        }

    }

    /**
     * Updates the date range that stat-mode requests in initData, onRefresh and onLoadMore read
     * from statFilter.
     */
    public void setdate(String beginDate, String endDate) {
        statFilter.beginDate = beginDate;
        statFilter.endDate = endDate;
        if(baobeiDao !=null){
            baobeiDao.setStatFilter(statFilter);
        }
    }

    /**
     * Stores the sort order in statFilter and pushes it to the DAO when one exists.
     */
    public void setorder(String order) {
        statFilter.paixuorder = order;
        if(baobeiDao !=null){
            baobeiDao.setStatFilter(statFilter);
        }
    }

    /**
     * Assigned in onCreateView and given to the adapter as its parentHandler. Rows report their
     * events through it.
     */
    public Handler messageHandler;

    /**
     * Only stores the keyword; the next refresh or load-more request sends it.
     */
    public void setKeyword(String keyword) {
        filter.keywords = keyword;
    }

    /**
     * 显示日志剩余可输入字数，并过滤表情
     */
    class MyTextWatcher implements TextWatcher{
        final int maxLength = 100 ;
        private EditText meditText  ;
        private String inputBeforeText ;
        private TextView mtextView ;

        public MyTextWatcher(EditText editText,TextView textView) {
            super();
            this.meditText = editText;
            this.mtextView =textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text as it was before each edit, so an edit that adds emoji can be undone.
            inputBeforeText =s.toString() ;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");

            // Restoring the earlier text calls the watcher again. That text is the pre-edit value,
            // and the cursor is put back at its end.
            if (CommonUtils.containsEmoji(s.toString())) {
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
