/*
 * Shows a pull-to-refresh list of ChengJiao records, read from ManagerChengJiaoDAO when the
 * iszhiyeguwen argument is 1 and from ChengJiaoDAO otherwise. The first load waits until the
 * fragment both has its view and is visible. After that, refresh, load-more and search reset or
 * advance page and ask the chosen DAO again. Each reply arrives in OnMessageResponse, which
 * updates the total, paging, empty-list header and adapter. Row taps come back from the adapter
 * through messageHandler, and a result of 6 from an opened activity reloads the list and sends
 * messages to parentHandler, which the host must set first.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.fragment.StatisticFragment;
import com.belvovia.fragment.newfragmentbusiness.newbusinessadapter.NewChengjiaoAdapter;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its inflated rootView across view recreation, so the list, header and adapter built once
 * are reused when the fragment's view is created again; implements the list's refresh callbacks
 * and the DAO response callback.
 */
public class NewChengjiaoFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse {
    private ChengJiaoDAO chengjiaoDao; // 成交列表
    private ManagerChengJiaoDAO jiaoDAO;// 置业经理成交列表
    private XListView xlistView;
    private TextView totalTextView;
    private NewChengjiaoAdapter adapter;
    /**
     * Tracks whether headView is currently attached as a list header, so each add or remove
     * happens at most once per change between empty and non-empty.
     */
    private boolean headViewAdded = false;
    /**
     * Passed to both DAO constructors in initData and to the adapter; onActivityResult only acts
     * on a result of 6 when this is -1 or 1, and 1 also reports the total to a parent
     * StatisticFragment.
     */
    private int status_type; // 审核状态，-1显示所有状态
    private int iszhiyeguwen;// 1，置业经理
    /**
     * One-based page number shared by every request path; refresh, search and reloads reset it to
     * 1, and load-more increments it.
     */
    private int page = 1;
    /**
     * Together with isLoadData and isVisibleToUser this forms the lazy-load gate: data loads once,
     * only after the view exists and the fragment is visible, whichever happens last.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private boolean isAddlogs;
    private BelvoviaMainActivity avtivity;
    private View rootView; // 缓存页面
    private View headView;
    private TextView nodata;
    private ImageView noimage;
    private String keyword;
    /**
     * Only ChengJiaoDAO receives this; manager requests search by keyword alone.
     */
    private int searchType = 4;// 搜索类别

