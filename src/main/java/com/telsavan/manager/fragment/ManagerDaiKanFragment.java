/*
 * Shows one status tab of viewing (daikan) records as a paged pull-to-refresh list, and loads the
 * first page only when the view exists and the tab is visible. The DAO fetches pages and reports
 * back through OnMessageResponse, which updates the list, the total, the empty-state header and
 * the adapter. Each adapter row posts a code to messageHandler, which opens a detail, edit, audit
 * or deal screen, or a log dialog. The results return through onActivityResult or a server
 * response, which can remove the row, rewrite the DAO cache and post count-change codes to
 * parentHandler. The shared field position links each later callback to the row that was last
 * acted on.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.activity.ManagerDaiKanInfoActivity;
import com.telsavan.manager.activity.NewManagerBaoBeiToDaikanAvtivity;
import com.telsavan.manager.adapter.ManagerDaiKanAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.Util;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 待审核待跟进已跟进列表。
public class ManagerDaiKanFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    
    /**
     * Kept across onCreateView calls, so the view tree, the DAO wiring and messageHandler are
     * built only while it is null; later calls detach it from its old parent and return it.
     */
    private View rootView;
    private XListView xlistView;
    private View headView;
    /**
     * Tracks whether headView is in the list, so the empty-state header is added or removed at
     * most once per change instead of being stacked.
     */
    private boolean headViewAdded = false;
    /**
     * Set in onAttach. It is the context for the ManagerBaoBeiDAO in addLog and for the DAO that
     * onRefresh creates when none exists.
     */
    private ManagerDaiKanMainFragment activity;
    private int status_type;//待审核 待带看 已带看 状态值
    
    /**
     * Compared with 1 when a row posts code 7, to choose the edit screen over the audit screen; it
     * is also passed to the detail screen and the adapter.
     */
    private int iszhiyeguwen;
    private ManagerDaiKanAdapter adapter;
    private ManagerDaiKanDAO daikanDao;
    /**
     * The list page number, starting at 1. onRefresh and the reload branches reset it to 1;
     * onLoadMore increments it before requesting.
     */
    private int page = 1;
    private TextView total;
    /**
     * isOnCreateView and isLoadData, together with isVisibleToUser, gate the first load. initData
     * runs once, from whichever of onCreateView and setUserVisibleHint finds all three conditions
     * true.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    
    /**
     * Given to the adapter as its parentHandler. Rows send a what code (11, 10086, 5, 7 or 8) with
     * the row index in arg1.
     */
    public Handler messageHandler;
    
    /**
     * Assigned from outside. Its handleMessage is called directly, on the current thread rather
     * than through the message queue, with codes 0 to 4, so it must be assigned before any result
     * or response arrives.
     */
    public Handler parentHandler;
    /**
     * The index of the row last touched through messageHandler. addLog, change, onActivityResult
     * and the audit response read it to find the row to update or remove.
     */
    private int position;
    
    /**
     * filter only carries search keywords for the plain list. statFilter carries the statistics
     * settings, and its isStat flag switches every request to getDaiKanListForStat with the date
     * range.
     */
    private ManagerFilter filter = new ManagerFilter();
    private ManagerStatFilter statFilter = new ManagerStatFilter();
    
    public boolean isAddlogs; //是否可添加日志 即其中-加日志按钮 控制
    private boolean isVisibleToUser;
    private LinearLayout showw;
    int audit_result;// 带看审核 0-不通过 1-通过
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before creation, because the tab's status, role and log
        // permission are read from it; isAddlogs defaults to true when absent.
        status_type = getArguments().getInt("status_type");
        iszhiyeguwen = getArguments().getInt("iszhiyeguwen");
        isAddlogs = getArguments().getBoolean("isAddlogs", true);
        
        // stat_filter is optional; without it the fresh default ManagerStatFilter is kept, and its
        // adminId decides which DAO constructor is used.
        if (getArguments().getSerializable("stat_filter") != null) {
            statFilter = (ManagerStatFilter)getArguments().getSerializable("stat_filter");
        }
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.manager_daikan, container, false);
            if (daikanDao == null) {
                // An empty adminId gives a DAO for this status only; otherwise the DAO is scoped
                // to that admin and also receives the whole statFilter.
                if (statFilter.adminId.equals("")) {
                    daikanDao = new ManagerDaiKanDAO(getActivity(), status_type);
                } else {
                    daikanDao = new ManagerDaiKanDAO(getActivity(), status_type, statFilter.adminId);
                    daikanDao.setStatFilter(statFilter);
                }
            }
            
            // Registered before any request is made, so that every list response reaches
            // OnMessageResponse.
            daikanDao.addResponseListener(this);
            
            // Inflated without a parent and added as a list header only when the list is empty;
            // the list background switches to white while the header is shown.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header,
                    null);
            
            showw = (LinearLayout)rootView.findViewById(R.id.showw);
            total = (TextView)rootView.findViewById(R.id.total);
            showw.setVisibility(View.VISIBLE);
            
            xlistView = (XListView)rootView.findViewById(R.id.daikan_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a list response reports isMore other than 0.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            
            messageHandler = new Handler() {
                
                @Override
                public void handleMessage(Message msg) {
                    // The row index comes from arg1 and is stored for the result callbacks that
                    // follow.
                    position = msg.arg1;
                    final ManagerDaiKan daikan = daikanDao.daikanList.get(position);
                    // Code 11 flips the row's ishowview flag and redraws the list. For example,
                    // true becomes false and false becomes true.
                    if (msg.what == 11) {
                        if (daikanDao.daikanList.get(position).ishowview) {
                            daikanDao.daikanList.get(position).ishowview = false;
                        } else {
                            daikanDao.daikanList.get(position).ishowview = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Code 10086 opens the log dialog for the row just stored in position.
                    if (msg.what == 10086) {
                        addLog();
                    }
                    // Code 5 opens the detail screen with request code 6, so its result is handled
                    // by the requestCode 6 branch. Util.isupdate is cleared before the screen
                    // starts.
                    if (msg.what == 5) {
                        Intent intent = new Intent(getActivity(), ManagerDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", daikan.id);
                        intent.putExtra("iszhiyeguwen", iszhiyeguwen);
                        intent.putExtra("isAddlogs", isAddlogs);
                        if (statFilter != null) {
                            intent.putExtra("type", statFilter.type);
                        }
                        intent.putExtra("baobeizhuandaikanren", daikan.baobeizhuandaikanren);
                        Util.isupdate = false;
                        startActivityForResult(intent, 6);
                    } else if (msg.what == 7) {
                        // With iszhiyeguwen equal to 1, code 7 opens the edit screen with
                        // option_type 2 and request code 5. Any other value opens the audit screen
                        // with request code 7. Their results are matched by resultCode 5 and 7.
                        if (iszhiyeguwen == 1) {
                            Intent intent = new Intent(getActivity(), NewManagerBaoBeiToDaikanAvtivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("option_type", 2);
                            bundle.putSerializable("dai_kan", daikan);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 5);
                        } else {
                            //带看审核
                            Intent intent = new Intent(getActivity(), PropertyConsultantsActiviti.class);
                            intent.putExtra("id", daikan.id);
                            intent.putExtra("title", "带看审核");
                            intent.putExtra("yes1", "");
                            intent.putExtra("no1", "");
                            intent.putExtra("neirong", "0");
                            intent.putExtra("filingType", 0);
                            startActivityForResult(intent, 7);
                        }
                    } else if (msg.what == 8) {
                        Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
                        Util.isupdate = false;
                        intent.putExtra("baobeiId", daikan.baobeiid);
                        intent.putExtra("sn", daikan.baobeisn);
                        intent.putExtra("customerIdsAndName", daikan.customerIdsAndName);
                        intent.putExtra("realtor_name", daikan.realty_name);
                        intent.putExtra("customer_name", daikan.customer_name);
                        intent.putExtra("realtyId1", daikan.realty_id);
                        intent.putExtra("customerId1", daikan.customer_id);
                        intent.putExtra("isShowPhone", daikan.isShowPhone);
                        startActivityForResult(intent, 6);
                    }
                }
                
            };
            
            // This covers the case where the visibility hint came before the view was built;
            // isLoadData is set first so setUserVisibleHint cannot load again.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        
        return rootView;
    }
    
    /**
     * Builds a dialog with a counting text watcher. On confirm it trims the text, shows a toast
     * when the text is empty, and otherwise sends Addlogfollow with the row id, the text and
     * "view". The addLog.jhtml response then reaches OnMessageResponse, which calls change().
     */
    private void addLog() {
        // Registered with this fragment as listener, so its addLog response is dispatched by URL
        // in OnMessageResponse.
        final ManagerBaoBeiDAO baobeiDao = new ManagerBaoBeiDAO(activity);
        baobeiDao.addResponseListener(this);
        final MyViewDialog viewDialog = new MyViewDialog(getActivity());
        View logView = LayoutInflater.from(getActivity()).inflate(R.layout.log_view, null);
        final EditText editText = (EditText)logView.findViewById(R.id.log);
        TextView textView = (TextView)logView.findViewById(R.id.number_tip);
        MyTextWatcher mytext = new MyTextWatcher(editText, textView);
        editText.addTextChangedListener(mytext);
        textView.setHint("还可输入100字");
        viewDialog.setView(logView);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String edit = editText.getText().toString().trim();
                try {
                    if (edit != null && !"".equals(edit)) {
                        // The list may have shrunk since the row was tapped. When position is out
                        // of range nothing is sent and the dialog stays open.
                        if (position < daikanDao.daikanList.size()) {
                            baobeiDao.Addlogfollow(daikanDao.daikanList.get(position).id, edit, "view");
                            viewDialog.dismiss();
                        }
                    } else {
                        Util.showToastView(getActivity(), "请填写日志");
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
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before anything else so that a later onCreateView sees it when it
        // decides whether to load.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 当前fragment可见了
            if (isOnCreateView && !isLoadData) {
                initData();
                isLoadData = true;
            }
        }
    }
    
    /**
     * Creates the DAO if it is still missing, using the same adminId rule as onCreateView, then
     * requests page by statistics date range or by keyword. The zhanshi view is hidden while a
     * keyword is set and shown otherwise.
     */
    private void initData() {
        if (daikanDao == null) {
            if (statFilter.adminId.equals("")) {
                daikanDao = new ManagerDaiKanDAO(getActivity(), status_type);
            } else {
                daikanDao = new ManagerDaiKanDAO(getActivity(), status_type, statFilter.adminId);
            }
        }
        
        daikanDao.addResponseListener(this);
        if (statFilter != null && statFilter.isStat) {
            daikanDao.getDaiKanListForStat(page, statFilter.beginDate, statFilter.endDate);
        } else {
            daikanDao.getDaiKanList(page, filter.keywords);
            if (!TextUtil.isEmpty(filter.keywords)) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    @Override
    public void onRefresh(int id) {
        // Always restarts from page 1. When no DAO exists and activity is attached, a DAO is built
        // from activity alone; with no DAO at all, no request is made.
        page = 1;
        if (daikanDao == null && activity != null) {
            daikanDao = new ManagerDaiKanDAO(activity);
            daikanDao.addResponseListener(this);
        }
        if (statFilter != null && statFilter.isStat && daikanDao != null) {
            daikanDao.getDaiKanListForStat(page, statFilter.beginDate, statFilter.endDate);
        } else {
            if (daikanDao != null) {
                daikanDao.getDaiKanList(page, filter.keywords);
                if (!TextUtil.isEmpty(filter.keywords)) {
                    rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
                }
            }
        }
        
    }
    
    @Override
    public void onLoadMore(int id) {
        // The page is incremented before the request. For example, page 2 becomes 3, and the
        // response is handled in OnMessageResponse. This method assumes the DAO already exists.
        page++;
        if (statFilter != null && statFilter.isStat) {
            daikanDao.getDaiKanListForStat(page, statFilter.beginDate, statFilter.endDate);
        } else {
            daikanDao.getDaiKanList(page, filter.keywords);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Message msg;
        try {
            // resultCode 5 comes back from the edit screen. In the all tab the parent gets codes 1
            // and 3 and page 1 is reloaded. In the invalid tab the parent gets 0 and 1, and the
            // row is removed locally.
            if (resultCode == 5) {//修改带看
                if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                    msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                    page = 1;
                    onRefresh(0);
                } else if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID) {
                    msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                    
                    daikanDao.daikanList.remove(position);
                    adapter.list = daikanDao.daikanList;
                    adapter.notifyDataSetChanged();
                    // The total here is the local list size after the removal, not the server's
                    // totalRow.
                    total.setText("" + daikanDao.daikanList.size());
                    daikanDao.writeCacheData();
                    
                    if (daikanDao.daikanList.size() == 0) {
                        xlistView.setPullLoadEnable(false);
                        if (headViewAdded == false) {
                            xlistView.addHeaderView(headView);
                            xlistView.setBackgroundColor(0xffffffff);
                            headViewAdded = true;
                        }
                    }
                }
            } else if (requestCode == 6) {
                if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
                    msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                    msg = new Message();
                    msg.what = 4;
                    parentHandler.handleMessage(msg);
                    page = 1;
                    onRefresh(0);
                } else if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_OK) {
                    msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    msg = new Message();
                    msg.what = 4;
                    parentHandler.handleMessage(msg);
                    
                    // In the OK tab the row is removed only when an Intent came back and its "ok"
                    // extra is empty. A non-empty "ok" extra or a missing Intent keeps the row.
                    if (data != null && TextUtil.isEmpty(data.getStringExtra("ok"))) {
                        daikanDao.daikanList.remove(position);
                        adapter.list = daikanDao.daikanList;
                        adapter.notifyDataSetChanged();
                        daikanDao.writeCacheData();
                    }
                    if (daikanDao.daikanList.size() == 0) {
                        xlistView.setPullLoadEnable(false);
                        if (headViewAdded == false) {
                            xlistView.addHeaderView(headView);
                            xlistView.setBackgroundColor(0xffffffff);
                            headViewAdded = true;
                        }
                    }
                }
            }
            
            // resultCode 7 comes back from the audit screen. The pending tab removes the row and
            // lowers the total, and the all tab reloads page 1. Afterwards the audit_result extra
            // chooses parent code 2 or 3.
            if (resultCode == 7) {
                msg = new Message();
                if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL) {
                    msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    
                    daikanDao.daikanList.remove(position);
                    adapter.list = daikanDao.daikanList;
                    adapter.notifyDataSetChanged();
                    daikanDao.writeCacheData();
                    if (daikanDao.daikanList.size() == 0) {
                        xlistView.setPullLoadEnable(false);
                        if (headViewAdded == false) {
                            xlistView.addHeaderView(headView);
                            xlistView.setBackgroundColor(0xffffffff);
                            headViewAdded = true;
                        }
                    }
                    
                    if (daikanDao != null) {
                        if (daikanDao.paginated != null) {
                            // The total is floored at zero. For example, 3 becomes 2, while 0
                            // stays 0.
                            if (daikanDao.paginated.totalRow != 0) {
                                --daikanDao.paginated.totalRow;
                            }
                            total.setText("" + daikanDao.paginated.totalRow);
                        }
                    }
                    
                } else if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
                    page = 1;
                    daikanDao.getDaiKanList(page, filter.keywords);
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                }
                
                // The audit_result extra defaults to 1, which selects code 2. A missing Intent
                // throws here, and the catch below then skips both parent messages.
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
                
            } else if (resultCode == 233) {//修改手机号成功
                // The stored phone is replaced by the "phone" extra and isShowPhone is set to 0,
                // but only while position still falls inside the list.
                if (data != null && daikanDao.daikanList.size() > position) {
                    daikanDao.daikanList.get(position).isShowPhone = 0;
                    daikanDao.daikanList.get(position).customer_phone = data.getStringExtra("phone");
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Marks the current row "已跟进" and notifies the parent. In the all tab the code follows the
     * row's own status: pending gives 1, OK gives 2, invalid gives 3 and to-deal gives 4. For
     * example, an OK row sends 2. Every other tab sends 0.
     */
    private void change() {
        if (position < daikanDao.daikanList.size()) {
            daikanDao.daikanList.get(position).isFollowup = "已跟进";
            adapter.notifyDataSetChanged();
            Message msg = new Message();
            if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
                if (daikanDao.daikanList.get(position).status == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL) {
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                }
                if (daikanDao.daikanList.get(position).status == ManagerAppConst.DAIKAN_STATUS_TYPE_OK) {
                    msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                }
                if (daikanDao.daikanList.get(position).status == ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID) {
                    msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                }
                if (daikanDao.daikanList.get(position).status == ManagerAppConst.DAIKAN_STATUS_TO_CHENGJIAO) {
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
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Util.isAddLog is a global flag that is cleared right after use, so change() runs once
        // per flag that is set.
        if (Util.isAddLog) {
            change();
            Util.isAddLog = false;
        }
    }
    
    /**
     * Responses are dispatched by URL suffix, and more than one branch can match the same URL. The
     * list suffixes cover both the normal list and the statistics list.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        Message msg;
        // Mirrors the resultCode 7 path, but the choice between parent code 2 and 3 comes from the
        // audit_result field rather than an Intent extra.
        if (url.endsWith("/rs/manager/baobei/daikanAudit")) {//待跟进的、待带看模块审核
            msg = new Message();
            
            if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL) {
                msg = new Message();
                msg.what = 0;
                parentHandler.handleMessage(msg);
                
                daikanDao.daikanList.remove(position);
                adapter.list = daikanDao.daikanList;
                adapter.notifyDataSetChanged();
                daikanDao.writeCacheData();
                if (daikanDao.daikanList.size() == 0) {
                    xlistView.setPullLoadEnable(false);
                    if (headViewAdded == false) {
                        xlistView.addHeaderView(headView);
                        xlistView.setBackgroundColor(0xffffffff);
                        headViewAdded = true;
                    }
                }
                
                if (daikanDao != null) {
                    if (daikanDao.paginated != null) {
                        if (daikanDao.paginated.totalRow != 0) {
                            --daikanDao.paginated.totalRow;
                        }
                        total.setText("" + daikanDao.paginated.totalRow);
                    }
                }
                
            } else if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
                page = 1;
                daikanDao.getDaiKanList(page, filter.keywords);
                msg = new Message();
                msg.what = 1;
                parentHandler.handleMessage(msg);
            }
            if (audit_result == 1) {
                msg = new Message();
                msg.what = 2;
                parentHandler.handleMessage(msg);
            } else {
                msg = new Message();
                msg.what = 3;
                parentHandler.handleMessage(msg);
            }
        }
        
        if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {//addLog 添加日志
            change();
        }
        
        if (url.endsWith("/rs/manager/baobei/daikanList") || url.endsWith("/rs/manager/count/viewlist")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // An isMore of 0 means the server reported no further pages, so pull-to-load is turned
            // off.
            if (daikanDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            
            // The total shown here is the server's totalRow, which may exceed the number of rows
            // loaded so far.
            total.setText(daikanDao.paginated.totalRow + "");
            
            // Swaps the empty-state header and the background colour in step with the loaded list,
            // and headViewAdded keeps each swap from repeating.
            if (daikanDao.daikanList.size() == 0) {
                if (headViewAdded == false) {
                    xlistView.addHeaderView(headView);
                    xlistView.setBackgroundColor(0xffffffff);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded == true) {
                    xlistView.removeHeaderView(headView);
                    xlistView.setBackgroundColor(0xfff5f5f5);
                    headViewAdded = false;
                }
            }
            
            // The adapter is created on the first list response, over daikanDao.daikanList and
            // wired to messageHandler. Later responses only call notifyDataSetChanged, while the
            // removal paths also reassign adapter.list.
            if (adapter == null) {
                adapter = new ManagerDaiKanAdapter(getActivity(), daikanDao.daikanList, status_type);
                adapter.parentHandler = messageHandler;
                adapter.isAddlogs = isAddlogs;
                adapter.iszhiyeguwen = iszhiyeguwen;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The zhanshi view is hidden in the pending tab and whenever statFilter has a title,
            // which overrides the keyword rule in initData.
            if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(statFilter.title)) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            }
            
        }
        
    }
    
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the DAO so that no list or audit responses reach this fragment after it
        // is destroyed.
        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
    }
    
    /**
     * Stores the keyword and reloads from page 1. An empty or null keyword shows the zhanshi view
     * again.
     */
    public void ksearch(String s) {
        filter.keywords = s;
        onRefresh(0);
        if (!TextUtil.isEmpty(s)) {
            rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a ManagerDaiKanMainFragment, or this cast throws a
        // ClassCastException.
        activity = (ManagerDaiKanMainFragment)context;
    }
    
    /**
     * Stores the keyword without a request; it takes effect on the next refresh or load-more.
     */
    public void setkeyword(String s) {
        if (filter != null) {
            filter.keywords = s;
        }
    }
    
    /**
     * Updates the statistics keyword, search type and followup, pushes them to the DAO and reloads
     * page 1.
     */
    public void followsearch(String str, int type, int followup) {
        statFilter.keyword = str;
        statFilter.search_type = type;
        statFilter.followup = followup;
        if (daikanDao != null) {
            daikanDao.setStatFilter(statFilter);
        }
        page = 1;
        onRefresh(0);
    }
    
    /**
     * Same updates as followsearch without a reload; they apply to the next request.
     */
    public void setKeywordfollow(String str, int type, int followup) {
        statFilter.keyword = str;
        statFilter.search_type = type;
        statFilter.followup = followup;
        if (daikanDao != null) {
            daikanDao.setStatFilter(statFilter);
        }
        
    }
    
    /**
     * Stores the date range used by getDaiKanListForStat and the DAO filter, without reloading.
     */
    public void setdate(String begin, String end) {
        statFilter.beginDate = begin;
        statFilter.endDate = end;
        if (daikanDao != null) {
            daikanDao.setStatFilter(statFilter);
        }
    }
    
    /**
     * Stores the sort order in statFilter and the DAO, without reloading.
     */
    public void setorder(String order) {
        statFilter.paixuorder = order;
        if (daikanDao != null) {
            daikanDao.setStatFilter(statFilter);
        }
    }
    
    /**
     * Shows the remaining character count against 100 and reverts any edit that introduces an
     * emoji. For example, 30 typed characters show the hint "还可输入70字".
     */
    class MyTextWatcher implements TextWatcher {
        
        final int maxLength = 100;
        private EditText meditText = null;
        private TextView mtextView = null;
        private String inputBeforeText;
        
        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps a snapshot of the text before each change, so that an emoji edit can be rolled
            // back to it.
            inputBeforeText = s.toString();
            
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 设置TextView字数提示
            mtextView.setHint("还可输入"+(maxLength-s.toString().length()) + "字");
            // 设置表情特殊处理
            if(CommonUtils.containsEmoji(s.toString())){
                // Restoring the snapshot runs onTextChanged again with the old text, which
                // recomputes the hint; the cursor is then moved to the end.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            
        }
        
    }
}