    private boolean isVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, or this throws; missing keys give 0 for the ints
        // and true for isAddlogs.
        status_type = getArguments().getInt("status_type");
        iszhiyeguwen = getArguments().getInt("iszhiyeguwen");
        isAddlogs = getArguments().getBoolean("isAddlogs",true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        isOnCreateView = true;
        // Only the first call inflates and wires views; later calls skip this block and return the
        // cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_chengjiao, container, false);
            // Inflated without a parent and attached as a list header only while the current list
            // is empty.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null); //headview
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这里空荡荡的，什么都没有");
            noimage.setBackgroundResource(R.drawable.qs_yewu_icon);
            xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a response reports further pages through paginated.isMore.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            xlistView.setBackgroundColor(0xfff5f5f5);
            xlistView.setHeadColor(0xfff5f5f5);
            totalTextView = (TextView) rootView.findViewById(R.id.total);
            // Messages carry the row index in arg1 and the action in what: 11 toggles a row's
            // isshowview, 1 opens the detail screen, 2 opens the commit screen, 4 does nothing;
            // each launch uses request code 6.
            messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    // Saved in a field so that onActivityResult can later remove the same row that
                    // was tapped.
                    position = msg.arg1;
                    ChengJiao chengJiao;
                    if (iszhiyeguwen == 1) {
                        // The row is looked up before the action is checked, so every message,
                        // whatever its what, needs an arg1 that is a valid index into the current
                        // list.
                        chengJiao = jiaoDAO.chengjiaoList1.get(position);// 置业经理成交列表
                    } else {
                        chengJiao = chengjiaoDao.chengjiaoList.get(position);// 成交列表
                    }
                    // Flipping the flag and notifying makes the adapter redraw the row in its new
                    // state; 11 matches none of the branches below, so nothing else happens.
                    if (msg.what == 11) {
                        if (iszhiyeguwen != 1) {
                            if (chengjiaoDao.chengjiaoList.get(position).isshowview) {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = false;
                            } else {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = true;
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            if (jiaoDAO.chengjiaoList1.get(position).isshowview) {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = false;
                            } else {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } // end if (msg.what == 11)
                    if (msg.what == 1) {
                        if (iszhiyeguwen == 1) {
                            String manager_id = chengJiao.id;
                            // A null or blank id opens nothing, so tapping such a row is silently
                            // ignored.
                            if (manager_id != null
                                    && manager_id.trim().length() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),
                                        ManagerChengJiaoInfoActivity.class);
                                intent.putExtra("chengjiao_id", manager_id);
                                intent.putExtra("iszhiyeguwen", iszhiyeguwen);
                                // Only the manager detail screen receives isAddlogs.
                                intent.putExtra("isAddlogs", isAddlogs);
                                startActivityForResult(intent, 6);
                            }
                        } else {
                            String phoneOrder_id = chengJiao.id;
                            if (phoneOrder_id != null
                                    && phoneOrder_id.trim().length() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),
                                        MyChengJiaoInfoActivity.class);
                                intent.putExtra("chengjiao_id", phoneOrder_id);
                                startActivityForResult(intent, 6);
                            }
                        }
                    } else if (msg.what == 4) {
                    } else if (msg.what == 2) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                MyChengJiaoCommitActivity.class);
                        // Asks the commit screen for option_type 2 and infotype 1; unlike the
                        // detail path, the row id is passed without a blank check.
                        Bundle bun = new Bundle();
                        bun.putInt("option_type", 2);
                        bun.putString("chengjiao_id", chengJiao.id);
                        bun.putInt("iszhiyeguwen", iszhiyeguwen);
                        intent.putExtra("infotype", 1);
                        intent.putExtras(bun);
                        startActivityForResult(intent, 6);
                    }

                }
            };

            // Covers the case where the visible hint arrived before the view existed; otherwise
            // setUserVisibleHint triggers the load.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {// 防止重复加载数据
                isLoadData = true;
                initData();
            }
        }
        // The cached rootView may still sit in the container from an earlier view; a View can have
        // only one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * May be called before or after onCreateView; loading here only when the view already exists
     * avoids touching totalTextView and xlistView before they are created.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();//懒加载
            isLoadData = true;
        }
    }
    /**
     * Always builds a fresh DAO with status_type and registers this fragment for its replies; the
     * total is set here only if paginated is already non-null right after the request call,
     * otherwise OnMessageResponse sets it.
     */
    private void initData(){

        if (iszhiyeguwen == 1) {// 置业经理
            jiaoDAO = new ManagerChengJiaoDAO(getActivity(), status_type);
        } else {
            chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
        }

        if (iszhiyeguwen == 1) {

            jiaoDAO.addResponseListener(this);
            jiaoDAO.getChengJiaoList(page, keyword);
            if (jiaoDAO.paginated != null) {
                totalTextView.setText(jiaoDAO.paginated.totalRow + "");
            }

        } else {
            chengjiaoDao.addResponseListener(this);
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
            if (chengjiaoDao.paginated != null) {
                totalTextView.setText(chengjiaoDao.paginated.totalRow + "");
            }
        }
    }

    /**
     * Restarts from page 1; a fresh DAO is built only once onAttach has stored the activity,
     * otherwise the existing DAO is reused, so one must already exist. The manager DAO here uses
     * the constructor without status_type.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;
        if (iszhiyeguwen == 1) {// 置业经理
            if (avtivity != null){
                jiaoDAO = new ManagerChengJiaoDAO(avtivity);
                jiaoDAO.addResponseListener(this);
            }
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            if (avtivity != null){
                chengjiaoDao = new ChengJiaoDAO(avtivity, status_type);
                chengjiaoDao.addResponseListener(this);
            }
            chengjiaoDao.getChengJiaoList(page,keyword,searchType);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so after the first page a pull-up asks for page
        // 2 with the stored keyword.
        page++;
        if (iszhiyeguwen == 1) {// 置业经理
            // The manager list pages with the current search keyword.
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }
    }

    /**
     * Index of the last row handled by messageHandler; read by onActivityResult when it removes
     * that row.
     */
    private int position;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent means nothing is done, not even a refresh, whatever the result code.
        if (data != null) {
            try {
                // With result 6, status_type -1 sends what 1 then 3 to the parent and reloads page
                // 1 from the existing DAO; status_type 1 sends 0 then 1, drops the row locally and
                // refreshes; any other status_type does nothing. Any other result code just
                // refreshes.
                if (resultCode == 6) {// 操作成功后刷新列表
                    if (status_type == -1) {
                        Message message = new Message();
                        message.what = 1;
                        // handleMessage is called directly, so the parent handles each message
                        // synchronously on this thread rather than through the message queue.
                        parentHandler.handleMessage(message);
                        message = new Message();
                        message.what = 3;
                        parentHandler.handleMessage(message);

                        page = 1;
                        if (iszhiyeguwen == 1) {
                            jiaoDAO.getChengJiaoList(page, keyword);
                        } else {
                            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
                        }
                    } else if (status_type == 1) {
                        Message message = new Message();
                        message.what = 0;
                        parentHandler.handleMessage(message);
                        message = new Message();
                        message.what = 1;
                        parentHandler.handleMessage(message);
                        if (iszhiyeguwen == 1) {
                            // Removes the row at the saved position, so the list shrinks before
                            // the refresh reply arrives.
                            jiaoDAO.chengjiaoList1.remove(position);
                            adapter.list = this.jiaoDAO.chengjiaoList1;
                        } else {
                            chengjiaoDao.chengjiaoList.remove(position);
                            adapter.list = this.chengjiaoDao.chengjiaoList;
                        }

                        if (iszhiyeguwen == 1) {
                            // Persists the shortened list so the cache matches what is on screen.
                            jiaoDAO.writeCacheData();
                        } else {
                            chengjiaoDao.writeCacheData();
                        }

                        if (iszhiyeguwen == 1) {
                            // If removing the row emptied the list, the empty header is shown with
                            // a white background and load-more turned off; otherwise any shown
                            // header is removed.
                            if (jiaoDAO.chengjiaoList1.size() == 0) {
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    xlistView.setBackgroundColor(0xffffffff);
                                    headViewAdded = true;
                                    xlistView.setPullLoadEnable(false);
                                }
                            } else {
                                if (headViewAdded) {
                                    xlistView.removeHeaderView(headView);
                                    xlistView.setBackgroundColor(0xfff5f5f5);
                                    headViewAdded = false;
                                }
                            }
                        } else {
                            if (chengjiaoDao.chengjiaoList.size() == 0) {
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    xlistView.setBackgroundColor(0xffffffff);
                                    headViewAdded = true;
                                    xlistView.setPullLoadEnable(false);

                                }
                            } else {
                                if (headViewAdded) {
                                    xlistView.removeHeaderView(headView);
                                    xlistView.setBackgroundColor(0xfff5f5f5);
                                    headViewAdded = false;
                                }
                            }
                        }
                        // Reloads page 1 so the local removal is replaced by server data.
                        onRefresh(0);
                    }
                } else {
                    onRefresh(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Handler parentHandler;
    public Handler messageHandler;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Every reply stops both the refresh and load-more indicators, whichever URL it came from.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // The URL suffix decides which DAO's data is read; a reply from any other URL only stops
        // the indicators.
        if (url.endsWith("/rs/manager/baobei/chenjiaolist")) {// 置业经理成交列表
            if (jiaoDAO.paginated != null) {
                totalTextView.setText(jiaoDAO.paginated.totalRow + "");
            }
            // A response without pagination turns paging off.
            if (jiaoDAO.paginated == null || jiaoDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // An empty manager list shows the header; unlike the other list branch, the background
            // colour is left unchanged.
            if (jiaoDAO.chengjiaoList1.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // The manager adapter is created once and then pointed at the DAO's current
            // chengjiaoList1 and notified.
            if (adapter == null) {
                adapter = new NewChengjiaoAdapter(getActivity(), this.jiaoDAO.chengjiaoList1, status_type);
                adapter.iszhiyeguwen = iszhiyeguwen;
                xlistView.setAdapter(adapter);
                adapter.parentHandler = messageHandler;

            } else {
                adapter.list = this.jiaoDAO.chengjiaoList1;
                adapter.notifyDataSetChanged();
            }

        }

        // Handles the regular list the same way, except that the empty header also switches the
        // background between white and grey.
        if (url.endsWith("/rs/baobei/chenjiaolist")) {// 成交列表
            if (chengjiaoDao.paginated != null) {
                totalTextView.setText(chengjiaoDao.paginated.totalRow + "");
            }
            if (chengjiaoDao.paginated == null || chengjiaoDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (chengjiaoDao.chengjiaoList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    xlistView.setBackgroundColor(0xffffffff);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                    xlistView.setBackgroundColor(0xfff5f5f5);
                }
            }

            // With status_type 1 the parent, which must be a StatisticFragment or the cast throws,
            // receives the total; with no parent fragment the method returns early and the adapter
            // below is not rebuilt for this reply.
            if (status_type == 1) {
                StatisticFragment fragments = (StatisticFragment) getParentFragment();
                if (fragments == null)
                    return;
                if (chengjiaoDao.paginated != null)
                    fragments.setChengjiaoTips(this.chengjiaoDao.paginated.totalRow);
            }

            // A new adapter over the DAO's current chengjiaoList is created and set on every
            // reply, and is wired to messageHandler so row taps reach this fragment.
            adapter = new NewChengjiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);
            adapter.iszhiyeguwen = iszhiyeguwen;
            xlistView.setAdapter(adapter);
            adapter.parentHandler = messageHandler;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the ChengJiaoDAO listener is removed here.
        if (chengjiaoDao != null)
            chengjiaoDao.removeResponseListener(this);
    }

    /**
     * Stores keyword and searchType so later refresh, load-more and reloads reuse them, restarts
     * from page 1, and builds and registers a DAO if initData has not run yet.
     */
    public void search(String keyword,int searchType){
        this.keyword = keyword;
        this.searchType = searchType;
        page = 1;
        if (iszhiyeguwen == 1) {// 置业经理
            if (jiaoDAO == null){
                jiaoDAO = new ManagerChengJiaoDAO(getActivity());
                jiaoDAO.addResponseListener(this);
            }
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            if (chengjiaoDao == null){
                chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
                chengjiaoDao.addResponseListener(this);

            }
            chengjiaoDao.getChengJiaoList(page,keyword,searchType);
        }
    }

    /**
     * Only stores the value; no request is made, and the next onLoadMore asks for page + 1.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Only stores the keyword for the next request; no request is made here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Only stores the type for the next ChengJiaoDAO request; manager requests ignore it.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }


    /**
     * The stored activity lets onRefresh build new DAOs; until attach it is null and onRefresh
     * falls back to the existing DAO.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity, otherwise this cast throws when the fragment
        // is attached.
        avtivity = (BelvoviaMainActivity)context;
    }

}
